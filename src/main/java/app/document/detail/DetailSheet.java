/*
 * Holds the views and helpers of a document screen's lower area and routes the dashboard's
 * callbacks to them. The constructor only captures its arguments and looks up four views.
 * dashboard, testBar, detailsPanel and shareWithChatSheet are public and are filled in afterwards,
 * so each method null-checks them and does nothing before they exist. Most callbacks end in
 * refreshBars, which binds the dashboard to the current document and the test bar to the game data
 * again. Every change to the sheet's state goes through setSheetState on the details panel's
 * BottomSheetBehavior.
 */
package app.document.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.app.core.document.chat.ShareDocWithChatSheet;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.core2.ViewIds;
import app.document.ui.CommentAdapter;
import app.document.view.DocumentPanel;
import app.document.view.DocumentTestBar;
import app.model2.Comment;
import app.model2.Content;
import app.model2.DashboardTile;
import app.model2.DocumentPath;
import app.model2.Folder;
import app.model2.QuizResult2;
import app.model2.QuizSession;
import app.model2.WorldInfo;
import app.share.link.callback.LinkActions;
import app.share.link.callback.LinkPresenterView;
import app.socket.PointerListener;
import app.socket.SocketHelper;
import com.zenmeren.wikiquiz.WikiQuizApplication;
import common.util.AppUtils;

/**
 * The lower part of a document screen: the action dashboard, the test bar and the details bottom
 * sheet (info, comments, feed). DocumentActivity.initPresenter builds and binds the parts; this
 * class holds them and answers the dashboard's events.
 */
public class DetailSheet implements SheetListener, LinkActions, PointerListener, CommentAdapter.CommentActionListener {

    public final View rootView;
    public final Context context;
    public final DocumentActivity activity;
    public final LinkPresenterView activityCallback;
    public final Bundle savedState;
    /**
     * Not final, unlike the other arguments. The receiver, refreshBars and updatePointer always
     * read the current value.
     */
    public Content document;
    public final Folder folder;
    public final DashboardTile visualMode;
    public final QuizResult2 gameData;
    /**
     * The same object as gameData, under the name the test bar is bound from.
     */
    public final QuizResult2 testBarData;
    public final WorldInfo author;
    public final String event;
    public final boolean isPathView;
    /** Advanced view: the details sheet was opened from a list, so closing it closes the screen. */
    public final boolean detailsMode;
    /**
     * Read once from QuizSession.getCurrent() at construction, so a session that changes later is
     * not seen here.
     */
    public final QuizSession visualOptions;
    /**
     * The application's shared socket helper, read once from the application's static appHelper.
     */
    public final SocketHelper documentManager;

    public View bottomSheetContainer;
    public final View detailsContainer;
    public final View optionsView;
    public final View dividerView;
    /**
     * findViewById returns null when the root layout lacks the id, which is why setupBars checks
     * this view.
     */
    public final View testBarView;

    public ShareDocWithChatSheet shareWithChatSheet;
    /** The details bottom sheet; sheetHolder and bottomSheet are the same sheet. */
    public DocDetailsSheet detailsPanel;
    public DocDetailsSheet sheetHolder;
    public DocDetailsSheet bottomSheet;
    public DocumentPanel dashboard;
    public DocumentTestBar testBar;
    public boolean openLastComment;
    /**
     * The index of the path content last shown, set only by updatePath.
     */
    public int contentNumber;

    /** A document shown here became completed: its bars are bound again. */
    public final BroadcastReceiver refreshBarsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without DOC_ID reads as -1.
            long docId = intent.getLongExtra("DOC_ID", -1);
            // getId() returns a Long, and comparing it with the long docId unboxes it, so the null
            // check has to come first.
            if (document != null && document.getId() != null && document.getId() == docId)
                refreshBars();
        }
    };

    public DetailSheet(View rootView, DocumentActivity activity, Bundle savedState, Content document, Folder folder, DashboardTile visualMode,
                       QuizResult2 gameData, WorldInfo author, String event, boolean isPathView, boolean detailsMode) {
        this.rootView = rootView;
        this.activity = activity;
        // The activity serves as the context and as the link presenter callback, so one object
        // fills three fields.
        this.context = activity;
        this.activityCallback = activity;
        this.savedState = savedState;
        this.document = document;
        this.folder = folder;
        this.visualMode = visualMode;
        this.gameData = gameData;
        this.testBarData = gameData;
        this.author = author;
        this.event = event;
        this.isPathView = isPathView;
        this.detailsMode = detailsMode;
        this.visualOptions = QuizSession.getCurrent();
        this.documentManager = WikiQuizApplication.appHelper;
        this.detailsContainer = rootView.findViewById(ViewIds.container_bs_details);
        this.optionsView = rootView.findViewById(ViewIds.document_details_options);
        this.dividerView = rootView.findViewById(ViewIds.view_divider);
        this.testBarView = rootView.findViewById(ViewIds.layout_test_bar);
    }

    /**
     * Path documents and path views keep the test bar hidden; heightDp is how much of the details
     * sheet shows while collapsed.
     */
    public void setupBars(boolean isPath, boolean isPathView, int heightDp) {
        if (testBarView != null)
            testBarView.setVisibility(isPath || isPathView ? View.GONE : View.VISIBLE);
        if (detailsPanel != null && detailsPanel.bottomSheet != null)
            detailsPanel.bottomSheet.setPeekHeight(AppUtils.dpToPx(heightDp));
    }

    public void updateDashboard(boolean isPath, boolean isPathView, int heightDp) {
        // Delegates to setupBars and does nothing more.
        setupBars(isPath, isPathView, heightDp);
    }

    /** The path was reloaded while showing its content number contentNumber. */
    public void updatePath(int contentNumber, DocumentPath path) {
        this.contentNumber = contentNumber;
        // Changes the shared document object, so every holder of this Content sees the new path.
        // document must not be null here.
        document.pathInfo = path;
        refreshBars();
    }

    public void refreshBars() {
        // Can be called any number of times. Each call binds both bars again from current data,
        // and skips a bar that is not set yet.
        if (dashboard != null)
            dashboard.bindDocument(document);
        if (testBar != null)
            testBar.bindTestResult(testBarData, null);
    }

    @Override
    public void onReplyRequested(Comment comment) {
        // Ignored while the dashboard is not set.
        if (dashboard != null)
            dashboard.showComment(comment);
    }

    /** Coming back from the share chooser closes the share view. */
    public void onActivityResult(int requestCode, Intent data) {
        // Only request code 1500 is handled. Any other result leaves the share view as it is.
        if (requestCode == 1500 && dashboard != null)
            dashboard.setShareVisible(false);
    }

    public void setSheetState(int state) {
        // state is one of BottomSheetBehavior's STATE_ constants. Calls made before the details
        // panel and its behavior exist are dropped.
        if (detailsPanel != null && detailsPanel.bottomSheet != null)
            detailsPanel.bottomSheet.setState(state);
    }

    /**
     * A like, a ready document and a rating all only broadcast the changed document through
     * notifyDocumentUpdated; the bars here are not bound again directly.
     */
    @Override
    public void onLikeChanged(Content content) {
        AppUtils.notifyDocumentUpdated(activity, content);
    }

    @Override
    public void onDocumentReady(Content content) {
        AppUtils.notifyDocumentUpdated(activity, content);
    }

    @Override
    public void onRated(int rating, Content content) {
        AppUtils.notifyDocumentUpdated(activity, content);
    }

    /** Opens the details sheet on its tab index (0 info, 1 comments). */
    @Override
    public void openSection(int index) {
        if (detailsPanel == null)
            return;
        // The page changes only when the pager has an adapter with more than index pages, but the
        // sheet expands either way. For example, index 1 with a one-page adapter just expands the
        // sheet on its current page.
        if (detailsPanel.viewPager != null && detailsPanel.viewPager.getAdapter() != null && index < detailsPanel.viewPager.getAdapter().getCount())
            detailsPanel.viewPager.setCurrentItem(index);
        setSheetState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public void onAction(String action) {
        // Chat sharing opens its own sheet, the three comment actions open tab 1, and every other
        // action string, unknown ones included, opens tab 0. action must not be null, since a
        // string switch cannot take null.
        switch (action) {
            case "SEND_TO_CHAT":
                if (shareWithChatSheet != null)
                    shareWithChatSheet.show();
                break;
            case "MAKE_COMMENT":
            case "OPEN_SECTION_COMMENT":
            case "VIEW_LAST_COMMENT":
                openSection(1);
                break;
            default:
                openSection(0);
                break;
        }
    }

    /** A download or erase is about to start: the details sheet steps aside for its dialogs. */
    @Override
    public void prepareDownload() {
        // Collapses rather than hides the sheet, so its peek part stays on screen.
        setSheetState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    /**
     * reload, refresh and onRefresh come from different interfaces, and all three do the same
     * rebind.
     */
    @Override
    public void reload() {
        refreshBars();
    }

    @Override
    public void refresh() {
        refreshBars();
    }

    @Override
    public void onRefresh() {
        refreshBars();
    }

    /** The offline copy was erased: the sheet closes and the bars show the new state. */
    @Override
    public void close() {
        setSheetState(BottomSheetBehavior.STATE_COLLAPSED);
        refreshBars();
    }

    @Override
    public void updatePointer(Content doc, long points) {
        // The ids are compared with equals on boxed Longs, so two distinct Long objects with the
        // same value match. points is not used here.
        if (doc != null && document != null && doc.getId() != null && doc.getId().equals(document.getId()))
            refreshBars();
    }
}
