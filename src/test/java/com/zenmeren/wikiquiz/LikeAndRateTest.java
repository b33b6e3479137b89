/*
 * Opens one article, likes it and rates it through its screen's panel. It then reads the outcome
 * from the documents tree node with id 211 and from the socket events StandInRunner.server
 * recorded.
 */
package com.zenmeren.wikiquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.document.view.DocumentPanel;
import app.model2.Content;
import app.model2.Folder;

import com.zenmeren.wikiquiz.docs.details.ArticleDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.ConscryptMode;

/** A like and a rating given on a document's screen reach the stand-in's socket, whose answers update the documents tree. */
@RunWith(StandInRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LikeAndRateTest {

    @Test
    public void aLikeAndARatingReachTheSocket() {
        AppDriver app = new AppDriver();
        ArticleDetailActivity article = OpenDocumentTest.openDocument(app, "Historia", "El descubrimiento de América", ArticleDetailActivity.class);
        Content tree = Folder.root.findDocument(211L);
        DocumentPanel panel = article.documentViewHelper.dashboard;

        panel.likeButton.performClick();
        // Boolean.TRUE.equals tolerates isLiked() being null until the reply arrives.
        app.runUntil(() -> Boolean.TRUE.equals(tree.isLiked()), 20000);
        assertTrue(tree.isLiked());

        panel.rateButton.performClick();
        // Opened, the rating bar is drawn with its icons inside the window.
        assertTrue(app.runUntil(() -> OpenDocumentTest.inWindow(panel.rateIcons.get(3)), 5000));
        // The icon at index 3 is expected to give a user rating of 4 and a rating count of 1.
        panel.rateIcons.get(3).performClick();
        // The null check comes first: comparing a null Integer with == 4 would unbox it and throw.
        app.runUntil(() -> tree.getUserRating() != null && tree.getUserRating() == 4, 20000);
        assertEquals(Integer.valueOf(4), tree.getUserRating());
        assertEquals(Long.valueOf(1), tree.getRatingAmount());
        assertTrue(StandInRunner.server.socketEventsHeard.toString(), StandInRunner.server.socketEventsHeard.contains("set_like_request")
                && StandInRunner.server.socketEventsHeard.contains("rate_document_request"));
    }
}
