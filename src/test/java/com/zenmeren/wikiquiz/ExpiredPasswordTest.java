package com.zenmeren.wikiquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import app.core2.StringIds;

import com.zenmeren.wikiquiz.menu.MenuActivity;
import com.zenmeren.wikiquiz.profile.WelcomeActivity;

import common.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

/** elena's password has expired: past the login the welcome screen asks for a new one, which she then logs in with. */
@RunWith(StandInRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ExpiredPasswordTest {

    @Test
    public void anExpiredPasswordIsChangedAndTheNewOneLogsIn() {
        AppDriver app = new AppDriver();
        LoginJobsTest.logIn(LoginJobsTest.openRegistry(app), "elena", "elena123");
        WelcomeActivity welcome = app.reach(WelcomeActivity.class, 30000);
        assertTrue(welcome.isExpired);
        // Each of the menu's tabs finds the password expired and starts the welcome screen: the starts reach the one open.
        while (app.next(8000) != null) {
        }
        assertEquals("one welcome screen", 1, app.screens.stream().filter(WelcomeActivity.class::isInstance).count());

        // The eye's label offers what a tap does next: hide the shown passwords, then show them again.
        TextView eyeMessage = welcome.findViewById(R.id.tv_welcome_eye_message);
        eyeMessage.performClick();
        assertEquals("Hide passwords", eyeMessage.getText().toString());
        eyeMessage.performClick();
        assertEquals("Show passwords", eyeMessage.getText().toString());

        welcome.passwordInput.setText("Elena2027");
        welcome.repeatPasswordInput.setText("Elena2027");
        assertTrue("a valid, matching password may be saved", welcome.saveButton.isEnabled());
        welcome.saveButton.performClick();
        String updated = AppUtils.getString(StringIds.TR_CONTRASENYA_ACTUALIZADA);
        assertTrue("password updated", app.runUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
            return message != null && dialog.isShowing() && updated.equals(message.getText().toString());
        }, 30000));

        // The next start signs in with the new password: the menu, and no welcome or login screen after it.
        AppDriver again = new AppDriver();
        again.launch();
        again.reach(MenuActivity.class, 30000);
        assertFalse("no other screen opens", again.next(8000) != null);
    }
}
