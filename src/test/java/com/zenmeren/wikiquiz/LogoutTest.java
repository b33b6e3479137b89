/*
 * Logs ana in, then logs out through the menu's confirmation dialog and follows the app through
 * splash and registry back to the world form, where a second code is entered. switchTo then taps
 * the other joined world's row in the menu's token list and waits through the splash to the new
 * menu. The mode of QuizSession.getCurrent() tells which world is active after each step.
 */
package com.zenmeren.wikiquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.core2.ViewIds;
import app.model2.QuizSession;
import app.session.SessionManager;
import app.tokens.ui.TokenListAdapter;

import com.zenmeren.wikiquiz.login.RegistryActivity;
import com.zenmeren.wikiquiz.main.SplashActivity;
import com.zenmeren.wikiquiz.menu.MenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Logging out from the menu, once confirmed, goes back to the splash, which asks the user of the same world to log in;
 * she goes back to the world form and joins EVALUACION, and then switches between the two worlds from the menu.
 */
@RunWith(StandInRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LogoutTest {

    @Test
    public void loggingOutReturnsToTheSplashAndTheMenuSwitchesBetweenTheJoinedWorlds() {
        AppDriver app = new AppDriver();
        MenuActivity menu = LoginJobsTest.logInAsAna(app);

        menu.findViewById(ViewIds.img_menu_logout).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.reach(SplashActivity.class, 30000);
        assertFalse(SessionManager.getInstance().isLoggedIn());
        RegistryActivity registry = app.reach(RegistryActivity.class, 30000);

        // She joins the world's other code as well.
        registry.findViewById(ViewIds.view_back).performClick();
        LoginJobsTest.enterWorldCode(app, "EVALUACION");
        LoginJobsTest.logIn(app.reach(RegistryActivity.class, 30000), "ana", "ana123");
        menu = app.reach(MenuActivity.class, 30000);
        assertEquals("ASSESSMENT", QuizSession.getCurrent().getMode());

        menu = switchTo(app, menu, "WIKIQUIZ");
        assertEquals("COMPETITIVE", QuizSession.getCurrent().getMode());
        menu = switchTo(app, menu, "EVALUACION");
        assertEquals("ASSESSMENT", QuizSession.getCurrent().getMode());
    }

    /** Taps the menu's row of the joined world with this code; the app logs in to it and shows its menu. */
    static MenuActivity switchTo(AppDriver app, MenuActivity menu, String code) {
        RecyclerView tokens = menu.findViewById(ViewIds.rv_menu_tokens);
        TokenListAdapter joined = (TokenListAdapter) tokens.getAdapter();
        // Both codes are joined by now, so the adapter holds exactly two rows.
        assertEquals(2, joined.getItemCount());
        // findViewHolderForAdapterPosition gives null for a row not yet laid out, so the loop must
        // wait until both rows are children of the list.
        app.runUntil(() -> tokens.getChildCount() == 2, 10000);
        for (int i = 0; i < joined.getItemCount(); i++) {
            View row = tokens.findViewHolderForAdapterPosition(i).itemView;
            // The world the user is in is marked; the other one switches.
            assertEquals(joined.items.get(i).getToken().equals(code) ? View.GONE : View.VISIBLE,
                    row.findViewById(ViewIds.img_item_token_selected).getVisibility());
            if (joined.items.get(i).getToken().equals(code)) {
                // The tapped row's first text is the world's name, the same for both codes.
                assertEquals("WikiQuiz Demo", AppDriver.texts(row).get(0));
                row.performClick();
            }
        }
        // Switching passes through the splash before the new menu; the session's world token then
        // equals the tapped code.
        app.reach(SplashActivity.class, 30000);
        MenuActivity switched = app.reach(MenuActivity.class, 30000);
        assertEquals(code, SessionManager.getInstance().getWorldToken());
        return switched;
    }
}
