/*
 * Plays the game belonging to the guided path "Ruta guiada del arte", found through
 * OpenPathTest.find, then checks that the path screen's game button leads to the game's result
 * screen with a rank. The game is started from the path's tv_access_game button, answered through
 * SoloGameTest.answer, and its result is read from the finished activity. The path's pause and
 * resume are then called by hand, and the test waits for the path's game block to show the
 * recorded round before the same button opens GameDetailActivity.
 */
package com.zenmeren.wikiquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.test.platform.app.InstrumentationRegistry;

import app.model2.QuizResult2;

import com.zenmeren.wikiquiz.docs.details.GameDetailActivity;
import com.zenmeren.wikiquiz.document_path.PathDetailActivity;
import com.zenmeren.wikiquiz.play.IndividualGameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/**
 * A path's own game, started from the path's game button, is played (one wrong, one right answer) and completed; back
 * on the path, the game button opens the game's result screen with the user's place in its ranking.
 */
@RunWith(StandInRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w411dp-h891dp")
public class PathGameTest {

    @Test
    public void aPathsOwnGameIsPlayedAndCompleted() {
        AppDriver app = new AppDriver();
        // A guided path's header offers its game (a standard path keeps its game locked until its pre-test is passed).
        PathDetailActivity path = OpenPathTest.find(app, BrowseDocumentsTest.openDocumentsTab(app), "guiada", "Ruta guiada del arte");
        // Waits for pathState to be bound and the game button to be shown before clicking it.
        assertTrue(app.runUntil(() -> path.pathState != null && path.findViewById(R.id.tv_access_game).isShown(), 20000));
        path.findViewById(R.id.tv_access_game).performClick();
        IndividualGameActivity game = app.reach(IndividualGameActivity.class, 20000);
        SoloGameTest.answer(app, game, "Goya");
        // Goya is wrong and Van Gogh is right, which gives the single hit asserted below.
        SoloGameTest.answer(app, game, "Van Gogh");
        // Completed: the screen hands back the game as the stand-in scored it, one right answer of two.
        app.runUntil(game::isFinishing, 20000);
        assertTrue(game.isFinishing() && Shadows.shadowOf(game).getResultCode() == Activity.RESULT_OK);
        QuizResult2 played = Shadows.shadowOf(game).getResultIntent().getParcelableExtra("DOC_GAME");
        assertEquals(1L, played.getHits().longValue());

        // Back on the path (paused while the game ran, resumed when it closed), the path is reloaded: its game is played.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(path);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(path);
        // One round in the first game session is taken as the sign that the reloaded path carries
        // the finished game.
        app.runUntil(() -> path.pathState.gameBlock.item.getGameSessions().get(0).getRounds().size() == 1, 20000);
        path.findViewById(R.id.tv_access_game).performClick();
        GameDetailActivity result = app.reach(GameDetailActivity.class, 20000);
        // A single player who has played gives rank "1".
        assertTrue(AppDriver.texts(result).toString(), app.runUntil(() -> "1".equals(result.rankText.getText().toString()), 10000));
    }
}
