/*
 * Routes the five SwipeActionListener callbacks of a friends row to actions for the friend at that
 * adapter position: start a play flow, send an email, toggle following, open a chat or dial a
 * phone. Every handler indexes fragment.friends by adapter position, so the list must stay in the
 * same order as the rows the adapter shows.
 */
package app.friends;

import android.app.Activity;

import app.api.follow.ToggleFriendCallback;
import app.api.follow.ToggleFriendRequest;
import app.dialog.GameState;
import app.lists.ui.SwipeActionListener;
import app.model2.UserProfile;
import app.session.Navigator;

import java.util.ArrayList;

public class FriendsClickListener extends SwipeActionListener {

    /**
     * Gives access to the friends list, the adapter and the request helper; it is read on each
     * callback, never copied.
     */
    public final FriendsFragment fragment;

    public FriendsClickListener(FriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLeftAction(int adapterPosition) {
        // Stores the chosen profile in the GameState singleton before navigating. The context is
        // cast to Activity, so the fragment must be attached to an Activity when this runs.
        GameState.getInstance().setCurrentTest(fragment.friends.get(adapterPosition));
        Navigator.openSelectPlayCategory((Activity) fragment.getContext());
    }

    @Override
    public void onRightAction(int adapterPosition) {
        Navigator.sendEmail(
                fragment.getContext(),
                fragment.friends.get(adapterPosition).getEmail(),
                null
        );
    }

    @Override
    public void onItemSwiped(int adapterPosition) {
        // The request is built from the negation of the current flag, read before the local flip
        // below. For example, a friend with isFollowing true produces a request with false.
        fragment.sendRequest(
                new ToggleFriendRequest(!fragment.friends.get(adapterPosition).isFollowing(),
                        fragment.friends.get(adapterPosition).getUserId()),
                new ToggleFriendCallback(),
                fragment
        );
        // Flips the local flag without waiting for the server reply and refreshes, so the row
        // shows the new state at once.
        fragment.friends.get(adapterPosition).setFollowing(!fragment.friends.get(adapterPosition).isFollowing());
        fragment.friendsAdapter.refresh();
    }

    @Override
    public void onSwipeCancelled(int adapterPosition) {
        final ArrayList<UserProfile> selectedFriends = new ArrayList<>();
        // openChatOrList takes a list, so the single friend is wrapped in a one-element list.
        selectedFriends.add(fragment.friends.get(adapterPosition));
        Navigator.openChatOrList(
                fragment.getContext(),
                selectedFriends,
                null,
                false
        );
    }

    @Override
    public void onItemRestored(int adapterPosition) {
        Navigator.dialPhone(
                fragment.getContext(),
                fragment.friends.get(adapterPosition).getPhone()
        );
    }


}
