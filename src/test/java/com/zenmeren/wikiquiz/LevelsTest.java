/*
 * Drives the app from login to the play tab, taps the level tile and checks MyLevelActivity, then
 * taps its next-level row and checks the dialog it opens. Each step waits through
 * AppDriver.runUntil, because the screens fill in asynchronously. Each check reads
 * AppDriver.texts, the strings drawn in a view tree, and matches them exactly.
 */
package com.zenmeren.wikiquiz;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import app.menu.PlayFragment;

import com.zenmeren.wikiquiz.levels.MyLevelActivity;
import com.zenmeren.wikiquiz.menu.MenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

/** The play tab's level tile opens my level (current and next level, the categories), and from it the list of levels. */
@RunWith(StandInRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LevelsTest {

    @Test
    public void myLevelShowsTheStandInsLevelsAndOpensTheirList() {
        AppDriver app = new AppDriver();
        MenuActivity menu = LoginJobsTest.logInAsAna(app);
        menu.selectTabByType(1);
        // Waits until the play tab is the fragment shown and its playButton is set, so that
        // shown(menu) is a PlayFragment with a view before getView() is called on it.
        app.runUntil(() -> LoginJobsTest.shown(menu) instanceof PlayFragment && ((PlayFragment) LoginJobsTest.shown(menu)).playButton != null, 10000);
        LoginJobsTest.shown(menu).getView().findViewById(R.id.container_fragment_play_level).performClick();

        MyLevelActivity myLevel = app.reach(MyLevelActivity.class, 20000);
        // Ana's 340 points make her "Curioso"; "Experto" comes next.
        app.runUntil(() -> AppDriver.texts(myLevel).contains("Experto"), 20000);
        String shown = AppDriver.texts(myLevel).toString();
        assertTrue(shown, shown.contains("Curioso") && shown.contains("Experto") && shown.contains("Historia"));

        myLevel.findViewById(R.id.container_item_my_level_next_level).performClick();
        // The dialog is found as ShadowDialog.getLatestDialog, so the wait also requires it to be
        // showing and to list Aprendiz before its texts are read.
        app.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Aprendiz"), 20000);
        Dialog levels = ShadowDialog.getLatestDialog();
        String listed = AppDriver.texts(levels.getWindow().getDecorView()).toString();
        assertTrue(listed, listed.contains("Aprendiz") && listed.contains("Curioso") && listed.contains("Experto"));
    }
}
