/*
 * Registered for a view's layout changes, it reacts only when that view's bottom edge moves, and
 * then asks ChatActivity to scroll the given activity's messages to the end.
 */
package app.chat;

import android.view.View;

import com.zenmeren.wikiquiz.chat.ChatActivity;

/**
 * Keeps the last message in view when the message input changes its layout (the keyboard opens
 * or the input grows by a line).
 */
public class ChatLayoutChangeListener implements View.OnLayoutChangeListener {

    public final ChatActivity activity;

    public ChatLayoutChangeListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Changes to the width or top edge alone do not scroll. A bottom moving from 1800 to 1100
        // when the keyboard opens does.
        if (bottom != oldBottom)
            ChatActivity.scrollToBottomOf(activity);
    }
}
