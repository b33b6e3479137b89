package com.zenmeren.wikiquiz;

import static org.junit.Assert.assertTrue;

import app.model2.Content;

import com.zenmeren.wikiquiz.document_path.PathDetailActivity;
import com.zenmeren.wikiquiz.menu.MenuActivity;

import common.util.AppUtils;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.ConscryptMode;

/**
 * A path document, handed to the app's document opener from the menu, opens on the path's screen, which shows the
 * path's title and its documents' count. (A folder's list leaves out PATH entries (Folder), so the path is opened by the opener.)
 */
@RunWith(StandInRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class OpenPathTest {

    @Test
    public void pathListsItsDocuments() throws Exception {
        AppDriver app = new AppDriver();
        MenuActivity menu = LoginJobsTest.logInAsAna(app);
        Content doc = new Content(new JSONObject("{\"id\":223,\"name\":\"Camino de la ciencia\",\"type\":\"PATH\",\"path_id\":\"301\"}"), false);
        AppUtils.openDocument(menu, doc, -1, -1, -1, false, null, false, false, false);
        PathDetailActivity path = app.reach(PathDetailActivity.class, 30000);
        // The header names the path and counts its documents done out of the two the stand-in's path holds.
        app.runUntil(() -> AppDriver.texts(path).contains("0/2"), 20000);
        List<String> texts = AppDriver.texts(path);
        assertTrue(texts.toString(), texts.contains("Camino de la ciencia") && texts.contains("0/2"));
    }
}
