/*
 * Logs in and switches the menu to the tab whose shown fragment is a RankingFragment2. It then
 * compares each statistics view's text with the figures the server's data gives for the logged-in
 * user.
 */
package com.zenmeren.wikiquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.menu.RankingFragment2;

import com.zenmeren.wikiquiz.menu.MenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.ConscryptMode;

/** The menu's questions tab shows the user's question statistics as the stand-in counts them. */
@RunWith(StandInRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class QuestionStatsTest {

    @Test
    public void theQuestionsTabShowsTheStandInsFigures() {
        AppDriver app = new AppDriver();
        MenuActivity menu = LoginJobsTest.logInAsAna(app);
        // The wait checks both the fragment type and the refused count, because the views are
        // filled only after the statistics load. Reading them earlier would see their empty
        // defaults.
        menu.selectTabByType(5);
        // ana's questions in the stand-in's data: one pending, one rejected (rated 2 by its reviewer); she reviewed one.
        assertTrue(app.runUntil(() -> LoginJobsTest.shown(menu) instanceof RankingFragment2
                && "1".equals(((RankingFragment2) LoginJobsTest.shown(menu)).refusedView.getText().toString()), 20000));
        // The fragment is read again here because the lambda's reference is not kept.
        RankingFragment2 stats = (RankingFragment2) LoginJobsTest.shown(menu);
        assertEquals("0", stats.acceptedView.getText().toString());
        assertEquals("1", stats.pendingView.getText().toString());
        assertEquals("2", stats.averageRatingView.getText().toString());
        assertEquals("0", stats.pointsView.getText().toString());
        assertEquals("1", stats.ratedQuestionsView.getText().toString());
        assertEquals("5", stats.ratedPointsView.getText().toString());
        // The rate button is enabled here because at least one question is left to rate.
        assertTrue(stats.rateButton.isEnabled());
    }
}
