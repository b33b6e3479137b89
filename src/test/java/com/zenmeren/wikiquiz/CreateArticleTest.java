package com.zenmeren.wikiquiz;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.zenmeren.wikiquiz.docs.coco.CreateArticleActivity;
import com.zenmeren.wikiquiz.menu.MenuActivity;

import app.socket.SocketHelper;

import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.ConscryptMode;

/**
 * An article is written in the web editor and published from the documents tab's menu: the stand-in stores its html.
 * WebView runs no page under Robolectric, so the test saves the article to the editor page as the page would.
 */
@RunWith(StandInRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CreateArticleTest {

    @Test
    public void articleIsWrittenAndPublished() throws Exception {
        AppDriver app = new AppDriver();
        MenuActivity menu = BrowseDocumentsTest.openDocumentsTab(app);
        CreateExternalLinkTest.chooseCreate(app, menu, R.id.container_article);
        CreateArticleActivity editor = app.reach(CreateArticleActivity.class, 10000);
        // The app binds an editor session over the socket and opens the editor page of its token.
        boolean loaded = app.runUntil(() -> String.valueOf(shadowOf(editor.webView).getLastLoadedUrl()).contains("/editor/"), 20000);
        assertTrue("editor page; socket connected " + SocketHelper.socket.connected() + ", the stand-in heard "
                + StandInRunner.server.socketEventsHeard, loaded);
        String page = shadowOf(editor.webView).getLastLoadedUrl();
        // The query string is cut off at the first '?', so the POST goes to the page's path; the
        // loaded url must contain a '?'.
        HttpsURLConnection save = (HttpsURLConnection) new URL(page.substring(0, page.indexOf('?'))).openConnection();
        save.setRequestMethod("POST");
        save.setDoOutput(true);
        try (OutputStream out = save.getOutputStream()) {
            out.write("{\"title\":\"Los hayedos\",\"html\":\"<p>El haya pierde la hoja en otoño.</p>\",\"cover\":\"\"}".getBytes(StandardCharsets.UTF_8));
        }
        // The save must be acknowledged before the continue click, because that button asks the
        // session for the article stored here.
        assertTrue(new String(save.getInputStream().readAllBytes(), StandardCharsets.UTF_8).equals("{\"success\":true}"));
        // The editor's continue button asks the session for the article and shows the document form.
        editor.saveButton.performClick();
        // The form's fields are filled only after documentStep reports that the document form is
        // showing.
        assertTrue(app.runUntil(() -> editor.documentStep, 10000));
        editor.helper.sheet.titleInput.setText("Los hayedos");
        CreateExternalLinkTest.pickTags(app, editor.helper.sheet, "arte", "historia");
        CreateExternalLinkTest.publish(app, editor.helper.sheet);
        // All three substrings must hold at once, so a stored document with the right name but the
        // wrong tags or html keeps the wait running until it times out.
        assertTrue(app.runUntil(() -> StandInRunner.server.documents().contains("\"name\":\"Los hayedos\",\"type\":\"ARTICLE\"")
                && StandInRunner.server.documents().contains("\"tags\":\"arte,historia\"")
                && StandInRunner.server.documents().contains("\"article_html\":\"<p>El haya pierde la hoja en otoño.</p>\""), 20000));
    }
}
