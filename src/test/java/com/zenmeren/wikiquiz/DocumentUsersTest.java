package com.zenmeren.wikiquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import app.document.detail.DocDetailsSheet;
import app.model2.Folder;

import com.zenmeren.wikiquiz.docs.details.ArticleDetailActivity;
import com.zenmeren.wikiquiz.lists.ContentFavUserListActivity;
import com.zenmeren.wikiquiz.lists.ContentLikedUserListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.ConscryptMode;

/** ana opens a document, whose info tab shows the time it takes; she likes it and makes it a favourite; from its info bar, the lists of the users who liked it and who made it a favourite list her. */
@RunWith(StandInRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class DocumentUsersTest {

    @Test
    public void theUsersWhoLikedADocumentAreListed() {
        AppDriver app = new AppDriver();
        ArticleDetailActivity article = OpenDocumentTest.openDocument(app, "Historia", "El descubrimiento de América", ArticleDetailActivity.class);
        // Its info tab shows its time_completable_total (60 seconds) as 1:00.
        DocDetailsSheet panel = article.documentViewHelper.detailsPanel;
        // The duration view is filled after the info fragment loads, so the wait is on its text
        // being non-empty.
        app.runUntil(() -> panel.infoFragment != null && panel.infoFragment.getView() != null
                && ((TextView) panel.infoFragment.getView().findViewById(R.id.tv_doc_duration)).length() > 0, 10000);
        // 60 seconds shows as whole minutes and two-digit seconds: 1:00.
        assertEquals("1:00", ((TextView) panel.infoFragment.getView().findViewById(R.id.tv_doc_duration)).getText().toString());
        article.documentViewHelper.dashboard.likeButton.performClick();
        assertTrue("liked", app.runUntil(() -> StandInRunner.server.socketEventsHeard.contains("set_like_request"), 20000));

        // The launchers are found by tag anywhere under the decor view rather than by id.
        article.getWindow().getDecorView().findViewWithTag("LAUNCH_USER_LIST_LIKE").performClick();
        ContentLikedUserListActivity list = app.reach(ContentLikedUserListActivity.class, 20000);
        assertTrue(AppDriver.texts(list).toString(), app.runUntil(() -> AppDriver.texts(list).contains("Ana García"), 20000));

        // Her favourite lists her among the users who made it theirs.
        list.onBackPressed();
        article.documentViewHelper.dashboard.favButton.performClick();
        // Reads the favourite flag of the document found under id 211 in the root folder;
        // Boolean.TRUE.equals treats null as not favourite.
        assertTrue("favourite", app.runUntil(() -> Boolean.TRUE.equals(Folder.root.findDocument(211L).isFavourite()), 20000));
        article.getWindow().getDecorView().findViewWithTag("LAUNCH_USER_LIST_FAV").performClick();
        ContentFavUserListActivity favourites = app.reach(ContentFavUserListActivity.class, 20000);
        assertTrue(AppDriver.texts(favourites).toString(), app.runUntil(() -> AppDriver.texts(favourites).contains("Ana García"), 20000));
    }
}
