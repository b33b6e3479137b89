/*
 * On tap, resets the activity's retry counter, copies the username and password fields into
 * activity state, and passes those copies to authenticate.
 */
package quiz.platform.app.registry;

import android.view.View;

import com.zenmeren.wikiquiz.login.RegistryActivity;

/**
 * The login button of RegistryActivity: keeps the typed username and password and logs in with them.
 */
public class LoginClickListener implements View.OnClickListener {

    public final RegistryActivity activity;

    public LoginClickListener(RegistryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A new attempt starts with the first password encoding; the retry after a failure uses the other.
        activity.autoLoginCounter = 0;
        // The typed values are saved on the activity so that later steps can reuse them without
        // reading the input views again.
        activity.loginUser = activity.username.getText().toString();
        activity.loginPassword = activity.password.getText().toString();
        // authenticate receives the saved copies, which match what the views held at the moment of
        // the tap.
        activity.authenticate(activity.loginUser, activity.loginPassword);
    }
}
