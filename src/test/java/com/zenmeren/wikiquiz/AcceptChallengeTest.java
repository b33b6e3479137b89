package com.zenmeren.wikiquiz;

import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import app.menu.ChallengesFragment;

import com.zenmeren.wikiquiz.menu.MenuActivity;
import com.zenmeren.wikiquiz.play.ChallengeGameActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** A challenge luis sent ana (seeded in the stand-in) is accepted from the challenges tab and played: one wrong, one right. */
@RunWith(StandInRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AcceptChallengeTest {

    @Test
    public void aPendingChallengeIsAcceptedAndPlayed() {
        AppDriver app = new AppDriver();
        LoginJobsTest.logIn(LoginJobsTest.openRegistry(app), "ana", "ana123");
        MenuActivity menu = app.reach(MenuActivity.class, 30000);
        menu.selectTabByType(2);
        app.runUntil(() -> LoginJobsTest.shown(menu) instanceof ChallengesFragment
                && AppDriver.texts(LoginJobsTest.shown(menu).getView()).contains("Astronomía"), 20000);
        ChallengesFragment challenges = (ChallengesFragment) LoginJobsTest.shown(menu);
        View row = null;
        for (int i = 0; i < challenges.challengesList.getChildCount() && row == null; i++) {
            if (AppDriver.texts(challenges.challengesList.getChildAt(i)).contains("luis")) row = challenges.challengesList.getChildAt(i);
        }
        assertTrue(AppDriver.texts(challenges.getView()).toString(), row != null);
        row.findViewById(R.id.btn_challenge_action).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(confirm != null && confirm.isShowing());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        ChallengeGameActivity game = app.reach(ChallengeGameActivity.class, 20000);
        app.runUntil(() -> AppDriver.texts(game).contains("¿Cuál es la estrella más cercana a la Tierra?"), 20000);
        SoloGameTest.answer(app, game, "Próxima Centauri");
        SoloGameTest.answer(app, game, "8");

        // The stand-in's answer to ana's game: both sides' totals and points per question.
        app.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != confirm
                && ShadowDialog.getLatestDialog().isShowing(), 20000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> shown = AppDriver.texts(dialog.getWindow().getDecorView());
        // A draw, 10 to 10: ana's +10 on the second question, luis's on the first.
        assertTrue(shown.toString(), shown.stream().filter("10"::equals).count() == 2 && shown.stream().filter("+10"::equals).count() == 2);
    }
}
