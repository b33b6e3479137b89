/*
 * Logs in and opens the search screen from the menu. It runs an empty search, a one-result search
 * and a four-result search, then closes the results to see the recent searches. It then goes back
 * to the menu's friends tab and searches users by a plain name and by an accented name. The window
 * size qualifier gives the result list room to lay out all four rows.
 */
package com.zenmeren.wikiquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.RecyclerView;

import app.core2.StringIds;
import app.core2.ViewIds;
import app.friends.FriendsFragment;

import common.util.AppUtils;

import com.zenmeren.wikiquiz.menu.MenuActivity;
import com.zenmeren.wikiquiz.search.SearchActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/**
 * The menu's search screen finds a document by its name and then lists the search among the recent ones; an empty
 * search sends nothing; every result of a search is drawn. The friends tab's search finds a user, by an accented name too.
 */
@RunWith(StandInRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w411dp-h891dp")
public class SearchTest {

    @Test
    public void aSearchFindsADocumentAndAUser() {
        AppDriver app = new AppDriver();
        MenuActivity menu = LoginJobsTest.logInAsAna(app);
        menu.findViewById(ViewIds.img_menu_search).performClick();
        SearchActivity search = app.reach(SearchActivity.class, 20000);
        // The title matches the translated no-searches text only while no search has been stored.
        assertTrue("no searches yet", app.runUntil(() -> AppUtils.translate(StringIds.TR_NO_TIENES_BUSQUEDAS)
                .equals(search.searchesTitle.getText().toString()), 20000));

        // An empty search sends no request: the screen keeps showing the (no) recent searches.
        search.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The condition is always false, so this always waits the full 1500 ms, giving any request
        // time to answer before the checks that nothing changed.
        app.runUntil(() -> false, 1500);
        assertEquals(View.GONE, search.searchScroll.getVisibility());
        assertEquals(0, search.results.size());

        // A term matching exactly one document makes the results view visible with one entry.
        search.searchInput.setText("meninas");
        search.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue("document found", app.runUntil(() -> search.searchScroll.getVisibility() == View.VISIBLE
                && AppDriver.texts(search).contains("Velázquez y Las Meninas"), 20000));
        assertEquals(1, search.results.size());
        // A search with more results draws a row for each.
        search.searchInput.setText("ciencia");
        search.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = search.findViewById(ViewIds.rv_finder_results);
        // The child count is 4 only if all four rows are laid out at once, which depends on the
        // class's window size.
        assertTrue("every result drawn", app.runUntil(() -> AppDriver.texts(search).contains("4 results") && list.getChildCount() == 4
                && AppDriver.texts(list).containsAll(List.of("La fotosíntesis", "El sistema solar", "Camino de la ciencia", "Muro de la ciencia")), 20000));

        // Closing the results shows the recent searches again, the one just made among them.
        search.findViewById(ViewIds.iv_close_search).performClick();
        assertTrue("listed as recent", app.runUntil(() -> AppUtils.translate(StringIds.TR_BUSQUEDAS_RECIENTES)
                .equals(search.searchesTitle.getText().toString())
                && AppDriver.texts(search.tagList).contains("meninas"), 20000));

        // The friends tab searches users by name.
        search.findViewById(ViewIds.iv_back).performClick();
        menu.selectTabByType(4);
        // The wait is for the full list of 5 so the single row after the search clearly comes from
        // the search.
        app.runUntil(() -> LoginJobsTest.shown(menu) instanceof FriendsFragment
                && ((FriendsFragment) LoginJobsTest.shown(menu)).friendsRecycler.getChildCount() == 5, 20000);
        FriendsFragment friends = (FriendsFragment) LoginJobsTest.shown(menu);
        friends.searchField.setText("marta");
        friends.getView().findViewById(ViewIds.tv_search).performClick();
        assertTrue("user found", app.runUntil(() -> friends.friendsRecycler.getChildCount() == 1
                && AppDriver.texts(friends.friendsRecycler).contains("Marta López"), 20000));
        // An accented name finds its user too.
        friends.searchField.setText("martín");
        friends.getView().findViewById(ViewIds.tv_search).performClick();
        // A name typed with an accent must still match; a count of 1 shows only that user was
        // returned.
        assertTrue("accented user found", app.runUntil(() -> friends.friendsRecycler.getChildCount() == 1
                && AppDriver.texts(friends.friendsRecycler).contains("Luis Martín"), 20000));
    }
}
