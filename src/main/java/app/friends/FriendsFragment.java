/*
 * Friends screen that lists user profiles from one of two sources: a server FriendsRequest,
 * filtered by the search text and the selected chat room, or a fixed list given through setPreset,
 * which must be called before onCreateView because that method reads hasPreset. Outside preset
 * mode, a horizontal strip filled by the directory configuration response lets the user pick a
 * world (selectSegment), whose subsegments replace the friends list, and then a chat room
 * (selectChatRoom), which queries friends for that room. The pair userWorldId and chatRoomId
 * decides which request search sends. Service replies are posted to the UI thread and dispatched
 * by request name. Three local broadcast receivers update profiles in place and refresh the
 * adapter.
 */
package app.friends;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.base.ServiceCallback;
import app.api.base.ServiceResponse;
import app.api.follow.ToggleFriendResponse;
import app.api.friends.FriendsRequest;
import app.api.friends.FriendsResponse;
import app.api.friends.SuggestionsCallback;
import app.callback.Callback;
import app.content.marker.Selectable;
import app.core2.AnimIds;
import app.core2.ColorRes;
import app.core2.DrawableResources;
import app.core2.IntegerIds;
import app.core2.LayoutIds;
import app.core2.QuizPreferences;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.friends.adapters.BackSegmentAdapter;
import app.friends.adapters.FriendAdapter;
import app.friends.adapters.SegmentAdapter;
import app.friends.adapters.SubsegmentAdapter;
import app.lists.ui.SwipeActionDecorator;
import app.menu.BaseContentsFragment;
import app.model.Column;
import app.model2.ChatChannel;
import app.model2.CodeLabelPair;
import app.model2.ColorSettings;
import app.model2.QuizSession;
import app.model2.UserProfile;
import app.session.FontProvider;
import app.session.SessionManager;
import app.social.subsegment.SubsegmentsInfoParser;
import app.social.subsegment.SubsegmentsInfoRequest;
import app.social.subsegment.SubsegmentsInfoResponse;
import app.social.userdirectory.UserDirectoryConfigParser;
import app.social.userdirectory.UserDirectoryConfigRequest;
import app.social.userdirectory.UserDirectoryConfigResponse;
import app.ui.addquestion.TranslatedActivity;
import app.util.AppLog;
import analytics.AnalyticsManager;

import common.util.AppUtils;
import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;

import com.zenmeren.wikiquiz.WikiQuizApplication;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FriendsFragment extends BaseContentsFragment
        implements ServiceCallback, Selectable, Callback {


    /**
     * Paging values read once at construction; every FriendsRequest sent by search reuses them
     * unchanged.
     */
    public final int defaultLimit = WikiQuizApplication.getInstance().getResources().getInteger(IntegerIds.default_limit);
    /**
     * The cast throws ClassCastException unless TranslatedActivity.instance2 holds the
     * WikiQuizApplication instance when the fragment is constructed.
     */
    public final int defaultOffset = ((WikiQuizApplication) TranslatedActivity.instance2).getResources().getInteger(IntegerIds.default_offset);

    public EditText searchField;
    public RecyclerView friendsRecycler;

    public Handler handler;
    public FriendAdapter friendsAdapter;
    public TextView emptyView;

    public SegmentAdapter chatAdapter;
    public RecyclerView chatRecycler;
    /**
     * Created in onCreateView and afterwards only cleared and refilled, never reassigned.
     * FriendsClickListener and the receivers index or scan this same object.
     */
    public List<UserProfile> friends;
    /**
     * Directory items from the USER_DIRECTORY_CONFIGURATION response. They stay null until that
     * reply arrives, and selectSegment needs them set.
     */
    public ArrayList<CodeLabelPair> chatList;
    /**
     * Subsegments of the selected world from SUBSEGMENTS_INFO. They are shown in the main list and
     * reused by selectChatRoom as the items of the back strip.
     */
    public ArrayList<CodeLabelPair> friendsList;
    /**
     * -1 means no world is selected; only selectSegment sets it.
     */
    public long userWorldId = -1;
    /**
     * -1 means no chat room is selected. selectSegment resets it to -1, and selectChatRoom sets
     * it.
     */
    public long chatRoomId = -1;
    public ImageView searchIcon;

    /**
     * These preset fields are set together by setPreset; hasPreset switches onCreateView to the
     * chat header layout.
     */
    public boolean hasPreset;
    public ArrayList<UserProfile> presetFriends;
    public int headerColor;
    public String avatarUrl;
    public String headerTitle;
    public int participantCount;

    /**
     * Only passed to FriendAdapter; this class never assigns it, so it stays false unless set from
     * outside.
     */
    public boolean isRoomChat;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The base call comes first because rootView and loadingLayout, used below, belong to the
        // base fragment.
        super.onCreateView(inflater, container, savedInstanceState);
        final ColorSettings colorSettings = ColorSettings.getFirstInstance();
        handler = new Handler();
        // friends is null until this line, so search, the receivers and the click listener depend
        // on the view having been created.
        friends = new ArrayList<>();

        chatRecycler = (RecyclerView) rootView.findViewById(ViewIds.tag_list);

        // preset mode shows the chat header
        if (hasPreset) {

            // Preset mode: the chat header is tinted, filled with title, participant count and
            // avatar, and shown in place of the segment strip.
            final View header = rootView.findViewById(ViewIds.header_activity_chat);
            header.setBackgroundColor(headerColor);


            final ImageView ico_chat_arrow_back = (ImageView) rootView.findViewById(ViewIds.iv_header_chat_arrow_back);
            // The white SRC_IN filter recolors each header icon to solid white over the colored
            // header background.
            ico_chat_arrow_back.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));

            final ImageView img_header_chat_ico_comment = (ImageView) rootView.findViewById(ViewIds.img_header_chat_ico_comment);
            img_header_chat_ico_comment.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));

            final ImageView img_header_chat_ico_profile = (ImageView) rootView.findViewById(ViewIds.img_header_chat_ico_profile);
            img_header_chat_ico_profile.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
            img_header_chat_ico_profile.setImageDrawable(getResources().getDrawable(DrawableResources.ico_chat_profile_group_on));

            // make visible
            header.setVisibility(View.VISIBLE);

            // back arrow closes the screen
            ico_chat_arrow_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FriendsFragment.this.getActivity() != null) {
                        FriendsFragment.this.getActivity().finish();
                    }
                }
            });

            // comment icon closes the screen with result code 4752
            img_header_chat_ico_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (FriendsFragment.this.getActivity() != null) {

                        FriendsFragment.this.getActivity().setResult(4752);
                        FriendsFragment.this.getActivity().finish();
                        FriendsFragment.this.getActivity().overridePendingTransition(AnimIds.fade_in, AnimIds.fade_out);
                    }
                }
            });

            final IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("chat_message_receive_intent_action");

            // titles
            final TextView tv_header_chat_title = (TextView) rootView.findViewById(ViewIds.tv_header_chat_title);
            tv_header_chat_title.setTypeface(FontProvider.getInstance().getCondensedRegular());
            tv_header_chat_title.setTextColor(Color.WHITE);
            // A blank or null title becomes an empty string, and the check below then hides the
            // view.
            tv_header_chat_title.setText(!AppUtils.isBlank(headerTitle) ? headerTitle : "");
            if (tv_header_chat_title.getText().toString().trim().length() == 0) {
                tv_header_chat_title.setVisibility(View.GONE);
            }

            final TextView tv_header_chat_subtitle = rootView.findViewById(ViewIds.tv_header_chat_subtitle);
            final String pariticipantesText = AppUtils.translate(StringIds.TR_PARTICIPANTES);
            // The participant count is substituted into the translated pattern, and the result is
            // wrapped in parentheses.
            tv_header_chat_subtitle.setText(String.format("(%s)", String.format(pariticipantesText, participantCount)));
            if (tv_header_chat_subtitle.getText().toString().length() == 0) {
                tv_header_chat_subtitle.setVisibility(View.GONE);
            }
            tv_header_chat_subtitle.setTypeface(FontProvider.getInstance().getCondensedRegular());
            tv_header_chat_subtitle.setTextColor(Color.WHITE);

            // avatar

            final CircularImageView civ_header_chat_avatar = rootView.findViewById(ViewIds.civ_header_chat_avatar);
            // Uses the given avatar URL when there is one. Otherwise, only when color settings
            // exist, it falls back to the logged-in user's avatar with a placeholder.
            if (!AppUtils.isBlank(avatarUrl)) {
                Glide.with(getContext()).load(avatarUrl).asBitmap().into(civ_header_chat_avatar);
            } else if (colorSettings != null) {

                final BitmapTypeRequest avatarRequest = Glide.with(getContext())
                        .load(SessionManager.getInstance().getUser().getAvatarUrl())
                        .asBitmap();
                avatarRequest.placeholder(DrawableResources.ic_placeholder);
                avatarRequest.into(civ_header_chat_avatar);
            }
            civ_header_chat_avatar.setBorderWidth(0);

            // segment list is hidden in preset mode
            chatRecycler.setVisibility(View.GONE);

        } else if (colorSettings != null) {

            // Not preset: the strip starts with an empty segment list. The real items arrive with
            // the USER_DIRECTORY_CONFIGURATION reply in onSuccess.
            chatRecycler.setBackgroundColor(AppUtils.adjustAlpha(colorSettings.getHighlightColor(), 70));
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            chatRecycler.setLayoutManager(layoutManager);
            chatAdapter = new SegmentAdapter(getContext(), this);
            chatAdapter.setSegments(new ArrayList<CodeLabelPair>());
            chatRecycler.setAdapter(chatAdapter);
            chatAdapter.notifyDataSetChanged();

        }

        // main general
        friendsRecycler = (RecyclerView) rootView.findViewById(ViewIds.recycler_fragment_friends);

        emptyView = (TextView) rootView.findViewById(ViewIds.tv_no_results);
        emptyView.setTypeface(FontProvider.getInstance().getRegular());
        emptyView.setText(AppUtils.translate(StringIds.TR_NO_RESULTS_FOUND));

        friendsRecycler.setHasFixedSize(true);

        friendsRecycler.setBackgroundColor(Color.WHITE);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        friendsRecycler.setLayoutManager(layoutManager);


        // The value starts at 2, becomes 3 on a wide layout, and gains 1 more when the session
        // reports that condition. For example, a wide layout plus the condition gives 4.
        int gridSize = 2;
        if (QuizSession.getCurrent().isWideLayout()) {
            gridSize = 3;
        }
        if (QuizSession.getCurrent().isAnswered(19)) {
            gridSize += 1;
        }

        // FriendsClickListener receives the row callbacks. Both width arguments are a fifth of the
        // screen; for example, a 1080-pixel screen gives 216 for each.
        final SwipeActionDecorator friendsSwipeActionDecorator = new SwipeActionDecorator(
                getContext(),
                gridSize,
                new FriendsClickListener(this),
                AppUtils.getScreenWidth(getContext()) / 5,
                AppUtils.getScreenWidth(getContext()) / 5
        );
        // The decorator acts as the ItemTouchHelper callback, and FriendsItemDecoration below
        // paints its background from the same instance.
        final ItemTouchHelper touchHelper = new ItemTouchHelper(friendsSwipeActionDecorator);
        touchHelper.attachToRecyclerView(friendsRecycler);

        // add decorator
        friendsRecycler.addItemDecoration(new FriendsItemDecoration(this, friendsSwipeActionDecorator));
        ViewGroup searcherContainer = (ViewGroup) rootView.findViewById(ViewIds.container_friends_searcher);

        // The search bar is hidden only for a non-empty preset list. An empty preset list keeps it
        // visible, and search then queries the server.
        if (presetFriends != null && presetFriends.size() != 0) {

            searcherContainer.setVisibility(View.GONE);
        }

        searcherContainer.setBackgroundColor(colorSettings != null
                ? colorSettings.getHighlightColor()
                : Color.WHITE);

        searchIcon = (ImageView) rootView.findViewById(ViewIds.fragment_search_icon);
        if (getContext() != null) {
            searchIcon.setColorFilter(new PorterDuffColorFilter(getContext().getResources().getColor(ColorRes.colorTextGray), PorterDuff.Mode.SRC_IN));
        }

        // search field
        searchField = (EditText) rootView.findViewById(ViewIds.et_search);
        searchField.setHint(AppUtils.translate(StringIds.TR_BUSCAR_AMIGOS));
        searchField.setTextColor(getContext().getResources().getColor(ColorRes.colorTextGray));
        searchField.setTypeface(FontProvider.getInstance().getItalic());
        searchField.setHintTextColor(getContext().getResources().getColor(ColorRes.colorTextGray));
        AppUtils.setEditTextColors(searchField, getContext().getResources().getColor(ColorRes.colorTextGray), getContext().getResources().getColor(ColorRes.colorTextGray));
        // Acts only on the ENTER key press, and only when there is search text or a selected
        // world. Otherwise the case falls through to default and returns false, so the key is
        // handled normally.
        searchField.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                            if (!AppUtils.isEmptyText(searchField.getText().toString().trim()) || userWorldId != -1) {

                                if (FriendsFragment.this.getActivity() != null) {
                                    AppUtils.hideKeyboard(FriendsFragment.this.getActivity(), searchField);
                                }
                                search();
                                return true;
                            }
                        default:
                            break;
                    }
                }
                return false;
            }
        });

        final TextView searchButton = (TextView) rootView.findViewById(ViewIds.tv_search);
        searchButton.setBackground(AppUtils.createRoundedBackground(colorSettings != null ? colorSettings.getTextColor()
                        : 0x0,
                10,
                300));
        searchButton.setText(AppUtils.translate(StringIds.TR_BUSCAR));
        searchButton.setTextColor(colorSettings != null ? colorSettings.getIconColor() : 0);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the same gate as the ENTER key: a click with blank text and no selected
                // world does nothing.
                if (!AppUtils.isEmptyText(searchField.getText().toString().trim()) || userWorldId != -1) {

                    if (FriendsFragment.this.getActivity() != null) {
                        AppUtils.hideKeyboard(FriendsFragment.this.getActivity(), searchField);
                    }
                    search();
                }
            }
        });

        // First load with empty text. Outside preset mode this sends a FriendsRequest with a null
        // query; with presets it copies the preset list.
        search();

        // Each receiver registered here is unregistered in onDestroyView, so each created view
        // registers one set of receivers.
        final IntentFilter unreadFilter = new IntentFilter();
        unreadFilter.addAction("chat_message_receive_intent_action");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(unreadReceiver, unreadFilter);


        final IntentFilter chatRoomFilter = new IntentFilter();
        chatRoomFilter.addAction("CHAT_MESSAGES_READ");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(chatRoomReceiver, chatRoomFilter);

        final IntentFilter userFilter = new IntentFilter();
        userFilter.addAction("REFRESH_FRIEND_DATA");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(userReceiver, userFilter);

        // When online, it removes the cache entry stored under the directory request's name and
        // saves the cache back.
        if (getContext() != null && AppUtils.isOnline(getContext())) {
            final QuizPreferences preferences = QuizPreferences.getInstance();
            final HashMap<String, String> cache = preferences.loadResponseCache();
            if (cache != null) {
                cache.remove("USER_DIRECTORY_CONFIGURATION");
            }
            preferences.saveResponseCache(cache);
        }

        // The directory request is sent only outside preset mode; its reply fills or hides the
        // segment strip.
        if(! hasPreset)
            sendRequest(new UserDirectoryConfigRequest(), new UserDirectoryConfigParser(), this);

        loadingLayout.setBackgroundColor(Color.TRANSPARENT);

        return rootView;
    }


    @Override
    public void onResume() {

        // The event is sent on every resume, not just the first display.
        super.onResume();
        // call Analytics manager
        AnalyticsManager.getInstance().sendEvent("MENU_ACCESS", "FRIENDS", "");
    }

    @Override
    public int getLayoutId() {

        return LayoutIds.fragment_friends;
    }

    @Override
    public String getTitle() {

        return AppUtils.translate(StringIds.TR_AMIGOS);
    }

    public final void onListReady() {
    }


    /**
     * Replaces the main list's adapter with subsegment rows. Clearing the recycled pool keeps view
     * holders made by the previous adapter from being reused with this one.
     */
    public final void showFriendsAdapter() {

        final SubsegmentAdapter adapter = new SubsegmentAdapter(this);
        adapter.setSubsegments(friendsList);
        friendsRecycler.setAdapter(adapter);
        friendsRecycler.getRecycledViewPool().clear();
        adapter.notifyDataSetChanged();

    }
    public void updateList() {

        // If subsegments are showing, a new FriendAdapter is created and installed. This also sets
        // friendsAdapter, so the refresh below always has an adapter.
        if (friendsRecycler.getAdapter() == null || !(friendsRecycler.getAdapter() instanceof FriendAdapter)) {
            friendsAdapter = new FriendAdapter(getActivity(), hasPreset, isRoomChat);
            friendsRecycler.setAdapter(friendsAdapter);
        }
        if (friends != null) {
            friendsAdapter.setFriends(friends);
        }
        friendsRecycler.getRecycledViewPool().clear();
        friendsAdapter.refresh();

        // The empty message appears only when the list is empty and a filter is active. For
        // example, no text, no world and 0 results leave a blank visible list instead of the
        // message.
        if (friends.size() <= 0 && (searchField.getText().toString().trim().length() > 0 || userWorldId != -1)) {
            emptyView.setVisibility(View.VISIBLE);
            friendsRecycler.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            friendsRecycler.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Chooses a request from the selection state. A world with no room, such as after
     * selectSegment(5), asks for that world's subsegments. Otherwise it queries friends with
     * chatRoomId, which is -1 when no room is chosen, or, with presets, copies them locally.
     */
    public final void search() {

        if (getActivity() != null) {
            AppUtils.hideKeyboard(getActivity(), searchField);
        }
        // a user world is selected without a chat room: load its subsegments
        if (userWorldId != -1 && chatRoomId == -1) {
            sendRequest(new SubsegmentsInfoRequest(userWorldId, AppUtils.normalizeQuery(searchField.getText().toString().trim())), new SubsegmentsInfoParser(), this);
        } else {
            // without preset friends, query the server
            if (presetFriends == null || presetFriends.size() == 0) {

                // The progress indicator is shown only on the friends-request path; the reply
                // handlers hide it.
                showProgress();
                final String query = AppUtils.normalizeQuery(searchField.getText().toString().trim());
                // A blank query is sent as null rather than as an empty string.
                if (query.trim().length() == 0) {
                    sendRequest(new FriendsRequest(defaultLimit, defaultOffset, null, chatRoomId), new SuggestionsCallback(), this);
                } else {
                    sendRequest(new FriendsRequest(defaultLimit, defaultOffset, query, chatRoomId), new SuggestionsCallback(), this);
                }
            } else {
                // show the preset friends
                friends.clear();
                // The copy keeps presetFriends intact because friends is cleared on every search.
                for (UserProfile profile : presetFriends) {
                    friends.add(profile);
                }
                updateList();
            }
        }
    }


    @Override
    public void onFailure(final Column error) {
        // Posted through the handler so the view is touched on the thread that created it, in
        // onCreateView. The server label is shown when present, otherwise a translated fallback.
        handler.post(new Runnable() {

            @Override
            public void run() {

                hideProgress();
                AppUtils.showMessage((error != null && !AppUtils.isEmptyText(error.getLabel())) ? FriendsFragment.this.getActivity() : FriendsFragment.this.getActivity(),
                        (error != null && !AppUtils.isEmptyText(error.getLabel())) ? error.getLabel() : AppUtils.translate(StringIds.TR_ERROR_OBTENIENDO_INFORMACION));
            }
        });
    }


    @Override
    public void onSuccess(final String requestName, final ServiceResponse response) {

        // Base handling runs first; if it throws, the error is printed and the UI is left
        // untouched.
        try {
            super.onSuccess(requestName, response);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // send events to UI thread
        handler.post(new Runnable() {

            @Override
            public void run() {

                hideProgress();

                // Maintenance and version errors take priority and are checked before the success
                // flag. Only successful replies reach the switch on request name.
                if (response != null && response.maintenance && FriendsFragment.this.getContext() != null) {
                    AppLog.logDebug("[FriendsFragment] appInMaintenance");
                    AppUtils.showMaintenanceDialog(FriendsFragment.this.getContext());

                } else if (response != null && response.versionError && FriendsFragment.this.getContext() != null) {

                    AppLog.logWithSource("[FriendsFragment] received version_error: ", Boolean.toString(response.versionError));
                    AppUtils.showVersionErrorDialog(FriendsFragment.this.getContext());

                } else if (response != null && Boolean.TRUE.equals(response.success)) {

                    switch (requestName) {

                        case "FRIENDS":

                            final FriendsResponse friendsResponse = (FriendsResponse) response;

                            friends.clear();
                            friends.addAll(friendsResponse.getFriends());
                            // After a filtered search, the search icon becomes a cross. Its click
                            // clears the text, reruns search (sending a null query) and restores
                            // the search icon.
                            if (searchField.getText().toString().trim().length() != 0) {
                                searchIcon.setImageResource(DrawableResources.ic_cross);
                                searchIcon.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        FriendsFragment.this.searchField.setText("");
                                        FriendsFragment.this.search();
                                        searchIcon.setImageResource(DrawableResources.ico_search);
                                    }
                                });
                            }
                            updateList();
                            break;

                        case "USER_DIRECTORY_CONFIGURATION":

                            final UserDirectoryConfigResponse chatResponse = (UserDirectoryConfigResponse) response;
                            // A missing or empty item list hides the strip, as does a null
                            // chatAdapter.
                            if (chatAdapter != null && chatResponse.getDirectoryItems() != null && chatResponse.getDirectoryItems().size() > 0) {
                                chatAdapter.setSegments(chatResponse.getDirectoryItems());
                                FriendsFragment.this.chatList = chatResponse.getDirectoryItems();
                                chatRecycler.setAdapter(chatAdapter);
                                chatAdapter.notifyDataSetChanged();
                            } else {
                                chatRecycler.setVisibility(View.GONE);
                            }
                            break;

                        case "SUBSEGMENTS_INFO":

                            final SubsegmentsInfoResponse subsegResponse = (SubsegmentsInfoResponse) response;
                            friendsList = subsegResponse.getSubsegments();
                            showFriendsAdapter();
                            onListReady();
                            // The same empty-message rule as in updateList, applied here to the
                            // subsegment list.
                            if (friendsList.size() <= 0 && (searchField.getText().toString().trim().length() > 0 || userWorldId != -1)) {
                                emptyView.setVisibility(View.VISIBLE);
                                friendsRecycler.setVisibility(View.GONE);
                            } else {
                                emptyView.setVisibility(View.GONE);
                                friendsRecycler.setVisibility(View.VISIBLE);
                            }
                            break;

                        // FOLLOW replies need no UI change because the swipe handler has already
                        // flipped the flag locally.
                        case "FOLLOW":

                            final ToggleFriendResponse followResponse = (ToggleFriendResponse) response;

                            break;
                    }

                } else {

                    // Reached when the reply is null or unsuccessful; the server message is shown
                    // when present.
                    AppUtils.showMessage(FriendsFragment.this.getActivity(), response != null && !AppUtils.isEmptyText(response.message)
                            ? response.message
                            : AppUtils.translate(StringIds.TR_ERROR_OBTENIENDO_INFORMACION));

                }
            }
        });
    }


    /**
     * Requires chatList and chatAdapter to be set. If a room was chosen, the strip holds the back
     * adapter, so a fresh segment adapter is rebuilt with this world marked. Clearing chatRoomId
     * makes search request subsegments.
     */
    public void selectSegment(long worldId) {

        userWorldId = worldId;
        if (chatRoomId != -1) {
            chatRoomId = -1;
            chatAdapter = new SegmentAdapter(getContext(), this);
            chatAdapter.setSegments(chatList);
            chatAdapter.setSelectedId(userWorldId);
            chatAdapter.notifyDataSetChanged();
            chatRecycler.setAdapter(chatAdapter);
        }
        chatAdapter.notifyDataSetChanged();

        for (int i = 0; i < chatList.size(); i++) {
            if (chatList.get(i).getCode() == userWorldId) {
                // Scrolls to the matching index plus one; for example, a match at index 2 scrolls
                // to position 3.
                chatRecycler.smoothScrollToPosition(i + 1);
            }
        }
        search();
    }


    /**
     * Replaces the strip with a back adapter listing this world's subsegments, with the room
     * marked. Because chatRoomId is now set, search queries friends for that room.
     */
    public void selectChatRoom(final long chatRoomId) {

        this.chatRoomId = chatRoomId;

        final BackSegmentAdapter backSegmentAdapter = new BackSegmentAdapter(getContext(), this, userWorldId);
        backSegmentAdapter.setSegments(friendsList);
        backSegmentAdapter.setSelectedId(chatRoomId);
        backSegmentAdapter.notifyDataSetChanged();
        chatRecycler.setAdapter(backSegmentAdapter);
        search();
    }


    @Override
    public void onDestroyView() {

        super.onDestroyView();
        if (getContext() != null) {
            // Unregisters the three receivers added in onCreateView; this is skipped when the
            // fragment is already detached.
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(unreadReceiver);
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(chatRoomReceiver);
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(userReceiver);
        }
    }


    @Override
    public void onPause() {

        super.onPause();
        if (getActivity() != null) {
            // Hides the soft keyboard so it does not stay open over the next screen.
            AppUtils.hideKeyboard(getActivity(), searchField);
        }
    }

    public BroadcastReceiver unreadReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {


            // Assumes the intent carries extras. A missing ROOM_TYPE counts as 1, and any other
            // room type is ignored.
            final Bundle extras = intent.getExtras();
            final long worldId = extras.getLong("USER_WORLD_ID", -1);
            final Integer roomType = extras.getInt("ROOM_TYPE", 1);

            // do nothing
            if (!Integer.valueOf(roomType).equals(1)) {
                return;
            }
            // Increments the sort order of the first friend whose world id matches, for example
            // from 2 to 3, then refreshes the adapter.
            for (UserProfile userProfile : friends) {
                if (userProfile.getWorldId().equals(worldId)) {
                    userProfile.setSortOrder(userProfile.getSortOrder() + 1);
                    friendsAdapter.refresh();
                    break;
                }
            }
        }
    };

    public BroadcastReceiver userReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Copies the following flag from the broadcast profile onto the first friend with the
            // same world id; a missing profile changes nothing.
            final UserProfile profile = (UserProfile) intent.getExtras().getParcelable("USER");
            for (UserProfile friend : friends) {

                if (profile != null && friend.getWorldId().equals(profile.getWorldId())) {
                    friend.setFollowing(profile.isFollowing());
                    friendsAdapter.refresh();
                    break;
                }
            }
        }
    };


    public BroadcastReceiver chatRoomReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {


            final Bundle extras = intent.getExtras();
            long chatId = extras.getLong("CHAT_ROOM_ID", -1);
            long worldId = extras.getLong("USER_WORLD_ID", -1);
            // Acts only when the broadcast names the current user. It looks up the private chat
            // with the given id and takes its first member's user id. A friend whose world id
            // equals that member id gets its sort order reset to 0.
            if (worldId == SessionManager.getInstance().getUserId()) {
                long id = -1;
                if (ChatChannel.allChats != null) {
                    for (ChatChannel chat : ChatChannel.allChats) {
                        if (chat.getChatId().equals(chatId) && chat.isPrivate() && chat.getUsers().size() > 0) {
                            id = chat.getUsers().get(0).getUserId();
                            break;
                        }
                    }
                }
                if (id != -1) {
                    boolean chatExists = false;
                    for (UserProfile userProfile : friends) {
                        if (userProfile.getWorldId() != null && userProfile.getWorldId().equals(id)) {
                            chatExists = true;
                            userProfile.setSortOrder(0);
                            break;
                        }
                    }
                    if (chatExists) {
                        friendsAdapter.refresh();
                    }
                }
            }
        }
    };

    /**
     * Must run before onCreateView, and presetFriends must not be null. The list is copied into a
     * new ArrayList, while the profile objects themselves are shared.
     */
    public void setPreset(ArrayList<UserProfile> presetFriends, int headerColor, String avatarUrl, String title, int participantCount) {

        this.presetFriends = new ArrayList<>();
        this.presetFriends.addAll(presetFriends);
        this.hasPreset = true;
        this.headerColor = headerColor;
        this.avatarUrl = avatarUrl;
        this.headerTitle = title;
        this.participantCount = participantCount;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Hides the keyboard each time the fragment becomes visible again.
        if (!hidden && getActivity() != null){
            AppUtils.hideKeyboard(getActivity());
        }

    }
}
