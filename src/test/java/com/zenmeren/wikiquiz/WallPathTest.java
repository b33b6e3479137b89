/*
 * Opens the Ciencia folder, scrolls to the path "Muro de la ciencia" and waits until its row shows
 * the card's texts, then plays the card's game, and finally opens the path itself on its wall. The
 * fixed screen qualifier gives every run the same layout, so the scrolls and row lookups see the
 * same rows. The game is judged by the activity's result, RESULT_OK and a QuizResult2 with exactly
 * one hit, matching one right and one wrong answer.
 */
package com.zenmeren.wikiquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.model2.QuizResult2;

import com.zenmeren.wikiquiz.document_path.PathDetailWallModeActivity;
import com.zenmeren.wikiquiz.menu.MenuActivity;
import com.zenmeren.wikiquiz.play.IndividualGameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/**
 * A path in wall mode: its row in a folder is the path's card, drawn once the path has loaded, whose "Enter the game" plays
 * the path's game; a tap on the row opens the path on its wall, the path's documents listed under its card.
 */
@RunWith(StandInRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w411dp-h891dp")
public class WallPathTest {

    @Test
    public void aWallPathShowsItsCardAndOpensOnItsWall() {
        AppDriver app = new AppDriver();
        MenuActivity menu = BrowseDocumentsTest.openDocumentsTab(app);
        BrowseDocumentsTest.openFolder(app, menu, "Ciencia");
        BrowseDocumentsTest.scrollTo(app, menu, "Muro de la ciencia");
        // All four texts must appear in the same row; the twenty-second wait covers the card,
        // which is drawn only once the path has loaded.
        assertTrue("card", app.runUntil(() -> BrowseDocumentsTest.rows(BrowseDocumentsTest.shownFolder(menu)).stream()
                .anyMatch(row -> row.contains("Muro de la ciencia") && row.contains("3 contents") && row.contains("Start the course")
                        && row.contains("Enter the game")), 20000));

        // The card's "Enter the game" plays the path's game (one right answer of two).
        BrowseDocumentsTest.row(BrowseDocumentsTest.shownFolder(menu), "Muro de la ciencia").findViewById(R.id.tv_access_game).performClick();
        IndividualGameActivity game = app.reach(IndividualGameActivity.class, 20000);
        SoloGameTest.answer(app, game, "Júpiter");
        SoloGameTest.answer(app, game, "Oxígeno");
        // runUntil only waits for the game to finish; the assertion below checks it, so a timeout
        // fails there.
        app.runUntil(game::isFinishing, 20000);
        assertTrue(game.isFinishing() && Shadows.shadowOf(game).getResultCode() == Activity.RESULT_OK);
        // The hits are read from the DOC_GAME extra of the result intent, a parcelable
        // QuizResult2.
        assertEquals(1L, ((QuizResult2) Shadows.shadowOf(game).getResultIntent().getParcelableExtra("DOC_GAME")).getHits().longValue());
        // After the game the row is scrolled to and looked up again rather than reused.
        BrowseDocumentsTest.scrollTo(app, menu, "Muro de la ciencia");

        // A tap on its row opens it, as a folder's document row opens its document.
        BrowseDocumentsTest.row(BrowseDocumentsTest.shownFolder(menu), "Muro de la ciencia").performClick();
        PathDetailWallModeActivity wall = app.reach(PathDetailWallModeActivity.class, 30000);
        // The list fragment and its recycler may not exist yet when the activity is reached, hence
        // the null checks inside the wait.
        assertTrue("wall listed", app.runUntil(() -> wall.listFragment != null && wall.listFragment.recyclerView != null
                && AppDriver.texts(wall.listFragment.recyclerView).contains("El sistema solar"), 20000));
    }
}
