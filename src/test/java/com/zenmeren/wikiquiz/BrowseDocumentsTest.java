/*
 * These helpers find the folder screen that the documents tab shows, read its rows as text, scroll
 * to a folder and open it, and summarize a folder's header and document titles. Other tests reuse
 * them. shownFolder takes the tab from LoginJobsTest.shown and scans that tab's child fragments.
 * Each helper looks the screen up again on every call instead of keeping one, so it stays correct
 * after a folder opens or back is pressed. The test checks the root folders, an icon reload across
 * a garbage collection, one folder's header and first document, and search and filter in a second
 * folder.
 */
package com.zenmeren.wikiquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AppPreferences;
import app.document.view.DocManagerFragment;
import app.document.view.DocumentFragment;
import app.model2.Content;

import com.squareup.picasso.Picasso;
import com.zenmeren.wikiquiz.menu.MenuActivity;

import common.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/** The documents tab lists the folders of the stand-in; opening a folder lists its documents. */
@RunWith(StandInRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w411dp-h891dp")
public class BrowseDocumentsTest {

    /** The folder screen on top of the documents tab's stack. */
    static DocumentFragment shownFolder(MenuActivity menu) {
        // If more than one resumed DocumentFragment is a child, the last one in the fragment
        // manager's list wins. The result is null when the tab is not shown yet or no such child
        // is resumed.
        DocumentFragment shown = null;
        Fragment tab = LoginJobsTest.shown(menu);
        if (tab != null) {
            for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                if (f instanceof DocumentFragment && f.isResumed()) shown = (DocumentFragment) f;
            }
        }
        return shown;
    }

    /** The texts of each row the folder screen's list shows, one string per row. */
    static List<String> rows(DocumentFragment folder) {
        List<String> rows = new ArrayList<>();
        RecyclerView list = folder.recyclerView;
        // Only rows bound to child views are read, so the result covers what the list has laid
        // out, not every item in the adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            collect(list.getChildAt(i), row);
            rows.add(row.toString());
        }
        return rows;
    }

    /**
     * Walks the views depth-first and appends each TextView's text followed by '|'. A row with the
     * texts "A" and "3" reads "A|3|". A view that is not VISIBLE is skipped along with all its
     * children, so hidden labels never count.
     */
    private static void collect(View view, StringBuilder row) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) row.append(((TextView) view).getText()).append('|');
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) collect(((android.view.ViewGroup) view).getChildAt(i), row);
        }
    }

    /** The list row showing the text, or null. */
    static View row(DocumentFragment folder, String text) {
        // Matches on a substring of the joined row text and returns the first row that contains
        // it. Index i works for both lists because rows reads the children in order.
        List<String> rows = rows(folder);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).contains(text)) return folder.recyclerView.getChildAt(i);
        }
        return null;
    }

    /**
     * The row showing the text in the folder screen shown, scrolling its list row by row until it shows (the list shows
     * a row or two at a time); null if none does.
     */
    static View scrollTo(AppDriver app, MenuActivity menu, String text) {
        // Waits for a folder screen with at least one bound row. The result is not checked, so if
        // no screen appears the next line has nothing to read.
        app.runUntil(() -> shownFolder(menu) != null && rows(shownFolder(menu)).size() > 0, 20000);
        RecyclerView list = shownFolder(menu).recyclerView;
        // Scrolls to positions 0, 1, 2 and so on, up to the adapter's item count. It stops as soon
        // as the text is bound to a row, and each step waits up to its one-second limit for the
        // row to appear.
        for (int i = 0; row(shownFolder(menu), text) == null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            app.runUntil(() -> row(shownFolder(menu), text) != null, 1000);
        }
        return row(shownFolder(menu), text);
    }

    static MenuActivity openDocumentsTab(AppDriver app) {
        MenuActivity menu = LoginJobsTest.logInAsAna(app);
        menu.selectTabByType(6);
        return menu;
    }

    /** Opens the folder of that name from the folder screen shown and returns the screen of the folder. */
    static DocumentFragment openFolder(AppDriver app, MenuActivity menu, String name) {
        // If scrollTo finds no row with that name, the click throws. The wait needs two things:
        // the shown folder's name must equal the name, and the rows' joined text must be longer
        // than 20 characters. That text is "[]" while the list is empty, so the wait holds only
        // once the new folder's rows have bound.
        scrollTo(app, menu, name).performClick();
        app.runUntil(() -> shownFolder(menu).folder.getName().equals(name) && rows(shownFolder(menu)).toString().length() > 20, 10000);
        return shownFolder(menu);
    }

    /** The folder screen's header and the titles of the documents its list holds. */
    static String listed(DocumentFragment folder) {
        // Starts from the header's text, then appends '|' and each title in documentList.
        // documentList is the adapter's data, not the bound rows, so documents scrolled off screen
        // are included. For example: "Más contenidos (1)|Los volcanes".
        StringBuilder titles = new StringBuilder(((TextView) folder.rootView.findViewById(R.id.tv_header_fragment_doc_title)).getText());
        for (Content document : folder.documentList) titles.append('|').append(document.getTitle());
        return titles.toString();
    }

    @Test
    public void foldersAndTheirDocumentsAreListed() {
        AppDriver app = new AppDriver();
        MenuActivity menu = openDocumentsTab(app);
        app.runUntil(() -> shownFolder(menu) != null && rows(shownFolder(menu)).toString().contains("Arte"), 20000);
        String root = rows(shownFolder(menu)).toString();
        assertTrue(root, root.contains("Historia") && root.contains("Ciencia") && root.contains("Arte"));
        // A keyed icon asked over the network shows when it arrives, though a garbage collection comes before the answer.
        ImageView play = shownFolder(menu).playIcon;
        // Invalidating the cached entry and clearing the drawable make loadIcon fetch the icon
        // again instead of reusing the one shown. System.gc() then runs while that request is
        // still in flight.
        Picasso.with(menu).invalidate(AppPreferences.IconCache.get("DOCUMENTATION_TOOLBAR_FILTER_PLAY"));
        play.setImageDrawable(null);
        AppUtils.loadIcon("DOCUMENTATION_TOOLBAR_FILTER_PLAY", play);
        System.gc();
        assertTrue(app.runUntil(() -> play.getDrawable() != null, 10000));

        DocumentFragment historia = openFolder(app, menu, "Historia");
        String docs = rows(historia).toString();
        // The folder's header names it with its count of documents; the list starts with its first document.
        String title = ((TextView) historia.rootView.findViewById(R.id.tv_header_fragment_doc_title)).getText().toString();
        assertTrue(title, title.equals("Historia (3)"));
        assertTrue(docs, docs.startsWith("[El descubrimiento de América"));

        // A folder is searched from its search button, and filtered from its filter row.
        ((DocManagerFragment) LoginJobsTest.shown(menu)).onBackPressed();
        DocumentFragment more = openFolder(app, menu, "Más contenidos");
        // The search button and the filters show the icons that the app asks for by key.
        assertTrue(app.runUntil(() -> more.searchBar1Icon.getDrawable() != null && more.playIcon.getDrawable() != null, 10000));
        more.searchBar1Icon.performClick();
        // The search bar opens above the filters, where the user types.
        assertTrue(app.runUntil(() -> SoloGameTest.insideWindow(menu, more.searchInput), 5000));
        more.searchInput.setText("volcanes");
        // Fires the keyboard's search action directly on the input. The listing is checked on the
        // next line with no wait.
        more.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Más contenidos (1)|Los volcanes", listed(more));
        // Closing the search lists the whole folder again, and leaves the filters within reach.
        more.searchBar1Icon.performClick();
        // 7 is the full size of the folder's document list. The header's count is not checked
        // here.
        assertEquals(7, more.documentList.size());
        // The first filter icon toggles. One click narrows the list to a single document, and a
        // second click restores all seven.
        more.filterIcons.get(0).performClick();
        assertEquals("Más contenidos (1)|¿Qué época prefieres?", listed(more));
        more.filterIcons.get(0).performClick();
        assertEquals(7, more.documentList.size());
    }
}
