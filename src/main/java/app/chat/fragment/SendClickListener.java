/*
 * Hides the keyboard, then runs the upload sheet's action button click listener.
 */
package app.chat.fragment;

import android.view.View;

import common.util.AppUtils;

import com.zenmeren.wikiquiz.chat.ChatActivity;

public class SendClickListener implements View.OnClickListener {

    public final ChatActivity activity;

    public SendClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppUtils.hideKeyboard(activity);
        // callOnClick runs the button's listener directly, so sending goes through that button's
        // code.
        activity.uploadSheet.actionButton.callOnClick();
    }

}
