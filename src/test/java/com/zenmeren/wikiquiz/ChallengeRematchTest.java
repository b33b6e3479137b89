/*
 * Accepts a pending challenge from the challenges tab, plays it, and presses the result dialog's
 * rematch button to start a second game. It then plays that game and checks the dialog that
 * reports the new challenge. Dialogs are told apart by identity. Each wait requires the latest
 * dialog to differ from the one before it (first the confirm alert, then the result dialog), so an
 * old dialog is never mistaken for the next one.
 */
package com.zenmeren.wikiquiz;

import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.Button;

import app.core2.StringIds;
import app.menu.ChallengesFragment;

import com.zenmeren.wikiquiz.menu.MenuActivity;
import com.zenmeren.wikiquiz.play.ChallengeGameActivity;

import common.util.AppUtils;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** After an accepted challenge, the result dialog's rematch button plays a new challenge to the same player, category and bet. */
@RunWith(StandInRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ChallengeRematchTest {

    @Test
    public void theResultDialogsRematchPlaysANewChallenge() {
        AppDriver app = new AppDriver();
        MenuActivity menu = LoginJobsTest.logInAsAna(app);
        menu.selectTabByType(2);
        // Waits for the challenges tab, type 2, to list a row whose action shows the translated
        // accept text. AcceptChallengeTest.row finds that row by its text.
        app.runUntil(() -> LoginJobsTest.shown(menu) instanceof ChallengesFragment
                && AcceptChallengeTest.row((ChallengesFragment) LoginJobsTest.shown(menu), AppUtils.getString(StringIds.TR_ACEPTAR)) != null, 20000);
        AcceptChallengeTest.row((ChallengesFragment) LoginJobsTest.shown(menu), AppUtils.getString(StringIds.TR_ACEPTAR))
                .findViewById(R.id.btn_challenge_action).performClick();
        // Accepting first asks for confirmation in an alert. Its positive button starts the game.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ChallengeGameActivity game = app.reach(ChallengeGameActivity.class, 20000);
        SoloGameTest.answer(app, game, "Próxima Centauri");
        SoloGameTest.answer(app, game, "8");
        app.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != confirm
                && ShadowDialog.getLatestDialog().isShowing(), 20000);
        Dialog result = ShadowDialog.getLatestDialog();
        Button rematch = result.findViewById(R.id.btn_dialog_play_challenge_resume_replay);
        // The button must carry the translated rematch label, so a result dialog without that
        // label fails here.
        assertTrue(rematch.getText().toString(), rematch.getText().toString().equals(AppUtils.getTranslation(StringIds.TR_REVANCHA)));
        rematch.performClick();

        // The cast and the identity check together require a new ChallengeGameActivity instance,
        // not the first game's.
        ChallengeGameActivity again = (ChallengeGameActivity) app.next(20000);
        assertTrue(again != game);
        app.runUntil(() -> AppDriver.texts(again).contains("¿Cuál es la estrella más cercana a la Tierra?"), 20000);
        SoloGameTest.answer(app, again, "El Sol");
        SoloGameTest.answer(app, again, "7");
        // Waits for a showing dialog other than the result dialog, which is the one that reports
        // the rematch.
        app.runUntil(() -> ShadowDialog.getLatestDialog() != result && ShadowDialog.getLatestDialog().isShowing(), 20000);
        Dialog sent = ShadowDialog.getLatestDialog();
        List<String> shown = AppDriver.texts(sent.getWindow().getDecorView());
        // Sent to luis, not played by him yet: ana's 10 points against "-"; the bet is luis's one star.
        assertTrue(shown.toString(), shown.contains("10") && shown.contains("-"));
        // The alphas are compared with ==, so the dialog must set exactly 1 and 0.5 on the two
        // icons.
        assertTrue(sent.findViewById(R.id.img_item_challenge_icon_1).getAlpha() == 1f
                && sent.findViewById(R.id.img_item_challenge_icon_2).getAlpha() == 0.5f);
    }
}
