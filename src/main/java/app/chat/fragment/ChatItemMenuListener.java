/*
 * Turns swipe and tap gestures on a chat room row into actions on the first user of that room.
 * Every callback looks up visibleRooms at the given position and takes getUsers().get(0). The
 * position must therefore be valid and the room must have at least one user.
 */
package app.chat.fragment;

import android.app.Activity;

import app.api.follow.ToggleFriendCallback;
import app.api.follow.ToggleFriendRequest;
import app.dialog.GameState;
import app.lists.ui.SwipeActionListener;
import app.model2.UserProfile;
import app.session.Navigator;

import java.util.ArrayList;

public class ChatItemMenuListener extends SwipeActionListener {

    public final ChatFragment chatFragment;

    public ChatItemMenuListener(ChatFragment chatFragment) {
        this.chatFragment = chatFragment;
    }

    @Override
    public void onLeftAction(int position) {
        // Stores this user as the current test in the shared GameState before the category screen
        // opens, so that screen can read it.
        UserProfile pinned = chatFragment.visibleRooms.get(position).getUsers().get(0);
        GameState.instance.currentTest = pinned;
        // The cast assumes the fragment's context is an Activity.
        Navigator.openSelectPlayCategory((Activity) chatFragment.getContext());
    }

    @Override
    public void onRightAction(int position) {
        UserProfile pinned = chatFragment.visibleRooms.get(position).getUsers().get(0);
        Navigator.sendEmail(chatFragment.getContext(), pinned.getEmail(), null);
    }

    @Override
    public void onItemSwiped(int position) {
        UserProfile pinned = chatFragment.visibleRooms.get(position).getUsers().get(0);

        // The request asks for the opposite of the current following state. getFollowing() must
        // not be null, or unboxing it throws.
        ToggleFriendRequest req = new ToggleFriendRequest(!pinned.getFollowing().booleanValue(), pinned.getUserId().longValue());

        chatFragment.sendRequest(req, new ToggleFriendCallback(), chatFragment);
        // The local flag is flipped right after the request is sent, without waiting for the
        // callback, and the list is then redrawn.
        pinned.setFollowing(!pinned.getFollowing());
        chatFragment.roomAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSwipeCancelled(int position) {
        // Wraps the single user in a list because openChatOrList takes a list of users.
        ArrayList<UserProfile> users = new ArrayList<>();
        users.add(chatFragment.visibleRooms.get(position).getUsers().get(0));
        Navigator.openChatOrList(chatFragment.getContext(), users, null, false);
    }

    @Override
    public void onItemRestored(int position) {
        UserProfile pinned = chatFragment.visibleRooms.get(position).getUsers().get(0);
        Navigator.dialPhone(chatFragment.getContext(), pinned.getPhone());
    }
}
