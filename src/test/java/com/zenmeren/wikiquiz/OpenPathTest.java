/*
 * Checks learning paths opened through the menu's search: the path screen's date, the absence of
 * leftover dialogs, that a tree reload keeps it open, the order of its index, and the top bar of a
 * document opened from it. find runs the search and returns the PathDetailActivity it reaches, and
 * openPath adds a wait until the course list fragment and its RecyclerView exist, because the test
 * reads them directly. PathGameTest also uses find for the guided path. The order matters: the
 * document is opened from the index before the test goes back to the menu for the wizard-mode
 * path.
 */
package com.zenmeren.wikiquiz;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.RecyclerView;

import app.core2.ViewIds;
import app.document.detail.DocumentActivity;
import app.model2.Folder;

import common.util.AppUtils;

import com.zenmeren.wikiquiz.document_path.PathDetailActivity;
import com.zenmeren.wikiquiz.document_path.PathDetailWizardActivity;
import com.zenmeren.wikiquiz.menu.MenuActivity;
import com.zenmeren.wikiquiz.search.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * A learning path, found by the menu's search after the documents tab is open (a folder's list leaves out its PATH
 * entries), opens on its screen with its date: its index lists the path's documents in its order and its test, and an
 * item tapped there opens, its top bar showing on a touch and hiding again. No spinner is left over a shown path, and a
 * reload of the documents tree leaves it open. A path in wizard mode shows its own date and starts its course on the wizard.
 */
@RunWith(StandInRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w411dp-h891dp")
public class OpenPathTest {

    @Test
    public void aPathListsItsItemsAndOpensOne() {
        AppDriver app = new AppDriver();
        PathDetailActivity path = openPath(app);
        // Its header shows its date (eta).
        String eta = AppUtils.formatDate(1798804800000L);
        // The expected text comes from the same AppUtils.formatDate the screen uses, so the check
        // follows the device's date format rather than a fixed string.
        assertTrue(eta + " " + path.subtitleView.getText(), app.runUntil(() -> path.subtitleView.getText().toString().contains(eta), 10000));
        // Once the path is shown, no spinner is left over it.
        assertTrue("no dialog over the path", app.runUntil(() -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d.isShowing() && OpenDocumentTest.owner(d.getContext()) == path), 10000));
        // Its test isn't passed yet, so opening it doesn't complete the path.
        app.runUntil(() -> false, 2000);
        assertFalse("path not completed", StandInRunner.server.socketEventsHeard.contains("set_completed_request"));
        // A reload of the documents tree (as after a publish) leaves the open path screen as it is.
        Folder tree = Folder.root;
        AppUtils.notifyContentPublished(path);
        assertTrue("tree reloaded", app.runUntil(() -> Folder.root != tree, 20000));
        app.runUntil(() -> false, 1000);
        // The path must still be the current screen, not finishing, and still showing its title
        // after the reload.
        assertTrue("path still shown", app.current == path && !path.isFinishing() && AppDriver.texts(path).contains("Camino de la ciencia"));
        path.findViewById(R.id.iv_index).performClick();
        RecyclerView course = path.courseListFragment.recyclerView;
        assertTrue("documents listed", app.runUntil(() -> AppDriver.texts(course).contains("La fotosíntesis")
                && AppDriver.texts(course).contains("El sistema solar"), 10000));
        // In the path's order: El sistema solar first.
        assertTrue(AppDriver.texts(course).toString(), AppDriver.texts(course).indexOf("El sistema solar") < AppDriver.texts(course).indexOf("La fotosíntesis"));
        // A RecyclerView only binds visible rows, so it scrolls to the last position to bring the
        // test entry at the end of the list into the view tree.
        course.scrollToPosition(course.getAdapter().getItemCount() - 1);
        assertTrue("test listed", app.runUntil(() -> AppDriver.texts(course).contains("Test de la ciencia"), 10000));

        course.scrollToPosition(0);
        app.runUntil(() -> AppDriver.texts(course).contains("El sistema solar"), 10000);
        // After scrolling back to the top, only bound children are searched; every child showing
        // that title gets clicked.
        for (int i = 0; i < course.getChildCount(); i++) {
            if (AppDriver.texts(course.getChildAt(i)).contains("El sistema solar")) course.getChildAt(i).findViewById(ViewIds.item_document).performClick();
        }
        Activity item = app.next(20000);
        assertTrue("item opened", app.runUntil(() -> AppDriver.texts(item).contains("El sistema solar"), 20000));

        // Opened from the path, the document's top bar slides in on a touch and out again.
        DocumentActivity doc = (DocumentActivity) item;
        View target = doc.getTouchTarget();
        // A synthetic ACTION_DOWN at (10, 10) with down and event time 0 stands in for a tap on
        // the document's touch target.
        target.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Checked at once, with no wait: while the bar is visible the touch target is disabled,
        // and it is enabled again when the bar is GONE.
        assertTrue("bar shown", doc.ktlView.getVisibility() == View.VISIBLE && !target.isEnabled());
        assertTrue("bar hidden", app.runUntil(() -> doc.ktlView.getVisibility() == View.GONE && target.isEnabled(), 5000));

        // The menu is taken from the screens the driver has recorded; get() throws if none of them
        // is a MenuActivity.
        MenuActivity menu = (MenuActivity) app.screens.stream().filter(MenuActivity.class::isInstance).findFirst().get();
        // A path in wizard mode starts its course on the wizard, at its first document.
        PathDetailActivity guided = find(app, menu, "guiada", "Ruta guiada del arte");
        // A non-null pathState is used as the sign that the path's data is bound.
        assertTrue("guided path bound", app.runUntil(() -> guided.pathState != null && AppDriver.texts(guided).contains("Ruta guiada del arte"), 20000));
        // Its header shows its own date.
        String guidedEta = AppUtils.formatDate(1801483200000L);
        assertTrue(guidedEta + " " + guided.subtitleView.getText(), app.runUntil(() -> guided.subtitleView.getText().toString().contains(guidedEta), 10000));
        // actionButton starts the course, which for a wizard-mode path should reach
        // PathDetailWizardActivity.
        guided.actionButton.performClick();
        PathDetailWizardActivity wizard = app.reach(PathDetailWizardActivity.class, 20000);
        assertTrue("wizard shows its first document", app.runUntil(() -> AppDriver.texts(wizard).contains("Velázquez y Las Meninas"), 20000));
        // No spinner is left over the wizard, nor over the path under it.
        assertTrue("no dialog over the wizard", ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d.isShowing() && (OpenDocumentTest.owner(d.getContext()) == wizard || OpenDocumentTest.owner(d.getContext()) == guided)));
    }

    /** From the documents tab, the menu's search finds the path and opens it; returns its screen once bound. */
    static PathDetailActivity openPath(AppDriver app) {
        PathDetailActivity path = find(app, BrowseDocumentsTest.openDocumentsTab(app), "camino", "Camino de la ciencia");
        // Both the fragment and its RecyclerView are checked, since callers go on to read
        // path.courseListFragment.recyclerView.
        assertTrue("path bound", app.runUntil(() -> path.courseListFragment != null && path.courseListFragment.recyclerView != null
                && AppDriver.texts(path).contains("Camino de la ciencia"), 20000));
        return path;
    }

    /** The menu's search finds the path of that name by the text and opens it on its screen. */
    static PathDetailActivity find(AppDriver app, MenuActivity menu, String text, String name) {
        // Waits until the menu shows "Ciencia" before searching; the result of the wait is not
        // asserted.
        app.runUntil(() -> AppDriver.texts(menu).contains("Ciencia"), 20000);
        menu.findViewById(ViewIds.img_menu_search).performClick();
        SearchActivity search = app.reach(SearchActivity.class, 20000);
        search.searchInput.setText(text);
        // Setting the text alone does not search; sending IME_ACTION_SEARCH runs the search the
        // way the keyboard's search key would.
        search.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue("path found", app.runUntil(() -> AppDriver.texts(search).contains(name), 20000));
        // findViewById returns the first item_document in the results list, so when several
        // results match, the first one is opened.
        search.findViewById(ViewIds.rv_finder_results).findViewById(ViewIds.item_document).performClick();
        return app.reach(PathDetailActivity.class, 30000);
    }
}
