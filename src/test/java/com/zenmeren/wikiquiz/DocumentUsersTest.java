package com.zenmeren.wikiquiz;

import static org.junit.Assert.assertTrue;

import com.zenmeren.wikiquiz.docs.details.ArticleDetailActivity;
import com.zenmeren.wikiquiz.lists.ContentLikedUserListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.ConscryptMode;

/** ana likes a document and opens, from its info bar, the list of the users who liked it: she is listed. */
@RunWith(StandInRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class DocumentUsersTest {

    @Test
    public void theUsersWhoLikedADocumentAreListed() {
        AppDriver app = new AppDriver();
        ArticleDetailActivity article = OpenDocumentTest.openDocument(app, "Historia", "El descubrimiento de América", ArticleDetailActivity.class);
        article.documentViewHelper.dashboard.likeButton.performClick();
        assertTrue("liked", app.runUntil(() -> StandInRunner.server.socketEventsHeard.contains("set_like_request"), 20000));

        article.getWindow().getDecorView().findViewWithTag("LAUNCH_USER_LIST_LIKE").performClick();
        ContentLikedUserListActivity list = app.reach(ContentLikedUserListActivity.class, 20000);
        assertTrue(AppDriver.texts(list).toString(), app.runUntil(() -> AppDriver.texts(list).contains("Ana García"), 20000));
    }
}
