/*
 * Hides the soft keyboard for the chat's message input as soon as the watched view loses focus.
 */
package app.chat.fragment;

import android.view.View;

import common.util.AppUtils;

import com.zenmeren.wikiquiz.chat.ChatActivity;

public class ChatFocusListener implements View.OnFocusChangeListener {

    public final ChatActivity activity;

    public ChatFocusListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus does nothing; only losing it hides the keyboard.
        if(!hasFocus)
            AppUtils.hideKeyboard(activity, activity.messageInput);
    }

}
