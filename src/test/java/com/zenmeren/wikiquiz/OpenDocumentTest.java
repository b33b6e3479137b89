/*
 * Checks that tapping a document row in the documents tab opens the detail activity for that
 * document's type and shows its content within the window. openDocument goes to the tab and the
 * named folder, then open scrolls to the named row, clicks it and waits for both the expected
 * activity class and the document's name among its texts; other tests reuse both helpers. owner
 * and inWindow are the checks used while waiting: owner links a dialog to the activity beneath it,
 * and inWindow tests that a view is laid out within its window. The test walks three documents in
 * one folder, pressing back after each so the folder list is showing for the next.
 */
package com.zenmeren.wikiquiz;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import app.core2.ViewIds;

import com.zenmeren.wikiquiz.docs.details.ArticleDetailActivity;
import com.zenmeren.wikiquiz.docs.details.ImageDetailActivity;
import com.zenmeren.wikiquiz.docs.details.WebDetailActivity;
import com.zenmeren.wikiquiz.menu.MenuActivity;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

/** A document tapped in its folder opens on the detail screen of its type, which shows its title (an article its body). */
@RunWith(StandInRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class OpenDocumentTest {

    /** Taps the document of that name in the folder screen shown and returns the screen it opens. */
    static <T extends Activity> T open(AppDriver app, MenuActivity menu, String name, Class<T> screen) {
        // scrollTo gives null when no row carries the name; the assert message then prints the
        // rows of the shown folder so a failure shows what was listed instead.
        View row = BrowseDocumentsTest.scrollTo(app, menu, name);
        assertTrue(BrowseDocumentsTest.rows(BrowseDocumentsTest.shownFolder(menu)).toString(), row != null);
        // The click goes to the row's item_document child, not to the row view itself.
        row.findViewById(ViewIds.item_document).performClick();
        // Reaching the class is not enough: the name check after it waits up to 10000 more for the
        // screen to bind its content, since the title can appear after the activity does.
        T shown = app.reach(screen, 30000);
        app.runUntil(() -> AppDriver.texts(shown).contains(name), 10000);
        return shown;
    }

    /** Opens the document of that name from the folder of that name in the documents tab. */
    static <T extends Activity> T openDocument(AppDriver app, String folderName, String name, Class<T> screen) {
        MenuActivity menu = BrowseDocumentsTest.openDocumentsTab(app);
        BrowseDocumentsTest.openFolder(app, menu, folderName);
        return open(app, menu, name, screen);
    }

    /** The activity a dialog's context wraps. */
    static Context owner(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) context = ((ContextWrapper) context).getBaseContext();
        // The loop above peels ContextWrapper layers, such as a dialog's theme wrapper, until it
        // reaches an Activity; if the chain ends at a base that is no Activity, that base is
        // returned, and it never equals a shown screen.
        return context;
    }

    /** The view is shown and lies inside its window with a height above 0 (a WebView by its measured height and its top). */
    static boolean inWindow(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // For a WebView the measured height is read instead of the laid-out getHeight.
        int height = view instanceof WebView ? view.getMeasuredHeight() : view.getHeight();
        // All four conditions must hold: for example, top 120 and height 600 in a root 800 high
        // gives 720 ≤ 800 and passes, while top -10 or a height of 0 fails.
        return view.isShown() && height > 0 && at[1] >= 0 && at[1] + height <= view.getRootView().getHeight();
    }

    @Test
    public void eachTypeOpensOnItsDetailScreen() throws Exception {
        AppDriver app = new AppDriver();
        MenuActivity menu = BrowseDocumentsTest.openDocumentsTab(app);
        BrowseDocumentsTest.openFolder(app, menu, "Historia");
        // documents, screens and contents are parallel arrays matched by index i, so a new
        // document needs an entry at the same position in all three.
        String[] documents = {"El descubrimiento de América", "Roma imperial", "Machu Picchu"};
        Class<?>[] screens = {ArticleDetailActivity.class, WebDetailActivity.class, ImageDetailActivity.class};
        int[] contents = {ViewIds.webview, ViewIds.web_activity_browser, ViewIds.img_image_detail};
        for (int i = 0; i < documents.length; i++) {
            // asSubclass turns the Class<?> into a Class of Activity so the generic open returns
            // an Activity; it throws ClassCastException for a listed class that is no Activity.
            Activity shown = open(app, menu, documents[i], screens[i].asSubclass(Activity.class));
            List<String> texts = AppDriver.texts(shown);
            assertTrue(texts.toString(), texts.contains(documents[i]));
            // The document itself (the article's page, the link's page, the image) takes the room left on the screen.
            View content = shown.findViewById(contents[i]);
            // The wait's result is ignored; the assert below repeats the check so that a timeout
            // fails with the document's name in the message.
            app.runUntil(() -> inWindow(content), 5000);
            assertTrue(documents[i] + " is drawn inside the window", inWindow(content));
            // WebView runs no page under Robolectric: the test fetches the page the article's view loads, as WebView would.
            if (shown instanceof ArticleDetailActivity) assertTrue(new String(new URL(shadowOf(((ArticleDetailActivity) shown).webView).getLastLoadedUrl())
                    .openStream().readAllBytes(), StandardCharsets.UTF_8).contains("En 1492 Colón llegó a América"));
            // Once the image is drawn, no dialog (its loading spinner) is left over its screen.
            if (shown instanceof ImageDetailActivity) {
                ImageView image = shown.findViewById(ViewIds.img_image_detail);
                assertTrue(app.runUntil(() -> image.getDrawable() instanceof BitmapDrawable, 10000));
                // A condition that is never true lets the whole 500 pass, so a dialog shown late
                // would already be up before the check below.
                app.runUntil(() -> false, 500);
                // Only dialogs still showing and owned by this screen count; dialogs left open
                // over other screens do not fail the check.
                assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() && owner(d.getContext()) == shown));
            }
            // Going back returns to the folder list, which the next pass needs to find its row.
            shown.onBackPressed();
        }
    }
}
