/*
 * Checks that the remaining document types each open on their own detail screen, and that polls
 * and tests lead into a game that asks their question. opensOn opens a row through
 * OpenDocumentTest.open, checks the title and backs out. asks follows the different route polls
 * and tests take into IndividualGameActivity. The test runs through one folder, goes back up to
 * the root between folders, and ends by waiting for the gallery's first image file to be requested
 * from StandInRunner.server.
 */
package com.zenmeren.wikiquiz;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.document.view.DocManagerFragment;

import com.zenmeren.wikiquiz.docs.details.ContentExternalDetailActivity;
import com.zenmeren.wikiquiz.docs.details.GalleryDetailActivity;
import com.zenmeren.wikiquiz.docs.details.MediaDetailActivity;
import com.zenmeren.wikiquiz.docs.details.TestDetailActivity;
import com.zenmeren.wikiquiz.docs.details.WebDetailActivity;
import com.zenmeren.wikiquiz.docs.details.ZipDetailActivity;
import com.zenmeren.wikiquiz.menu.MenuActivity;
import com.zenmeren.wikiquiz.play.IndividualGameActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.ConscryptMode;

/**
 * Videos, web links, embedded content, zips and galleries open on their detail screens, which show their titles (the
 * zip its size, the gallery its images); a poll and a test ask their own questions.
 */
@RunWith(StandInRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class OpenMoreDocumentsTest {

    /**
     * Returns the texts captured before pressing back, so a caller can still check other content,
     * such as the zip's size, after the screen has closed.
     */
    private static List<String> opensOn(AppDriver app, MenuActivity menu, String name, Class<? extends Activity> screen) {
        Activity shown = OpenDocumentTest.open(app, menu, name, screen);
        List<String> texts = AppDriver.texts(shown);
        assertTrue(name + " " + texts, texts.contains(name));
        shown.onBackPressed();
        return texts;
    }

    /** Taps the poll or test of that name (a test through its screen's button) and waits for the game to ask that question. */
    private static void asks(AppDriver app, MenuActivity menu, String name, String question) {
        // Unlike OpenDocumentTest.open there is no null check here, so a missing row fails with a
        // NullPointerException rather than an assert message.
        BrowseDocumentsTest.scrollTo(app, menu, name).findViewById(R.id.item_document).performClick();
        // next takes whichever screen comes next: a poll goes straight into the game, while a test
        // first shows TestDetailActivity, whose button then starts the game.
        Activity shown = app.next(20000);
        if (shown instanceof TestDetailActivity) shown.findViewById(R.id.bt_improve_test).performClick();
        IndividualGameActivity game = app.reach(IndividualGameActivity.class, 20000);
        assertTrue(name + " " + AppDriver.texts(game), app.runUntil(() -> AppDriver.texts(game).contains(question), 20000));
        game.onBackPressed();
        // For a poll, shown is the game itself, which has already been closed; for a test, its
        // detail screen is still open under the game and is closed here.
        if (shown != game) shown.onBackPressed();
    }

    @Test
    public void eachTypeOpensOnItsDetailScreen() {
        AppDriver app = new AppDriver();
        MenuActivity menu = BrowseDocumentsTest.openDocumentsTab(app);
        BrowseDocumentsTest.openFolder(app, menu, "Más contenidos");
        String[] documents = {"Los volcanes", "Museo del Prado", "Concierto de Año Nuevo", "Mapas antiguos"};
        Class<?>[] screens = {MediaDetailActivity.class, WebDetailActivity.class, ContentExternalDetailActivity.class, ZipDetailActivity.class};
        List<String> zip = null;
        // Only the last pass's texts are kept in zip, so the zip document must stay last in both
        // arrays.
        for (int i = 0; i < documents.length; i++) zip = opensOn(app, menu, documents[i], screens[i].asSubclass(Activity.class));
        // The zip shows its size (2048 bytes); the poll and the test ask their own questions.
        assertTrue(zip.toString(), zip.contains("2.0 KB"));
        asks(app, menu, "¿Qué época prefieres?", "¿Qué época te gustaría visitar?");
        asks(app, menu, "Test de geografía", "¿Cuál es el río más largo de Europa?");
        // Back in the documents tab goes up to the root folder.
        ((DocManagerFragment) LoginJobsTest.shown(menu)).onBackPressed();
        BrowseDocumentsTest.openFolder(app, menu, "Ciencia");
        opensOn(app, menu, "La fotosíntesis", MediaDetailActivity.class);
        ((DocManagerFragment) LoginJobsTest.shown(menu)).onBackPressed();
        BrowseDocumentsTest.openFolder(app, menu, "Arte");
        opensOn(app, menu, "Galería del Renacimiento", GalleryDetailActivity.class);
        // The gallery loads its images.
        assertTrue(StandInRunner.server.filesAsked.toString(), app.runUntil(() -> StandInRunner.server.filesAsked.contains("/files/0/gal_1.jpg"), 20000));
    }
}
