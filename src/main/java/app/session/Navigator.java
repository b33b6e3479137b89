/*
 * Static helpers that open screens, each building an Intent with its extras. Some hand data over
 * through static fields instead of extras: GameState.instance.currentGame for games and
 * ChatActivity.chatUsers for chats. The profile helpers check connectivity first and show a
 * NetworkConnectionDialog in place of the screen when offline. Helpers that start for a result,
 * set a result or finish take an Activity, and the rest accept any Context. Several overloads and
 * aliases only forward to the main helper under names other screens call.
 */
package app.session;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.zenmeren.wikiquiz.chat.ChatActivity;
import com.zenmeren.wikiquiz.lists.CommentLikedUserListActivity;
import com.zenmeren.wikiquiz.lists.ContentCompletedUserListActivity;
import com.zenmeren.wikiquiz.lists.ContentFavUserListActivity;
import com.zenmeren.wikiquiz.lists.ContentLikedUserListActivity;
import com.zenmeren.wikiquiz.lists.ContentSeenUserListActivity;
import com.zenmeren.wikiquiz.login.WorldFormActivity;
import com.zenmeren.wikiquiz.menu.MenuActivity;
import com.zenmeren.wikiquiz.play.ChallengeGameActivity;
import com.zenmeren.wikiquiz.play.IndividualGameActivity;
import com.zenmeren.wikiquiz.play.SelectPlayCategoryActivity;
import com.zenmeren.wikiquiz.play.SelectPointsActivity;
import com.zenmeren.wikiquiz.profile.ProfileActivity;
import com.zenmeren.wikiquiz.profile.WelcomeActivity;
import com.zenmeren.wikiquiz.wikiquiz.AddQuestionActivity;
import com.zenmeren.wikiquiz.wikiquiz.RightQuestionActivity;

import app.core2.AnimIds;
import app.core2.StringIds;
import app.dialog.GameState;
import app.dialog2.NetworkConnectionDialog;
import app.model2.ChatChannel;
import app.model2.ColorSettings;
import app.model2.Content;
import app.model2.ColoredItem;
import app.model2.UserProfile;
import app.text.StringUtils;
import common.util.AppUtils;

import java.util.ArrayList;

/**
 * Opens activities
 * Stateless
 *
 */

public class Navigator {


    /** The name the document panel's play button uses. */
    public static void open(Content document, Long gameID, Context context, boolean isRevision, boolean isPathGame,
                            boolean isAssessment, boolean hasPathGame, boolean hasPathTest) {
        startIndividualGame(document, gameID, context, isRevision, isPathGame, isAssessment, hasPathGame, hasPathTest);
    }

    /**
     * Stores a random category placeholder in GameState and then starts the game screen for a
     * result with request code 1, so context must be an Activity. The placeholder has id 0, a
     * translated name and the three colours from ColorSettings' first instance. document and its
     * own test and reply lists must be non-null.
     */
    public static void startIndividualGame(Content document,Long gameID, Context context,

                                   boolean isRevision, boolean isPathGame, boolean isAssessment,boolean hasPathGame,boolean hasPathTest){
        ColoredItem currentGame = new ColoredItem();
        currentGame.setId(0L);
        currentGame.setName(AppUtils.translate(StringIds.TR_CATEGORIA_ALEATORIA));
        currentGame.setColor(ColorSettings.getFirstInstance().getColor());
        currentGame.setSecondaryColor(ColorSettings.getFirstInstance().getSecondaryColor());
        currentGame.setTertiaryColor(ColorSettings.getFirstInstance().getTertiaryColor());
        // The category is set before the activity starts, because it is not placed in the extras.
        GameState.instance.currentGame = currentGame;

        Intent intent = new Intent(context, IndividualGameActivity.class);
        Bundle extras = new Bundle();
        extras.putParcelable("DOCUMENT", document);
        extras.putBoolean("IS_REVISION", isRevision);
        extras.putBoolean("IS_PATH_GAME", isPathGame);
        extras.putBoolean("IS_ASSESSMENT", isAssessment);
        extras.putBoolean("HAS_PATH_GAME", hasPathGame);
        extras.putBoolean("HAS_PATH_TEST", hasPathTest);
        // Only the first own test and the first reply are passed on, and each must be Parcelable
        // or the cast throws.
        if (document.getOwnTests().size() > 0) {
            extras.putParcelable("PATH_GAME_OWN_TEST", (Parcelable) document.getOwnTests().get(0));
        }
        if (document.getReplies().size() > 0) {
            extras.putParcelable("PATH_GAME_OWN_GAME", (Parcelable) document.getReplies().get(0));
        }
        // With a null gameID the extra is left out, so the game screen finds no "GAME_ID" key.
        if (gameID != null) {
            extras.putLong("GAME_ID", gameID);
        }
        intent.putExtras(extras);
        ((Activity) context).startActivityForResult(intent, 1);
    }

    /**
     * Blank numbers do nothing. Otherwise the user confirms first, and ACTION_DIAL then opens the
     * dialer with the number filled in without placing the call. For example, " 600 " becomes
     * "tel:600".
     */
    public static void dialPhone(final Context context, final String phone) {
        if(!AppUtils.isBlank(phone)){
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(AppUtils.translate(StringIds.TR_CALL_TELEFONO_TITLE));
            builder.setMessage(String.format(AppUtils.translate(StringIds.TR_CALL_TELEFONO_MSG_PLACEHOLDER), phone));
            builder.setPositiveButton(AppUtils.translate(StringIds.TR_ACEPTAR), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Posting to a new Handler starts the dialer only after the click callback has
                    // returned.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(StringUtils.builder("tel:").append(phone.trim()).toString()));
                            context.startActivity(intent);
                        }
                    });
                }
            });
            builder.setNegativeButton(AppUtils.translate(StringIds.TR_CANCELAR), null);
            builder.create().show();
        }
    }

    /**
     * CHANGE_HEADER is added only when true. When offline, the dialog is shown and the profile
     * does not open. Results come back to the caller under request code 1875.
     */
    public static void openProfile(Activity context, long userId, boolean changeHeader) {
        Intent profileIntent = new Intent(context, ProfileActivity.class);
        profileIntent.putExtra("USER_ID_PROFILE", userId);
        if (changeHeader)
            profileIntent.putExtra("CHANGE_HEADER", true);
        if (AppUtils.isConnected(context)) {
            context.startActivityForResult(profileIntent, 1875);
        } else {
            final NetworkConnectionDialog dialog = new NetworkConnectionDialog(context, AppUtils.translate(StringIds.TR_NO_ES_POSIBLE_REALIZAR_ESTA_ACCION_SIN_CONEXION_A_INTERNET),
                    AppUtils.translate(StringIds.TR_ACEPTAR));
            dialog.cancelListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            };
            dialog.cancelView.setOnClickListener(dialog.cancelListener);
            dialog.show();
        }
    }
    
    /**
     * Unlike openProfile, this always puts CHANGE_HEADER and also adds the chat id and header
     * colour, either of which may be null. The fade transition is applied only for chats and only
     * when the screen actually opens.
     */
    public static void openProfileWithChat(Activity context, long userId, boolean changeHeader, Long chatId, boolean isChat, Integer color) {
    		Intent intent =  new Intent(context, ProfileActivity.class);
    		intent.putExtra("USER_ID_PROFILE", userId);
    		intent.putExtra("CHANGE_HEADER", changeHeader);
        intent.putExtra("CHAT_ROOM_ID", chatId);
        intent.putExtra("HEADER_COLOR", color);
		if (AppUtils.isConnected(context)) {
			context.startActivityForResult(intent, 1875);
			if (isChat) {
            context.overridePendingTransition(AnimIds.fade_in, AnimIds.fade_out);
			}
		} else {
			final NetworkConnectionDialog dialog = new NetworkConnectionDialog(context, AppUtils.translate(StringIds.TR_NO_ES_POSIBLE_REALIZAR_ESTA_ACCION_SIN_CONEXION_A_INTERNET),
					AppUtils.translate(StringIds.TR_ACEPTAR));
			dialog.cancelListener = new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
				}
			};
			dialog.cancelView.setOnClickListener(dialog.cancelListener);
			dialog.show();
		}
    }

    /**
     * The users travel through ChatActivity's static field rather than the intent, while the rooms
     * go as a parcelable list.
     */
    public static void openChatList(Context context, ArrayList<UserProfile> chatUsers, int chatType,
            ArrayList<ChatChannel> chats, boolean showProfileFirst) {
        Intent chatIntent = new Intent(context, ChatActivity.class);
        ChatActivity.chatUsers = chatUsers;
        chatIntent.putParcelableArrayListExtra("ROOM_LIST", chats);
        chatIntent.putExtra("SHOW_PROFILE_FIRST", showProfileFirst);
        chatIntent.putExtra("TYPE", chatType);
        context.startActivity(chatIntent);
    }
    
    /**
     * FLAG_ACTIVITY_CLEAR_TOP makes an existing ChatActivity in the task receive this intent,
     * closing the screens above it.
     */
    public static void openChat(Context context, ChatChannel chat, boolean receivedAssistance, boolean showProfileFirst) {
        Intent chatIntent = new Intent(context, ChatActivity.class);
        chatIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        chatIntent.putExtra("CHAT_ROOM_ID", chat.getRoomId());
        chatIntent.putExtra("TYPE", chat.getType());
        // The pointer and the icon are read raw from the values map by their field keys and cast,
        // so those entries must hold a Long and a String.
        chatIntent.putExtra("USER_POINTER", (Long) chat.values.get(chat.fields.userPointer));
        chatIntent.putExtra("OTHER_USER_POINTER", chat.getOtherUserPointer());
        chatIntent.putExtra("TOTAL_UNREAD_MESSAGES", chat.getTotalUnreadMessages());
        chatIntent.putExtra("SHOW_PROFILE_FIRST", showProfileFirst);
        chatIntent.putExtra("CHAT_ICON", (String) chat.values.get(chat.fields.roomIcon));
        chatIntent.putExtra("CHAT_TITLE", chat.getTitle());
        // The colour is sent as a parsed int only when the chat has one; otherwise "CHAT_COLOR" is
        // absent.
        if (!AppUtils.isEmpty(chat.getColor()))
            chatIntent.putExtra("CHAT_COLOR", AppUtils.parseColor(chat.getColor()));
        chatIntent.putExtra("CAN_WRITE", chat.canWrite());
        // Only the first of the last messages is passed.
        if (chat.getLastMessages().size() != 0) {
            chatIntent.putExtra("LAST_MESSAGE", (Parcelable) chat.getLastMessages().get(0));
        }
        // The receiving-assistance flag is added only for chats of type 4 when receivedAssistance
        // is false.
        if (chat.getType().equals(4) && !receivedAssistance) {
            chatIntent.putExtra("IS_RECEIVING_ASSISTANCE", true);
        }
        // As in openChatList, the users go through the static field, so the last chat opened
        // overwrites them.
        ChatActivity.chatUsers = chat.getUsers();
        context.startActivity(chatIntent);
    }

    /**
     * Looks in ChatChannel.allChats for a private chat containing the first user and opens it
     * directly; otherwise it opens the chat list with type 1, so chatUsers must not be empty. For
     * example, picking user 42 while signed in as user 7 opens the private chat that contains 42.
     * Picking yourself never matches, and the list opens.
     */
    public static void openChatOrList(Context context, ArrayList<UserProfile> chatUsers,
            ArrayList<ChatChannel> chats, boolean showProfileFirst) {
        UserProfile chatUser = chatUsers.get(0);
        ChatChannel chat = null;
        //look for one of my private chats that has the selected user
        if (ChatChannel.allChats != null) {
            for (ChatChannel c : ChatChannel.allChats) {
                if (c.isPrivate() && chatUser.getUserId().longValue() != SessionManager.getInstance().getUserId() && c.hasUser(chatUser.getUserId())) {
                    chat = c;
                    break;
                }
            }
        }
        if (chat == null) {
            openChatList(context, chatUsers, 1, chats, showProfileFirst);
        } else {
            openChat(context, chat, false, showProfileFirst);
        }
    }

    /** openChat under the name the chat rooms list uses. */
    public static void openChatRoom(Context context, ChatChannel chat, boolean receivedAssistance, boolean showProfileFirst) {
        openChat(context, chat, receivedAssistance, showProfileFirst);
    }

    /** openChatOrList under the name the friend list uses. */
    public static void openChat(Context context, ArrayList<UserProfile> chatUsers, ArrayList<ChatChannel> chats, boolean showProfileFirst) {
        openChatOrList(context, chatUsers, chats, showProfileFirst);
    }

    /** openProfileWithChat under the name the chat screen uses. */
    public static void openUserProfile(Activity context, long userId, boolean changeHeader, Long chatId, boolean isChat, Integer color) {
        openProfileWithChat(context, userId, changeHeader, chatId, isChat, color);
    }

    /**
     * Opens the game for the category in GameState: a challenge again when called from a challenge
     * game (its replay), otherwise a solo game.
     */
    public static void openGame(Activity context){
        if (context instanceof ChallengeGameActivity) {
            openChallengeGame(context);
        } else {
            openIndividualGame(context);
        }
    }

    /**
     * No extras are sent, so the game screen relies on what GameState already holds; request code
     * 0.
     */
    public static void openIndividualGame(Activity context){
        Intent intentGame = new Intent(context, IndividualGameActivity.class);
        context.startActivityForResult(intentGame, 0);
    }

    /**
     * setResult must come before finish so that the result code 7812 reaches whichever screen
     * started the caller for a result.
     */
    public static void openRightQuestion(Activity context,long categoryId, int categoryColor, String categoryIcon){
        Intent intent = new Intent(context, RightQuestionActivity.class);
        intent.putExtra("CATEGORY_ID", categoryId);
        intent.putExtra("CATEGORY_COLOR", categoryColor);
        intent.putExtra("CATEGORY_ICON", categoryIcon);
        context.startActivity(intent);
        context.setResult(7812);
        context.finish();
    }

    /**
     * Like openRightQuestion, this also sends the category name, then sets result 7812 and
     * finishes the caller.
     */
    public static void openAddQuestion(Activity context,long categoryId, String categoryName,int categoryColor, String categoryIcon){
        Intent intent = new Intent(context, AddQuestionActivity.class);
        intent.putExtra("CATEGORY_ID", categoryId);
        intent.putExtra("CATEGORY_NAME", categoryName);
        intent.putExtra("CATEGORY_COLOR", categoryColor);
        intent.putExtra("CATEGORY_ICON", categoryIcon);
        context.startActivity(intent);
        context.setResult(7812);
        context.finish();
    }

    /**
     * Started for a result with request code 11; the two flags tell the welcome screen whether the
     * session expired and whether it was opened from the profile.
     */
    public static void openWelcome(Activity context, boolean expired, boolean fromProfile){
        Intent intent = new Intent(context, WelcomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("EXPIRED", expired);
        intent.putExtra("IS_PROFILE", fromProfile);
        context.startActivityForResult(intent, 11);
    }

    /**
     * "EXTRA_IS_REQUEST" is false, and the screen is opened without a result.
     */
    public static void openChallengeGame(Context context){
        Intent intent = new Intent(context, ChallengeGameActivity.class);
        intent.putExtra("EXTRA_IS_REQUEST", false);
        context.startActivity(intent);
    }

    /**
     * header must be 1 to 5, one for each user list screen; each receives the same document.
     */
    public static void openUserList(Context context, int header,
                                    Content document){

        Intent intent = null;
        switch (header) {
            case 1:
                intent = new Intent(context, ContentSeenUserListActivity.class);
                break;
            case 2:
                intent = new Intent(context, ContentLikedUserListActivity.class);
                break;
            case 3:
                intent = new Intent(context, ContentFavUserListActivity.class);
                break;
            case 4:
                intent = new Intent(context, ContentCompletedUserListActivity.class);
                break;
            case 5:
                intent = new Intent(context, CommentLikedUserListActivity.class);
                break;
        }

        intent.putExtra("DOCUMENT", document);
        context.startActivity(intent);
    }

    /**
     * ACTION_SENDTO with a "mailto:" URI limits the choice to mail apps, and empty fields are left
     * out. When no app can handle it, nothing happens and nothing is shown.
     */
    public static void sendEmail(Context context, String email, String subject){
        //intent to send email
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"));
        if (!AppUtils.isEmpty(email))
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        if (!AppUtils.isEmpty(subject))
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);

        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    /**
     * Started for a result with request code 5555 and the category type 5577 in its extras.
     */
    public static void openSelectPlayCategory(Activity context){
        Intent intent = new Intent(context, SelectPlayCategoryActivity.class);
        intent.putExtra("SELECT_CATEGORY_TYPE", 5577);
        context.startActivityForResult(intent, 5555);
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP returns to a menu already in the task and closes the screens above
     * it.
     */
    public static void openMenu(Context context){
        Intent intent = new Intent(context , MenuActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static void openUrl(Context context, String url){
        String tempUrl = "";
        if (!AppUtils.isBlank(url)) {
            tempUrl = url;
            if (!tempUrl.startsWith("https://") && !tempUrl.startsWith("http://"))
                tempUrl = StringUtils.concat("http://", tempUrl);

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(tempUrl));
            context.startActivity(Intent.createChooser(intent, AppUtils.translate(StringIds.TR_ABRIR_CON)));
        }
    }

    /**
     * Started for a result with request code 8855.
     */
    public static void openSelectPoints(Activity context){
        Intent intentSelectPoints = new Intent(context, SelectPointsActivity.class);
        context.startActivityForResult(intentSelectPoints, 8855);
    }

    /**
     * The fade transition can only be set on an Activity, so other contexts get the default
     * animation.
     */
    public static void openWorldForm(Context context) {
        Intent intentSelectPoints = new Intent(context, WorldFormActivity.class);
        context.startActivity(intentSelectPoints);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(AnimIds.fade_in, AnimIds.fade_out);
        }
    }
}
