/*
 * Switches the fragment between its support view and its normal view, then reloads the rooms.
 */
package app.chat.fragment;

import android.view.View;

public class ChatToggleClickListener implements View.OnClickListener {

    public final ChatFragment fragment;

    public ChatToggleClickListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.isSupportView = !fragment.isSupportView;
        // The adapter's multiSelect always mirrors the new isSupportView value.
        fragment.roomAdapter.multiSelect = fragment.isSupportView;
        // Pending work is cancelled before loadChatRooms, so the new load starts only after it;
        // the avatar is updated last.
        fragment.cancelPending();
        fragment.loadChatRooms();
        fragment.updateSupportAvatar();
    }
}
