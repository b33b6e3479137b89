/*
 * Walks the whole challenge flow from the play tab. It chooses a friend, a category, a subcategory
 * and the lowest bet, answers two questions, closes the summary dialog, and checks that the
 * challenges tab lists the new challenge. Each screen is reached with app.reach by its class, and
 * each click needs the previous screen's list to be loaded, so the steps must run in this order.
 * After the game finishes, the menu is paused and resumed explicitly, through Instrumentation and
 * a reflective performResume call, before the challenges tab is read.
 */
package com.zenmeren.wikiquiz;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import app.friends.FriendsFragment;
import app.menu.ChallengesFragment;
import app.menu.PlayFragment;

import com.zenmeren.wikiquiz.menu.MenuActivity;
import com.zenmeren.wikiquiz.play.ChallengeGameActivity;
import com.zenmeren.wikiquiz.play.SelectFriendActivity;
import com.zenmeren.wikiquiz.play.SelectPlayCategoryActivity;
import com.zenmeren.wikiquiz.play.SelectPlaySubcategoryActivity;
import com.zenmeren.wikiquiz.play.SelectPointsActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** A challenge from the play tab: a friend, a category, a bet, one wrong and one right answer; the challenges tab lists it. */
@RunWith(StandInRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ChallengeTest {

    @Test
    public void aChallengeToAFriendIsPlayedAndListedAsPending() {
        AppDriver app = new AppDriver();
        MenuActivity menu = LoginJobsTest.logInAsAna(app);
        menu.selectTabByType(1);
        // Tab type 1 shows the PlayFragment. A non-null playButton is taken as the sign that its
        // view is built, so the challenge tile can be clicked.
        app.runUntil(() -> LoginJobsTest.shown(menu) instanceof PlayFragment && ((PlayFragment) LoginJobsTest.shown(menu)).playButton != null, 10000);
        LoginJobsTest.shown(menu).getView().findViewById(R.id.relative_fragment_play_challenge).performClick();

        SelectFriendActivity friends = app.reach(SelectFriendActivity.class, 20000);
        // The friends list lives in a FriendsFragment held in fragment_settings. Both the fragment
        // and its recycler must exist before the friend's row is clicked.
        app.runUntil(() -> friends.getSupportFragmentManager().findFragmentById(R.id.fragment_settings) != null
                && ((FriendsFragment) friends.getSupportFragmentManager().findFragmentById(R.id.fragment_settings)).friendsRecycler != null, 10000);
        SoloGameTest.click(app, ((FriendsFragment) friends.getSupportFragmentManager().findFragmentById(R.id.fragment_settings)).friendsRecycler, "Luis Martín");

        SelectPlayCategoryActivity categories = app.reach(SelectPlayCategoryActivity.class, 20000);
        SoloGameTest.click(app, categories.recycler, "Ciencia");
        SelectPlaySubcategoryActivity subcategories = app.reach(SelectPlaySubcategoryActivity.class, 20000);
        SoloGameTest.click(app, subcategories.recycler, "Astronomía");
        SelectPointsActivity bet = app.reach(SelectPointsActivity.class, 20000);
        // Picks the lowest bet container. The next step expects the game screen to follow.
        bet.findViewById(R.id.container_select_points_min_points).performClick();

        ChallengeGameActivity game = app.reach(ChallengeGameActivity.class, 20000);
        app.runUntil(() -> AppDriver.texts(game).contains("¿Cuál es la estrella más cercana a la Tierra?"), 20000);
        SoloGameTest.answer(app, game, "Próxima Centauri");
        SoloGameTest.answer(app, game, "8");

        // The stand-in's answer to the sent game: the challenge's summary, one row per question with the points it counted.
        app.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 20000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> shown = AppDriver.texts(dialog.getWindow().getDecorView());
        // The summary must show the question numbers 1 and 2, plus at least one text starting with
        // "+".
        assertTrue(shown.toString(), shown.contains("1") && shown.contains("2") && shown.stream().anyMatch(t -> t.startsWith("+")));
        dialog.findViewById(R.id.img_dialog_play_challenge_resume_close).performClick();
        // Closing the summary must finish the game activity; the wait ends once isFinishing
        // returns true.
        app.runUntil(game::isFinishing, 5000);
        // Back in the menu: the host resumes it (the screens of the challenge are gone), and its tabs load again.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(menu);
        // Reflection reaches Activity's non-public performResume(boolean, String). Its String
        // argument is only a reason label.
        ReflectionHelpers.callInstanceMethod(Activity.class, menu, "performResume",
                ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "back in the menu"));

        menu.selectTabByType(2);
        // Waits until the tab's texts include the subcategory, which shows the new challenge has
        // loaded and not just the tab.
        app.runUntil(() -> LoginJobsTest.shown(menu) instanceof ChallengesFragment
                && AppDriver.texts(LoginJobsTest.shown(menu).getView()).contains("Astronomía"), 20000);
        View challenges = LoginJobsTest.shown(menu).getView();
        String listed = AppDriver.texts(challenges).toString();
        assertTrue(listed, listed.contains("luis") && listed.contains("Astronomía"));
    }
}
