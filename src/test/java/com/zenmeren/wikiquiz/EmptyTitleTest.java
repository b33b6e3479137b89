/*
 * Checks that a whitespace-only title keeps an external link from being published, and that a real
 * title lets it through. publishButton1's alpha is read as its state: 0.5 when dimmed, 1 when
 * active.
 */
package com.zenmeren.wikiquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenmeren.wikiquiz.docs.coco.CocoContentExternalActivity;
import com.zenmeren.wikiquiz.menu.MenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.ConscryptMode;

/**
 * The editors show no message for an empty title: their form dims its publish button and a tap on it sends nothing
 * (CreateContentView.isFormValid); with a title it publishes.
 */
@RunWith(StandInRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class EmptyTitleTest {

    @Test
    public void emptyTitleIsNotPublished() {
        AppDriver app = new AppDriver();
        MenuActivity menu = BrowseDocumentsTest.openDocumentsTab(app);
        CreateExternalLinkTest.chooseCreate(app, menu, R.id.container_content_external);
        CocoContentExternalActivity coco = app.reach(CocoContentExternalActivity.class, 10000);
        EditExternalLinkTest.pickLink(app, coco, "https://vimeo.com/5150");
        app.content.create.CreateContentView form = coco.helper.sheet;
        // Three spaces are expected to count as an empty title.
        form.titleInput.setText("   ");
        CreateExternalLinkTest.publish(app, form);
        assertEquals(0.5f, form.publishButton1.getAlpha(), 0f);
        // This check must come out false; its limit, 3000, is smaller than the 20000 given to the
        // positive check at the end.
        assertFalse(app.runUntil(() -> StandInRunner.server.documents().contains("vimeo.com/5150"), 3000));
        // The refused publish leaves the coco screen open, so the same form can be fixed and sent.
        assertFalse(coco.isFinishing());
        form.titleInput.setText("Concierto");
        assertEquals(1f, form.publishButton1.getAlpha(), 0f);
        form.publishButton1.performClick();
        assertTrue(app.runUntil(() -> StandInRunner.server.documents().contains("vimeo.com/5150"), 20000));
    }
}
