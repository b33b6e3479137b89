/*
 * Walks the app from launch to the menu through shared helpers. openRegistry launches the app and
 * enters the world code, enterWorldCode fills and accepts the world form, logIn fills and submits
 * the registry form, and logInAsAna chains them. shown finds the pager's visible fragment. The
 * test checks the menu title, the play tab's category list and level image request, and that each
 * later tab shows the fragment type its pager entry creates.
 */
package com.zenmeren.wikiquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.fragment.app.Fragment;

import app.core2.ViewIds;
import app.menu.PlayFragment;

import com.zenmeren.wikiquiz.login.RegistryActivity;
import com.zenmeren.wikiquiz.login.WorldFormActivity;
import com.zenmeren.wikiquiz.menu.MenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/**
 * Choosing a world and logging in, from the launcher, against the backend's stand-in; then the menu: the play tab lists
 * the categories (appcompat, RecyclerView) and loads the level's image through Glide, and the next tabs open.
 */
@RunWith(StandInRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w411dp-h891dp")
public class LoginJobsTest {

    static RegistryActivity openRegistry(AppDriver app) {
        app.launch();
        enterWorldCode(app, "WIKIQUIZ");
        return app.reach(RegistryActivity.class, 30000);
    }

    /** Types the world code in the world form the app shows or opens next, and accepts it. */
    static void enterWorldCode(AppDriver app, String code) {
        WorldFormActivity form = app.reach(WorldFormActivity.class, 30000);
        ((EditText) form.findViewById(ViewIds.edit_world_form_token)).setText(code);
        form.findViewById(ViewIds.btn_world_form_accept).performClick();
    }

    static void logIn(RegistryActivity registry, String username, String password) {
        ((EditText) registry.findViewById(ViewIds.edittext_registry_login_username)).setText(username);
        ((EditText) registry.findViewById(ViewIds.edittext_registry_password)).setText(password);
        registry.findViewById(ViewIds.btn_login).performClick();
    }

    /** Logs in as the stand-in's user ana from the launcher and returns the menu. */
    static MenuActivity logInAsAna(AppDriver app) {
        logIn(openRegistry(app), "ana", "ana123");
        return app.reach(MenuActivity.class, 30000);
    }

    /** The fragment the menu's pager shows. */
    static Fragment shown(MenuActivity menu) {
        // Returns the first fragment, in the fragment manager's order, that is resumed and has its
        // user-visible hint set, or null if none is. Pager pages kept alive off screen can be
        // resumed too, so the hint is what singles out the page in view.
        for (Fragment fragment : menu.getSupportFragmentManager().getFragments()) {
            if (fragment.isResumed() && fragment.getUserVisibleHint()) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void worldCodeAndPasswordOpenTheMenuAndItsTabs() {
        AppDriver app = new AppDriver();
        MenuActivity menu = logInAsAna(app);
        // The line under the toolbar names the world.
        assertEquals("WikiQuiz Demo", menu.titleView.getText().toString());

        PlayFragment play = (PlayFragment) shown(menu);
        // runUntil returns whether the condition came true, so a list that never fills fails here
        // with this message.
        assertTrue("categories bound", app.runUntil(() -> play.radarList.getChildCount() > 0, 20000));
        assertTrue(AppDriver.texts(menu).contains("Historia"));
        // Glide asks the stand-in for the user's level icon (ana has 340 points: level 2).
        assertTrue("level image requested",
                app.runUntil(() -> StandInRunner.server.filesAsked.contains("/files/0/level2.png"), 20000));

        // The challenges, rankings and friends tabs.
        for (int i = 1; i <= 3; i++) {
            menu.tabLayout.getTabAt(i).select();
            // The condition is never true, so this only lets 1500 ms of the app run while the page
            // changes.
            app.runUntil(() -> false, 1500);
            assertEquals(i, menu.viewPager.getCurrentItem());
            // Compares classes only: a fresh handler from the pager's entry at the same index must
            // have the type of the fragment now shown.
            assertEquals(menu.pagerAdapter.games.get(i).createHandler().getClass(), shown(menu).getClass());
        }
    }
}
