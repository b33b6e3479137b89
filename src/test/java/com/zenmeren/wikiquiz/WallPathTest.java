package com.zenmeren.wikiquiz;

import static org.junit.Assert.assertTrue;

import com.zenmeren.wikiquiz.document_path.PathDetailWallModeActivity;
import com.zenmeren.wikiquiz.menu.MenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/**
 * A path in wall mode: its row in a folder is the path's card, drawn once the path has loaded, and a tap on it opens the
 * path on its wall, the path's documents listed under its card.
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
        assertTrue("card", app.runUntil(() -> BrowseDocumentsTest.rows(BrowseDocumentsTest.shownFolder(menu)).stream()
                .anyMatch(row -> row.contains("Muro de la ciencia") && row.contains("3 contents") && row.contains("Start the course")), 20000));

        // A tap on its row opens it, as a folder's document row opens its document.
        BrowseDocumentsTest.row(BrowseDocumentsTest.shownFolder(menu), "Muro de la ciencia").performClick();
        PathDetailWallModeActivity wall = app.reach(PathDetailWallModeActivity.class, 30000);
        assertTrue("wall listed", app.runUntil(() -> wall.listFragment != null && wall.listFragment.recyclerView != null
                && AppDriver.texts(wall.listFragment.recyclerView).contains("El sistema solar"), 20000));
    }
}
