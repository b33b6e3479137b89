/*
 * Styles the chat's send button to show whether the input holds any non-blank text. Only
 * afterTextChanged does any work.
 */
package app.chat.fragment;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.text.Editable;
import android.text.TextWatcher;

import common.util.AppUtils;

import com.zenmeren.wikiquiz.chat.ChatActivity;

public class SendButtonWatcher implements TextWatcher {
    public final ChatActivity activity;
    public final int tint;

    public SendButtonWatcher(ChatActivity activity, int tint) {
        this.activity = activity;
        this.tint = tint;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The text is trimmed, so input of only spaces counts as empty.
        boolean text = activity.messageInput.getText().toString().trim().length()>0;
        if(text) {
            // With text present, the rounded background uses chatColor, or the theme's primary
            // color when chatColor is 0, and the icon is tinted with the given tint.
            activity.sendButton.setBackground(AppUtils.createRoundedBackground(activity.chatColor==0? activity.theme.getPrimaryColor() : activity.chatColor, 0, 300));
            activity.sendButton.setColorFilter(new PorterDuffColorFilter(tint, PorterDuff.Mode.SRC_IN));
        }
        else {
            // With blank input the icon is tinted opaque black and the background is removed.
            activity.sendButton.setColorFilter(new PorterDuffColorFilter(0xff000000, PorterDuff.Mode.SRC_IN));
            activity.sendButton.setBackground(null);
        }
    }
}
