/*
 * Publishes an external link, opens it from my publications on its detail screen, and edits it.
 * The editor swaps the URL and adds a tag, then the test checks that StandInRunner.server holds
 * only the new values and the publications list shows the new name. pickLink and openPublications
 * are shared with other tests: pickLink fills and saves the add screen, then returns its result to
 * the screen that opened it. openPublications opens my contents and switches its tabs.
 */
package com.zenmeren.wikiquiz;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import app.menu.MyContentsFragment;

import com.google.android.material.tabs.TabLayout;

import com.zenmeren.wikiquiz.contentexternal.AddContentExternalActivity;
import com.zenmeren.wikiquiz.docs.coco.CocoContentExternalActivity;
import com.zenmeren.wikiquiz.docs.details.ContentExternalDetailActivity;
import com.zenmeren.wikiquiz.menu.FragmentContainerActivity;
import com.zenmeren.wikiquiz.menu.MenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.ConscryptMode;

/** A link of mine, opened from my publications on its screen, is edited there: the stand-in stores the new link. */
@RunWith(StandInRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class EditExternalLinkTest {

    /** Picks the url in the external content screen the editor opened and saves it back to the editor. */
    static void pickLink(AppDriver app, CocoContentExternalActivity coco, String url) {
        AddContentExternalActivity add = (AddContentExternalActivity) app.next(10000);
        add.urlInput.setText(url);
        add.urlInput.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        app.runUntil(() -> add.saveButton.isEnabled(), 10000);
        add.saveButton.performClick();
        // returnResult gives the add screen's result back to coco, the screen passed in, whether
        // that is the create flow or the editor.
        CreateExternalLinkTest.returnResult(coco, add);
    }

    /** Opens my contents from the documents tab's create menu, on my publications. */
    static MyContentsFragment openPublications(AppDriver app, MenuActivity menu) {
        CreateExternalLinkTest.chooseCreate(app, menu, R.id.container_draft);
        FragmentContainerActivity mine = app.reach(FragmentContainerActivity.class, 10000);
        MyContentsFragment contents = (MyContentsFragment) mine.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        ((TabLayout) mine.findViewById(R.id.tablayout_my_contents)).getTabAt(1).select();
        // The fragment is returned after the tab switch, so callers read publicationsFragment from
        // it directly.
        return contents;
    }

    @Test
    public void linkIsEdited() {
        AppDriver app = new AppDriver();
        MenuActivity menu = BrowseDocumentsTest.openDocumentsTab(app);
        CreateExternalLinkTest.chooseCreate(app, menu, R.id.container_content_external);
        CocoContentExternalActivity coco = app.reach(CocoContentExternalActivity.class, 10000);
        pickLink(app, coco, "https://www.youtube.com/watch?v=abc123");
        CreateExternalLinkTest.publish(app, coco.helper.sheet);
        // My publications are opened only once the server's documents text holds the video id.
        assertTrue(app.runUntil(() -> StandInRunner.server.documents().contains("watch?v=abc123"), 20000));

        // My publications list it; it opens on its screen, which offers me to edit it.
        MyContentsFragment contents = openPublications(app, menu);
        RecyclerView list = contents.publicationsFragment.recyclerView;
        // The list must hold exactly one row, the new link, before its item_document view is
        // clicked.
        assertTrue(app.runUntil(() -> list.getChildCount() == 1 && AppDriver.texts(list.getChildAt(0)).contains("watch?v=abc123"), 20000));
        list.getChildAt(0).findViewById(R.id.item_document).performClick();
        ContentExternalDetailActivity screen = app.reach(ContentExternalDetailActivity.class, 10000);
        assertTrue(screen.editButton.isShown());
        screen.editButton.performClick();

        // In the editor its link is changed for another one, and the changes are published.
        CocoContentExternalActivity editor = app.reach(CocoContentExternalActivity.class, 10000);
        // pickLink expects the add screen to be the next screen, so editButton is clicked first to
        // open it.
        editor.editButton.performClick();
        pickLink(app, editor, "https://vimeo.com/777");
        CreateExternalLinkTest.pickTags(app, editor.helper.sheet, "historia");
        editor.helper.sheet.editButton1.performClick();
        // No title is typed in the editor, yet the name 777, the new URL's last path segment, is
        // expected along with the URL and the historia tag.
        assertTrue(app.runUntil(() -> StandInRunner.server.documents().contains("\"name\":\"777\"")
                && StandInRunner.server.documents().contains("\"url\":\"https://vimeo.com/777\"")
                && StandInRunner.server.documents().contains("\"tags\":\"historia\""), 20000));
        // The old video id must be gone, so the edit replaced the document's link instead of
        // adding a second document.
        assertFalse(StandInRunner.server.documents().contains("watch?v=abc123"));
        // My publications (under the document's screen) hold the edited link.
        assertTrue(app.runUntil(() -> "777".equals(contents.publicationsFragment.documents.get(0).getName()), 20000));
    }
}
