package com.zenmeren.wikiquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.model2.QuizResult2;

import com.zenmeren.wikiquiz.docs.details.TestDetailActivity;
import com.zenmeren.wikiquiz.menu.MenuActivity;
import com.zenmeren.wikiquiz.play.IndividualGameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.annotation.ConscryptMode;

/** An own test with tries left, opened from its folder and started on its screen, is played and completed: the stand-in scores the answers sent.
 * Tried, it opens on its screen with that result. */
@RunWith(StandInRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class OwnTestTest {

    @Test
    public void anOwnTestIsPlayedAndCompleted() {
        AppDriver app = new AppDriver();
        MenuActivity menu = BrowseDocumentsTest.openDocumentsTab(app);
        BrowseDocumentsTest.openFolder(app, menu, "Arte");
        BrowseDocumentsTest.scrollTo(app, menu, "Test de pintores").findViewById(R.id.item_document).performClick();
        // A folder's test opens on its detail screen, whose button starts it.
        app.reach(TestDetailActivity.class, 20000).findViewById(R.id.bt_improve_test).performClick();
        IndividualGameActivity game = app.reach(IndividualGameActivity.class, 20000);
        SoloGameTest.answer(app, game, "Goya");
        SoloGameTest.answer(app, game, "Van Gogh");
        // Completed: the screen hands back the game as the stand-in scored it, one right answer of two.
        app.runUntil(game::isFinishing, 20000);
        assertTrue(game.isFinishing() && Shadows.shadowOf(game).getResultCode() == Activity.RESULT_OK);
        QuizResult2 played = Shadows.shadowOf(game).getResultIntent().getParcelableExtra("DOC_GAME");
        assertEquals(1L, played.getHits().longValue());
        assertEquals(5.0, played.getMark(), 0.01);

        // Tried, the test in its folder opens on its screen with that result: passed (cutoff 1), half its answers right.
        app.runUntil(() -> false, 500);
        BrowseDocumentsTest.row(BrowseDocumentsTest.shownFolder(menu), "Test de pintores").findViewById(R.id.item_document).performClick();
        TestDetailActivity tried = (TestDetailActivity) app.next(10000);
        assertEquals("Passed", tried.resultText.getText().toString());
        assertTrue(AppDriver.texts(tried).toString(), AppDriver.texts(tried).contains("50%"));
    }
}
