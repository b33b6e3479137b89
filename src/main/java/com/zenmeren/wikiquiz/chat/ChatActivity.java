/*
 * Runs one chat conversation screen. It reads the room, participants and display options from the
 * launching intent, builds the header, the message list and the document upload sheet, and sends
 * typed text or shared documents through the application-wide socket helper. Incoming messages and
 * read receipts arrive as local broadcasts and are merged into the shared messages list that the
 * ChatAdapter displays; each locally sent copy is replaced by its echo. History comes from a
 * request chain handled in onSuccess on the main thread: CHAT_ROOMS detects a newer message,
 * CHAT_MESSAGES loads pages, and GET_USER_DOCUMENT fills in attached documents one id at a time.
 * roomId -1 means no room is known yet, and onResume and onPause mark the room active or inactive.
 */
package com.zenmeren.wikiquiz.chat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.util.AppUtils;

import com.zenmeren.wikiquiz.WikiQuizApplication;
import com.zenmeren.wikiquiz.menu.FragmentContainerActivity;
import com.zenmeren.wikiquiz.utils.CustomTextView;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.pnikosis.materialishprogress.ProgressWheel;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.zenmeren.wikiquiz.R;
import app.model2.ChatMessage;
import app.model2.UserProfile;
import app.model2.ChatChannel;
import app.model2.DocumentSource;
import app.model2.QuizSession;
import app.model2.ColorSettings;
import app.chat.fragment.ChatFocusListener;
import app.chat.ChatLayoutChangeListener;
import app.chat.fragment.SendButtonWatcher;
import app.chat.fragment.SendClickListener;
import app.chat.docs.ChatAdapter;
import app.callbacks.Marker;
import app.session.FontProvider;
import app.session.ImagePicker;
import app.session.VideoPicker;
import app.session.Navigator;
import app.session.SessionManager;
import app.api.base.ServiceCallback;
import app.api.base.ServiceResponse;
import app.api.base.ApiRequest;
import app.api.base.ResponseParser;
import app.chat.ChatMessagesParser;
import app.chat.ChatMessagesRequest;
import app.chat.ChatMessagesResult;
import app.chat.ChatRoomsParser;
import app.chat.ChatRoomsRequest;
import app.chat.ChatRoomsResult;
import net.prilaria.DocumentParser;
import net.prilaria.DocumentResponse;
import net.prilaria.GetDocumentRequest;
import net.zallario.UploadResponse;
import app.share.link.callback.ShareCallback;
import app.socket.SocketHelper;
import app.post.ui.ConfirmClickListener;
import app.post.ui.DocumentUploadView;
import app.post.ui.ImageCaptureCallback;
import app.post.ui.ImageCaptureCallback;
import app.post.ui.NameWatcher;
import app.post.ui.UrlWatcher;
import app.post.ui.FieldFocusListener;
import app.post.ui.UploadBottomSheetCallback;
import app.post.ui.DismissClickListener;
import app.post.ui.VideoSelectionHandler;
import app.ui.adapters.TagSelectionAdapter;
import app.ui.widget.ChallengeInfoSheet;
import app.quiz.core.base.BaseActivity;
import app.model.Column;
import app.util.AppLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

/**
 * The activity is the callback for its own requests (onSuccess, onFailure). It is also the click
 * listener for the back, send and profile buttons, with clicks dispatched by view tag, and the
 * host the upload sheet calls back into.
 */
public class ChatActivity extends BaseActivity implements ServiceCallback, View.OnClickListener, ShareCallback, Marker {

  /**
   * Set from WikiQuizApplication.appHelper in onCreate. Every send and every setRoomActive call
   * goes through it, so it must be assigned before any of those run.
   */
  public SocketHelper chatService;

  /**
   * Comes from the intent extra "TYPE", default -1. Types 1 and 4 (outside assistance) get the
   * highlighted header and the profile button, 2 gets the participant count and user list, and 3
   * hides the header buttons. Types 1 and 4 also decide which send target is used and whether an
   * incoming message may open a room.
   */
  public int chatType;

  /**
   * This is the list the adapter shows. Local sends are appended with no resolved id and stay that
   * way until handleIncomingMessage swaps in the server echo.
   */
  public ArrayList<ChatMessage> messages;

  /**
   * Seeded from "LAST_MESSAGE" and updated by each accepted incoming message. A CHAT_ROOMS reply
   * compares its resolved id against the room's first message to decide whether to reload.
   */
  public ChatMessage lastMessage;

  /**
   * True from onCreate until the first scrollOrRefresh. The first load therefore jumps to the
   * bottom, and later page loads use the fixed position instead.
   */
  public boolean skipScroll;

  public EditText messageInput;

  public RecyclerView recyclerView;

  public ImageView shareDocButton, sendButton;

  public ImageView profileButton;

  public ChatAdapter adapter;

  /**
   * Support-chat mode: colour, title and avatar come from the theme's support columns, and the
   * profile and comment buttons are hidden.
   */
  public boolean receivingAssistance;

  /**
   * Own read position, updated by read receipts for the current user and passed to the adapter.
   */
  public long userPointer;

  /**
   * The other side's read position, updated by read receipts from any other user.
   */
  public long otherUserPointer;

  /**
   * Holds the smallest getResolvedId() of the last CHAT_MESSAGES page and is used as the cursor
   * for the next older page. Long.MAX_VALUE blocks paging, either while a page request is in
   * flight or after an empty page.
   */
  public long oldestMessageTime;

  public View notificationBadge;

  public int unreadCount;

  public TextView titleView;

  public String groupImage;
  public String groupTitle;

  /**
   * Set when CHAT_ROOMS finds a newer message. The next CHAT_MESSAGES reply then clears the list
   * before filling it and merges pendingMessage. Every failure path resets it.
   */
  public boolean fetchingMessage;

  /**
   * The room's first message from the CHAT_ROOMS reply, held until the reloaded page arrives and
   * it can go through handleIncomingMessage.
   */
  public ChatMessage pendingMessage;

  /**
   * -1 means no room yet. For types 1 and 4 the first accepted incoming message sets it, and from
   * then on sends go to the room directly.
   */
  public long roomId;

  public boolean canWrite;

  /**
   * Rooms passed in as "ROOM_LIST". While no room is set, an incoming message whose room is
   * already in this list does not claim this screen.
   */
  public ArrayList<ChatChannel> rooms;

  /**
   * Queue of document ids taken from type 3 message payloads. Ids are consumed from the front, one
   * GET_USER_DOCUMENT request at a time.
   */
  public ArrayList<Long> pendingIds;

  public DocumentUploadView uploadSheet;

  public int chatColor;

  /**
   * Static, so it is shared by every ChatActivity instance. onResume points it back at this
   * adapter's members, and onDestroy clears it only while it still holds them.
   */
  public static ArrayList<UserProfile> chatUsers;

  /**
   * Created in onCreate on the main thread, so runnables posted from onSuccess run on the UI
   * thread.
   */
  public Handler handler;

  /**
   * Read receipts are applied only to this room. Each receipt moves either the own pointer or the
   * peer pointer, depending on whose id it carries, and the whole list is redrawn.
   */
  public BroadcastReceiver readReceiptReceiver = new BroadcastReceiver() {

    @Override
    public void onReceive(Context context, Intent intent) {

      Bundle args = intent.getExtras();

      // With no extras bundle all three values are 0; with a bundle but a missing key they are -1.
      // A receipt with no extras therefore matches only if roomId is 0.
      long userId = args != null ? args.getLong("USER_WORLD_ID", -1L) : 0L;
      long chatId = args != null ? args.getLong("CHAT_ROOM_ID", -1L) : 0L;
      long pointer = args != null ? args.getLong("OTHER_USER_POINTER", -1L) : 0L;
      if (roomId == chatId) {
        // A receipt carrying the current user's id updates the own pointer; any other user id is
        // taken as the peer.
        if (userId == SessionManager.getInstance().getUserId()) {
          userPointer = pointer;
          adapter.setOwnLastReadTime(pointer);
        }
        else {
          otherUserPointer = pointer;
          adapter.setPeerLastRead(pointer);
        }
        adapter.notifyDataSetChanged();
      }
    }
  };

  public BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {

    @Override
    public void onReceive(Context context, Intent intent) {
      // The sticky state delivered at registration is no change; onResume loads the rooms itself.
      if (isInitialStickyBroadcast()) return;
      // Once the network is back, the room is marked active again and the rooms are reloaded. If
      // the room's newest message differs from lastMessage, that reload also triggers a fresh page
      // load.
      if (AppUtils.isNetworkAvailable(context) && roomId != -1L) {
        chatService.setRoomActive(ChatActivity.this, true, roomId);
        loadChatRooms();
      }
    }
  };

  public BroadcastReceiver messageReceiver = new BroadcastReceiver() {

    @Override
    public void onReceive(Context context, Intent intent) {

      Bundle args = intent.getExtras();

      ChatMessage message = args != null ? (ChatMessage) args.getParcelable("MESSAGE") : null;
      // Broadcast messages are always shown; only local copies start out hidden.
      if (message != null) message.visible = true;
      long userId = args != null ? args.getLong("USER_WORLD_ID", -1L) : 0L;


      // Extras without "USER_WORLD_ID" pass -1 as the sender, which never equals the current
      // user's id unless that id is -1.
      handleIncomingMessage(ChatActivity.this, message, userId);

    }
  };

  /**
   * Merges one incoming message into the activity. A message for the current room replaces its
   * pending local copy or is appended. While no room is set, a type 1 or 4 chat may adopt the
   * message's room. Any other message leaves the list unchanged. In every case the adapter is
   * refreshed, unread state cleared and the list scrolled to the bottom.
   */
  public static void handleIncomingMessage(ChatActivity activity, ChatMessage message, long userId) {

    if (activity.roomId != -1L && activity.roomId == message.getRoomId()) {
      // The scan runs from the end, where recent local copies sit. If two pending copies have the
      // same text, the later one is replaced first. For example, sending "hi" twice and receiving
      // one echo replaces the second "hi" copy.
      boolean newMessage = true;
      //let's look for it
      for (int i = activity.messages.size() - 1; i >= 0; i--) {
        ChatMessage chatMessage = activity.messages.get(i);
        // A local message with no resolved id yet and the same payload is treated as the pending
        // copy of this one. It is replaced in place instead of added twice, keeping the copy's
        // document, which the echo doesn't carry.
        if (chatMessage.getResolvedId() == null && chatMessage.getPayload().equals(message.getPayload())) {
          //let's sustitute it
          message.room = chatMessage.room;
          activity.messages.set(i, message);
          newMessage = false;
          break;
        }
      }

      // When no local copy matches, only other users' messages are appended. An own message that
      // matches no copy is not added here.
      if (newMessage) {
        if (userId != SessionManager.getInstance().getUserId()) {
          activity.messages.add(message);
        }
      }
      // lastMessage moves even when the message replaced a copy, so the next CHAT_ROOMS check
      // compares against it.
      activity.lastMessage = message;
    }
    else if (activity.roomId == -1L) {
      {
        // Only types 1 and 4 can adopt a room; for any other type nothing is added until a room id
        // comes from the intent.
        switch (activity.chatType) {
          case 1:
            // For type 1 the sender must be the current user or one of chatUsers, compared by
            // world id.
            boolean found = SessionManager.getInstance().getUserId() == userId;
            //look for the user
            if (chatUsers != null) {
              for (UserProfile user : chatUsers) {
                if (user.getWorldId().equals(userId)) {
                  found = true;
                  break;
                }
              }
            }
            // An unknown sender ends here. A known one falls through into the type 4 checks.
            if (found == false) break;
            // a known participant goes on like a type 4 chat

          case 4:
            // With no rooms list the check is skipped and the message's room is adopted.
            if (activity.rooms != null) {
              Long roomId = message.getRoomId();
              boolean foundRoom = false;
              for (ChatChannel channel : activity.rooms) {
                if (channel.getChatId().equals(roomId)) {
                  foundRoom = true;
                  break;
                }
              }
              // A message for a room already listed belongs to another chat, so nothing is
              // adopted.
              if (foundRoom) break;
            }
            // From now on sendMessage uses the room branch, since roomId is positive.
            activity.roomId = message.getRoomId();
            activity.lastMessage = message;
            if (userId != SessionManager.getInstance().getUserId()) activity.messages.add(message);
            else {
              // An own message is not added again. Instead the first list entry is made visible;
              // local sends add their copies with visible set to false.
              if (activity.messages.size() > 0) activity.messages.get(0).visible = true;
            }
            break;
        }
      }
    }
    // These steps run even when the message was ignored, so any broadcast clears the unread badge
    // and counter.
    activity.adapter.setMessages(activity.messages);
    activity.adapter.unreadCount = 0;
    activity.notificationBadge.setVisibility(View.GONE);
    activity.adapter.notifyDataSetChanged();

    activity.scrollToBottom();
  }

  /**
   * The reply arrives in onSuccess under "CHAT_ROOMS", where it may start a full reload of
   * messages.
   */
  public final void loadChatRooms() {

    sendRequest(new ChatRoomsRequest(), new ChatRoomsParser(), this);
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_chat;
  }

  /**
   * Reads the intent, builds the header, list, upload sheet and input, then starts loading. Local
   * broadcast receivers are registered here; the connectivity receiver is registered in onResume.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    findViewById(R.id.activity_chat).setBackgroundColor(Color.WHITE);
    // The first load scrolls to the bottom; see scrollOrRefresh.
    skipScroll = true;
    handler = new Handler();

    theme = ColorSettings.getFirstInstance();

    chatService = WikiQuizApplication.appHelper;

    if (this.backgroundLayout != null && theme != null) {
      this.backgroundLayout.setBackgroundColor(Color.WHITE);
    }
    if (this.progressWheel != null && theme != null) this.progressWheel.setBarColor(theme.getTextColor());

    // These local receivers stay registered until onDestroy, so messages and receipts are still
    // merged while the screen is paused.
    IntentFilter messageIntentFilter = new IntentFilter("chat_message_receive_intent_action");
    IntentFilter readReceiptIntentFilter = new IntentFilter("CHAT_MESSAGES_READ");
    LocalBroadcastManager.getInstance(this).registerReceiver(this.messageReceiver, messageIntentFilter);
    LocalBroadcastManager.getInstance(this).registerReceiver(this.readReceiptReceiver, readReceiptIntentFilter);

    this.recyclerView = (RecyclerView) findViewById(R.id.recycler_chat);
    this.recyclerView.setBackgroundColor(Color.WHITE);
    recyclerView.setHasFixedSize(true);
    this.recyclerView.setNestedScrollingEnabled(false);

    // Each scroll event goes to loadOlderMessages, which fetches an older page when the user pulls
    // past the top.
    this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        onListScrolled(ChatActivity.this, dy);
      }
    });
    this.roomId = getIntent().getLongExtra("CHAT_ROOM_ID", -1L);
    this.canWrite = getIntent().getBooleanExtra("CAN_WRITE", true);
    this.chatType = getIntent().getIntExtra("TYPE", -1);
    this.rooms = getIntent().getParcelableArrayListExtra("ROOM_LIST");
    // A non-empty static list left by another screen is kept, so the intent's "USERS" is read only
    // when nothing is there.
    if (this.chatUsers == null || this.chatUsers.size() == 0) {
      this.chatUsers = getIntent().getParcelableArrayListExtra("USERS");
    }
    this.receivingAssistance = getIntent().getBooleanExtra("IS_RECEIVING_ASSISTANCE", false);

    this.chatColor = getIntent().getIntExtra("CHAT_COLOR", 0);

    // handleIncomingMessage and OPEN_PROFILE compare world ids, so a participant without one gets
    // its user id instead.
    if (!receivingAssistance) {
      if (chatUsers != null) {
        for (UserProfile userProfile : chatUsers) {
          if (userProfile.getWorldId() == null) {
            userProfile.setWorldId(userProfile.getUserId());
          }
        }
      }
    }
    else {
      // In support mode the chat colour comes from the theme's support column, replacing the
      // "CHAT_COLOR" extra.
      String color = (String) theme.columnValues.get(theme.table.supportColor);
      this.chatColor = AppUtils.parseColor(color);
    }
    this.lastMessage = (ChatMessage) getIntent().getParcelableExtra("LAST_MESSAGE");
    this.groupImage = getIntent().getStringExtra("CHAT_ICON");
    this.groupTitle = getIntent().getStringExtra("CHAT_TITLE");
    this.userPointer = getIntent().getLongExtra("USER_POINTER", -1L);
    this.otherUserPointer = getIntent().getLongExtra("OTHER_USER_POINTER", -1L);
    this.unreadCount = getIntent().getIntExtra("TOTAL_UNREAD_MESSAGES", 0);

    boolean showProfileFirst = getIntent().getBooleanExtra("SHOW_PROFILE_FIRST", false);

    // The adapter takes the unread count, both read pointers, the users and the colour as they are
    // at this point. chatUsers may still be null here.
    this.adapter = new ChatAdapter(this, this.unreadCount, this.userPointer, this.otherUserPointer, chatUsers, this.chatColor, this.chatType);

    // Orientation 1 is vertical, and the list is not reversed, so the newest message is at the
    // end.
    this.recyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
    this.recyclerView.setAdapter(this.adapter);
    this.messages = new ArrayList<>();

    // The last message is shown straight away, before any history arrives.
    if (this.lastMessage != null) this.messages.add(lastMessage);

    // Header styling: type 1, or type 4 outside assistance, uses theme colours and the first
    // participant. Everything else uses white text on chatColor.
    boolean highlightHeader = this.chatType == 1 || (this.chatType == 4 && !this.receivingAssistance);

    this.shareDocButton = (ImageView) findViewById(R.id.dialog_comment_share_doc_button);

    this.profileButton = (ImageView) findViewById(R.id.img_header_chat_ico_profile);

    ImageView commentButton = (ImageView) findViewById(R.id.img_header_chat_ico_comment);

    int textColor = highlightHeader ? theme.getIconColor() : Color.WHITE;

    View commentLayout = findViewById(R.id.comment_layout);

    // Type 3, support chats, and users without full access (except in type 2) lose the profile and
    // comment buttons. A read-only type 3 chat also loses the input row.
    if (this.chatType == 3 || this.receivingAssistance || (!settings.hasFullAccess() && this.chatType != 2)) {
      this.profileButton.setVisibility(View.GONE);
      commentButton.setVisibility(View.GONE);
      if (this.chatType == 3 && !this.canWrite) commentLayout.setVisibility(View.GONE);
    }

    ImageView backIcon = (ImageView) findViewById(R.id.iv_header_chat_arrow_back);

    backIcon.setColorFilter(new PorterDuffColorFilter(textColor, PorterDuff.Mode.SRC_IN));
    backIcon.setOnClickListener(this);
    backIcon.setTag("BACK");

    CircularImageView avatar = (CircularImageView) findViewById(R.id.civ_header_chat_avatar);

    // The avatar is picked in this order: the first participant's avatar for highlighted headers,
    // the theme's getHexColor() value with a placeholder, the support image in assistance mode,
    // the group image or the theme's default chat image, and a plain placeholder drawable.
    if (highlightHeader && this.chatUsers != null && this.chatUsers.size() > 0 && !AppUtils.isNullOrBlank(this.chatUsers.get(0).getAvatarUrl())) {
      BitmapTypeRequest builder =
        Glide.with(this).load(this.chatUsers.get(0).getAvatarUrl()).asBitmap();
      builder.into(avatar);
    }
    else {
      BitmapTypeRequest builder;
      if (highlightHeader) {
        builder = Glide.with(this).load(theme.getHexColor()).asBitmap();
        builder.placeholder(R.drawable.ic_placeholder);
        builder.into(avatar);
      }
      else if (this.receivingAssistance && !AppUtils.isNullOrBlank(theme.getSupportUrl())) {
        builder = Glide.with(this).load(theme.getSupportUrl()).asBitmap();
        builder.placeholder(R.drawable.ic_placeholder_support);
        builder.into(avatar);
      }
      else if (!receivingAssistance) {
        if (!AppUtils.isNullOrBlank(groupImage)) builder = Glide.with(this).load(this.groupImage).asBitmap();
        else {
          builder = Glide.with(this).load((String) theme.columnValues.get(theme.table.defaultChatImage)).asBitmap();
          builder.placeholder(R.drawable.ic_placeholder);
        }
        builder.into(avatar);
      }
      else {
        avatar.setImageDrawable(getResources().getDrawable(R.drawable.ic_placeholder));
      }
    }
    avatar.setBorderWidth(0);

    this.titleView = (TextView) findViewById(R.id.tv_header_chat_title);
    titleView.setTypeface(FontProvider.getInstance().condensedRegular);

    this.titleView.setTextColor(textColor);

    TextView subtitle = (TextView) findViewById(R.id.tv_header_chat_subtitle);

    // Highlighted headers show the first participant's name, and city and country as subtitle.
    // Support shows the support title. Otherwise the group title is shown, and type 2 adds the
    // participant count.
    if (this.chatUsers != null && this.chatUsers.size() > 0 && highlightHeader) {
      this.titleView.setText(String.format("%s", !AppUtils.isNullOrBlank(this.chatUsers.get(0).getName()) ? this.chatUsers.get(0).getName() : ""));
      subtitle.setText(String.format("%s %s", !AppUtils.isNullOrBlank(this.chatUsers.get(0).getCity()) ? this.chatUsers.get(0).getCity() : "",
        !AppUtils.isNullOrBlank(this.chatUsers.get(0).getCountry()) ? this.chatUsers.get(0).getCountry() : ""));
    }
    else if (this.receivingAssistance) {
      this.titleView.setText((String) theme.columnValues.get(theme.table.supportTitle));
    }
    else {
      this.titleView.setText(!AppUtils.isNullOrBlank(groupTitle) ? groupTitle : "");
      //now the number of participants
      if (this.chatType == 2 && this.chatUsers != null) {
        // The translated text is the format pattern and the participant count its argument. The
        // number only appears if that text holds a matching format specifier.
        subtitle.setText(String.format("(" + AppUtils.getTranslation(R.string.TR_PARTICIPANTES) + ")", this.chatUsers.size()));
      }
    }

    // Empty header texts are hidden so they take no room in the layout.
    if (this.titleView.getText().toString().trim().length() == 0) {
      titleView.setVisibility(View.GONE);
    }
    if (subtitle.getText().toString().length() == 0) {
      subtitle.setVisibility(View.GONE);
    }
    subtitle.setTypeface(FontProvider.getInstance().condensedRegular);

    subtitle.setTextColor(textColor);

    View header = findViewById(R.id.header_activity_chat);

    commentButton.setImageDrawable(getResources().getDrawable(R.drawable.ico_chat_comment_on));
    commentButton.setColorFilter(new PorterDuffColorFilter(textColor, PorterDuff.Mode.SRC_IN));
    this.notificationBadge = findViewById(R.id.img_header_chat_ico_comment_notification);

    //initialize sliding menu
    uploadSheet = new DocumentUploadView(findViewById(R.id.bottom_sheet_upload_documents),
      findViewById(R.id.activity_menu_bg_upload_docs), this, this, true);
    uploadSheet.init();
    uploadSheet.scrollView = (NestedScrollView) uploadSheet.sheetView.findViewById(R.id.sv_upload_documents);
    uploadSheet.blankLayout = uploadSheet.sheetView.findViewById(R.id.view_content_upload_docs_blank_layout);
    uploadSheet.arrowButton = uploadSheet.sheetView.findViewById(R.id.upload_content_button_arrow);
    uploadSheet.line1 = uploadSheet.sheetView.findViewById(R.id.bs_line1);
    uploadSheet.line1.setBackgroundColor(uploadSheet.theme.getTextColor());
    uploadSheet.line2 = uploadSheet.sheetView.findViewById(R.id.bs_line2);
    uploadSheet.line2.setBackgroundColor(uploadSheet.theme.getTextColor());
    uploadSheet.line3 = uploadSheet.sheetView.findViewById(R.id.bs_line3);
    uploadSheet.line3.setBackgroundColor(uploadSheet.theme.getTextColor());

    View sizeContainer = uploadSheet.sheetView.findViewById(R.id.layout_choose_doc_size);
    View difficultyContainer = uploadSheet.sheetView.findViewById(R.id.layout_choose_doc_difficulty);

    // The size and difficulty pickers are built only when the options list has exactly four
    // entries; otherwise those containers have no sheet behind them.
    if (uploadSheet.settings.getOptionsList() != null && uploadSheet.settings.getOptionsList().size() == 4) {
      uploadSheet.sizeSheet = new ChallengeInfoSheet(uploadSheet.appContext, sizeContainer, "SIZE", uploadSheet);
      uploadSheet.difficultySheet = new ChallengeInfoSheet(uploadSheet.appContext, difficultyContainer, "DIFFICULTY", uploadSheet);
    }

    uploadSheet.spinner = (AppCompatSpinner) uploadSheet.sheetView.findViewById(R.id.content_bs_spinner);
    uploadSheet.spinnerBackground = uploadSheet.sheetView.findViewById(R.id.bs_spinner_background);
    // mutate() gives this view its own drawable copy, so the stroke colour does not change other
    // views that share the same background resource.
    GradientDrawable spinnerDrawable = (GradientDrawable) uploadSheet.spinnerBackground.getBackground().mutate();
    spinnerDrawable.setStroke(2, uploadSheet.theme.getTextColor());
    spinnerDrawable.invalidateSelf();
    uploadSheet.spinnerBackground.invalidate();
    ColorStateList tintList = AppUtils.getTintList();
    uploadSheet.spinner.setBackgroundTintList(tintList);
    uploadSheet.spinner.setSupportBackgroundTintList(tintList);
    uploadSheet.chooseUploadContainer = uploadSheet.sheetView.findViewById(R.id.container_choose_upload);
    uploadSheet.descriptionContainer = uploadSheet.sheetView.findViewById(R.id.content_bottom_sheet_container_description);
    TextView nameLabel = (TextView) uploadSheet.sheetView.findViewById(R.id.tv_content_bs_document_name);
    uploadSheet.tagListLabel = (TextView) uploadSheet.sheetView.findViewById(R.id.tv_content_bs_document_tag_list);
    TextView durationLabel = (TextView) uploadSheet.sheetView.findViewById(R.id.tv_content_bs_document_duration);
    TextView difficultyLabel = (TextView) uploadSheet.sheetView.findViewById(R.id.tv_content_bs_document_difficulty);
    uploadSheet.categoryLabel = (TextView) uploadSheet.sheetView.findViewById(R.id.tv_content_bs_document_category);
    uploadSheet.urlLabel = (TextView) uploadSheet.sheetView.findViewById(R.id.tv_content_bs_document_url);
    TextView commentLabel = (TextView) uploadSheet.sheetView.findViewById(R.id.tv_content_bs_document_comment);
    uploadSheet.nameInput = (EditText) uploadSheet.sheetView.findViewById(R.id.et_content_bs_document_name);
    AppUtils.setEditTextColors(uploadSheet.nameInput, uploadSheet.theme.getAccentColor(), uploadSheet.theme.getTextColor());
    uploadSheet.urlInput = (EditText) uploadSheet.sheetView.findViewById(R.id.et_content_bs_document_url);
    uploadSheet.urlInput.setTypeface(FontProvider.getInstance().regular);
    uploadSheet.nameInput.getBackground().setColorFilter(uploadSheet.theme.getTextColor(), PorterDuff.Mode.SRC_ATOP);
    uploadSheet.nameInput.setTypeface(FontProvider.getInstance().regular);
    uploadSheet.commentInput = (EditText) uploadSheet.sheetView.findViewById(R.id.et_content_bs_document_comment);
    uploadSheet.commentInput.getBackground().setColorFilter(uploadSheet.theme.getTextColor(), PorterDuff.Mode.SRC_ATOP);
    uploadSheet.commentInput.setTypeface(FontProvider.getInstance().regular);
    AppUtils.setEditTextColors(uploadSheet.commentInput, uploadSheet.theme.getAccentColor(), uploadSheet.theme.getTextColor());
    uploadSheet.nameInput.addTextChangedListener(new NameWatcher(uploadSheet));
    uploadSheet.urlInput.addTextChangedListener(new UrlWatcher(uploadSheet));
    uploadSheet.urlInput.setOnFocusChangeListener(new FieldFocusListener(uploadSheet));
    uploadSheet.progressContainer = (RelativeLayout) uploadSheet.sheetView.findViewById(R.id.container_progress_bottom_sheet);
    uploadSheet.progressView = (ProgressWheel) uploadSheet.sheetView.findViewById(R.id.progress_view_bottom_sheet);
    if (uploadSheet.progressView != null) {
      uploadSheet.progressView.setBarColor(uploadSheet.theme.getTextColor());
    }
    uploadSheet.sendCommentButton = (ImageView) uploadSheet.sheetView.findViewById(R.id.iv_content_bs_comment_send_button);
    TextView sendLabel = (TextView) uploadSheet.sheetView.findViewById(R.id.tv_content_bs_comment_send_button);
    uploadSheet.sheetView.findViewById(R.id.view_bg_1).setBackgroundColor(uploadSheet.theme.getTextColor());
    uploadSheet.uploadDirectlyLabel = (TextView) uploadSheet.sheetView.findViewById(R.id.tv_upload_docs_directly);
    uploadSheet.uploadDirectlyLabel.setText(AppUtils.getTranslation(R.string.TR_SUBIR_DIRECTAMENTE));
    uploadSheet.tagList = (RecyclerView) uploadSheet.sheetView.findViewById(R.id.tag_list);
    // Tags are laid out as a wrapping row, centred: direction 0 is row, wrap 1 is wrap, and
    // justify 2 is centre in the flexbox library.
    FlexboxLayoutManager flexboxManager = new FlexboxLayoutManager(uploadSheet.appContext, 0);
    flexboxManager.setFlexWrap(1);
    flexboxManager.setJustifyContent(2);
    uploadSheet.tagList.setLayoutManager(flexboxManager);
    // The tag list starts with no data and stays hidden until the sheet fills and shows it.
    uploadSheet.tagAdapter = new TagSelectionAdapter(uploadSheet.appContext, null);
    uploadSheet.tagList.setAdapter(uploadSheet.tagAdapter);
    uploadSheet.tagList.setVisibility(View.GONE);
    uploadSheet.tagListLabel.setVisibility(View.GONE);
    uploadSheet.uploadProgressContainer = uploadSheet.sheetView.findViewById(R.id.content_bs_progress_container);
    uploadSheet.uploadProgressContainer.setVisibility(View.GONE);
    uploadSheet.bottomSheetBehavior.setBottomSheetCallback(new UploadBottomSheetCallback(uploadSheet));
    uploadSheet.refresh();
    uploadSheet.uploadBox = (ImageView) uploadSheet.sheetView.findViewById(R.id.upload_box);
    uploadSheet.uploadBox.setImageDrawable(AppUtils.createBorderedBackground(-1, uploadSheet.theme.getTextColor(), 4, 30));
    ImageView cameraIcon = (ImageView) uploadSheet.sheetView.findViewById(R.id.img_upload_doc_icon_camera);
    ImageView galleryIcon = (ImageView) uploadSheet.sheetView.findViewById(R.id.img_upload_doc_icon_gallery);
    ImageView documentIcon = (ImageView) uploadSheet.sheetView.findViewById(R.id.img_upload_doc_icon_document);
    ImageView webLinkIcon = (ImageView) uploadSheet.sheetView.findViewById(R.id.img_upload_doc_icon_web_link);
    cameraIcon.setColorFilter(new PorterDuffColorFilter(uploadSheet.theme.getTextColor(), PorterDuff.Mode.SRC_IN));
    galleryIcon.setColorFilter(new PorterDuffColorFilter(uploadSheet.theme.getTextColor(), PorterDuff.Mode.SRC_IN));
    documentIcon.setColorFilter(new PorterDuffColorFilter(uploadSheet.theme.getTextColor(), PorterDuff.Mode.SRC_IN));
    webLinkIcon.setColorFilter(new PorterDuffColorFilter(uploadSheet.theme.getTextColor(), PorterDuff.Mode.SRC_IN));
    TextView cameraLabel = (TextView) uploadSheet.sheetView.findViewById(R.id.tv_upload_doc_camera);
    TextView galleryLabel = (TextView) uploadSheet.sheetView.findViewById(R.id.tv_upload_doc_gallery);
    TextView documentLabel = (TextView) uploadSheet.sheetView.findViewById(R.id.tv_upload_doc_document);
    TextView webLinkLabel = (TextView) uploadSheet.sheetView.findViewById(R.id.tv_upload_doc_web_link);
    cameraLabel.setText(AppUtils.getTranslation(R.string.TR_CAMARA));
    galleryLabel.setText(AppUtils.getTranslation(R.string.TR_FOTOS_Y_VIDEO));
    documentLabel.setText(AppUtils.getTranslation(R.string.TR_DOCUMENTO));
    webLinkLabel.setText(AppUtils.getTranslation(R.string.TR_ENLACE_WEB));
    uploadSheet.circleArrowButton = (ImageView) uploadSheet.sheetView.findViewById(R.id.iv_upload_docs_circle_arrow);
    uploadSheet.circleArrowButton.setOnClickListener(uploadSheet);
    ImageView arrowIcon = (ImageView) uploadSheet.sheetView.findViewById(R.id.iv_upload_docs_icon_arrow);
    uploadSheet.chooseIconButton = uploadSheet.sheetView.findViewById(R.id.content_bs_button_choose_icon_document);
    uploadSheet.chooseIconButton.setVisibility(View.GONE);
    // Clicks on these views go to the sheet, which tells them apart by the tag strings set here.
    uploadSheet.chooseIconButton.setTag("chooseIcon");
    uploadSheet.chooseIconButton.setEnabled(false);
    uploadSheet.chooseIconButton.setOnClickListener(uploadSheet);
    uploadSheet.chooseIconLabel = (TextView) uploadSheet.sheetView.findViewById(R.id.tv_content_bs_comment_choose_icon_button);
    uploadSheet.chooseIconLabel.setText(AppUtils.getTranslation(R.string.TR_ELIGE_ICONO));
    uploadSheet.chooseIconLabel.setEnabled(false);
    uploadSheet.chooseIconLabel.setTag("chooseIcon");
    uploadSheet.chooseIconLabel.setOnClickListener(uploadSheet);
    uploadSheet.chooseIconButton.setBackground(AppUtils.createRoundedBackground(uploadSheet.theme.getTextColor(), 15, 300));
    uploadSheet.placePicture = (com.zenmeren.commons.widget.CircularImageView) uploadSheet.sheetView.findViewById(R.id.iv_upload_docs_place_picture);
    DrawableTypeRequest placeholderRequest = Glide.with(uploadSheet.appContext).load("");
    placeholderRequest.placeholder(uploadSheet.appContext.getResources().getDrawable(R.drawable.generic_icon_upload));
    placeholderRequest.into(uploadSheet.placePicture);
    uploadSheet.placePicture.setVisibility(View.GONE);
    uploadSheet.placePicture.setBorderColor(uploadSheet.theme.getTextColor());
    uploadSheet.placePicture.setBorder(true);
    arrowIcon.setColorFilter(new PorterDuffColorFilter(uploadSheet.theme.getTextColor(), PorterDuff.Mode.SRC_IN));
    uploadSheet.circleArrowButton.setImageDrawable(AppUtils.createBorderedBackground(-1, uploadSheet.theme.getTextColor(), 8, 300));
    uploadSheet.cameraContainer = (LinearLayout) uploadSheet.sheetView.findViewById(R.id.container_1);
    uploadSheet.galleryContainer = (LinearLayout) uploadSheet.sheetView.findViewById(R.id.container_2);
    uploadSheet.documentContainer = (LinearLayout) uploadSheet.sheetView.findViewById(R.id.container_3);
    uploadSheet.webLinkContainer = (LinearLayout) uploadSheet.sheetView.findViewById(R.id.container_4);
    if (uploadSheet.webLinkHidden) {
      uploadSheet.webLinkContainer.setVisibility(View.GONE);
    }
    uploadSheet.cameraContainer.setTag("uploadCamera");
    uploadSheet.cameraContainer.setOnClickListener(uploadSheet);
    uploadSheet.galleryContainer.setTag("uploadGallery");
    uploadSheet.galleryContainer.setOnClickListener(uploadSheet);
    uploadSheet.documentContainer.setTag("uploadDocument");
    uploadSheet.documentContainer.setOnClickListener(uploadSheet);
    uploadSheet.webLinkContainer.setTag("uploadWebLink");
    uploadSheet.webLinkContainer.setOnClickListener(uploadSheet);
    nameLabel.setText(String.format("%s *", AppUtils.getTranslation(R.string.TR_COMO_LO_QUIERES_LLAMAR)));
    uploadSheet.categoryLabel.setText(String.format("%s *", AppUtils.getTranslation(R.string.TR_DONDE_LO_QUIERES_GUARDAR)));
    commentLabel.setText(AppUtils.getTranslation(R.string.TR_DEJA_UN_COMENTARIO));
    uploadSheet.urlLabel.setText(String.format("%s *", AppUtils.getTranslation(R.string.TR_INTRODUCE_ENLACE)));
    uploadSheet.urlLabel.setTextColor(Color.WHITE);
    uploadSheet.tagListLabel.setText(String.format("%s *", AppUtils.getTranslation(R.string.TR_COMO_LO_ETIQUETARIAS)));
    nameLabel.setTypeface(FontProvider.getInstance().regular);
    uploadSheet.categoryLabel.setTypeface(FontProvider.getInstance().regular);
    commentLabel.setTypeface(FontProvider.getInstance().regular);
    uploadSheet.urlLabel.setTypeface(FontProvider.getInstance().regular);
    uploadSheet.tagListLabel.setTypeface(FontProvider.getInstance().regular);
    durationLabel.setText(String.format("%s *", AppUtils.getTranslation(R.string.TR_CUANTO_ESTIMAS_QUE_DURA)));
    difficultyLabel.setText(String.format("%s *", AppUtils.getTranslation(R.string.TR_COMO_LO_VES_DE_DIFICIL)));
    durationLabel.setTypeface(FontProvider.getInstance().regular);
    difficultyLabel.setTypeface(FontProvider.getInstance().regular);
    sendLabel.setTypeface(FontProvider.getInstance().regular);
    sendLabel.setText(AppUtils.getTranslation(R.string.TR_ENVIAR));
    sendLabel.setTextColor(Color.WHITE);
    uploadSheet.uploadDirectlyLabel.setTextColor(Color.WHITE);
    uploadSheet.commentInput.setScroller(new Scroller(uploadSheet.appContext));
    uploadSheet.commentInput.setVerticalScrollBarEnabled(true);
    uploadSheet.percentageView = (CustomTextView) uploadSheet.sheetView.findViewById(R.id.content_bs_percentage_downloaded);
    uploadSheet.percentageView.setColor(uploadSheet.theme.getTextColor());
    uploadSheet.note1 = (TextView) uploadSheet.sheetView.findViewById(R.id.content_bs_note1);
    uploadSheet.note1.setTextColor(Color.WHITE);
    uploadSheet.pointsLabel = (TextView) uploadSheet.sheetView.findViewById(R.id.content_bs_points);
    uploadSheet.pointsLabel.setTextColor(Color.WHITE);
    uploadSheet.note2 = (TextView) uploadSheet.sheetView.findViewById(R.id.content_bs_note2);
    uploadSheet.note2.setTextColor(Color.WHITE);
    uploadSheet.acceptButton = (TextView) uploadSheet.sheetView.findViewById(R.id.tv_content_bs_comment_accept_button);
    uploadSheet.acceptButton.setTextColor(uploadSheet.theme.getTextColor());
    uploadSheet.acceptButton.setBackground(AppUtils.createRoundedBackground(-1, 15, 300));
    uploadSheet.acceptButton.setOnClickListener(new ConfirmClickListener(uploadSheet));
    uploadSheet.cancelButton = (TextView) uploadSheet.sheetView.findViewById(R.id.tv_content_bs_comment_cancel_button);
    uploadSheet.cancelButton.setBackground(AppUtils.createRoundedBackground(-1, 15, 300));
    uploadSheet.cancelButton.setText(AppUtils.getTranslation(R.string.TR_CANCELAR));
    uploadSheet.cancelButton.setTextColor(uploadSheet.theme.getTextColor());
    uploadSheet.cancelButton.setOnClickListener(new DismissClickListener(uploadSheet));
    // Both flags must be stored as non-null Booleans, since the casts unbox them. Duration is
    // shown only when the session enables it and document options are enabled.
    int durationVisibility = QuizSession.getCurrent().isDurationEnabled() && (Boolean) uploadSheet.settings.columnValues.get(uploadSheet.settings.table.documentOptionsEnabled) ? View.VISIBLE : View.GONE;
    durationLabel.setVisibility(durationVisibility);
    sizeContainer.setVisibility(durationVisibility);
    QuizSession currentSettings = QuizSession.getCurrent();
    // Difficulty follows the same rule, using the session's difficultyEnabled column.
    int difficultyVisibility = (Boolean) currentSettings.columnValues.get(currentSettings.table.difficultyEnabled) && (Boolean) uploadSheet.settings.columnValues.get(uploadSheet.settings.table.documentOptionsEnabled) ? View.VISIBLE : View.GONE;
    difficultyLabel.setVisibility(difficultyVisibility);
    difficultyContainer.setVisibility(difficultyVisibility);
    // The sheet starts hidden and in state 1, the same state an upload error returns it to.
    uploadSheet.hide();
    uploadSheet.setState(1);
    // The sheet is the chat's to open, as the other hosts mark theirs once shown (else a slide closes it).
    uploadSheet.sheetOpened = true;
    // Each picker gets savedInstanceState so it can restore a pick that was under way when the
    // activity was recreated. Gallery and camera have separate ImagePicker instances.
    uploadSheet.imagePicker = new ImagePicker((Activity) uploadSheet.appContext, new ImageCaptureCallback(uploadSheet), savedInstanceState);
    uploadSheet.videoPicker = new VideoPicker((Activity) uploadSheet.appContext, new VideoSelectionHandler(uploadSheet), savedInstanceState);
    uploadSheet.cameraPicker = new ImagePicker((Activity) uploadSheet.appContext, new ImageCaptureCallback(uploadSheet), savedInstanceState);

    // The sheet is started here and again in onResume, and stopped in onPause and onDestroy.
    uploadSheet.start();
    uploadSheet.loadData();
    uploadSheet.refresh();

    // The share button hands control to SendClickListener; a chosen document comes back through
    // sendAttachment.
    shareDocButton.setOnClickListener(new SendClickListener(this));
    shareDocButton.setVisibility(View.VISIBLE);

    // The badge shows only with unread messages, and never for type 3 or support chats.
    notificationBadge.setVisibility(this.unreadCount == 0 || chatType == 3 || this.receivingAssistance ? View.GONE : View.VISIBLE);

    // The tag set here chooses the onClick branch. Buttons outside these two cases keep no tag.
    if (highlightHeader) {
      this.profileButton.setTag("OPEN_PROFILE");
      this.profileButton.setImageDrawable(getResources().getDrawable(R.drawable.ico_chat_profile_off));
    }
    else if (this.chatType == 2) {
      this.profileButton.setTag("OPEN_USER_LIST");
      this.profileButton.setImageDrawable(getResources().getDrawable(R.drawable.ico_chat_profile_group_off));
    }

    header.setBackgroundColor(highlightHeader ? AppUtils.parseColor(theme.getSecondaryColor()) : this.chatColor);

    //set button color accordingly
    if (settings.hasFullAccess() || chatType == 2) {
      this.profileButton.setColorFilter(new PorterDuffColorFilter(textColor, PorterDuff.Mode.SRC_IN));

      this.profileButton.setOnClickListener(this);
    }

    this.messageInput = (EditText) findViewById(R.id.et_dialog_add_comment);
    this.sendButton = (ImageView) findViewById(R.id.dialog_comment_send_button);

    messageInput.setTypeface(FontProvider.getInstance().regular);
    messageInput.setHint(AppUtils.getTranslation(R.string.TR_ESCRIBE_UN_MENSAJE));
    messageInput.setHintTextColor(getResources().getColor(R.color.gray));
    messageInput.setScroller(new Scroller(this));
    messageInput.setVerticalScrollBarEnabled(true);
    // Focus and layout changes of the input are handed to chat listeners that receive this
    // activity.
    messageInput.setOnFocusChangeListener(new ChatFocusListener(this));
    messageInput.addOnLayoutChangeListener(new ChatLayoutChangeListener(this));

    this.sendButton.setOnClickListener(this);
    this.sendButton.setTag("SEND_MESSAGE");

    // The watcher reacts to typing in the input and gets the header text colour.
    SendButtonWatcher sendButtonWatcher = new SendButtonWatcher(this, textColor);
    messageInput.addTextChangedListener(sendButtonWatcher);

    // With a known room, history loads from the last message. The limit covers every unread
    // message plus 25: with 7 unread it asks for 32. Without a last message nothing loads here;
    // onResume's CHAT_ROOMS reply then starts the load.
    if (this.roomId != -1L) {
      chatService.setRoomActive(this, true, this.roomId);
      if (this.lastMessage != null) {
        loadMessagesBefore(this.lastMessage.getResolvedId(), this.unreadCount + 25);
      }
    }
    else {
      // No room means no history to wait for, so the list is shown at once.
      this.recyclerView.setVisibility(View.VISIBLE);
    }

    // callOnClick runs only a listener that was attached above. Without full access, outside type
    // 2, no profile opens.
    if (showProfileFirst) profileButton.callOnClick();
  }

  /**
   * Shares a document in the chat as a type 3 message whose payload is the document id as text. A
   * local copy goes into the list first and keeps the document in room, so handleIncomingMessage
   * can carry it over to the echo.
   */
  @Override
  public void sendAttachment(DocumentSource document) {
    ChatMessage message = new ChatMessage();
    message.room = document;
    message.setType(3);
    message.setUserId(SessionManager.getInstance().getUserId());
    if (roomId != -1L) message.setRoomId(roomId);
    message.columnValues.put(message.table.sentDate, new Date());
    message.columnValues.put(message.table.readDate, new Date());
    message.setPayload(Long.toString(document.id));
    this.notificationBadge.setVisibility(View.GONE);
    this.adapter.unreadCount = 0;
    // The local copy starts hidden; handleIncomingMessage or the new-room path shows its
    // replacement.
    message.visible = false;
    messages.add(message);
    adapter.setMessages(messages);
/*
send a chat message with the document id as string as the payload (message) and the roomId and a type=3
 */

    if (roomId > 0) {
      chatService.sendMessage(this, Long.toString(document.id), roomId, null, false,3);
    }
    else if (chatUsers != null && chatUsers.size() > 0 && this.chatType == 4 && !this.receivingAssistance) {
      chatService.sendMessage(this, Long.toString(document.id), null, chatUsers.get(0).getUserId(), true,3);
    }
    else if (this.chatType == 4) {
      chatService.sendMessage(this, Long.toString(document.id), null, null, true,3);
    }
    else if (chatUsers != null && chatUsers.size() > 0 && this.chatType == 1) {
      chatService.sendMessage(this, Long.toString(document.id),  null, chatUsers.get(0).getUserId(), false,3);
    }
    adapter.notifyDataSetChanged();
    // The text input is cleared here too, even though an attachment does not use it.
    messageInput.setText("");
    scrollToBottom();
  }

  /**
   * Dispatches by the view's tag string, so every view with this listener must have a tag.
   */
  @Override
  public void onClick(View v) {

    String tag = v.getTag().toString();

    switch (tag) {

      case "SEND_MESSAGE":
        // Empty or whitespace-only input sends nothing.
        if (messageInput.getText() == null || messageInput.getText().toString().trim().length() < 1) {
          break;
        }

        // Same flow as sendAttachment, with type 1 and the raw text as payload. The echo is later
        // matched to this copy by exact payload equality.
        ChatMessage message = new ChatMessage();
        message.setType(1);
        message.setUserId(SessionManager.getInstance().getUserId());
        // Without a room the copy has no room id; handleIncomingMessage will adopt the room from
        // the echo.
        if (roomId != -1L) message.setRoomId(roomId);
        message.columnValues.put(message.table.sentDate, new Date());
        message.columnValues.put(message.table.readDate, new Date());
        message.setPayload(messageInput.getText().toString());
        this.notificationBadge.setVisibility(View.GONE);
        this.adapter.unreadCount = 0;
        message.visible = false;
        messages.add(message);
        adapter.setMessages(messages);

        // The text is read before the input is cleared below, so all branches send the same string
        // that was put in the payload.
        if (roomId > 0) {
          chatService.sendMessage(this, messageInput.getText().toString(), roomId, null, false,1);
        }
        else if (chatUsers != null && chatUsers.size() > 0 && this.chatType == 4 && !this.receivingAssistance) {
          chatService.sendMessage(this, messageInput.getText().toString(), null, chatUsers.get(0).getUserId(), true,1);
        }
        else if (this.chatType == 4) {
          chatService.sendMessage(this, messageInput.getText().toString(), null, null, true,1);
        }
        else if (chatUsers != null && chatUsers.size() > 0 && this.chatType == 1) {
          chatService.sendMessage(this, messageInput.getText().toString(),  null, chatUsers.get(0).getUserId(), false,1);
        }
        adapter.notifyDataSetChanged();
        messageInput.setText("");
      scrollToBottom();

      break;

      // Opens the participant list under request code 4829. onActivityResult finishes this chat
      // unless the result code is 4752.
      case "OPEN_USER_LIST":
        Intent intent = new Intent(ChatActivity.this, FragmentContainerActivity.class);
        intent.putExtra("WORLD_TAB_ID", 4);
        intent.putExtra("CHAT_COLOR", this.chatColor);
        intent.putExtra("CHAT_GROUP_IMAGE", this.groupImage);
        if (this.chatUsers != null) intent.putExtra("CHAT_NUMBER_PARTICIPANTS", this.chatUsers.size());
        intent.putExtra("CHAT_GROUP_NAME", this.groupTitle);
        startActivityForResult(intent, 4829);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        break;

      case "OPEN_PROFILE":
        // The profile opens only with full access, at least one participant and a world id for the
        // first one. Otherwise the click has no effect.
        if (chatUsers != null && chatUsers.size()> 0 && QuizSession.getCurrent().hasFullAccess() && chatUsers.get(0).getWorldId() != null) {
          Navigator.openUserProfile(this, this.chatUsers.get(0).getWorldId(), true, this.roomId, true, null);
          this.notificationBadge.setVisibility(View.GONE);
          this.adapter.unreadCount = 0;
        }
        break;

      case "BACK":
        finish();
        break;
    }
  }

  /**
   * Requests an older page only after at least 25 messages are loaded, when the scroll goes upward
   * and the list is already at the top. Setting oldestMessageTime to Long.MAX_VALUE blocks further
   * requests until the next CHAT_MESSAGES reply resets it. For example, a page holding ids 100 to
   * 124 gives cursor 100 with limit 25.
   */
  public final synchronized void loadOlderMessages(int dy) {
    //pull up only (load older messages)
    if (messages.size() >= 25 && dy < 0 && !recyclerView.canScrollVertically(-1)) {
      //scroll up and load older messages

      if (AppUtils.isNetworkAvailable(this) && oldestMessageTime != Long.MAX_VALUE) {
        loadMessagesBefore(oldestMessageTime, 25L); // only if network available
        oldestMessageTime = Long.MAX_VALUE;
      }
    }
  }

  /**
   * These static helpers forward to the activity, so callers that hold only the activity can reach
   * the same steps.
   */
  public static void onListScrolled(ChatActivity activity, int dy) {
    activity.loadOlderMessages(dy);
  }

  public static void refreshMessages(ChatActivity activity) {
    activity.hideProgress();
  }

  public static void refreshAfterUpload(ChatActivity activity) {
    activity.hideProgress();
  }

  public static void refreshAfterError(ChatActivity activity) {
    activity.hideProgress();
  }

  public static void scrollToBottomOf(ChatActivity activity) {
    activity.scrollToBottom();
  }

  @Override
  public void onBottomSheetShown() {

  }

  @Override
  public void onBottomSheetHidden() {

  }

  /**
   * Dismissing the sheet closes it fully.
   */
  @Override
  public void onBottomSheetDismissed() {
    uploadSheet.close();
  }

  /** A picked file, image, video or link goes on to the sheet's upload step. */
  @Override
  public void showUploadForm() {
    uploadSheet.prepareUpload();
  }

  @Override
  public void onVideoSelected() {
    uploadSheet.prepareUpload();
  }

  /**
   * Request codes 1875 and 4829 close this chat unless the result is 4752. A file pick (code 7)
   * with a "path" goes to the sheet. Every result, including those handled above, is then also
   * passed to the sheet.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {

    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {

      case 1875:
      case 4829:
        if (resultCode != 4752) finish();
        break;

      case 7:
        if (resultCode == RESULT_OK && data.hasExtra("path")) {
          uploadSheet.onFilePicked(data);
        }
        break;
    }
    if (this.uploadSheet != null) this.uploadSheet.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Stops the sheet, unregisters the local receivers registered in onCreate, and marks a known
   * room inactive.
   */
  @Override
  public void onDestroy() {

    super.onDestroy();
    // chatUsers is static, so it is let go only while it still holds this chat's own list, which
    // other screens may share.
    if (chatUsers == adapter.members) chatUsers = null;
    if (this.uploadSheet != null) this.uploadSheet.stop();
    LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
    LocalBroadcastManager.getInstance(this).unregisterReceiver(readReceiptReceiver);
    if (this.roomId != -1L) chatService.setRoomActive(this, false, this.roomId);
  }

  /**
   * Pairs with onResume: the room is marked inactive even when roomId is -1, and the connectivity
   * receiver registered in onResume is removed.
   */
  @Override
  public void onPause() {
    super.onPause();
    chatService.setRoomActive(this, false, this.roomId);
    if (uploadSheet != null) {
      uploadSheet.stop();
    }
    unregisterReceiver(connectivityReceiver);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    uploadSheet.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  /**
   * Points the static chatUsers back at this chat's members, which another chat screen may have
   * replaced. It then marks the room active and reloads rooms, which can trigger a message reload.
   */
  @Override
  public void onResume() {

    super.onResume();
    chatUsers = adapter.members;
    chatService.setRoomActive(this, true, roomId);

    if (this.uploadSheet != null) {
      this.uploadSheet.start();
    }

    // Registering for the sticky connectivity broadcast delivers the current state at once; the
    // receiver skips that first delivery.
    IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    registerReceiver(this.connectivityReceiver, filter);

    if (roomId != -1L) loadChatRooms();
  }

  /**
   * Scrolls only when the list is idle, so an active drag or fling is not interrupted.
   */
  public final void scrollToBottom() {
    if (this.recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE)
      this.recyclerView.scrollToPosition(this.adapter.getItemCount() - 1);
  }

  /**
   * Routes two-argument requests through the three-argument form with this activity as callback.
   */
  @Override
  public void sendRequest(ApiRequest req, ResponseParser parser) {
    super.sendRequest(req, parser, this);
  }

  /**
   * The base handler runs first, and any exception from it drops the response. The rest is posted
   * to the main-thread handler and branches on the service name, so list and adapter changes
   * happen on the UI thread.
   */
  @Override
  public void onSuccess(String service, final ServiceResponse response) {

    try {
      super.onSuccess(service, response);
    } catch (Exception e) {
      e.printStackTrace();
      return;
    }

    handler.post(
      new Runnable() {

        @Override
        public void run() {

          if (response != null && response.success) {

            switch (service) {
              // If the room's first message differs from lastMessage, or there is no lastMessage,
              // the list is reset: fetchingMessage is set, that message is kept as pendingMessage,
              // and 25 messages are loaded from its id. That break leaves the switch early, so the
              // loading indicator stays up until CHAT_MESSAGES arrives.
              case "CHAT_ROOMS":
                ChatRoomsResult result = (ChatRoomsResult) response;
                ChatChannel channelToLookFor = null;
                for (ChatChannel channel : result.rooms) {
                  if (ChatActivity.this.roomId == channel.getChatId()) {
                    channelToLookFor = channel;
                    break;
                  }
                }
                if (channelToLookFor != null && channelToLookFor.getMessages().size() > 0) {
                  //we've a newer message
                  if (ChatActivity.this.lastMessage == null || !((ChatMessage) channelToLookFor.getMessages().get(0)).getResolvedId().equals(ChatActivity.this.lastMessage.getResolvedId())) {
                    //reset the list
                    fetchingMessage = true;
                    pendingMessage = (ChatMessage) channelToLookFor.getMessages().get(0);
                    loadMessagesBefore(((ChatMessage) channelToLookFor.getMessages().get(0)).getResolvedId(), 25L);

                    break;
                  }
                }
                // No room match, or no newer message, just ends the loading state.
                refreshMessages(ChatActivity.this);

                break;

              case "CHAT_MESSAGES":
                ChatMessagesResult messagesResponse = (ChatMessagesResult) response;

                // The page is copied so sorting and merging do not change the response's own list.
                ArrayList<ChatMessage> newMessages = new ArrayList<>(messagesResponse.messages);

                // The cursor becomes the page's smallest resolved id. For example, ids 40 to 64
                // give 40. An empty page leaves Long.MAX_VALUE, which stops further paging.
                oldestMessageTime =  Long.MAX_VALUE;
                for (ChatMessage message : newMessages)  {
                  if (message.getResolvedId() < oldestMessageTime) oldestMessageTime = message.getResolvedId();
                }

                if (fetchingMessage) {
                  messages.clear();
                }
                // An older page in a list already shown is sorted on its own and put in front of
                // the existing messages. A first load or a reset is appended and the whole list is
                // sorted.
                if (adapter.getItemCount() != 0 && !fetchingMessage) {
                  // older messages go on top of the ones already shown
                  sortMessages(newMessages);
                  messages.addAll(0, newMessages);
                  adapter.setMessages(messages);
                  adapter.removeHiddenMessages();
                }
                else {
                  if (newMessages.size() > 0) messages.addAll(newMessages);
                  sortMessages(messages);
                  adapter.setMessages(messages);
                }
                // After a reset, the pending message goes through handleIncomingMessage like a
                // broadcast, and the list is shown. The break skips the document lookups below for
                // this reply.
                if (fetchingMessage) {
                  //add this message
                  handleIncomingMessage(ChatActivity.this, ChatActivity.this.pendingMessage, ChatActivity.this.pendingMessage.getUserId());
                  //display it
                  fetchingMessage = false;
                  recyclerView.setVisibility(View.VISIBLE);
                  hideProgress();
                  break;
                }
                adapter.notifyDataSetChanged();
                // collect the document ids of the attachment messages
                pendingIds = new ArrayList<>();
                for (ChatMessage message : adapter.messages) {
                  if (message.getType().equals(3)) {
                    pendingIds.add(Long.parseLong(message.getPayload()));
                  }
                }
                // Documents are fetched one request at a time, each GET_USER_DOCUMENT reply
                // starting the next. The list is shown only when the queue is empty.
                if (pendingIds.size() > 0) requestNextPendingMessage(ChatActivity.this);
                else {
                  scrollOrRefresh(ChatActivity.this);
                  recyclerView.setVisibility(View.VISIBLE);
                  refreshMessages(ChatActivity.this);
                }
                break;

              case "UPLOAD_DOCUMENTATION_CHAT":
                refreshAfterUpload(ChatActivity.this);
                final UploadResponse uploadResponse = (UploadResponse)response;
                // The uploaded document is labelled with the chat title before the sheet shows the
                // result.
                uploadResponse.document.label = titleView.getText().toString();
                AppLog.logDebug("UPLOAD_DOCUMENTATION_CHAT: " + uploadResponse.toString());
                handler.post(new Runnable() {
                  @Override
                  public void run() {
                    uploadSheet.showUploadResult(0, true, "", true, uploadResponse.document);
                  }
                });
                break;

              case "GET_USER_DOCUMENT":
                DocumentResponse documentResponse = (DocumentResponse) response;
                try {
                  // A document is attached to every type 3 message whose payload holds its id.
                  // Parse errors are caught, so one bad payload does not stop the chain.
                  for (ChatMessage message : messages) {
                    if (message.getType().equals(3) && Long.parseLong(message.getPayload()) == documentResponse.document.id) {
                      message.room = documentResponse.document;
                    }
                  }
                  sortMessages(messages);
                } catch (Exception e) {
                  e.printStackTrace();
                }
                // Continues the chain. The final reply redraws the list, scrolls and hides the
                // progress indicator.
                if (pendingIds.size() > 0) requestNextPendingMessage(ChatActivity.this);
                else {
                  adapter.notifyDataSetChanged();
                  scrollOrRefresh(ChatActivity.this);
                  recyclerView.setVisibility(View.VISIBLE);
                  refreshMessages(ChatActivity.this);
                }
                break;
            }
          }
          else {
            // Every failure hides progress and clears a pending reset. A failed GET_USER_DOCUMENT
            // also ends the chain, and any remaining ids stay queued until the next CHAT_MESSAGES
            // replaces the queue.
            refreshAfterError(ChatActivity.this);
            fetchingMessage = false;
            switch (service) {
              case "CHAT_MESSAGES":
              case "GET_USER_DOCUMENT":
                  if (response != null && !AppUtils.isNullOrBlank(response.message)) showError(ChatActivity.this, response.message);
                  recyclerView.setVisibility(View.VISIBLE);
              break;
              case "UPLOAD_DOCUMENTATION_CHAT":
                // After an upload error the sheet leaves its uploading state and returns to state
                // 1.
                showError(ChatActivity.this, "", AppUtils.getTranslation(R.string.TR_SE_HA_PRODUCIDO_UN_ERROR_AL_SUBIR_EL_DOCUMENTO));
                handler.post(new Runnable() {
                  @Override
                  public void run() {
                    uploadSheet.uploading = false;
                    uploadSheet.setState(1);
                  }
                });

                break;
            }
          }
        }
      });
  }

  /**
   * Removes the front id and requests that document; the reply arrives as "GET_USER_DOCUMENT".
   */
  public static void requestNextPendingMessage(ChatActivity activity) {
    if (activity.pendingIds.size() > 0) {
      activity.sendRequest(new GetDocumentRequest(activity.pendingIds.remove(0)), new DocumentParser(), activity);
    }
  }

  /**
   * Sorts messages oldest first, in place. Messages from different senders are ordered by display
   * date whenever a date is missing, the dates differ, or either message is the user's own.
   * Otherwise, same sender or equal display dates between two other users, send dates are used.
   * Null dates sort last, and equal times fall back to the resolved id.
   */
  public final void sortMessages(ArrayList<ChatMessage> messages) {

    Collections.sort(messages, new Comparator() {

      @Override
      public int compare(Object o1, Object o2) {

        Date t1 = null;
        Date t2 = null;

        ChatMessage message1 = (ChatMessage) o1;
        ChatMessage message2 = (ChatMessage) o2;

        if (!message1.getUserId().equals(message2.getUserId()) && (message1.getDisplayDate() == null ||
          message2.getDisplayDate() == null || !message1.getDisplayDate().equals(message2.getDisplayDate()) ||
          message1.isSentByMe() || message2.isSentByMe())) {

          t1 = message1.getDisplayDate();
          t2 = message2.getDisplayDate();

        }
        else {

          t1 = message1.getSendDate();
          t2 = message2.getSendDate();
        }

        if (t1 == null && t2 == null) return 0;
        if (t1 == null) return 1;
        if (t2 == null) return -1;

        // The long difference becomes a float. The float can lose precision but keeps the sign,
        // and only the sign is used.
        float difference = t1.getTime() - t2.getTime();
        if (difference < 0) return -1;
        if (difference != 0) return 1;
        //Compare identifiers to prevent clashes in the ordering

        difference = message1.getResolvedId() - message2.getResolvedId();
        if (difference < 0) return -1;
        if (difference > 0) return 1;


        return 0;
      }
    });

  }

  /**
   * On a transport failure the reset flag is cleared and the list is shown, so the screen does not
   * wait for a reply that will not come.
   */
  @Override
  public void onFailure(Column errorCode) {
    hideProgress();
    fetchingMessage = false;
    recyclerView.setVisibility(View.VISIBLE);
  }

  /**
   * Shows the loading indicator and requests up to limit messages of this room from the cursor;
   * the reply arrives as "CHAT_MESSAGES".
   */
  public final void loadMessagesBefore(long cursor, long limit) {
    showLoading();
    sendRequest(new ChatMessagesRequest(roomId, cursor, limit), new ChatMessagesParser(), this);
  }

  /**
   * The first load (skipScroll still true) goes to the bottom and clears the flag. Later loads,
   * while idle, go to position 25, where the previous top message sits after a full older page of
   * 25 is added in front. If the list is moving, the bottom branch runs, but scrollToBottom does
   * nothing until the list is idle.
   */
  public static void scrollOrRefresh(ChatActivity activity) {
    if (activity.recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && !activity.skipScroll) {
      activity.recyclerView.scrollToPosition(25);
    }
    else {
      activity.scrollToBottom();
      activity.skipScroll = false;
    }
  }
}
