package com.zenmeren.wikiquiz;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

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
        BrowseDocumentsTest.openFolder(app, menu, "Más contenidos");
        String[] documents = {"Los volcanes", "Museo del Prado", "Concierto de Año Nuevo", "Mapas antiguos"};
        Class<?>[] screens = {MediaDetailActivity.class, WebDetailActivity.class, ContentExternalDetailActivity.class, ZipDetailActivity.class};
        for (int i = 0; i < documents.length; i++) opensOn(app, menu, documents[i], screens[i].asSubclass(Activity.class));
        // Back in the documents tab goes up to the root folder.
        ((DocManagerFragment) LoginJobsTest.shown(menu)).onBackPressed();
        BrowseDocumentsTest.openFolder(app, menu, "Arte");
        opensOn(app, menu, "Galería del Renacimiento", GalleryDetailActivity.class);
    }
}
