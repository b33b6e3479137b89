/*
 * Visits a game document twice. Tapped in the Arte folder before it was ever played, it starts an
 * individual game, answered once wrong and once right, and the finished screen hands back the
 * scored result. Tapped again in the folder shown at that point, it opens its detail screen
 * instead, whose ranking tab must list ana first.
 */
package com.zenmeren.wikiquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.document.detail.DocDetailsSheet;
import app.document.detail.TopRankingFragment;
import app.model2.PlayerProfile;
import app.model2.QuizResult2;

import com.zenmeren.wikiquiz.docs.details.GameDetailActivity;
import com.zenmeren.wikiquiz.menu.MenuActivity;
import com.zenmeren.wikiquiz.play.IndividualGameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.annotation.ConscryptMode;

/** A game document opened from the documents tab is played as its own game (one wrong, one right answer) and completed;
 * played, it opens on its detail screen, with its details panel, whose ranking lists the player. */
@RunWith(StandInRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class DocumentGameTest {

    @Test
    public void aGameDocumentIsPlayedAndCompleted() {
        AppDriver app = new AppDriver();
        // Not played yet: tapped in its folder, the game starts at once.
        MenuActivity menu = BrowseDocumentsTest.openDocumentsTab(app);
        BrowseDocumentsTest.openFolder(app, menu, "Arte");
        BrowseDocumentsTest.scrollTo(app, menu, "Quiz de pintores").findViewById(R.id.item_document).performClick();
        IndividualGameActivity game = app.reach(IndividualGameActivity.class, 20000);
        // Answers are chosen by their text, Goya first and then Van Gogh.
        SoloGameTest.answer(app, game, "Goya");
        SoloGameTest.answer(app, game, "Van Gogh");
        // Completed: the screen hands back the game as the stand-in scored it, one right answer of two.
        app.runUntil(game::isFinishing, 20000);
        // The result code must be OK; the DOC_GAME extra is read from the result intent right
        // after.
        assertTrue(game.isFinishing() && Shadows.shadowOf(game).getResultCode() == Activity.RESULT_OK);
        QuizResult2 played = Shadows.shadowOf(game).getResultIntent().getParcelableExtra("DOC_GAME");
        // One hit out of the two answers.
        assertEquals(1L, played.getHits().longValue());

        // Played, it opens on its detail screen, not a new game; its ranking tab lists her, first.
        app.runUntil(() -> false, 500);
        BrowseDocumentsTest.row(BrowseDocumentsTest.shownFolder(menu), "Quiz de pintores").findViewById(R.id.item_document).performClick();
        GameDetailActivity detail = app.reach(GameDetailActivity.class, 10000);
        // Its details panel holds the document's info tab.
        DocDetailsSheet panel = detail.documentViewHelper.detailsPanel;
        assertTrue("details panel", app.runUntil(() -> panel.infoFragment != null && panel.infoFragment.isAdded(), 10000));
        // The ranking fragment is found by type among the detail screen's fragments; if it is
        // absent this gives null, which the next assertion catches.
        TopRankingFragment ranking = (TopRankingFragment) detail.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TopRankingFragment).findFirst().orElse(null);
        assertTrue("ranking listed", ranking != null && app.runUntil(() -> ranking.rankingAdapter.getItemCount() > 0, 10000));
        PlayerProfile first = ranking.rankingAdapter.items.get(0);
        // The username of the first ranked player is read from its values under the player table's
        // username column.
        assertEquals("ana", first.values.get(first.playerTable.usernameColumn));
    }
}
