/*
 * Opens the support chat on click.
 */
package app.chat.fragment;

import android.view.View;

public class ChatProfileClickListener implements View.OnClickListener {

    public final ChatFragment fragment;

    public ChatProfileClickListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // If no support room is known yet, openSupportChat is called; otherwise the existing room
        // is opened by its chat id.
        if (fragment.supportRoom == null)
            fragment.openSupportChat();
        else
            fragment.openRoomById(fragment.supportRoom.getChatId());
    }
}
