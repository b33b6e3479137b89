package com.zenmeren.wikiquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.core2.ViewIds;

import com.zenmeren.wikiquiz.completeness.CompletenessActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/** My completeness, opened from the play tab's completeness tile: the stand-in's answer counts and progress. */
@RunWith(StandInRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w411dp-h891dp")
public class CompletenessTest {

    @Test
    public void completenessShowsMyAnswers() {
        AppDriver driver = new AppDriver();
        CompletenessActivity completeness = KnowledgeTest.openPlayTile(driver, ViewIds.container_fragment_play_completeness, CompletenessActivity.class);
        // The progress text stays empty until the data arrives. Waiting on it, for up to 30
        // seconds, keeps the equality checks below from reading blank views; runUntil's result is
        // ignored here, so a timeout shows up as failed text checks.
        driver.runUntil(() -> completeness.progressTestView.getText().length() > 0, 30000);
        // Ana answered 20 (14 right) in Historia and 15 (9 right) in Ciencia; the world has 32 questions.
        assertEquals("23", completeness.correctAnswersView.getText().toString());
        assertEquals("12", completeness.errorAnswersView.getText().toString());
        assertEquals("0", completeness.totalAnswersView.getText().toString());
        assertEquals("71%", completeness.progressTestView.getText().toString());
        // The list fills separately from the counters, so it gets its own wait; if Historia is
        // absent, the failure message prints every text the list holds.
        driver.runUntil(() -> completeness.recyclerView.getChildCount() > 0, 10000);
        assertTrue(AppDriver.texts(completeness.recyclerView).toString(), AppDriver.texts(completeness.recyclerView).contains("Historia"));
    }
}
