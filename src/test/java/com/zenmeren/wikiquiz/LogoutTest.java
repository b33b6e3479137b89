package com.zenmeren.wikiquiz;

import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.content.DialogInterface;

import app.core2.ViewIds;
import app.session.SessionManager;

import com.zenmeren.wikiquiz.login.RegistryActivity;
import com.zenmeren.wikiquiz.main.SplashActivity;
import com.zenmeren.wikiquiz.menu.MenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** Logging out from the menu, once confirmed, goes back to the splash, which asks the user of the same world to log in. */
@RunWith(StandInRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LogoutTest {

    @Test
    public void loggingOutReturnsToTheSplash() {
        AppDriver app = new AppDriver();
        MenuActivity menu = LoginJobsTest.logInAsAna(app);

        menu.findViewById(ViewIds.img_menu_logout).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.reach(SplashActivity.class, 30000);
        assertFalse(SessionManager.getInstance().isLoggedIn());
        app.reach(RegistryActivity.class, 30000);
    }
}
