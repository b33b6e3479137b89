/*
 * Plays a world set up as an assessment from start to end. The test enters the world's code, logs
 * in, and checks that the play tab hides points and ranking while showing the level. It then plays
 * one game through the category and subcategory screens and checks the game is flagged as an
 * assessment. After the game the same play button must refuse with a toast and start nothing.
 * Last, the documents tab must list the world's folders, found through BrowseDocumentsTest's
 * helpers.
 */
package com.zenmeren.wikiquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import app.core2.StringIds;
import app.core2.ViewIds;
import app.menu.PlayFragment;

import common.util.AppUtils;

import com.zenmeren.wikiquiz.login.RegistryActivity;
import com.zenmeren.wikiquiz.login.WorldFormActivity;
import com.zenmeren.wikiquiz.menu.MenuActivity;
import com.zenmeren.wikiquiz.play.IndividualGameActivity;
import com.zenmeren.wikiquiz.play.SelectPlayCategoryActivity;
import com.zenmeren.wikiquiz.play.SelectPlaySubcategoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * In a world played as an assessment, the play tab shows no points nor ranking, and the play button lets the user play it
 * once the stand-in says it isn't done; then it is refused. The documents tab lists the world's folders.
 */
@RunWith(StandInRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AssessmentTest {

    @Test
    public void theAssessmentIsPlayedOnceAndThenRefused() {
        AppDriver app = new AppDriver();
        app.launch();
        WorldFormActivity form = app.reach(WorldFormActivity.class, 30000);
        ((EditText) form.findViewById(ViewIds.edit_world_form_token)).setText("EVALUACION");
        form.findViewById(ViewIds.btn_world_form_accept).performClick();
        // Logging in from RegistryActivity leads to the menu of the world chosen above.
        LoginJobsTest.logIn(app.reach(RegistryActivity.class, 30000), "ana", "ana123");
        MenuActivity menu = app.reach(MenuActivity.class, 30000);
        menu.selectTabByType(1);
        // The fragment appears before its play button is bound, so the wait also needs playButton
        // to be set.
        app.runUntil(() -> LoginJobsTest.shown(menu) instanceof PlayFragment && ((PlayFragment) LoginJobsTest.shown(menu)).playButton != null, 10000);
        PlayFragment play = (PlayFragment) LoginJobsTest.shown(menu);
        // An assessment has no points nor ranking: their tiles are hidden with their figures; the level shows.
        assertFalse("no points", play.pointsText.isShown());
        assertFalse("no ranking", play.rankingText.isShown());
        assertTrue("the level", play.levelText.isShown());

        // No try yet: the assessment info lets the game start.
        play.playButton.performClick();
        SelectPlayCategoryActivity categories = app.reach(SelectPlayCategoryActivity.class, 20000);
        SoloGameTest.click(app, categories.recycler, "Ciencia");
        SelectPlaySubcategoryActivity subcategories = app.reach(SelectPlaySubcategoryActivity.class, 20000);
        SoloGameTest.click(app, subcategories.recycler, "Astronomía");
        IndividualGameActivity game = app.reach(IndividualGameActivity.class, 20000);
        // The flag on the game's player shows the assessment info reached the game screen.
        assertTrue("played as an assessment", game.player.assessment);
        SoloGameTest.answer(app, game, "Próxima Centauri");
        SoloGameTest.answer(app, game, "8");
        // A dialog showing marks the end of the game, after which the server counts the try as
        // used.
        assertTrue(app.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 20000));

        // The finished game counts as the user's try: the play button now refuses with a message.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The started-activity queue was emptied just before this tap, so the null check below
        // proves the refused tap started nothing.
        play.playButton.performClick();
        assertTrue(app.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 20000));
        // The toast is compared with the translated message, so the test holds in any app
        // language.
        assertEquals(AppUtils.getTranslation(StringIds.TR_HAS_COMPLETADO_LA_ACTIVIDAD), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The documents tab lists the folders of the world played under this code.
        menu.selectTabByType(6);
        // Tab type 6 shows the documents; the folder list fills asynchronously, so the test polls
        // until "Historia" appears in its rows.
        assertTrue("folders listed", app.runUntil(() -> BrowseDocumentsTest.shownFolder(menu) != null
                && BrowseDocumentsTest.rows(BrowseDocumentsTest.shownFolder(menu)).toString().contains("Historia"), 20000));
    }
}
