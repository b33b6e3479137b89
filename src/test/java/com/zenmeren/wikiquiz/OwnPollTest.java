/*
 * Checks an own poll end to end: answering it in the game, the marks and percentage results that
 * follow, completion, and later the review replay. The helpers bars, marks and percents read the
 * game's answerBars, optionViews and percentLabels, always in option order, so each comparison is
 * a list with one entry per option (two entries per option for marks). The poll's vote counts come
 * from StandInRunner.server. The second half taps the same row again and expects
 * PollDetailActivity instead of a new game, which depends on the first part having completed the
 * poll.
 */
package com.zenmeren.wikiquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.model2.Content;

import com.zenmeren.wikiquiz.docs.details.PollDetailActivity;
import com.zenmeren.wikiquiz.menu.MenuActivity;
import com.zenmeren.wikiquiz.play.IndividualGameActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.annotation.ConscryptMode;

/** An own poll tapped unanswered in its folder is answered: no option is marked before her choice; her vote marks it and
 * its votes show with hers, as percentages and bars, and the poll is completed.
 * Answered, it opens on its screen with its thanks; its results button shows the poll's votes in review mode (her answer
 * counted once) and closes on finishing. */
@RunWith(StandInRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class OwnPollTest {

    @Test
    public void anOwnPollIsAnsweredAndCompleted() {
        AppDriver app = new AppDriver();
        MenuActivity menu = BrowseDocumentsTest.openDocumentsTab(app);
        BrowseDocumentsTest.openFolder(app, menu, "Arte");
        BrowseDocumentsTest.scrollTo(app, menu, "Encuesta de pintores").findViewById(R.id.item_document).performClick();
        IndividualGameActivity game = app.reach(IndividualGameActivity.class, 20000);
        // Before a choice no option is marked.
        app.runUntil(() -> AppDriver.texts(game).contains("Picasso"), 20000);
        // Eight entries means four options with two marks each, and none of them is visible before
        // an answer.
        assertEquals(Arrays.asList(false, false, false, false, false, false, false, false), marks(game));
        SoloGameTest.answer(app, game, "Picasso");
        // The stand-in's stored votes (2 Velázquez, 1 Goya) with the user's own on Picasso, in the options' order; the bars
        // draw them, and her choice, the third, is marked.
        app.runUntil(() -> game.player.nextButton.getVisibility() == View.VISIBLE, 10000);
        // Four votes in all (2 Velázquez, 1 Goya and her 1 on Picasso): 2/4 = 50%, 1/4 = 25%, 1/4
        // = 25%, and 0% for the fourth option.
        assertEquals(Arrays.asList("50%", "25%", "25%", "0%"), percents(game));
        assertEquals(Arrays.asList(50, 25, 25, 0), bars(game));
        // Picasso is the third option, so its two marks sit at indices 4 and 5.
        assertEquals(Arrays.asList(false, false, false, false, true, true, false, false), marks(game));
        game.player.nextButton.performClick();
        // Completed: the screen hands back the game the stand-in recorded.
        app.runUntil(game::isFinishing, 10000);
        // RESULT_OK together with a DOC_GAME extra is how the game hands the completed play back.
        assertTrue(game.isFinishing() && Shadows.shadowOf(game).getResultCode() == Activity.RESULT_OK
                && Shadows.shadowOf(game).getResultIntent().getParcelableExtra("DOC_GAME") != null);
        // Answered, the poll in its folder opens its detail screen with its thanks, not a new play.
        app.runUntil(() -> false, 500);
        // row is used rather than scrollTo because the folder list is still showing and the row is
        // still in view.
        BrowseDocumentsTest.row(BrowseDocumentsTest.shownFolder(menu), "Encuesta de pintores").findViewById(R.id.item_document).performClick();
        // The cast throws ClassCastException if tapping the answered poll starts a new game
        // instead of opening its detail screen.
        PollDetailActivity poll = (PollDetailActivity) app.next(10000);
        List<String> shown = AppDriver.texts(poll);
        assertTrue(shown.toString(), shown.contains("Gracias por responder") && shown.contains("See results"));

        // Its results replay the poll in review mode, her answer counted once, and close on finishing.
        poll.findViewById(R.id.bt_view_results).performClick();
        IndividualGameActivity results = (IndividualGameActivity) app.next(10000);
        Intent review = results.getIntent();
        assertTrue(review.getBooleanExtra("IS_REVISION", false));
        // 234 is the id the poll's content carries in the review intent's DOCUMENT extra.
        assertEquals(Long.valueOf(234), ((Content) review.getParcelableExtra("DOCUMENT")).getId());
        // nextButton is checked for null first, since the review game may not have built its
        // player's views yet.
        app.runUntil(() -> results.player.nextButton != null && results.player.nextButton.getVisibility() == View.VISIBLE, 10000);
        // Same percentages as the first play: her vote is counted once, not added a second time.
        assertEquals(Arrays.asList("50%", "25%", "25%", "0%"), percents(results));
        results.player.nextButton.performClick();
        app.runUntil(results::isFinishing, 10000);
        assertTrue(results.isFinishing());
    }

    /** How full each option's bar is drawn, in percent (-1 for a bar that only spins). */
    static List<Integer> bars(IndividualGameActivity game) {
        List<Integer> fill = new ArrayList<>();
        // Multiplying before dividing keeps integer math from truncating: progress 1 of max 4
        // gives 100 / 4 = 25, while 1 / 4 * 100 would give 0.
        for (ProgressBar bar : game.player.answerBars) fill.add(bar.isIndeterminate() ? -1 : bar.getProgress() * 100 / bar.getMax());
        return fill;
    }

    /** Whether each of the options' "selected" marks shows (two per option). */
    static List<Boolean> marks(IndividualGameActivity game) {
        List<Boolean> shown = new ArrayList<>();
        // Follows the order of optionViews, which holds two marks per option.
        for (View mark : game.player.optionViews) shown.add(mark.getVisibility() == View.VISIBLE);
        return shown;
    }

    /** The poll's bars' percentages, option by option. */
    static List<String> percents(IndividualGameActivity game) {
        List<String> percents = new ArrayList<>();
        for (TextView label : game.player.percentLabels) percents.add(label.getText().toString());
        return percents;
    }
}
