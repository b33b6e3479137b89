/*
 * Click handler for a token row: it asks SessionManager to switch the project to the captured
 * UserTokenRecord, using the captured activity and a null third argument.
 */
package app.tokens.ui;

import android.app.Activity;
import android.view.View;

import app.model2.UserTokenRecord;
import app.session.SessionManager;

public class TokenClickListener implements View.OnClickListener {

    public final Activity activity;
    public final UserTokenRecord token;

    public TokenClickListener(TokenListAdapter.TokenViewHolder holder, Activity activity, UserTokenRecord token) {
        this.activity = activity;
        this.token = token;
    }

    @Override
    public void onClick(View view) {
        SessionManager.getInstance().switchProject(activity, token, null);
    }
}
