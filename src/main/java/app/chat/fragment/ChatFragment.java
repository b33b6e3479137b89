package app.chat.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.util.AppUtils;

import com.zenmeren.wikiquiz.WikiQuizApplication;
import com.zenmeren.wikiquiz.chat.ChatActivity;
import com.zenmeren.wikiquiz.menu.FragmentContainerActivity;
import com.zenmeren.wikiquiz.menu.MenuActivity;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.pnikosis.materialishprogress.ProgressWheel;

import app.text.StringUtils;
import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import app.core2.ColorRes;
import app.core2.DrawableResources;
import app.core2.LayoutIds;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.socket.SocketHelper;
import app.menu.BaseContentsFragment;
import app.model.Column;
import app.model2.ChatChannel;
import app.model2.ChatEntity;
import app.model2.ChatMessage;
import app.model2.ColorSettings;
import app.model2.QuizSession;
import app.model2.UserProfile;
import app.session.FontProvider;
import app.session.Navigator;
import app.session.SessionManager;
import app.api.base.ServiceCallback;
import app.api.base.ServiceResponse;
import app.api.friends.FriendsResponse;
import app.api.friends.SuggestionsCallback;
import app.api.friends.FriendsRequest;
import app.api.users.GetUsersRequest;
import app.api.users.UserListParser;
import app.api.users.UserListResponse;
import app.chat.ChatRoomsParser;
import app.chat.ChatRoomsRequest;
import app.chat.ChatRoomsResult;
import app.chat.docs.ChatListAdapter;
import app.callbacks.Callback;
import app.callbacks.ItemSelectListener;
import app.lists.ui.SwipeActionDecorator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Chat room list screen. The full set from the server is kept in rooms, and the filtered subset
 * shown by the adapter is kept in visibleRooms. Incoming local broadcasts patch both lists in
 * place, so no reload is needed for each new message.
 */
public class ChatFragment extends BaseContentsFragment implements ServiceCallback, Callback
{
    public ArrayList<ChatChannel> rooms = new ArrayList<>();

    public List<Long> excludedUserIds = new ArrayList<>();

    public List<UserProfile> searchUsers = new ArrayList<>();

    public EditText searchEditText;

    public ImageView searchIcon;

    public Handler handler;

    public SocketHelper socketHelper;

    public String q;

    public ArrayList<ChatChannel> visibleRooms = new ArrayList<>();

    public Integer agentBadgeCount = 0;

    public Integer userBadgeCount = 0;

    public ImageView placeholderImage;

    public TextView placeholderText;

    public RecyclerView recyclerView;

    public ChatListAdapter roomAdapter;

    public boolean searchSubmitted;

    public boolean hasPendingSearch;

    public long documentId = -1;

    public TextView supportBadge;

    public TextView changeSupportLabel;

    public boolean isSupportView;

    public ItemSelectListener listener;

    public CircularImageView supportAvatar;

    public ChatChannel supportRoom;

    public ArrayList<Long> openRoomIds;

    public long pendingRoomId;

    public static long lastBroadcastTime;

    public Long lastOtherUserId;

    public BroadcastReceiver otherUserReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            Bundle bundle = intent.getExtras();

            // Missing extras default to -1. A room id of -1 matches no room, so the broadcast is
            // then ignored.
            long roomId = bundle.getLong("CHAT_ROOM_ID", -1);
            long userPointer = bundle.getLong("OTHER_USER_POINTER", -1);
            long userWorldId = bundle.getLong("USER_WORLD_ID", -1);

            for (ChatChannel roomItem : rooms)
            {
                if (roomItem.getRoomId().equals(roomId))
                {
                    // The read pointer is stored on the side of whoever read the messages. If the
                    // current user read them, it goes in myReadPointer; otherwise it goes in
                    // otherReadPointer.
                    if (userWorldId == SessionManager.getInstance().getUserWorldId())
                    {
                        roomItem.values.put(roomItem.table5.myReadPointer, userPointer);
                    }
                    else
                    {
                        roomItem.values.put(roomItem.table5.otherReadPointer, userPointer);
                    }
                }
            }
        }
    };

    public BroadcastReceiver openRoomReceiver = new BroadcastReceiver()
    {
        // The method is synchronized and uses the static lastBroadcastTime, so the debounce is
        // shared by every instance of this fragment. Example: broadcasts at t=0 ms and t=2500 ms
        // trigger one load only; a third at t=3000 ms loads again.
        @Override
        public synchronized void onReceive(Context context, Intent intent)
        {
            // Ignora aperturas repetidas en menos de 3 segundos
            if (lastBroadcastTime == 0 ||
                    System.currentTimeMillis() - lastBroadcastTime >= 3000)
            {
                lastBroadcastTime = System.currentTimeMillis();

                // The id is kept until the CHAT_ROOMS response arrives. onSuccess then opens the
                // room and resets this to 0, so 0 means "nothing pending".
                pendingRoomId = intent.getLongExtra("CHAT_ROOM_ID", 0L);
                loadChatRooms();
            }
        }
    };

    public BroadcastReceiver messageReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            Bundle bundle = intent.getExtras();

            ChatMessage messageToReceive = bundle.getParcelable("MESSAGE");
            UserProfile chatUser = bundle.getParcelable("USER");

            long userWorldId = bundle.getLong("USER_WORLD_ID", -1);
            long receptorUserWorldId = bundle.getLong("RECEPTOR_USER_WORLD_ID", -1);
            Integer roomType = bundle.getInt("ROOM_TYPE", -1);

            // A message sent by this user marks any active search as stale. J() then re-runs that
            // search when the fragment resumes.
            if (userWorldId == SessionManager.getInstance().getUserWorldId())
            {
                hasPendingSearch = true;
            }

            ChatChannel newRoom = null;

            boolean withAllUsers = false;

            // First pass: find an existing room for the message. A room matches by room id, or, if
            // it has no id yet, by containing the first user of a room. lastOtherUserId carries
            // over between iterations, so a room with no users reuses the previous room's user id.
            for (int i = 0; i < rooms.size(); i++)
            {
                ChatChannel room = rooms.get(i);

                try
                {
                    // This throws when a room has no users. The exception is swallowed so that the
                    // loop continues with the stale lastOtherUserId.
                    lastOtherUserId = rooms.get(i).getUsers().get(0).getId();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                //Con identificador de la sala

                if (room.getRoomId() != null && room.getRoomId().equals(messageToReceive.getRoomId())
                        //Sin identificador de sala y con identificador de usuario
                        || (room.getRoomId() == null && lastOtherUserId != null &&
                        lastOtherUserId != SessionManager.getInstance().getUserWorldId() &&
                        room.containsUser(lastOtherUserId)))
                {
                    // A locally created room without an id takes the server id from its first
                    // message. Later messages can then match by id.
                    if (room.getRoomId() == null)
                    {
                        room.setRoomId(messageToReceive.getRoomId());
                    }

                    // Only messages from someone else raise the unread count. A null count starts
                    // at 1.
                    if (userWorldId != SessionManager.getInstance().getUserWorldId())
                    {
                        room.setUnreadCount(room.getUnreadCount() != null ? room.getUnreadCount() + 1 : 1);
                    }

                    ArrayList<ChatMessage> messages = new ArrayList<>();

                    messages.add(messageToReceive);

                    // The room's message list is replaced with just the newest message, because
                    // the list only shows the last message per room.
                    room.setMessages(messages);

                    newRoom = room;
                    withAllUsers = true;
                }
            }


            // If a room matched, the same object replaces its entry in visibleRooms. Replies
            // written by this user mark the room hidden and open.
            if (withAllUsers)
            {
                for (int i = 0; i < visibleRooms.size(); i++)
                {
                    if (visibleRooms.get(i).getRoomId() != null &&
                            visibleRooms.get(i).getRoomId().equals(newRoom.getRoomId()))
                    {
                        if (userWorldId == SessionManager.getInstance().getUserWorldId()) //Si he contestado yo
                        {
                            newRoom.hidden = true;
                            openRoomIds.add(messageToReceive.getRoomId());
                        }

                        visibleRooms.set(i, newRoom);
                        break;
                    }
                }
            }

            boolean isUserRoom = false;

            // Room type 4 is treated as the support room. A non-support message counts as a user
            // room unless it belongs to the known supportRoom.
            if(!roomType.equals(4))
            {
                if (supportRoom == null || !supportRoom.getRoomId().equals(messageToReceive.getRoomId()))
                {
                    isUserRoom = true;
                }
            }

            // A message only appears when its type fits the active view: support rooms in the
            // support view, and all other rooms in the normal view.
            boolean inCorrectView = (isSupportView && roomType.equals(4)) ||
                    (!isSupportView && !roomType.equals(4));

            // No room matched and no search is shown, so a new room is built from the message.
            // While searching, new rooms are not added, so the search results are not disturbed.
            if(!withAllUsers && !searchSubmitted && isUserRoom && inCorrectView)
            {
                ChatChannel newMatchingRoom = new ChatChannel();

                addMessageToRoom(newMatchingRoom, messageToReceive, userWorldId,
                        receptorUserWorldId, chatUser);

                // documentId is not -1 only when the fragment is embedded for a document. In that
                // case new rooms are created hidden and open.
                if (documentId != -1)
                {
                    newMatchingRoom.hidden = true;
                    openRoomIds.add(messageToReceive.getRoomId());
                }

                rooms.add(newMatchingRoom);
                visibleRooms.add(newMatchingRoom);

                // For a type 1 room started by someone else, the sender's full profile is fetched.
                // The GET_USERS response then replaces the placeholder user.
                if(newMatchingRoom.getRoomType().equals(1)
                        && userWorldId != SessionManager.getInstance().getCurrentUser().getUserWorldId())
                {
                    requestRoom(userWorldId);
                }
            }
            else if (!withAllUsers)
            {
                // A search is active: append the message to the matching room in rooms without
                // touching the search results in visibleRooms. This path expects every room to
                // have a non-null id.
                ChatChannel newChat = null;

                for (ChatChannel item : rooms)
                {
                    if (item.getRoomId().equals(messageToReceive.getRoomId()))
                    {
                        if (userWorldId != SessionManager.getInstance().getUserWorldId())
                        {
                            item.setUnreadCount(item.getUnreadCount() != null ? item.getUnreadCount() + 1 : 1);
                        }

                        ArrayList<ChatMessage> messages = item.getMessages();

                        messages.add(messageToReceive);

                        item.setMessages(messages);

                        newChat = item;

                        if (documentId != -1)
                        {
                            newChat.hidden = true;
                            openRoomIds.add(messageToReceive.getRoomId());
                        }

                        withAllUsers = true;
                    }
                }

                if (!withAllUsers && isUserRoom && inCorrectView)
                {
                    newChat = new ChatChannel();
                    if (documentId != -1)
                    {
                        newChat.hidden = true;
                        openRoomIds.add(messageToReceive.getRoomId());
                    }

                    addMessageToRoom(newChat, messageToReceive, userWorldId,
                            receptorUserWorldId, chatUser);

                    rooms.add(newChat);

                    // In document mode, a still unsaved type 1 room for the receiver takes this
                    // message instead of a duplicate entry.
                    if (documentId != -1)
                    {
                        for (ChatChannel roomItem : visibleRooms)
                        {
                            if (roomItem.getRoomId() == null && roomItem.getUsers()
                                    .get(0).getId().equals(receptorUserWorldId)
                                && roomItem.getRoomType().equals(1))
                            {
                                ArrayList<ChatMessage> messagesLastState =
                                        new ArrayList<>();

                                messagesLastState.add(messageToReceive);

                                roomItem.setMessages(messagesLastState);

                                roomItem.hidden = true;
                                openRoomIds.add(messageToReceive.getRoomId());
                                break;

                            }
                        }
                    }
                }
            }

            if (documentId != -1)
            {
                hideLoading();
            }

            // The adapter's open-room set is rebuilt from openRoomIds after every message so that
            // both stay equal.
            roomAdapter.openRoomIds.clear();
            roomAdapter.openRoomIds.addAll(openRoomIds);
            // Sorting happens before setItems, so the newest conversation comes first.
            sortRooms(visibleRooms);

            roomAdapter.setItems(visibleRooms);

            placeholderImage.setVisibility(View.GONE);
            placeholderText.setVisibility(View.GONE);

            recyclerView.setVisibility(View.VISIBLE);

            //Actualizo badge
            if (QuizSession.getInstance().isSupportChatEnabled() && documentId == -1 &&
                    SessionManager.getInstance().getCurrentUser().isSupportAgent())
            {
                if (roomType.equals(4))
                {
                    agentBadgeCount++;
                }
                else if (isUserRoom)
                {
                    userBadgeCount++;
                }

                updateBadge();
            }

            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    //Reseteo la lista de view types
                    recyclerView.getRecycledViewPool().clear();
                    roomAdapter.notifyDataSetChanged();

                    recyclerView.scrollBy(0, 1);
                }
            });
        }
    };

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // On resume, a non-empty search box re-runs the search by clicking the search icon, but
        // only if a message sent by this user marked it stale. An empty box reloads all rooms.
        if(searchEditText.getText().toString().trim().length() > 0)
        {
            if(hasPendingSearch)
            {
                hasPendingSearch = false;

                searchIcon.callOnClick();
            }
        }
        else
        {
            loadChatRooms();
        }
    }

    public final void updateBadge()
    {
        boolean isUserView = SessionManager.getInstance().getCurrentUser().isSupportAgent();

        // Regular users see the support room's unread count. An agent in the normal view sees
        // agentBadgeCount, and in the support view sees userBadgeCount. Otherwise the count is 0.
        // A null unread count on supportRoom would throw when unboxed at the check below.
        Integer count = !isUserView && supportRoom != null?
                supportRoom.getUnreadCount() :
                isUserView && !isSupportView ? agentBadgeCount :
                        isSupportView ? userBadgeCount : 0;

        // A count of 0 hides the badge. The method does nothing when there is no badge view, which
        // happens when support chat is disabled.
        if (supportBadge != null && count > 0)
        {
            supportBadge.setText(String.format("%s", count));
            supportBadge.setVisibility(View.VISIBLE);
        }
        else if (supportBadge == null)
        {
            return;
        }
        else
        {
            supportBadge.setVisibility(View.GONE);
        }
    }

    public final void updateSupportAvatar()
    {
        if (supportAvatar != null)
        {
            // The normal view shows the support image with the support placeholder. The support
            // view shows the current user's image, or the default placeholder when there is none.
            if (!isSupportView)
            {
                BitmapTypeRequest request = Glide.with(getContext()).load(colorSettings.getSupportImageUrl()).asBitmap();
                request.placeholder(DrawableResources.ic_placeholder_support);
                request.into(supportAvatar);
            }
            else if (SessionManager.getInstance().getCurrentUser() != null
                    && !AppUtils.isEmpty(SessionManager.getInstance().getCurrentUser().getImageUrl()))
            {
                BitmapTypeRequest request = Glide.with(getContext()).load(SessionManager.getInstance().getCurrentUser().getImageUrl()).asBitmap();
                request.placeholder(DrawableResources.ic_placeholder);
                request.into(supportAvatar);
            }
            else
            {
                supportAvatar.setImageDrawable(getResources().getDrawable(DrawableResources.ic_placeholder));
            }
        }

        if (isSupportView && changeSupportLabel != null)
        {
            changeSupportLabel.setText(AppUtils.translate(StringIds.TR_CAMBIAR_A_VISTA_USUARIO));
        }
        else if (changeSupportLabel != null)
        {
            changeSupportLabel.setText(AppUtils.translate(StringIds.TR_CAMBIAR_A_VISTA_AGENTE));
        }

        updateBadge();
    }

    public void refreshRooms(boolean isSearch)
    {
        visibleRooms.clear();

        // In normal mode, rooms are filtered. In document mode, type 3 rooms appear only if
        // isShownInDocument. The support view lists type 4 rooms whose first user is not the
        // current user; the normal view lists every type except 4.
        if (!isSearch)
        {
            for (ChatChannel roomItem : rooms)
            {
                if (documentId == -1
                        || !roomItem.getRoomType().equals(3)
                        || roomItem.isShownInDocument())
                {
                    if ((isSupportView && roomItem.getRoomType().equals(4)
                            && roomItem.getUsers().size() != 0
                            && !roomItem.getUsers().get(0).getUserWorldId()
                            .equals(SessionManager.getInstance().getCurrentUser().getId()))
                            || (!isSupportView && !roomItem.getRoomType().equals(4)))
                    {
                        visibleRooms.add(roomItem);
                    }
                }

                // For a regular user, the type 4 room becomes supportRoom. It is tracked apart
                // from the visible list.
                if (SessionManager.getInstance().getCurrentUser() != null
                    && !SessionManager.getInstance().getCurrentUser().isSupportAgent()
                    && roomItem.getRoomType().equals(4))
                {
                    supportRoom = roomItem;
                }
            }
        }
        else
        {
            // In search mode, the result list is built from searched users. Each user becomes an
            // unsaved room without an id. Users excluded by the server and the current user are
            // skipped.
            for (UserProfile item : searchUsers)
            {
                if (!excludedUserIds.contains(item.getId())
                        && SessionManager.getInstance().getUserWorldId() != item.getId())
                {
                    visibleRooms.add(new ChatChannel(item));
                }
            }
        }

        handler.post(new ChatListEmptyUpdater(this, isSearch));
    }

    /**
     * Fills a new room from its first message. The other participant is chatUser when that is
     * someone else. Otherwise a bare profile holding only receptorUserWorldId is used.
     */
    public final void addMessageToRoom(ChatChannel room, ChatMessage messageToReceive, Long userWorldId, Long receptorUserWorldId, UserProfile chatUser)
    {
        room.setRoomId(messageToReceive.getRoomId());

        if (userWorldId != SessionManager.getInstance().getUserWorldId())
        {
            room.setUnreadCount(1);
        }

        if (chatUser != null && chatUser.getUserWorldId() != SessionManager.getInstance().getUserWorldId())
        {
            room.addUser(chatUser);
        }
        else
        {
            UserProfile user = new UserProfile();

            user.values.put(user.table.id, receptorUserWorldId);

            room.addUser(user);
        }

        room.addMessage(messageToReceive);
    }

    public final void search(String query)
    {
        // Blank queries are ignored. The untrimmed query is stored in q and sent.
        String trimmedQuery = query.trim();

        if (!AppUtils.isEmpty(trimmedQuery))
        {
            // Any running request is cancelled first, so a stale response cannot overwrite the new
            // results.
            cancelPending();

            q = query;

            executeRequest(new FriendsRequest(Integer.MIN_VALUE, Integer.MIN_VALUE, query, -1), new SuggestionsCallback(), this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        socketHelper = WikiQuizApplication.appHelper;
        openRoomIds = new ArrayList<>();

        colorSettings = ColorSettings.getInstance();
        handler = new Handler();

        if (getContext() instanceof MenuActivity ||
                getContext() instanceof FragmentContainerActivity)
        {
            listener = (ItemSelectListener) getContext();
        }

        Bundle bundle = getArguments();

        // A missing DOCUMENT_ID or a value of 0 both mean the normal, non-document mode, stored as
        // -1.
        documentId = bundle != null && bundle.getLong("DOCUMENT_ID")
                != 0 ? getArguments().getLong("DOCUMENT_ID") : -1;

        IntentFilter messageIntentFilter = StringUtils.newIntentFilter("chat_message_receive_intent_action");

        IntentFilter messagesRead = StringUtils.newIntentFilter("CHAT_MESSAGES_READ");

        IntentFilter filter = new IntentFilter();

        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        IntentFilter anotherUser = new IntentFilter();

        anotherUser.addAction("OPEN_CHATROOM");

        // The receivers are only registered when attached to an activity. G() checks the same
        // condition before unregistering them.
        if (getContext() != null)
        {
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(messageReceiver, messageIntentFilter);

            LocalBroadcastManager.getInstance(getContext()).registerReceiver(otherUserReceiver, messagesRead);

            LocalBroadcastManager.getInstance(getContext()).registerReceiver(openRoomReceiver, anotherUser);
        }

        RelativeLayout rl = (RelativeLayout) rootView.findViewById(ViewIds.container_fragment_challenges_progress_loading);

        if (rl != null && colorSettings != null)
        {
            rl.setBackgroundColor(0);
        }

        ProgressWheel pw = (ProgressWheel) rootView.findViewById(ViewIds.progress_view_fragment_challenge);

        if (pw != null && colorSettings != null)
        {
            pw.setBarColor(colorSettings.getPrimaryColor());
        }

        ViewGroup searchBar = (ViewGroup) rootView.findViewById(ViewIds.fragment_search_bar);
        searchIcon = (ImageView) rootView.findViewById(ViewIds.fragment_search_icon);
        searchEditText = (EditText) rootView.findViewById(ViewIds.et_search);
        TextView searchButton = (TextView) rootView.findViewById(ViewIds.tv_search);

        searchBar.setBackgroundColor(colorSettings.getBackgroundColor());
        searchIcon.setColorFilter(new PorterDuffColorFilter(getContext().getResources().getColor(ColorRes.colorTextGray), PorterDuff.Mode.SRC_IN));
        searchEditText.setHint(AppUtils.translate(StringIds.TR_BUSCAR_USUARIOS));
        searchEditText.setTypeface(FontProvider.getInstance().primaryTypeface);
        searchEditText.setTextColor(getContext().getResources().getColor(ColorRes.colorTextGray));
        searchEditText.setHintTextColor(getContext().getResources().getColor(ColorRes.colorTextGray));

        AppUtils.tintEditText(searchEditText, getContext().getResources().getColor(ColorRes.colorTextGray), getContext().getResources().getColor(ColorRes.colorTextGray));

        searchEditText.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode ==
                        KeyEvent.KEYCODE_ENTER))
                {
                    searchSubmitted = true;

                    if (getActivity() != null)
                    {
                        AppUtils.hideKeyboard(getActivity(), searchEditText);
                    }

                    search(searchEditText.getText().toString());

                    return true;
                }

                return false;
            }
        });

        searchButton.setBackground(AppUtils.roundedBackground(colorSettings.getPrimaryColor(),
                10, 300));
        searchButton.setText(AppUtils.translate(StringIds.TR_BUSCAR));
        searchButton.setTextColor(colorSettings.getTextColor());

        searchButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                searchSubmitted = true;

                if (getActivity() != null)
                {
                    AppUtils.hideKeyboard(getActivity(), searchEditText);
                }

                search(searchEditText.getText().toString());
            }
        });

        placeholderImage = (ImageView) rootView.findViewById(ViewIds.img_fragment_chat_placeholder);
        placeholderText = (TextView) rootView.findViewById(ViewIds.tv_fragment_chat_placeholder);

        AppUtils.loadPlaceholder("PLACEHOLDER_CHAT", placeholderImage);

        recyclerView = (RecyclerView) rootView.findViewById(ViewIds.recycler_fragment_chat);

        recyclerView.setBackgroundColor(Color.WHITE);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false));

        roomAdapter = new ChatListAdapter(getContext(), this,
                isSupportView, documentId);

        recyclerView.setAdapter(roomAdapter);

        if (QuizSession.getInstance().isSupportChatEnabled())
        {
            View supportLayout = rootView.findViewById(ViewIds.layout_chat_support);

            if (SessionManager.getInstance().getCurrentUser().isSupportAgent())
            {
                View supportBar = rootView.findViewById(ViewIds.layout_support_chat_bar);

                supportBar.setBackgroundColor(colorSettings.getPrimaryColor());

                supportAvatar = rootView.findViewById(ViewIds.cimg_user_support_bar);
                supportBadge = rootView.findViewById(ViewIds.tv_user_support_bar_badge);

                supportAvatar.setBorderWidth(0f);
                supportBadge.setVisibility(View.GONE);

                changeSupportLabel = rootView.findViewById(ViewIds.tv_change_support);
                changeSupportLabel.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                changeSupportLabel.setTextColor(colorSettings.getTextColor());
                changeSupportLabel.setTypeface(FontProvider.getInstance().secondaryTypeface);

                supportBar.setOnClickListener(new ChatToggleClickListener(this));

                supportBar.setVisibility(View.VISIBLE);
                supportLayout.setVisibility(View.GONE);
            }
            else
            {
                supportAvatar = rootView.findViewById(ViewIds.cimg_user_support);
                supportAvatar.setBorderColor(colorSettings.getBorderColor());
                supportBadge = rootView.findViewById(ViewIds.tv_user_support_badge);

                supportLayout.setOnClickListener(new ChatProfileClickListener(this));

                supportLayout.setVisibility(View.VISIBLE);
            }

            supportBadge.setTextColor(Color.WHITE);
            supportBadge.setBackground(AppUtils.roundedBackground(colorSettings.getBadgeColor(),
                    0, 300));

            updateSupportAvatar();
        }

        // There are 2 base swipe actions, plus one each for the extra action and feature 19.
        // Example: with both enabled there are 4 actions, each a fifth of the screen wide.
        int numSwipeActions = 2;

        if (QuizSession.getInstance().isExtraSwipeActionEnabled())
        {
            numSwipeActions++;
        }

        if (QuizSession.getInstance().hasFeature(19))
        {
            numSwipeActions++;
        }

        SwipeActionDecorator decorator = new SwipeActionDecorator(getContext(),
                numSwipeActions, new ChatItemMenuListener(this),
                AppUtils.getScreenWidth(getContext()) / 5, AppUtils.getScreenWidth(getContext()) / 5);

        new ItemTouchHelper(decorator).attachToRecyclerView(recyclerView);
        recyclerView.addItemDecoration(new ChatItemDecoration(this, decorator));

        return rootView;
    }

    public final void openSupportChat()
    {
        Intent intent = new Intent(getContext(),
                ChatActivity.class);

        intent.putExtra("IS_RECEIVING_ASSISTANCE", true);
        intent.putParcelableArrayListExtra("ROOM_LIST", rooms);
        intent.putExtra("CHAT_COLOR", ColorRes.colorChatSupportBorder);
        intent.putExtra("TYPE", 4);

        if (getContext() != null)
            getContext().startActivity(intent);
    }

    public void openChat(ArrayList<UserProfile> chatUsers, int chatType)
    {
        Intent intent = new Intent(getContext(),
                ChatActivity.class);

        intent.putParcelableArrayListExtra("ROOM_LIST",
                rooms);
        intent.putExtra("TYPE", 4);
        // The participants are handed over through a static field instead of the intent.
        ChatActivity.chatUsers = chatUsers;
        intent.putExtra("IS_RECEIVING_ASSISTANCE", false);

        if (getContext() != null)
        {
            getContext().startActivity(intent);
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        if (getContext() != null)
        {
            LocalBroadcastManager.getInstance(getContext())
                    .unregisterReceiver(messageReceiver);

            LocalBroadcastManager.getInstance(getContext())
                    .unregisterReceiver(otherUserReceiver);

            LocalBroadcastManager.getInstance(getContext())
                    .unregisterReceiver(openRoomReceiver);
        }
    }

    @Override
    public void hideLoading()
    {
        super.hideLoading();
    }

    @Override
    public int getLayoutId()
    {
        return LayoutIds.fragment_chat;
    }

    @Override
    public String getTitle()
    {
        return AppUtils.translate(StringIds.TR_CHAT);
    }

    /** Reloads the rooms once a document was shared into an existing chat (ChatRefreshTask). */
    public static void loadRooms(ChatFragment fragment)
    {
        fragment.loadChatRooms();
    }

    /** Reloads the rooms once a document was sent to a user or type without a chat yet (ChatClearTask). */
    public static void reloadRooms(ChatFragment fragment)
    {
        fragment.loadChatRooms();
    }

    /** Drops the UI updates still queued from earlier responses. */
    public final void cancelPending()
    {
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }

    public final void loadChatRooms()
    {
        // Any pending request is cancelled, so only the latest room load updates the list.
        cancelPending();
        executeRequest(new ChatRoomsRequest(),
                new ChatRoomsParser(), this);
    }

    @Override
    public void onFailure(Column error)
    {
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                hideLoading();

                AppUtils.showMessage(getActivity(), error != null
                                && !AppUtils.isBlank(error.label)
                                ? error.label
                                : AppUtils.translate(StringIds.TR_ERROR_OBTENIENDO_INFORMACION)
                );
            }
        });
    }

    @Override
    public void onSuccess(final String type, final ServiceResponse response)
    {
        // If the base handling throws, the response is dropped and the loading indicator stays
        // visible.
        try
        {
            super.onSuccess(type, response);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();

            return;
        }

        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                //Ocultamos el círculo de cargar
                hideLoading();

            }
        });

        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (response != null && Boolean.TRUE.equals(response.success))
                {
                    switch (type)
                    {
                        case "CHAT_ROOMS":
                            ChatRoomsResult result = (ChatRoomsResult) response;

                            rooms.clear();
                            rooms.addAll(result.rooms);

                            excludedUserIds.clear();
                            excludedUserIds.addAll(result.excludedUserIds);

                            if (QuizSession.getInstance().isSupportChatEnabled() && documentId == -1)
                            {
                                agentBadgeCount = ((ChatRoomsResult) response).agentBadgeCount;
                                userBadgeCount = ((ChatRoomsResult) response).userBadgeCount;

                                updateBadge();
                            }

                            refreshRooms(false);

                            if (listener != null)
                            {
                                listener.onUnreadCountChanged(((ChatRoomsResult) response).unreadCount);
                            }

                            // A room requested by an OPEN_CHATROOM broadcast is opened once the
                            // new rooms are in place, then cleared.
                            if (pendingRoomId != 0)
                            {
                                openRoomById(pendingRoomId);

                                pendingRoomId = 0;
                            }

                            roomAdapter.notifyDataSetChanged();
                            return;

                        case "FRIENDS":
                            FriendsResponse friendsResponse = (FriendsResponse) response;

                            searchUsers.clear();

                            if (friendsResponse.friends != null)
                            {
                                searchUsers.addAll(friendsResponse.friends);
                            }

                            // After a non-blank search, the icon becomes a clear button. Tapping
                            // it empties the box, reloads the rooms and ends search mode.
                            if (!q.trim().isEmpty())
                            {
                                searchIcon.setImageResource(
                                        DrawableResources.ic_cross);

                                searchIcon.setOnClickListener(
                                        new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        searchEditText.setText("");
                                        loadChatRooms();

                                        searchIcon.setImageResource(
                                                DrawableResources.ico_search);

                                        searchSubmitted = false;
                                    }
                                });
                            }

                            refreshRooms(true);

                            return;

                        case "GET_USERS":
                            UserListResponse userListResponse = (UserListResponse) response;

                            // Only a single-user response is applied. It replaces the placeholder
                            // user of the first type 1 room whose user id matches. Because userPos
                            // is always 0, only first users are compared.
                            if (userListResponse.users.size() > 0)
                            {
                                int userPos = 0;

                                for (ChatChannel roomItem : visibleRooms)
                                {
                                    //Búsqueda del usuario que me escribió

                                    if (userListResponse.users.size() == 1
                                            && roomItem.getRoomType().equals(1)
                                            && userListResponse.users.get(userPos).getId() != null
                                            && roomItem.getUsers().get(userPos).getUserWorldId() != null
                                            && roomItem.getUsers().get(userPos).getUserWorldId()
                                            .equals(userListResponse.users.get(userPos).getId()))
                                    {
                                        roomItem.getUsers().clear();

                                        ArrayList<UserProfile> users = userListResponse.users;

                                        if (roomItem.transactional)
                                        {
                                            // Tracked entities record the relation change so that
                                            // it is saved along with the new users.
                                            roomItem.markRelationChanged("chat_users", users);
                                        }

                                        roomItem.relations.put(roomItem.table5.chatUsers, users);

                                        roomAdapter.setItems(visibleRooms);

                                        handler.post(new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                //Reseteo la lista de view types
                                                recyclerView.getRecycledViewPool().clear();
                                                roomAdapter.notifyDataSetChanged();

                                                recyclerView.scrollBy(0, 1);
                                            }
                                        });

                                        return;
                                    }
                                }

                                return;
                            }

                            break;
                    }
                }
            }
        });
    }

    public final void sortRooms(List<ChatChannel> userList)
    {
        // Rooms with messages come first, newest first by the send date of message 0. Rooms with
        // no messages go last and keep their relative order.
        Collections.sort(userList, new Comparator()
        {
            @Override
            public int compare(Object o1, Object o2)
            {
                ChatEntity a = (ChatEntity)o1;
                ChatEntity b = (ChatEntity)o2;

                if (a.getMessages().size() == 0 && b.getMessages().size() == 0)
                {
                    return 0;
                }
                else if (a.getMessages().size() == 0)
                {
                    return 1;
                }
                else if (b.getMessages().size() == 0)
                {
                    return -1;
                }

                return b.getMessages().get(0).getSendDate().compareTo(
                        a.getMessages().get(0).getSendDate());
            }
        });
    }

    public final void requestRoom(long userId)
    {
        executeRequest(new GetUsersRequest(userId),
                new UserListParser(), this);
    }

    public void openRoomById(long roomId)
    {
        ChatChannel roomToOpen = null;

        // The support room is checked first because it is not part of visibleRooms for regular
        // users. A roomId of 0 means none, so nothing opens. A visible room with a null id would
        // throw during the lookup.
        if (supportRoom != null && supportRoom.getRoomId().equals(roomId))
        {
            roomToOpen = supportRoom;

            Navigator.openChatRoom(getContext(), roomToOpen,
                    isSupportView, false);
        }
        else if (roomId != 0)
        {
            for (ChatChannel room : visibleRooms)
            {
                if (room.getRoomId().equals(roomId))
                {
                    roomToOpen = room;

                    break;
                }
            }

            if (roomToOpen != null)
            {
                Navigator.openChatRoom(getContext(), roomToOpen,
                        isSupportView, false);
            }
        }
    }
}
