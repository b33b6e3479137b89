/*
 * Saves a picked video as a draft with a title and a description, waits until StandInRunner's
 * server holds it, then reopens it from the drafts list and compares the reopened form with what
 * was typed. The second CocoVideoActivity is reached by class, so the checks run against the
 * reopened form and not the one that was filled in. The cover is compared with the reopened
 * document's icon, with both passed through nullToEmpty so that two missing values still match.
 */
package com.zenmeren.wikiquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zenmeren.wikiquiz.docs.coco.CocoVideoActivity;
import com.zenmeren.wikiquiz.menu.FragmentContainerActivity;
import com.zenmeren.wikiquiz.menu.MenuActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.ConscryptMode;

/** A video saved to my drafts reopens from the drafts list in the video editor, with its title, description and cover. */
@RunWith(StandInRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class VideoDraftReopenedTest {

    @Test
    public void videoDraftReopens() throws Exception {
        AppDriver app = new AppDriver();
        MenuActivity menu = BrowseDocumentsTest.openDocumentsTab(app);
        CocoVideoActivity coco = CreateVideoTest.pickVideo(app, menu);
        app.content.create.CreateContentView form = coco.helper.sheet;
        // Typing waits until the content spinner has a selected item, the sign the test uses that
        // the form has loaded.
        app.runUntil(() -> form.contentSpinner.getSelectedItem() != null, 20000);
        form.titleInput.setText("Paseo por el río");
        form.commentInput.setText("Orillas del Ebro");
        form.saveDraftButton1.performClick();
        // The draft's name is found as JSON text among the server's documents, which shows the
        // draft was stored before the drafts list is opened.
        assertTrue(app.runUntil(() -> StandInRunner.server.documents().contains("\"name\":\"Paseo por el río\""), 20000));

        // The create menu's drafts option lists it; its row opens it in the video editor.
        CreateExternalLinkTest.chooseCreate(app, menu, R.id.container_draft);
        FragmentContainerActivity drafts = app.reach(FragmentContainerActivity.class, 10000);
        app.menu.MyContentsFragment mine = (app.menu.MyContentsFragment) drafts.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // As in DraftSentLaterTest: the drafts answer can come before the pager has made its pages; an upload's end reloads them.
        app.runUntil(() -> mine.draftsFragment.draftsAdapter != null, 10000);
        // The broadcast is sent only once the adapter exists, so the reload it triggers has an
        // adapter to fill.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(drafts).sendBroadcast(new Intent("FINISHED_UPLOAD"));
        assertTrue(app.runUntil(() -> mine.draftsFragment.draftsAdapter.items.size() == 1, 10000));
        mine.draftsFragment.draftsAdapter.openContent(mine.draftsFragment.draftsAdapter.items.get(0), -1, 0, null);
        CocoVideoActivity again = app.reach(CocoVideoActivity.class, 10000);
        app.content.create.CreateContentView reopened = again.helper.sheet;
        app.runUntil(() -> reopened.contentSpinner.getSelectedItem() != null, 20000);
        assertEquals("Paseo por el río", reopened.titleInput.getText().toString());
        assertEquals("Orillas del Ebro", reopened.commentInput.getText().toString());
        // The reopened document must still be the video, its URL ending in .mp4.
        assertTrue(again.doc.getUrl().endsWith(".mp4"));
        // Its cover is the draft's image, not its description.
        assertEquals(common.util.AppUtils.nullToEmpty(again.doc.getIcon()), common.util.AppUtils.nullToEmpty(reopened.imageUrlValue));
    }
}
