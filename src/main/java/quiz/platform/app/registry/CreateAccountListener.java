/*
 * On tap, sets RegistryActivity to standard registration mode, gives it a new PrisaRioDialog built
 * for that mode, and then calls sendRegistration.
 */
package quiz.platform.app.registry;

import android.view.View;

import com.zenmeren.wikiquiz.login.RegistryActivity;

import app.prisario.PrisaRioDialog;
import app.prisario.types.RegistrationMode;

/**
 * The "create account" button of RegistryActivity: prepares the registration form and asks for the
 * world's setup; the GET_THEME answer fills the form and shows it.
 */
public class CreateAccountListener implements View.OnClickListener {

    public final RegistryActivity activity;

    public CreateAccountListener(RegistryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The mode is set first because the dialog constructor is given activity.mode.
        activity.mode = RegistrationMode.STANDARD;
        activity.registryDialog = new PrisaRioDialog(activity, activity.mode, null);
        // Both fields are assigned before this call, so sendRegistration sees the standard mode
        // and the new dialog.
        activity.sendRegistration();
    }
}
