/*
 * Opens a document from the Historia folder, waits for its comments tab to load, writes a comment
 * from the document panel, and waits for it in the comments list. It then goes back and reopens
 * the same document to read its comment count. comments() looks the fragment up again on every
 * call, and it returns the fragment only while that fragment has a view.
 */
package com.zenmeren.wikiquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.document.ui.CommentsFragment;
import app.document.view.DocumentPanel;

import com.zenmeren.wikiquiz.docs.details.ArticleDetailActivity;
import com.zenmeren.wikiquiz.menu.MenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.ConscryptMode;

/** A comment written on a document's screen goes over the socket and is listed on the document's comments tab. */
@RunWith(StandInRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CommentDocumentTest {

    static CommentsFragment comments(ArticleDetailActivity article) {
        for (Fragment f : article.getSupportFragmentManager().getFragments()) {
            // Returns the first CommentsFragment whose view exists. It returns null before the
            // fragment is created or while its view is gone.
            if (f instanceof CommentsFragment && f.getView() != null) return (CommentsFragment) f;
        }
        return null;
    }

    @Test
    public void aPostedCommentIsListed() {
        AppDriver app = new AppDriver();
        MenuActivity menu = BrowseDocumentsTest.openDocumentsTab(app);
        BrowseDocumentsTest.openFolder(app, menu, "Historia");
        ArticleDetailActivity article = OpenDocumentTest.open(app, menu, "El descubrimiento de América", ArticleDetailActivity.class);
        // The comment is written only after the fragment's comments have loaded, so the list
        // checked below already holds the earlier ones.
        app.runUntil(() -> comments(article) != null && comments(article).comments != null, 20000);
        DocumentPanel panel = article.documentViewHelper.dashboard;
        panel.commentButton.performClick();
        // Opened, the comment box is drawn with its send button inside the window.
        assertTrue(app.runUntil(() -> OpenDocumentTest.inWindow(panel.sendCommentButton), 5000));
        panel.commentInput.setText("Un viaje que cambió el mundo");
        panel.sendCommentButton.performClick();
        String text = "Un viaje que cambió el mundo";
        app.runUntil(() -> AppDriver.texts(comments(article).commentsList).contains(text), 20000);
        assertTrue(AppDriver.texts(comments(article).commentsList).toString(), AppDriver.texts(comments(article).commentsList).contains(text));
        // Reopened, the document counts its two comments and the new one once each.
        article.onBackPressed();
        // Reopens the document by clicking the item_document view inside the row that scrollTo
        // finds.
        BrowseDocumentsTest.scrollTo(app, menu, "El descubrimiento de América").findViewById(R.id.item_document).performClick();
        ArticleDetailActivity again = (ArticleDetailActivity) app.next(20000);
        TextView count = again.documentViewHelper.detailsPanel.infoFragment.infoBar.commentCount;
        // The count shows "--" until it loads, so the wait holds until any other text appears
        // before the value is compared.
        assertTrue(app.runUntil(() -> !"--".equals(count.getText().toString()), 10000));
        assertEquals("3", count.getText().toString());
    }
}
