package com.zenmeren.wikiquiz;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import app.document.view.DocManagerFragment;

import com.zenmeren.wikiquiz.docs.details.ContentExternalDetailActivity;
import com.zenmeren.wikiquiz.docs.details.GalleryDetailActivity;
import com.zenmeren.wikiquiz.docs.details.MediaDetailActivity;
import com.zenmeren.wikiquiz.docs.details.WebDetailActivity;
import com.zenmeren.wikiquiz.docs.details.ZipDetailActivity;
import com.zenmeren.wikiquiz.menu.MenuActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.ConscryptMode;

/** Videos, web links, embedded content, zips and galleries open on their detail screens, which show their titles. */
@RunWith(StandInRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class OpenMoreDocumentsTest {

    /** Opens the folder of that name from the folder screen shown, scrolling its list to the folder's row. */
    static void openFolder(AppDriver app, MenuActivity menu, String name) {
        app.runUntil(() -> BrowseDocumentsTest.shownFolder(menu) != null && BrowseDocumentsTest.rows(BrowseDocumentsTest.shownFolder(menu)).size() > 0, 20000);
        RecyclerView list = BrowseDocumentsTest.shownFolder(menu).recyclerView;
        for (int i = 0; BrowseDocumentsTest.row(BrowseDocumentsTest.shownFolder(menu), name) == null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            app.runUntil(() -> BrowseDocumentsTest.row(BrowseDocumentsTest.shownFolder(menu), name) != null, 1000);
        }
        BrowseDocumentsTest.row(BrowseDocumentsTest.shownFolder(menu), name).performClick();
        app.runUntil(() -> BrowseDocumentsTest.shownFolder(menu).folder.getName().equals(name), 10000);
    }

    private static void opensOn(AppDriver app, MenuActivity menu, String name, Class<? extends Activity> screen) {
        Activity shown = OpenDocumentTest.open(app, menu, name, screen);
        List<String> texts = AppDriver.texts(shown);
        assertTrue(name + " " + texts, texts.contains(name));
        shown.onBackPressed();
    }

    @Test
    public void eachTypeOpensOnItsDetailScreen() {
        AppDriver app = new AppDriver();
        MenuActivity menu = BrowseDocumentsTest.openDocumentsTab(app);
        openFolder(app, menu, "Más contenidos");
        String[] documents = {"Los volcanes", "Museo del Prado", "Concierto de Año Nuevo", "Mapas antiguos"};
        Class<?>[] screens = {MediaDetailActivity.class, WebDetailActivity.class, ContentExternalDetailActivity.class, ZipDetailActivity.class};
        for (int i = 0; i < documents.length; i++) opensOn(app, menu, documents[i], screens[i].asSubclass(Activity.class));
        // Back in the documents tab goes up to the root folder.
        ((DocManagerFragment) LoginJobsTest.shown(menu)).onBackPressed();
        openFolder(app, menu, "Arte");
        opensOn(app, menu, "Galería del Renacimiento", GalleryDetailActivity.class);
    }
}
