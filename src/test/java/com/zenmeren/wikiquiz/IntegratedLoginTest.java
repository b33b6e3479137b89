/*
 * Signs in through the CAMPUS world code's web login. After the code is entered,
 * IntegratedLoginactivity's WebView loads a URL ending in /login/third_party, and postForm sends
 * the login form to that URL over HTTPS. A wrong password must leave no new screen; the right one
 * reaches MenuActivity with ana as the session's username. The test then checks the documents
 * tab's folders, logs out through the confirm dialog and signs marta in the same way.
 */
package com.zenmeren.wikiquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import app.core2.ViewIds;
import app.session.SessionManager;

import com.zenmeren.wikiquiz.login.IntegratedLoginactivity;
import com.zenmeren.wikiquiz.menu.MenuActivity;

import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The world code CAMPUS signs in through the world's own login page: a wrong password leaves the user there, the right one
 * reaches the menu, whose documents tab lists the folders; after a logout, the page signs in another user. WebView runs no
 * page under Robolectric, so the test posts the page's form as the page would.
 */
@RunWith(StandInRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class IntegratedLoginTest {

    /**
     * Sends the form body as UTF-8 bytes. The try block closes the stream before the response code
     * is read. Any code but 200 fails the test, so even the wrong-password post must answer 200.
     */
    private static void postForm(String page, String form) throws Exception {
        HttpsURLConnection post = (HttpsURLConnection) new URL(page).openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, post.getResponseCode());
    }

    @Test
    public void theWorldsLoginPageSignsIn() throws Exception {
        AppDriver app = new AppDriver();
        app.launch();
        LoginJobsTest.enterWorldCode(app, "CAMPUS");
        IntegratedLoginactivity login = app.reach(IntegratedLoginactivity.class, 30000);
        // String.valueOf turns a null URL, before any load, into text, so endsWith does not throw
        // while waiting.
        assertTrue(app.runUntil(() -> String.valueOf(shadowOf(login.webView).getLastLoadedUrl()).endsWith("/login/third_party"), 20000));
        String page = shadowOf(login.webView).getLastLoadedUrl();

        postForm(page, "username=ana&password=wrong-password");
        // Since both posts answer 200, the wrong password is judged only by no new screen opening
        // within 5000.
        assertFalse("no other screen opens", app.next(5000) != null);

        postForm(page, "username=ana&password=ana123");
        MenuActivity menu = app.reach(MenuActivity.class, 30000);
        assertEquals("ana", SessionManager.getInstance().getLoginUsername());

        // The documents tab lists the folders of the world signed in to under this code.
        menu.selectTabByType(6);
        // shownFolder is checked for null first because rows reads the shown folder.
        assertTrue("folders listed", app.runUntil(() -> BrowseDocumentsTest.shownFolder(menu) != null
                && BrowseDocumentsTest.rows(BrowseDocumentsTest.shownFolder(menu)).toString().contains("Historia"), 20000));

        // After a logout, the page signs in another user.
        menu.findViewById(ViewIds.img_menu_logout).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The logout is confirmed with the positive button of the latest alert dialog before the
        // code is entered again.
        LoginJobsTest.enterWorldCode(app, "CAMPUS");
        IntegratedLoginactivity again = app.reach(IntegratedLoginactivity.class, 30000);
        assertTrue(app.runUntil(() -> String.valueOf(shadowOf(again.webView).getLastLoadedUrl()).endsWith("/login/third_party"), 20000));
        // The URL is read from the new activity's WebView, not from the first login screen's.
        postForm(shadowOf(again.webView).getLastLoadedUrl(), "username=marta&password=marta123");
        app.reach(MenuActivity.class, 30000);
        assertEquals("marta", SessionManager.getInstance().getLoginUsername());
    }
}
