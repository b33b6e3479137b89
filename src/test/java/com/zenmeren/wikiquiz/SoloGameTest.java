/*
 * Plays a solo game through the play tab, category and subcategory, answering one question wrong
 * and one right and using Simplify twice. It then checks the result dialog's counts. click,
 * openCategories, answer and the window checks are shared helpers; other test classes call click
 * too.
 */
package com.zenmeren.wikiquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.menu.PlayFragment;

import com.zenmeren.wikiquiz.menu.MenuActivity;
import com.zenmeren.wikiquiz.play.GameScreenActivity;
import com.zenmeren.wikiquiz.play.IndividualGameActivity;
import com.zenmeren.wikiquiz.play.SelectPlayCategoryActivity;
import com.zenmeren.wikiquiz.play.SelectPlaySubcategoryActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

/** A solo game from the menu's play tab: category, subcategory, one wrong and one right answer, the result. */
@RunWith(StandInRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SoloGameTest {

    /** Clicks the list's item that shows the text, once the list shows it. */
    static void click(AppDriver app, RecyclerView list, String text) {
        // A one-element array lets the lambda return the row it found.
        View[] item = new View[1];
        app.runUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (AppDriver.texts(list.getChildAt(i)).contains(text)) {
                    item[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        }, 20000);
        // If the wait timed out, the array is still empty and this fails with the missing text.
        assertTrue("no item shows " + text, item[0] != null);
        item[0].performClick();
    }

    /** Opens the menu's play tab and taps its play button: the screen of the categories to play. */
    static SelectPlayCategoryActivity openCategories(AppDriver app, MenuActivity menu) {
        menu.selectTabByType(1);
        // The wait also requires playButton to be set, because the fragment binds it after it is
        // shown.
        app.runUntil(() -> LoginJobsTest.shown(menu) instanceof PlayFragment && ((PlayFragment) LoginJobsTest.shown(menu)).playButton != null, 10000);
        ((PlayFragment) LoginJobsTest.shown(menu)).playButton.performClick();
        return app.reach(SelectPlayCategoryActivity.class, 20000);
    }

    /** Waits until the answer shows (its text fades in) on an enabled answer button of the game, then clicks it. */
    static void answer(AppDriver app, GameScreenActivity game, String text) {
        Button[] button = new Button[1];
        // A button counts once it is enabled, its text color is no longer transparent (the text
        // has faded in) and its text matches. peek records each match, so with several matches the
        // last one is clicked.
        app.runUntil(() -> game.answerButtons.stream()
                .filter(b -> b.isEnabled() && b.getCurrentTextColor() != Color.TRANSPARENT && b.getText().toString().equals(text))
                .peek(b -> button[0] = b).count() > 0, 20000);
        assertTrue("no answer " + text, button[0] != null);
        button[0].performClick();
    }

    /** Whether the view is shown with its whole rectangle inside the activity's window (the user sees it without scrolling). */
    static boolean insideWindow(Activity activity, View view) {
        // The view's position in the window must lie within the decor view's size. For example, a
        // 400-pixel-tall view at y 1600 in a 1920-pixel window ends at 2000 and fails. A
        // zero-sized or hidden view also fails.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View window = activity.getWindow().getDecorView();
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && at[0] >= 0 && at[1] >= 0
                && at[0] + view.getWidth() <= window.getWidth() && at[1] + view.getHeight() <= window.getHeight();
    }

    /** Waits until the game's question is laid out inside the window, and fails with where it lies if it is not. */
    static void questionInsideWindow(AppDriver app, GameScreenActivity game, String question) {
        View text = game.findViewById(R.id.play_question_text);
        // The wait's result is ignored; the assertion below repeats the check with the size and
        // position in its message.
        app.runUntil(() -> question.equals(((TextView) text).getText().toString()) && insideWindow(game, text), 10000);
        int[] at = new int[2];
        text.getLocationInWindow(at);
        assertTrue(question + ": " + text.getWidth() + "x" + text.getHeight() + " at " + at[0] + "," + at[1] + " in a window of "
                + game.getWindow().getDecorView().getWidth() + "x" + game.getWindow().getDecorView().getHeight(), insideWindow(game, text));
    }

    @Test
    public void aSoloGameWithAWrongAndARightAnswerShowsTheServersCount() {
        AppDriver app = new AppDriver();
        MenuActivity menu = LoginJobsTest.logInAsAna(app);
        SelectPlayCategoryActivity categories = openCategories(app, menu);
        click(app, categories.recycler, "Ciencia");
        SelectPlaySubcategoryActivity subcategories = app.reach(SelectPlaySubcategoryActivity.class, 20000);
        click(app, subcategories.recycler, "Astronomía");

        IndividualGameActivity game = app.reach(IndividualGameActivity.class, 20000);
        assertTrue(AppDriver.texts(game).contains("¿Cuál es la estrella más cercana a la Tierra?"));
        // Simplify, tapped as the first question shows and before its answers can be tapped, takes nothing away.
        View simplify = game.findViewById(R.id.container_play_option_simply);
        // Simplify is tappable before the answers are.
        assertTrue(simplify.isClickable() && !game.answerButtons.get(0).isClickable());
        // Tapping it this early takes no answer away, which the later check on the second question
        // depends on.
        simplify.performClick();
        // The question it answers lies inside the window, as each one is asked.
        questionInsideWindow(app, game, "¿Cuál es la estrella más cercana a la Tierra?");
        answer(app, game, "Próxima Centauri");
        questionInsideWindow(app, game, "¿Cuántos planetas tiene el sistema solar?");
        // Once the answers can be tapped, Simplify takes two wrong ones of the four away.
        app.runUntil(() -> game.answerButtons.get(0).isClickable() && simplify.isClickable(), 20000);
        simplify.performClick();
        // After Simplify, exactly two buttons other than the right answer "8" are disabled.
        assertEquals(2, game.answerButtons.stream().filter(b -> !b.isClickable() && !b.getText().toString().equals("8")).count());
        answer(app, game, "8");

        app.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 20000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> shown = AppDriver.texts(dialog.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Astronomía"));
        // One right answer and one wrong, as the stand-in counted what the game sent.
        assertEquals(shown.toString(), 2, shown.stream().filter("1"::equals).count());
        // And the points it counted (the right answer's 10), in the default (English) text.
        assertTrue(shown.toString(), shown.contains("10 points"));
    }
}
