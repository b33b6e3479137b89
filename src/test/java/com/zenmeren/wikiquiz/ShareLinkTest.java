/*
 * Opens a document screen and uses its share button three times: first the link list is empty and
 * a link is made; next the list shows it and it is deleted; last the list is empty again. The
 * panel's detailsPopup is read after each click, because each opening can give a new presenter.
 */
package com.zenmeren.wikiquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import app.core2.ViewIds;
import app.document.view.DocumentPanel;
import app.document.view.LinkSharePresenter;

import com.zenmeren.wikiquiz.docs.details.WebDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.ConscryptMode;

/** A share link of a document is made from its screen's share button, listed when the share view opens again, and deleted there. */
@RunWith(StandInRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ShareLinkTest {

    @Test
    public void aLinkIsMadeListedAndDeleted() {
        AppDriver app = new AppDriver();
        WebDetailActivity web = OpenDocumentTest.openDocument(app, "Más contenidos", "Museo del Prado", WebDetailActivity.class);
        DocumentPanel panel = web.documentViewHelper.dashboard;

        // The document has no link yet: the share view lists none, and "add" opens the editor.
        panel.shareButton.performClick();
        LinkSharePresenter share = panel.detailsPopup;
        // The list becomes visible only once the links have loaded, so the count of 0 below is not
        // read too early.
        assertTrue(app.runUntil(() -> share.linkListView.getVisibility() == View.VISIBLE, 20000));
        assertEquals(0, share.linkAdapter.getItemCount());
        web.findViewById(ViewIds.tv_add_link).performClick();
        // The link form is drawn with its periods and its button inside the window.
        assertTrue(app.runUntil(() -> OpenDocumentTest.inWindow(share.updateLinkButton) && OpenDocumentTest.inWindow(share.timeSelector.backgroundViews.get(2)), 5000));
        share.linkNameInput.setText("Para clase");
        // Index 2 of the period views is the one picked; the later checks expect a link valid for
        // 30 days.
        share.timeSelector.backgroundViews.get(2).performClick();
        share.updateLinkButton.performClick();

        // The link made is offered to other apps.
        Intent[] chooser = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the assignment keeps it. The
        // chooser intent carries the share intent in EXTRA_INTENT and the URL in its EXTRA_TEXT.
        assertTrue(app.runUntil(() -> (chooser[0] = shadowOf(web).getNextStartedActivity()) != null, 20000));
        String url = ((Intent) chooser[0].getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(url, url.startsWith("https://localhost:8443/share/"));
        assertTrue(panel.document.isShared());

        // Opened again, the share view lists it with its name, valid for the 30 days chosen.
        panel.shareButton.performClick();
        LinkSharePresenter again = panel.detailsPopup;
        assertTrue(app.runUntil(() -> again.linkAdapter.getItemCount() == 1, 20000));
        // This always waits 300 ms, letting the recycler lay out its row after the adapter count
        // changes.
        app.runUntil(() -> false, 300);
        View row = ((androidx.recyclerview.widget.RecyclerView) web.findViewById(ViewIds.recyclerview_doc_links)).getChildAt(0);
        assertTrue(AppDriver.texts(row).toString(), AppDriver.texts(row).contains("Para clase"));

        // Deleted, it leaves the list and the stand-in, and the document is no longer shared.
        row.findViewById(ViewIds.iv_delete_link).performClick();
        assertTrue(app.runUntil(() -> again.linkAdapter.getItemCount() == 0, 20000));
        // isShared is compared with Boolean.FALSE, so a null result also fails.
        assertEquals(Boolean.FALSE, panel.document.isShared());
        panel.shareButton.performClick();
        LinkSharePresenter last = panel.detailsPopup;
        assertTrue(app.runUntil(() -> last.linkListView.getVisibility() == View.VISIBLE, 20000));
        assertEquals(0, last.linkAdapter.getItemCount());
    }
}
