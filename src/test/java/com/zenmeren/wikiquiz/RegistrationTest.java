/*
 * Opens the registry screen and fills the registration dialog's fields by their view type. It
 * accepts the legal text, then checks that the menu opens with the new username in the session.
 * The new user's own profile is then checked to show zeroed figures.
 */
package com.zenmeren.wikiquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import app.core2.ViewIds;
import app.model2.SelectableItem;
import app.session.SessionManager;

import com.zenmeren.wikiquiz.login.RegistryActivity;
import com.zenmeren.wikiquiz.menu.MenuActivity;
import com.zenmeren.wikiquiz.profile.ProfileActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.ConscryptMode;

/** A new user fills the registration form of the chosen world and lands on the menu, logged in, and opens their own profile. */
@RunWith(StandInRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class RegistrationTest {

    @Test
    public void aNewUserRegistersAndLandsOnTheMenu() {
        AppDriver app = new AppDriver();
        RegistryActivity registry = LoginJobsTest.openRegistry(app);
        registry.findViewById(ViewIds.btn_registry_account).performClick();
        // registryDialog stays null until the form is built, so the wait checks it before reading
        // its dialog.
        assertTrue("form shown", app.runUntil(() -> registry.registryDialog != null && registry.registryDialog.dialog.isShowing(), 20000));

        // Every field is filled by its view type. Checkboxes are ticked and spinners are moved to
        // index 1. Text fields get a value chosen by the field's key.
        for (Map.Entry<SelectableItem, View> field : registry.registryDialog.fieldViews.entrySet()) {
            View view = field.getValue();
            if (view instanceof CheckBox) {
                ((CheckBox) view).setChecked(true);
            } else if (view instanceof Spinner) {
                ((Spinner) view).setSelection(1);
            } else if (view instanceof EditText) {
                // Apart from the password and email keys, every text field gets the same value,
                // which is the username asserted later.
                String key = field.getKey().key;
                ((EditText) view).setText(key.equals("password") ? "Nuria2024" : key.equals("email") ? "nuria@localhost" : "nuria");
            }
        }
        // Accepting the legal text is what sends the form; no other submit is pressed.
        registry.registryDialog.dialog.findViewById(ViewIds.tv_dialog_legal_accept).performClick();

        MenuActivity menu = app.reach(MenuActivity.class, 30000);
        // The session's username must match the value typed into the plain text fields.
        assertEquals("nuria", SessionManager.getInstance().getLoginUsername());

        // The new user's own profile shows their figures, all still 0.
        ProfileActivity profile = MyProfileTest.openMyProfile(app, menu);
        // Play time is formatted as hours:minutes:seconds, so an unplayed account shows all zeros.
        assertEquals("00:00:00", profile.playTimeText.getText().toString());
        assertEquals("0", profile.gamesText.getText().toString());
    }
}
