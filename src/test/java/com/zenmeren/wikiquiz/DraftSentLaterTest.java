/*
 * Drives the app end to end to save an external link as a draft, reopen it from the drafts list
 * and publish it. The link is created through the coco screen and the AddContentExternalActivity
 * it opens. Then a title and a comment are typed and a draft is saved. StandInRunner.server's
 * documents text must then show is_published false. The test then opens the drafts list, reopens
 * its only row, and publishes through CreateExternalLinkTest.publish. Every server check slices
 * that text from the title's name key up to the next content_external.
 */
package com.zenmeren.wikiquiz;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zenmeren.wikiquiz.contentexternal.AddContentExternalActivity;
import com.zenmeren.wikiquiz.docs.coco.CocoContentExternalActivity;
import com.zenmeren.wikiquiz.menu.FragmentContainerActivity;
import com.zenmeren.wikiquiz.menu.MenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.ConscryptMode;

/** A draft reopened from my drafts, with its comment, is published later: the stand-in publishes the same document. */
@RunWith(StandInRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class DraftSentLaterTest {

    @Test
    public void draftIsSentLater() {
        AppDriver app = new AppDriver();
        MenuActivity menu = BrowseDocumentsTest.openDocumentsTab(app);
        CreateExternalLinkTest.chooseCreate(app, menu, R.id.container_content_external);
        CocoContentExternalActivity coco = app.reach(CocoContentExternalActivity.class, 10000);
        // The add screen must be the next screen after coco; the cast fails if any other screen
        // opens first.
        AddContentExternalActivity add = (AddContentExternalActivity) app.next(10000);
        add.urlInput.setText("https://vimeo.com/4242");
        add.urlInput.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        // Save is clicked only once runUntil sees it enabled after the URL was submitted with the
        // done action.
        app.runUntil(() -> add.saveButton.isEnabled(), 10000);
        add.saveButton.performClick();
        CreateExternalLinkTest.returnResult(coco, add);
        app.content.create.CreateContentView form = coco.helper.sheet;
        // The title and comment are typed only after the form's content spinner has a selected
        // item.
        app.runUntil(() -> form.contentSpinner.getSelectedItem() != null, 20000);
        form.titleInput.setText("Vídeo de repaso");
        form.commentInput.setText("Para el examen del lunes");
        form.saveDraftButton1.performClick();
        assertTrue(app.runUntil(() -> StandInRunner.server.documents().contains("\"name\":\"Vídeo de repaso\""), 20000));
        String docs = StandInRunner.server.documents();
        // The slice starts at this document's name key, and the next check reads only up to the
        // first content_external after it. This works only if is_published comes before
        // content_external in the document's text.
        String saved = docs.substring(docs.indexOf("\"name\":\"Vídeo de repaso\""));
        assertTrue(saved, saved.substring(0, saved.indexOf("content_external")).contains("\"is_published\":false"));

        // The create menu's drafts option lists it.
        CreateExternalLinkTest.chooseCreate(app, menu, R.id.container_draft);
        Activity drafts = app.reach(FragmentContainerActivity.class, 10000);
        app.menu.MyContentsFragment mine = (app.menu.MyContentsFragment) ((FragmentContainerActivity) drafts).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Under Robolectric the drafts answer can come before the pager has made its pages; the app reloads its lists when an upload finishes.
        app.runUntil(() -> mine.draftsFragment.draftsAdapter != null, 10000);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(drafts).sendBroadcast(new android.content.Intent("FINISHED_UPLOAD"));
        // The drafts list holds it (the pager's page is laid out with no height under Robolectric, so its rows are not drawn).
        assertTrue(app.runUntil(() -> mine.draftsFragment.draftsAdapter.items.size() == 1
                && "Vídeo de repaso".equals(((app.model2.Content) mine.draftsFragment.draftsAdapter.items.get(0)).getName()), 10000));
        // The draft row's click (the rows are not drawn under Robolectric: the pager's page has no height).
        mine.draftsFragment.draftsAdapter.openContent(mine.draftsFragment.draftsAdapter.items.get(0), -1, 0, null);
        CocoContentExternalActivity again = app.reach(CocoContentExternalActivity.class, 10000);
        // It comes back with its comment.
        assertTrue(app.runUntil(() -> "Para el examen del lunes".equals(again.helper.sheet.commentInput.getText().toString()), 10000));
        CreateExternalLinkTest.publish(app, again.helper.sheet);
        // The same document is now published.
        assertTrue(app.runUntil(() -> {
            String now = StandInRunner.server.documents();
            String doc = now.substring(now.indexOf("\"name\":\"Vídeo de repaso\""));
            return doc.substring(0, doc.indexOf("content_external")).contains("\"is_published\":true");
        }, 20000));
        String now = StandInRunner.server.documents();
        // indexOf equal to lastIndexOf means the title occurs once, so publishing updated the
        // draft instead of adding a second document. Equality would also hold with no occurrence,
        // but the earlier wait already found one.
        assertTrue(now.indexOf("\"name\":\"Vídeo de repaso\"") == now.lastIndexOf("\"name\":\"Vídeo de repaso\""));
        // Published, it is no longer listed under drafts.
        assertTrue(app.runUntil(() -> mine.draftsFragment.draftsAdapter.items.isEmpty(), 20000));
    }
}
