/*
 * Drives a full challenge round through the UI. The user logs in, waits for the challenges tab to
 * list the pending challenge, accepts it in a confirm dialog, and answers two questions in
 * ChallengeGameActivity. The test then reads the result dialog, closes it, and resumes the menu so
 * the list reloads. Last, it starts a rematch from the history row and checks the score sent. The
 * row helper finds a list row by the challenger's name and a button text, and it doubles as a
 * polling condition for runUntil.
 */
package com.zenmeren.wikiquiz;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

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
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** A challenge luis sent ana (seeded in the stand-in) is accepted from the challenges tab and played: one wrong, one right; then a rematch. */
@RunWith(StandInRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AcceptChallengeTest {

    @Test
    public void aPendingChallengeIsAcceptedPlayedAndRematched() {
        AppDriver app = new AppDriver();
        MenuActivity menu = LoginJobsTest.logInAsAna(app);
        // Tab type 2 is the one the test expects to show a ChallengesFragment; the wait below also
        // needs the list to contain the category, since the fragment appears before the server's
        // data arrives.
        menu.selectTabByType(2);
        app.runUntil(() -> LoginJobsTest.shown(menu) instanceof ChallengesFragment
                && AppDriver.texts(LoginJobsTest.shown(menu).getView()).contains("Astronomía"), 20000);
        ChallengesFragment challenges = (ChallengesFragment) LoginJobsTest.shown(menu);
        // The accept label is looked up with AppUtils.getString, so the row is found whatever
        // language the app runs in.
        View row = row(challenges, AppUtils.getString(StringIds.TR_ACEPTAR));
        assertTrue(AppDriver.texts(challenges.getView()).toString(), row != null);
        row.findViewById(R.id.btn_challenge_action).performClick();
        // Tapping the row's action opens a confirm dialog, and only its positive button starts the
        // game.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(confirm != null && confirm.isShowing());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // reach follows each activity the app starts until a ChallengeGameActivity is current.
        ChallengeGameActivity game = app.reach(ChallengeGameActivity.class, 20000);
        app.runUntil(() -> AppDriver.texts(game).contains("¿Cuál es la estrella más cercana a la Tierra?"), 20000);
        // The first answer is the wrong one and the second the right one, giving the +10 on the
        // second question that the result dialog shows.
        SoloGameTest.answer(app, game, "Próxima Centauri");
        SoloGameTest.answer(app, game, "8");

        // The stand-in's answer to ana's game: both sides' totals and points per question.
        app.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != confirm
                && ShadowDialog.getLatestDialog().isShowing(), 20000);
        // The wait above ensures this is the result dialog rather than the confirm dialog, which
        // may still count as latest.
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> shown = AppDriver.texts(dialog.getWindow().getDecorView());
        // A draw, 10 to 10: ana's +10 on the second question, luis's on the first.
        assertTrue(shown.toString(), shown.stream().filter("10"::equals).count() == 2 && shown.stream().filter("+10"::equals).count() == 2);
        dialog.findViewById(R.id.img_dialog_play_challenge_resume_close).performClick();
        app.runUntil(game::isFinishing, 5000);
        // The menu is paused and then resumed through Activity.performResume by reflection, as
        // when the user comes back to it, so the challenges list is fetched again and shows the
        // finished challenge.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(menu);
        ReflectionHelpers.callInstanceMethod(Activity.class, menu, "performResume",
                ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "back in the menu"));

        // The finished challenge is in the history; its rematch challenges luis again in the same category.
        app.runUntil(() -> row(challenges, AppUtils.getString(StringIds.TR_REVANCHA)) != null, 20000);
        row(challenges, AppUtils.getString(StringIds.TR_REVANCHA)).findViewById(R.id.btn_challenge_action).performClick();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        // A different dialog object shows that a new confirm was opened for the rematch rather
        // than the old one being seen again.
        assertTrue(again != confirm && again.isShowing());
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // next is used instead of reach because current is still the finished
        // ChallengeGameActivity, so reach would return it at once.
        ChallengeGameActivity rematch = (ChallengeGameActivity) app.next(20000);
        app.runUntil(() -> AppDriver.texts(rematch).contains("¿Cuál es la estrella más cercana a la Tierra?"), 20000);
        SoloGameTest.answer(app, rematch, "El Sol");
        SoloGameTest.answer(app, rematch, "8");
        // Comparing against the earlier result dialog skips it; the rematch's own dialog is the
        // first new one that shows.
        app.runUntil(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing(), 20000);
        List<String> sent = AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // ana's 20 points; luis has not played yet.
        assertTrue(sent.toString(), sent.contains("20") && sent.contains("-"));
    }

    /**
     * Walks the list's child views, which are only the rows laid out on screen. It returns the
     * first row whose texts hold both the challenger's name and the given text, or null, so a
     * caller can poll until the row appears.
     */
    static View row(ChallengesFragment challenges, String text) {
        for (int i = 0; i < challenges.challengesList.getChildCount(); i++) {
            View row = challenges.challengesList.getChildAt(i);
            if (AppDriver.texts(row).contains("luis") && AppDriver.texts(row).contains(text)) return row;
        }
        return null;
    }
}
