/*
 * Plays an own test three times and checks after each try what its TestDetailActivity shows:
 * result, mark, hit rate and tries left, for both the best and the last try. open taps the test's
 * row and returns its detail screen, and play starts the game from that screen, answers both
 * questions and returns the QuizResult2 from the game's result intent. Each try has to finish
 * before the folder is tapped again, and two RefreshListener reloads check that the counts read
 * back from StandInRunner.server agree with those kept locally.
 */
package com.zenmeren.wikiquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import app.document.view.RefreshListener;
import app.model2.Folder;
import app.model2.QuizResult2;

import common.util.AppUtils;

import com.zenmeren.wikiquiz.docs.details.TestDetailActivity;
import com.zenmeren.wikiquiz.menu.MenuActivity;
import com.zenmeren.wikiquiz.play.IndividualGameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.annotation.ConscryptMode;

/** An own test with tries left, opened from its folder and started on its screen, is played and completed: the stand-in scores the answers sent.
 * Tried, it opens on its screen with that result and one try fewer: failed, then passed by a second try; reloaded, it counts both tries
 * and shows the second as its last; a weaker third try leaves the best one standing, before a reload and after one. */
@RunWith(StandInRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class OwnTestTest {

    /** Starts the test from its screen's button and answers its two questions; returns the game the screen hands back. */
    private static QuizResult2 play(AppDriver app, TestDetailActivity test, String first, String second) {
        View start = test.findViewById(R.id.bt_improve_test);
        // Waits for the Start/Retry button to lie inside the window, then asserts it, so that a
        // button pushed off-screen fails here rather than being clicked.
        app.runUntil(() -> OpenDocumentTest.inWindow(start), 5000);
        assertTrue("the Start/Retry button lies inside the window", OpenDocumentTest.inWindow(start));
        start.performClick();
        IndividualGameActivity game = app.reach(IndividualGameActivity.class, 20000);
        SoloGameTest.answer(app, game, first);
        SoloGameTest.answer(app, game, second);
        app.runUntil(game::isFinishing, 20000);
        assertTrue(game.isFinishing() && Shadows.shadowOf(game).getResultCode() == Activity.RESULT_OK);
        // The returned DOC_GAME extra is the game as StandInRunner.server scored it.
        return Shadows.shadowOf(game).getResultIntent().getParcelableExtra("DOC_GAME");
    }

    /** Taps the test in its folder: it opens on its detail screen. */
    private static TestDetailActivity open(AppDriver app, MenuActivity menu) {
        // A 500 wait with a condition that never holds lets the folder screen settle after a game
        // or screen closes, before its row is tapped.
        app.runUntil(() -> false, 500);
        BrowseDocumentsTest.scrollTo(app, menu, "Test de pintores").findViewById(R.id.item_document).performClick();
        return (TestDetailActivity) app.next(20000);
    }

    @Test
    public void anOwnTestIsPlayedAndCompleted() {
        AppDriver app = new AppDriver();
        MenuActivity menu = BrowseDocumentsTest.openDocumentsTab(app);
        BrowseDocumentsTest.openFolder(app, menu, "Arte");
        // Completed: the screen hands back the game as the stand-in scored it, no right answer of two.
        QuizResult2 played = play(app, open(app, menu), "Goya", "Gauguin");
        // Goya and Gauguin are both wrong answers, so hits is 0.
        assertEquals(0L, played.getHits().longValue());

        // Tried, the test in its folder opens on its screen with that result: not passed (cutoff 1).
        TestDetailActivity tried = open(app, menu);
        // With a cutoff of 1, 0 hits is below it, so the result is "Not passed".
        assertEquals("Not passed", tried.resultText.getText().toString());
        // Three tries minus the one used leaves "2".
        assertEquals("two of three tries left", "2", tried.triesText.getText().toString());
        // A second try, both answers right, is the result it then opens with: passed, with its mark.
        played = play(app, tried, "Velázquez", "Van Gogh");
        // Both answers right gives 10.0; one right of two gives 5.0 later, so the mark works out
        // as hits / 2 × 10 here.
        assertEquals(10.0, played.getMark(), 0.01);
        TestDetailActivity passed = open(app, menu);
        assertEquals("Passed", passed.resultText.getText().toString());
        // formatDecimal is used for the expected text so that it matches the screen's locale
        // formatting of 10.0.
        assertEquals(AppUtils.formatDecimal(passed, 10.0), passed.markText.getText().toString());
        assertTrue(AppDriver.texts(passed).toString(), AppDriver.texts(passed).contains("100%"));
        assertEquals("1", passed.triesText.getText().toString());

        // Reloaded from the stand-in (pull to refresh), the test counts both tries: one of its three is left.
        Folder before = Folder.root;
        // onRefresh is called directly on a new RefreshListener for the shown folder, as pulling
        // to refresh would; the change in Folder.root identity marks the reload.
        new RefreshListener(BrowseDocumentsTest.shownFolder(menu)).onRefresh();
        assertTrue("tree reloaded", app.runUntil(() -> Folder.root != before, 20000));
        TestDetailActivity reloaded = open(app, menu);
        assertEquals("Passed", reloaded.resultText.getText().toString());
        // After the reload the tries still read "1", so the server's count of two tries agrees
        // with the local one.
        assertEquals("1", reloaded.triesText.getText().toString());
        // Its last result is the last try's (the games carry their dates), not the first's.
        assertEquals("Passed", reloaded.lastResultText.getText().toString());
        assertEquals(AppUtils.formatDecimal(reloaded, 10.0), reloaded.lastMarkText.getText().toString());

        // A weaker third try, one right answer of two, is added to the tries: the best one still stands, before a reload and after one.
        played = play(app, reloaded, "Murillo", "Van Gogh");
        // Murillo is wrong and Van Gogh is right: 1 / 2 × 10 = 5.0.
        assertEquals(5.0, played.getMark(), 0.01);
        assertBestAndLast(open(app, menu));
        Folder first = Folder.root;
        new RefreshListener(BrowseDocumentsTest.shownFolder(menu)).onRefresh();
        assertTrue("tree reloaded again", app.runUntil(() -> Folder.root != first, 20000));
        // The same assertions run again after a second reload, so the best-versus-last split must
        // hold both locally and when read back from the server.
        assertBestAndLast(open(app, menu));
    }

    /** After the third try: best passed with 10 and 100%, last passed with 5, no try left. */
    private static void assertBestAndLast(TestDetailActivity test) {
        assertEquals("Passed", test.resultText.getText().toString());
        assertEquals(AppUtils.formatDecimal(test, 10.0), test.markText.getText().toString());
        // hitText belongs to the best try, 2 of 2 = 100%, while lastMarkText shows the weaker last
        // try.
        assertEquals("100%", test.hitText.getText().toString());
        assertEquals("Passed", test.lastResultText.getText().toString());
        assertEquals(AppUtils.formatDecimal(test, 5.0), test.lastMarkText.getText().toString());
        // Three tries used out of three leaves "0".
        assertEquals("0", test.triesText.getText().toString());
    }
}
