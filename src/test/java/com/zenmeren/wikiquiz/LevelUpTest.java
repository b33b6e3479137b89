/*
 * Plays a Historia solo game as marta and answers its five questions. The test accepts the result
 * dialog and checks that a second dialog announces level 2 as Curioso. Accepting that dialog must
 * finish the game screen.
 */
package com.zenmeren.wikiquiz;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.zenmeren.wikiquiz.menu.MenuActivity;
import com.zenmeren.wikiquiz.play.IndividualGameActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

/** marta (150 points, level 1 up to 199) answers a solo game's five questions right: past the result, she goes up to level 2. */
@RunWith(StandInRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LevelUpTest {

    @Test
    public void aGameThatCrossesTheLevelsTopShowsTheNewLevel() {
        AppDriver app = new AppDriver();
        LoginJobsTest.logIn(LoginJobsTest.openRegistry(app), "marta", "marta123");
        MenuActivity menu = app.reach(MenuActivity.class, 30000);
        SoloGameTest.click(app, SoloGameTest.openCategories(app, menu).recycler, "Historia");

        IndividualGameActivity game = app.reach(IndividualGameActivity.class, 20000);
        for (String answer : new String[]{"1492", "Augusto", "Inca", "1989", "Isabel la Católica"}) SoloGameTest.answer(app, game, answer);
        app.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 20000);
        Dialog result = ShadowDialog.getLatestDialog();
        // The result dialog's texts must include 5, the count of right answers.
        assertTrue(AppDriver.texts(result.getWindow().getDecorView()).toString(), AppDriver.texts(result.getWindow().getDecorView()).contains("5"));
        result.findViewById(R.id.btn_dialog_individual_game_resume_accept).performClick();

        // The level-up dialog is told apart from the result dialog by identity: the wait needs a
        // different latest dialog that is showing.
        app.runUntil(() -> ShadowDialog.getLatestDialog() != result && ShadowDialog.getLatestDialog().isShowing(), 20000);
        Dialog levelUp = ShadowDialog.getLatestDialog();
        List<String> shown = AppDriver.texts(levelUp.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Curioso") && shown.contains("2"));
        levelUp.findViewById(R.id.btn_dialog_level_up_accept).performClick();
        app.runUntil(game::isFinishing, 5000);
    }
}
