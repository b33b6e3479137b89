/*
 * Shows one folder of the documentation either as a two-column grid of its subfolders or as a list
 * of its documents, with a collapsible search bar and up to eight toggle filters above the list.
 * onCreateView looks up the views, registers local broadcast receivers, fills the three parallel
 * filter lists and picks the list mode, then calls setupAdapter to build the list and header.
 * updateSearch either calls setupAdapter again when no search text or filter is active, or builds
 * a filtered list by walking folders recursively through collectDocuments. When the adapter's
 * unknownViewType is 7, onItemSnapped binds the snapped row's player, starts a viewing session and
 * requests a visualization; 7 is the layout value passed in advanced mode. The receivers find
 * entries in documentList by id, patch them and redraw their rows. The fragment also serves as the
 * callback for service requests, downloads and erasures.
 */
package app.document.view;

import androidx.fragment.app.FragmentActivity;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.zenmeren.wikiquiz.WikiQuizApplication;
import com.zenmeren.wikiquiz.menu.MenuActivity;
import com.zenmeren.wikiquiz.smartlists.WallRecyclerView;
import com.zenmeren.wikiquiz.utils.FixAppBarLayoutBehavior;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.appbar.AppBarLayout;

import app.util.AppLog;
import common.util.AppUtils;
import app.document.DownloadRegistry;
import com.zenmeren.wikiquiz.R;
import app.menu.BaseContentsFragment;
import app.menu.ChallengeActionListener;
import app.document.list.adapter.DocumentListListener;
import app.quiz.listener.SmartListAdapter;
import app.ui.document.DocumentViewHolder;
import app.ui.addquestion.TranslatedActivity;
import app.model2.ColorSettings;
import app.model2.Comment;
import app.model2.PhotoItem;
import app.model2.Content;
import app.model2.Folder;
import app.model2.GameSession;
import app.model2.PollConfig;
import app.model2.GameList;
import app.model2.DocumentPath;
import app.model2.QuizSession;
import app.model2.StatsRecord;
import app.model2.QuizResult2;
import app.model2.DashboardTile;
import app.api.base.ServiceCallback;
import app.api.base.ServiceResponse;
import app.documents.PathParser;
import app.documents.PathRequest;
import app.documents.PathData;
import d.f.d.u0.b.visualization.VisualizationIncreaseParser;
import d.f.d.u0.b.visualization.VisualizationIncreaseRequest;
import app.lists.ui.SwipeActionCallback;
import app.lists.ui.SwipeActionListener;
import app.dialog2.SpinnerDialog;
import app.dialog2.ActionDialog;
import app.session.Navigator;
import app.session.FontProvider;
import app.session.ImageLoader;
import app.session.SessionManager;
import app.docs.download.DocumentationDownloadManager;
import app.docs.download.DocumentEraser;
import app.document.view.folder.FolderListener;
import app.client.main.document.navigation.FolderNavigator;
import app.ui.adapters.MediaDateComparator;
import app.ui.adapters.FolderAdapter;
import app.docs.dialogs.CompleteDocumentDialog;
import app.socket.SocketHelper;
import app.socket.PointerListener;
import app.docs.model.ItemType;
import app.docs.model.NodeType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class DocumentFragment extends BaseContentsFragment implements DocumentListListener, ServiceCallback, FolderListener,
        PointerListener, DocumentationDownloadManager.Listener, DocumentEraser.Listener {

    /**
     * The user's list-mode choice, held in a static field so it outlives this instance. It stays
     * null until toggleAdvancedMode first runs, and onCreateView reads it only when the list-mode
     * option applies to this folder.
     */
    public static Boolean advancedModeSaved;
    /**
     * Read only by onScrollDirectionChanged: a value of 2 makes the reopened search bar three
     * search heights tall instead of two. The local of the same name in setupAdapter shadows it.
     */
    public static int layoutType;
    /** How far the search bar is opened: 2 once its second (filter) stage is shown. */
    public static int expandState;

    /**
     * Taken from the arguments in onCreateView only when still null, so a caller can assign a
     * folder before the view is created.
     */
    public Folder folder;
    /**
     * Eight flags, one per filter, indexed in step with filterViews and filterIcons: 0 play, 1
     * test, 2 completed, 3 favourite, 4 new, 5 share link, 6 download, 7 ranking. isFilterVisible
     * and collectDocuments use the same indexes.
     */
    public ArrayList<Boolean> filterStates;
    public ArrayList<View> filterViews;
    public ArrayList<ImageView> filterIcons;
    public ImageView newIcon, completedIcon, playIcon, testIcon, favIcon, shareLinkIcon, rankingIcon, downloadIcon, searchBar1Icon, searchBar2Icon;
    public AppBarLayout appBarLayout;
    public SocketHelper socketHelper;
    public EditText searchInput;
    /**
     * The last value computed by setRefreshEnabled, after the network check; onResume uses it to
     * decide whether pull-to-refresh stays on.
     */
    public boolean refreshEnabled;
    /**
     * searchHeight and headerHeight are measured in posts after the first layout and stay zero
     * until then. tileParentColor is read from the arguments only while it is zero and becomes the
     * grid adapter's spacing.
     */
    public int searchHeight, headerHeight, tileParentColor, worldTabId;
    /**
     * True while the second search icon shows the close drawable, so that the next tap on it
     * clears the text.
     */
    public boolean searchActive;
    /**
     * True while the second search bar is shown. Search text is applied to the list only while
     * this is set.
     */
    public boolean searchExpanded;
    public View colorView, searchContainer, playFilterView, testFilterView, completedFilterView, favFilterView, newFilterView, shareLinkFilterView, rankingFilterView, downloadFilterView;
    public SmartListAdapter adapter;
    /**
     * The list last given to the adapter. The receivers and swipe callbacks treat its indexes as
     * adapter positions, so it must be replaced every time the adapter's items are.
     */
    public ArrayList<Content> documentList;
    /**
     * True between the startViewing call in onItemSnapped and the stopViewing call in
     * stopDocumentViewing, so each viewing session is started and stopped once.
     */
    public boolean documentStarted;
    /**
     * currentDocument, currentPosition, currentItemView and currentViewHolder are assigned
     * together in a runnable that onItemSnapped posts, so they lag one message behind the snap.
     */
    public Content currentDocument;
    /**
     * Set by onResume before it snaps again to the saved row, which turns autoplay off for that
     * bind; onItemSnapped clears it after binding.
     */
    public boolean suppressNavigation;
    public View currentItemView;
    public RecyclerView.ViewHolder currentViewHolder;
    public ViewGroup headerContainer;
    public CountDownTimer hideTimer;
    /**
     * Adapter position of the last snapped row, or null before the first snap.
     */
    public Integer currentPosition;
    /**
     * Set in onPause so that the next snap binds again even when it lands on the same view as
     * before.
     */
    public boolean ignoreSelection;
    public boolean listRebuilt;
    public Handler handler;
    public CompleteDocumentDialog completeDialog;
    public SpinnerDialog spinnerDialog;
    public View searchBar1Container, searchBarContainer2;
    public WallRecyclerView recyclerView;
    public ImageView backgroundImage;
    /**
     * Boxed flags that are unboxed in conditions, so they must be assigned before isFilterVisible
     * or setupHeader runs.
     */
    public Boolean hasTestFeature, hasPlayFeature, showListModeOption, isRootFolder;
    public ChallengeActionListener actionListener;
    public static Boolean canEdit;
    /**
     * Receives back navigation, list-mode changes and folder changes from this screen.
     */
    public FolderNavigator shareView;
    public DocumentationDownloadManager downloadManager;
    public DocumentEraser eraser;
    public ColorSettings colorSettings;
    public SwipeRefreshLayout swipeRefresh;
    public FlexboxLayout flexboxLayout;
    /**
     * True selects adapter layout value 7 and the snapping playback path in onItemSnapped. False
     * selects layout value 1 and attaches the swipe actions.
     */
    public boolean advancedMode;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_doc;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The base call runs before any of the rootView lookups below.
        super.onCreateView(inflater, container, savedInstanceState);

        // A Handler with no arguments binds to the looper of the thread running onCreateView.
        // onSuccess, onDocumentCompleted and ownGameReceiver post through it to get back to that
        // thread.
        handler = new Handler();

        socketHelper = WikiQuizApplication.appHelper;

        // The host context must implement ChallengeActionListener, otherwise this cast throws.
        actionListener = (ChallengeActionListener) getContext();

        colorSettings = ColorSettings.getInstance();

        // Each of the ten receivers registered here is unregistered in onDestroy. Filter names and
        // receiver names do not line up one for one: UPDATE_TEST_BARS goes to docGameReceiver and
        // UPDATE_DOC_GAME goes to ownGameReceiver.
        if (getContext() != null) {
            IntentFilter pathFilter = new IntentFilter("UPDATE_PATH");
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(pathReceiver, pathFilter);
            IntentFilter commentFilter = new IntentFilter("UPDATE_COMMENT");
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(commentReceiver, commentFilter);
            IntentFilter favFilter = new IntentFilter("UPDATE_FAVOURITE");
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(favouriteReceiver, favFilter);
            IntentFilter likeFilter = new IntentFilter("UPDATE_LIKE");
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(likeReceiver, likeFilter);
            IntentFilter progressFilter = new IntentFilter("UPDATE_PROGRESS");
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(progressReceiver, progressFilter);
            IntentFilter newFilter = new IntentFilter("REMOVE_NEW");
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(removeNewReceiver, newFilter);
            IntentFilter docFilter = new IntentFilter("UPDATE_DOCUMENT");
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(documentUpdateReceiver, docFilter);
            IntentFilter testFilter = new IntentFilter("UPDATE_TEST_BARS");
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(docGameReceiver, testFilter);
            IntentFilter docGameFilter = new IntentFilter("UPDATE_DOC_GAME");
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(ownGameReceiver, docGameFilter);
            IntentFilter pauseFilter = new IntentFilter("PAUSE_VIDEO");
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(pauseVideoReceiver, pauseFilter);
        }

        appBarLayout = (AppBarLayout) rootView.findViewById(R.id.detail_event_task_appbar_layout);
        searchContainer = rootView.findViewById(R.id.container_searchers);
        flexboxLayout = (FlexboxLayout) rootView.findViewById(R.id.flexbox_layout);
        searchBarContainer2 = rootView.findViewById(R.id.container_search_bar2);

        ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).setBehavior(new FixAppBarLayoutBehavior());

        newIcon = (ImageView) rootView.findViewById(R.id.img_document_search_new_icon);
        searchBar1Container = rootView.findViewById(R.id.container_search_bar1_in);
        searchBar1Icon = (ImageView) rootView.findViewById(R.id.image_search_bar1);
        searchBar2Icon = (ImageView) rootView.findViewById(R.id.image_search_bar2);

        completedIcon = (ImageView) rootView.findViewById(R.id.img_document_search_completed_icon);
        playIcon = (ImageView) rootView.findViewById(R.id.img_document_search_playable_icon);
        testIcon = (ImageView) rootView.findViewById(R.id.img_document_search_test_icon);
        shareLinkIcon = (ImageView) rootView.findViewById(R.id.img_document_search_share_link_icon);
        playFilterView = rootView.findViewById(R.id.layout_filter_play);
        testFilterView = rootView.findViewById(R.id.layout_filter_test);
        completedFilterView = rootView.findViewById(R.id.layout_filter_completed);
        favFilterView = rootView.findViewById(R.id.layout_filter_fav);
        newFilterView = rootView.findViewById(R.id.layout_filter_new);
        rankingFilterView = rootView.findViewById(R.id.layout_filter_ranking);
        downloadFilterView = rootView.findViewById(R.id.layout_filter_download);
        shareLinkFilterView = rootView.findViewById(R.id.layout_filter_share_link);
        favIcon = (ImageView) rootView.findViewById(R.id.img_document_search_fav_icon);
        rankingIcon = (ImageView) rootView.findViewById(R.id.img_document_search_ranking_icon);
        downloadIcon = (ImageView) rootView.findViewById(R.id.img_document_search_download_icon);

        // Only these seven icons are themed by key; favIcon, newIcon and searchBar2Icon keep the
        // drawables from the layout.
        AppUtils.applyToolbarIcon("DOCUMENTATION_TOOLBAR_FILTER_RATE", rankingIcon);
        AppUtils.applyToolbarIcon("DOCUMENTATION_TOOLBAR_FILTER_DOWNLOAD_SEARCH_BAR", downloadIcon);
        AppUtils.applyToolbarIcon("DOCUMENTATION_TOOLBAR_FILTER_SEARCH", searchBar1Icon);
        AppUtils.applyToolbarIcon("DOCUMENTATION_TOOLBAR_FILTER_NOT_SEEN", completedIcon);
        AppUtils.applyToolbarIcon("DOCUMENTATION_TOOLBAR_FILTER_PLAY", playIcon);
        AppUtils.applyToolbarIcon("DOCUMENTATION_TOOLBAR_FILTER_TEST", testIcon);
        AppUtils.applyToolbarIcon("DOCUMENTATION_TOOLBAR_FILTER_SHARE_LINK", shareLinkIcon);

        // A cache of ten item views keeps rows that just scrolled off still bound. With change
        // animations off, the notifyItemChanged calls from refreshItem redraw a row in place
        // instead of cross-fading it.
        if (rootView.findViewById(R.id.recycler_folders) != null) {
            recyclerView = (WallRecyclerView) rootView.findViewById(R.id.recycler_folders);
            recyclerView.setItemViewCacheSize(10);

            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this));
            recyclerView.setCallback(this);
            RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
            if (itemAnimator instanceof SimpleItemAnimator)
                ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }

        colorView = rootView.findViewById(R.id.recycler_color);

        if (rootView.findViewById(R.id.recycler_background) != null) {
            backgroundImage = (ImageView) rootView.findViewById(R.id.recycler_background);
        }

        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swiperefresh_folders);

        searchInput = (EditText) rootView.findViewById(R.id.et_document_search);
        searchInput.setTypeface(FontProvider.getInstance().regular);

        if (recyclerView != null) {
            // Turning off motion splitting stops one gesture from reaching two rows at once. Fixed
            // size tells RecyclerView that item changes do not resize the list itself.
            recyclerView.setMotionEventSplittingEnabled(false);
            recyclerView.setHasFixedSize(true);
        }

        swipeRefresh.setOnRefreshListener(new RefreshListener(this));

        // A refresh colour of zero means none was configured, so the spinner keeps its default
        // colours.
        if (colorSettings != null && colorSettings.getRefreshColor() != 0) {
            swipeRefresh.setColorSchemeColors(colorSettings.getRefreshColor());
        }

        // Pull-to-refresh starts off. onScrollDirectionChanged turns it on when the search bar
        // reopens at the top of the list, and onResume restores it.
        setRefreshEnabled(false);

        // filterViews, filterStates and filterIcons must keep the same order, because index i in
        // each of the three lists refers to the same filter.
        filterViews = new ArrayList<>();

        filterViews.add(playFilterView);
        filterViews.add(testFilterView);
        filterViews.add(completedFilterView);
        filterViews.add(favFilterView);
        filterViews.add(newFilterView);
        filterViews.add(shareLinkFilterView);
        filterViews.add(downloadFilterView);
        filterViews.add(rankingFilterView);

        filterStates = new ArrayList<>();

        // All eight filters start off each time the view is created.
        for (int i = 0; i < 8; i++)
            filterStates.add(false);

        filterIcons = new ArrayList<>();
        filterIcons.add(playIcon);
        filterIcons.add(testIcon);
        filterIcons.add(completedIcon);
        filterIcons.add(favIcon);
        filterIcons.add(newIcon);
        filterIcons.add(shareLinkIcon);
        filterIcons.add(downloadIcon);
        filterIcons.add(rankingIcon);

        // The folder's visual modes are replaced by a new list holding only the ARGS_VISUAL_MODE
        // tile. Transactional folders record the change through markChanged first. setupAdapter
        // and setupHeader read element 0 of this list.
        if (folder == null) {
            folder = (Folder) getArguments().getParcelable("ARGS_FOLDER");
            ArrayList<DashboardTile> visualModes = new ArrayList<>();
            if (folder.transactional)
                folder.markChanged("visual_mode", visualModes);
            folder.relations.put(folder.schema.visualModes, visualModes);
            folder.getVisualModes().add((DashboardTile) getArguments().getParcelable("ARGS_VISUAL_MODE"));
        }

        QuizSession p = QuizSession.getInstance();

        // The boxed value is unboxed in the condition below, so the session must hold a value for
        // showListModeOption.
        showListModeOption = (Boolean) p.values.get(p.schema.showListModeOption);

        isRootFolder = getArguments().getBoolean("ARGS_IS_ROOT_FOLDER");

        // The saved user choice is used only when the list-mode option is on and the folder is
        // either not the root or has subfolders. Otherwise the folder's own advancedMode value is
        // used, and false when that value is missing. For example, with the option on, a root
        // folder without subfolders falls through to the folder's value.
        if (showListModeOption && (!isRootFolder || folder.getSubfolders().size() != 0))
            advancedMode = advancedModeSaved != null ? advancedModeSaved : false;
        else if (folder.values.get(folder.schema.advancedMode) == null)
            advancedMode = false;
        else
            advancedMode = (Boolean) folder.values.get(folder.schema.advancedMode);

        hasTestFeature = quizSession.hasTests();
        hasPlayFeature = quizSession.hasGames();

        if (tileParentColor == 0)
            tileParentColor = getArguments().getInt("ARGS_TILE_PARENT_COLOR");

        worldTabId = getArguments().getInt("WORLD_TAB_ID");

        // The soft keyboard stays hidden when the screen opens, even though the search input is
        // present.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        searchInput.setHint(AppUtils.getTranslation(R.string.TR_BUSCAR_DOCUMENTO));
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));

        // The tags route clicks in onClick: "SEARCH" for the second bar and its icon,
        // "TAG_SEARCH_BUTTON" for the first bar and its icon, and an Integer filter index for each
        // filter icon.
        searchBar2Icon.setTag("SEARCH");
        searchBar2Icon.setOnClickListener(this);

        searchBarContainer2.setTag("SEARCH");
        searchBarContainer2.setOnClickListener(this);

        searchBar1Container.setTag("TAG_SEARCH_BUTTON");
        searchBar1Container.setOnClickListener(this);

        searchBar1Icon.setTag("TAG_SEARCH_BUTTON");
        searchBar1Icon.setOnClickListener(this);

        // Focus goes to the list so that the search input does not take it on start.
        recyclerView.requestFocus();

        // Only visible filters get their Integer tag and a click listener. A hidden filter's icon
        // never reaches onClick, so its flag stays false.
        for (int i = 0; i < filterStates.size(); i++) {
            ImageView icon = filterIcons.get(i);
            View filterView = filterViews.get(i);

            if (isFilterVisible(i)) {
                filterView.setVisibility(View.VISIBLE);
                icon.setTag(i);
                icon.setOnClickListener(this);
            }
        }

        // Must run before the header post below, because headerContainer is only assigned by
        // setupHeader at the end of setupAdapter.
        setupAdapter();

        searchActive = false;

        // Posting defers the read until after layout, when getMeasuredHeight returns the real size
        // instead of zero.
        searchContainer.post(new Runnable() {
            @Override
            public void run() {
                searchHeight = searchContainer.getMeasuredHeight();
            }
        });

        headerContainer.post(new Runnable() {
            @Override
            public void run() {
                headerHeight = headerContainer.getMeasuredHeight();
            }
        });

        return rootView;
    }

    /**
     * A filter is shown only when its session flag is true and, except for index 4 (new), a
     * feature check also passes. Indexes 0 and 1 need hasPlayFeature, 2 needs hasTestFeature, 3
     * favourites, 5 share links, 6 downloads and 7 ranking. The flags are unboxed, so each must be
     * present in the session values.
     */
    public final boolean isFilterVisible(int i) {
        if (i == 2 && hasTestFeature && (Boolean) quizSession.values.get(quizSession.schema.completedFilter))
            return true;

        if (i == 0 && hasPlayFeature && (Boolean) quizSession.values.get(quizSession.schema.playFilter))
            return true;

        if (i == 1 && hasPlayFeature && (Boolean) quizSession.values.get(quizSession.schema.testFilter))
            return true;

        if (i == 3 && quizSession.hasFavourites() && (Boolean) quizSession.values.get(quizSession.schema.favouriteFilter))
            return true;

        if (i == 4 && (Boolean) quizSession.values.get(quizSession.schema.newFilter))
            return true;

        if (i == 7 && quizSession.hasRanking() && (Boolean) quizSession.values.get(quizSession.schema.rankingFilter))
            return true;

        if (i == 6 && quizSession.hasDownloads() && (Boolean) quizSession.values.get(quizSession.schema.downloadFilter))
            return true;

        if (i == 5 && quizSession.hasShareLinks() && (Boolean) quizSession.values.get(quizSession.schema.shareLinkFilter))
            return true;

        return false;
    }

    @Override
    public void showLoadingDialog() {
        // A new dialog is built on every call and the reference is kept so that onResume can
        // cancel it.
        spinnerDialog = new SpinnerDialog(getContext());
        spinnerDialog.onHidden();
        spinnerDialog.show();
    }

    /**
     * Rebuilds the list for the current folder and mode. A folder with subfolders gets a
     * two-column grid backed by FolderAdapter. A folder with documents gets a vertical list backed
     * by a new SmartListAdapter, with swipe actions only outside advanced mode. A folder with
     * neither keeps the list's previous adapter and layout manager. The header is rebuilt at the
     * end in every case.
     */
    public final void setupAdapter() {

        FragmentActivity activity = getActivity();
        FolderAdapter type = new FolderAdapter(activity, this, folder);

        // 1 for the plain list and 7 for advanced mode. This local shadows the static field of the
        // same name.
        int layoutType = !advancedMode ? 1 : 7;

        // Reads element 0 of the visual modes here, before the size check below, so the folder
        // must hold at least one tile.
        adapter = new SmartListAdapter(getContext(), this, layoutType, 0, recyclerView, null, false, worldTabId, folder.getVisualModes().get(0).getBackgroundColor(), false);
        adapter.setAnimated(false);

        DashboardTile tile = null;

        if (folder.getVisualModes() != null && folder.getVisualModes().size() > 0)
            tile = folder.getVisualModes().get(0);

        // The overlay is reset to transparent first so that a colour from an earlier call does not
        // carry over.
        if (colorView != null) {
            colorView.setBackgroundColor(Color.TRANSPARENT);
        }

        // With a background image, a local path is loaded as a file and anything else through the
        // loader's normal load. The folder colour is laid over the image at the tile's alpha only
        // when hasColorOverlay is set. Without an image, the overlay is the plain folder colour.
        if (tile != null && (Boolean) tile.values.get(tile.schema.hasBackgroundImage) && tile.getBackgroundImage() != null) {

            if (DocumentationDownloadManager.isLocalPath(tile.getBackgroundImage()) && backgroundImage != null) {
                ImageLoader.getInstance().loadFile(backgroundImage, tile.getBackgroundImage());
            } else if (backgroundImage != null)
                ImageLoader.getInstance().load(backgroundImage, tile.getBackgroundImage());

            if ((Boolean) tile.values.get(tile.schema.hasColorOverlay)) {
                if (colorView != null)
                    colorView.setBackgroundColor(AppUtils.applyAlpha(folder.getColor(), tile.getAlpha().floatValue()));
            }
        } else if (colorView != null) {
            colorView.setBackgroundColor(folder.getColor());
        }

        // Subfolders take precedence over documents: a folder holding both shows only its
        // subfolders here.
        if (folder.getSubfolders().size() > 0) {

            FragmentActivity context = getActivity();
            GridLayoutManager layoutManager = new GridLayoutManager(context, 2);

            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(type);

            recyclerView.setBackgroundColor(Color.TRANSPARENT);

            ArrayList<Folder> subfolders = folder.getSubfolders();
            // The items are cleared before adding so the grid holds only this folder's subfolders,
            // which are then sorted with MediaDateComparator.
            type.items.clear();
            type.items.addAll(subfolders);
            type.spacing = tileParentColor;
            type.parentPage = folder;
            Collections.sort(type.items, new MediaDateComparator(type));
            type.notifyDataSetChanged();

            recyclerView.scrollToPosition(0);

        } else if (folder.getDocuments().size() != 0 && !advancedMode) {

            getActivity();
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
            recyclerView.setAdapter(adapter);

            // Swipe actions are attached in this branch only; the advanced branch below leaves
            // rows without them.
            attachSwipeActions();

            recyclerView.setBackgroundColor(AppUtils.parseColor(folder.getVisualModes().get(0).getBackgroundColor()));

            if (colorView != null) {
                colorView.setBackgroundColor(Color.WHITE);
            }

            // Each document is pointed back at this folder before it is listed.
            for (Content u : folder.getDocuments())
                u.setFolder(folder);

            ArrayList<Content> documents = folder.getDocuments();

            // When the ranking filter is on, the list returned by getDocuments is sorted in place
            // by rating, highest first.
            if (quizSession.hasRanking() && filterStates.get(7))
                sortByRating(documents);

            adapter.setItems(documents);
            // documentList holds the same list that was passed to setItems, so the receivers'
            // indexes match the adapter's positions.
            documentList = documents;
            adapter.notifyDataSetChanged();
            recyclerView.scrollToPosition(0);
        } else if (folder.getDocuments().size() != 0 && advancedMode) {

            getActivity();
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
            recyclerView.setAdapter(adapter);

            recyclerView.setBackgroundColor(AppUtils.parseColor(folder.getVisualModes().get(0).getBackgroundColor()));

            if (colorView != null) {
                colorView.setBackgroundColor(Color.WHITE);
            }

            for (Content u : folder.getDocuments())
                u.setFolder(folder);

            ArrayList<Content> documents = folder.getDocuments();

            if (quizSession.hasRanking() && filterStates.get(7))
                sortByRating(documents);

            adapter.setItems(documents);
            documentList = documents;
            adapter.notifyDataSetChanged();
            this.listRebuilt = true;
            recyclerView.scrollToPosition(0);
        }

        // bringToFront raises the list above its sibling views in the same parent.
        recyclerView.bringToFront();

        setupHeader(rootView);
        updateHeaderVisibility();
    }

    /**
     * Applies the current search text and filters. With forceClear false, the keyboard is hidden
     * first. When the search bar is expanded with text in it, the second icon switches to close
     * and searchActive becomes true. The list is then rebuilt, either plainly through setupAdapter
     * or as a filtered list built here.
     */
    public final void updateSearch(boolean forceClear) {

        if (getActivity() != null && !forceClear) {
            AppUtils.hideKeyboard(getActivity(), searchInput);
        }

        if (searchExpanded && searchInput != null && searchInput.getText() != null && searchInput.getText().toString().length() > 0) {
            searchBar2Icon.setImageDrawable(WikiQuizApplication.getInstance().getResources().getDrawable(R.drawable.ic_close));
            searchBar2Icon.setColorFilter(new PorterDuffColorFilter(getContext().getResources().getColor(R.color.colorGray), PorterDuff.Mode.SRC_IN));
            searchActive = true;
        }

        // filterStates is built in onCreateView. Before that, only the icon change above can
        // happen.
        if (filterStates == null)
            return;
        // Filtering is active when the expanded bar holds any text or any of the eight flags is
        // on. Text made only of spaces counts as active here, but collectDocuments trims it before
        // matching. So searching for a single space lists every document that passes the filters,
        // gathered from all nested folders.
        if (!(
                (searchExpanded && (searchInput != null && searchInput.getText() != null && searchInput.getText().toString().length() > 0))
                        || (filterStates.get(2) || filterStates.get(3) || filterStates.get(4) || filterStates.get(7) || filterStates.get(0) || filterStates.get(1) || filterStates.get(6) || filterStates.get(5))
        )) {
            setupAdapter();
        } else {

            ArrayList<Content> filteredDocuments = new ArrayList<>();

            // Ids of folders already visited, so that folder links which loop back are walked
            // once.
            ArrayList<Long> ids = new ArrayList<>();

            collectDocuments(folder, filteredDocuments, ids);

            if (quizSession.hasRanking() && filterStates.get(7))
                sortByRating(filteredDocuments);

            // A new adapter is built for every filtered rebuild, and swipe actions are added only
            // outside advanced mode, as in setupAdapter.
            int alphaAdapter = !advancedMode ? 1 : 7;
            adapter = new SmartListAdapter(getContext(), this, alphaAdapter, 0, recyclerView, null, false, worldTabId, folder.getVisualModes().get(0).getBackgroundColor(), false);

            adapter.setAnimated(false);

            getActivity();
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
            recyclerView.setAdapter(adapter);

            if (!advancedMode)
                attachSwipeActions();

            recyclerView.setBackgroundColor(AppUtils.parseColor(folder.getVisualModes().get(0).getBackgroundColor()));

            if (colorView != null) {
                colorView.setBackgroundColor(Color.WHITE);
            }

            adapter.setItems(filteredDocuments);
            documentList = filteredDocuments;
            adapter.notifyDataSetChanged();
            recyclerView.scrollToPosition(0);
            this.listRebuilt = true;
        }

        setupHeader(rootView);
        updateHeaderVisibility();
    }

    /**
     * Walks the folder tree depth first and adds each document that passes every active filter and
     * the search text. A folder with subfolders contributes only through its subfolders, and its
     * own documents are not checked. Folder links found on documents are followed recursively,
     * including links on documents that were not themselves selected.
     */
    public final void collectDocuments(Folder parentFolder, ArrayList<Content> documents, ArrayList<Long> checkedIds) {

        // Visiting a folder id twice returns at once, which ends loops formed by folder links.
        if (checkedIds.contains(parentFolder.getId()))
            return;

        checkedIds.add(parentFolder.getId());

        if (parentFolder.getSubfolders().size() > 0) {

            for (Folder f : parentFolder.getSubfolders()) {
                collectDocuments(f, documents, checkedIds);
            }

            return;
        }

        // A leaf folder with no documents adds nothing.
        if (parentFolder.getDocuments().size() <= 0)
            return;

        for (Content u : parentFolder.getDocuments()) {

            boolean selectedByOptions = true;

            // The filters combine with AND. 2 keeps completed items; 0 keeps playable items that
            // are not tests; 1 keeps playable tests; 3 favourites; 4 new items; 5 items with a
            // share link; 6 items that are downloaded or currently downloading.
            if (filterStates.get(2) && !u.isCompleted())
                selectedByOptions = false;

            if (filterStates.get(0) && (!u.isPlayable() || (u.isPlayable() && u.isTest())))
                selectedByOptions = false;

            if (filterStates.get(1) && (!u.isPlayable() || !u.isTest()))
                selectedByOptions = false;

            if (filterStates.get(3) && !u.isFavourite())
                selectedByOptions = false;

            if (filterStates.get(4) && !u.isNew())
                selectedByOptions = false;

            if (filterStates.get(5) && !u.hasShareLink())
                selectedByOptions = false;

            if (filterStates.get(6) && !u.isDownloaded() && !DownloadRegistry.getInstance().isDownloading(u.getId().longValue()))
                selectedByOptions = false;

            // The search text is only checked for documents that pass every active filter
            if (selectedByOptions && searchInput != null && searchExpanded && searchInput.getText().toString().trim().length() != 0) {

                // Title, search text and each tag are lowercased, and five characters are each
                // replaced by one of the plain vowels a, e, i, o and u, so text with and without
                // those marks compares equal. Matching is a substring test.
                String title = u.getTitle();
                String search = searchInput.getText().toString();
                String tagsString = u.getTags();

                String modTitle = title.toLowerCase();
                String modSearch = search.toLowerCase();

                modTitle = modTitle.replace("\u00e1", "a");
                modTitle = modTitle.replace("\u00e9", "e");
                modTitle = modTitle.replace("\u00ed", "i");
                modTitle = modTitle.replace("\u00f3", "o");
                modTitle = modTitle.replace("\u00fa", "u");

                modSearch = modSearch.replace("\u00e1", "a");
                modSearch = modSearch.replace("\u00e9", "e");
                modSearch = modSearch.replace("\u00ed", "i");
                modSearch = modSearch.replace("\u00f3", "o");
                modSearch = modSearch.replace("\u00fa", "u");

                // The title is tried first, and the tags only when it fails. The tags are split on
                // commas and each one is trimmed, but the search text itself is not trimmed. For
                // example, searching "abc " with a trailing space does not match a title that is
                // just "abc".
                boolean doc1 = modTitle.toLowerCase().contains(modSearch.toLowerCase());

                if (!doc1) {
                    String[] tags = tagsString.split(",");
                    boolean tagFound = false;

                    for (String tag : tags) {

                        String modTag = tag;
                        modTag = modTag.trim().toLowerCase();

                        modTag = modTag.replace("\u00e1", "a");
                        modTag = modTag.replace("\u00e9", "e");
                        modTag = modTag.replace("\u00ed", "i");
                        modTag = modTag.replace("\u00f3", "o");
                        modTag = modTag.replace("\u00fa", "u");

                        if (modTag.contains(modSearch.toLowerCase())) {
                            tagFound = true;
                            break;
                        }
                    }

                    doc1 = tagFound;
                }

                selectedByOptions = doc1;
            }

            // Title, banner, double-banner and deco-gallery items are never listed, but the link
            // checks below still run for them.
            if (u.getType().equals(ItemType.TITLE) || u.getType().equals(ItemType.BANNER) || u.getType().equals(ItemType.BANNERX2) || u.getType().equals(ItemType.DECO_GALLERY))
                selectedByOptions = false;

            // The contains check keeps a document reached through two folders from appearing
            // twice; it records the folder in which it was first found.
            if (!documents.contains(u) && selectedByOptions) {
                u.setFolder(parentFolder);
                documents.add(u);
            }

            // A document with content blocks has only the first link of each block followed. The
            // document's own first link is followed only when it has no blocks. The link target is
            // parsed as a long folder id, and ids that findFolder does not resolve are skipped.
            if (u.getContentBlocks().size() > 0) {

                for (PhotoItem ms : u.getContentBlocks()) {

                    if (ms.getLinks().size() > 0 && ms.getLinks().get(0).getShortcutType().equals(NodeType.FOLDER)) {

                        Folder f = Folder.root.findFolder(Long.parseLong(ms.getLinks().get(0).getTarget()));

                        if (f != null) {
                            collectDocuments(f, documents, checkedIds);
                        }
                    }
                }

            } else if (u.getLinks().size() > 0 && u.getLinks().get(0).getShortcutType().equals(NodeType.FOLDER)) {

                Folder f = Folder.root.findFolder(Long.parseLong(u.getLinks().get(0).getTarget()));

                if (f != null) {
                    collectDocuments(f, documents, checkedIds);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getTag().toString()) {
            case "TAG_SEARCH_BUTTON":

                // Any playing item is paused before the search bar opens or closes.
                RecyclerView.ViewHolder viewHolder = currentViewHolder;

                if (viewHolder != null && viewHolder instanceof DocumentViewHolder) {
                    ((DocumentViewHolder) viewHolder).player.pause();
                }

                // Expanding sets the container height to searchHeight plus the filter row's height
                // and returns without rebuilding the list, since the text is still empty.
                if (!searchExpanded) {
                    searchExpanded = true;

                    searchBar1Container.setBackground(WikiQuizApplication.getInstance().getResources().getDrawable(R.drawable.bg_corner_dark_gray));

                    searchBarContainer2.setVisibility(View.VISIBLE);

                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) searchContainer.getLayoutParams();
                    params.height = searchHeight + flexboxLayout.getMeasuredHeight();

                    searchContainer.setLayoutParams(params);

                    return;
                }

                // Collapsing shrinks the container to the filter row alone, clears the text and
                // restores the search icon. The updateSearch call after the switch then rebuilds
                // the list without any text.
                searchExpanded = false;

                searchBar1Container.setBackground(WikiQuizApplication.getInstance().getResources().getDrawable(R.drawable.bg_corner_gray));

                searchBarContainer2.setVisibility(View.GONE);

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) searchContainer.getLayoutParams();
                params.height = flexboxLayout.getMeasuredHeight();

                searchContainer.setLayoutParams(params);

                searchInput.setText("");
                searchBar2Icon.setImageDrawable(((WikiQuizApplication) TranslatedActivity.instance2).getResources().getDrawable(R.drawable.ico_filter_search));
                searchBar2Icon.setColorFilter(null);
                searchActive = false;

                break;

            case "SEARCH":

                // When inactive, the icon turns into close only if the expanded bar holds text.
                // When active, the text is cleared and the search icon restored. Either way, the
                // list is rebuilt afterwards.
                if (!searchActive) {
                    if (searchExpanded && searchInput != null && searchInput.getText().length() > 0) {
                        searchBar2Icon.setImageDrawable(WikiQuizApplication.getInstance().getResources().getDrawable(R.drawable.ic_close));
                        searchBar2Icon.setColorFilter(new PorterDuffColorFilter(getContext().getResources().getColor(R.color.colorGray), PorterDuff.Mode.SRC_IN));
                        searchActive = true;
                    }
                } else {

                    searchInput.setText("");
                    searchBar2Icon.setImageDrawable(WikiQuizApplication.getInstance().getResources().getDrawable(R.drawable.ico_filter_search));
                    searchBar2Icon.setColorFilter(null);

                    searchActive = false;
                }

                break;
            default:

                // Toggles one filter by its Integer tag. The adapter check comes before the
                // toggle, so nothing changes while no adapter exists. The icon background is dark
                // when the filter is on and light when it is off.
                final int filterNumber = (Integer) v.getTag();

                boolean wasSelected = filterStates.get(filterNumber);

                if (adapter == null)
                    return;

                filterStates.set(filterNumber, !wasSelected ? true : false);
                wasSelected = filterStates.get(filterNumber);

                View icon = filterIcons.get(filterNumber);

                if (isFilterVisible(filterNumber) && wasSelected) {
                    icon.setBackground(WikiQuizApplication.getInstance().getResources().getDrawable(R.drawable.bg_corner_dark_gray));
                } else if (isFilterVisible(filterNumber)) {
                    icon.setBackground(WikiQuizApplication.getInstance().getResources().getDrawable(R.drawable.bg_corner_gray));
                }
        }

        updateSearch(false);
    }

    /**
     * The false branch hides one bar, in this order: the activity's header through the listener,
     * else the search bar (which also turns refresh off), else this fragment's header. The true
     * branch shows one bar, but only when the list is scrolled to the top. All animations run for
     * 200 ms.
     */
    @Override
    public void onScrollDirectionChanged(boolean immediate) {

        View button = rootView.findViewById(R.id.container_button_search);

        // Fallbacks for the case where the posted measurements from onCreateView have not run yet:
        // the header is measured now, and the search bar is assumed to be 50 dp.
        if (headerHeight == 0)
            headerHeight = headerContainer.getMeasuredHeight();

        if (searchHeight == 0)
            searchHeight = AppUtils.dpToPx(getContext(), 50);

        if (!immediate) {

            if (getContext() instanceof MenuActivity && MenuActivity.headerVisible)
                actionListener.onHeaderVisibilityChanged(false, null, 0);
            else if (searchContainer.getVisibility() == View.VISIBLE) {

                AppUtils.animateSearchBar(false, searchContainer, searchContainer.getMeasuredHeight(), 0, 1, 0, 200, button, rootView, false);

                setRefreshEnabled(false);

            } else if (headerContainer.getVisibility() == View.VISIBLE) {

                AppUtils.animateView(false, headerContainer, headerHeight, 0, 1, 0, 200);
            }
        } else {

            // canScrollVertically(-1) is true while rows remain above, meaning the list is not at
            // its top, so nothing is shown.
            if (recyclerView.canScrollVertically(-1)) {
                return;
            }

            if (getContext() instanceof MenuActivity && !MenuActivity.headerVisible && !AppUtils.isOutOfScreen(headerContainer, rootView) && headerContainer.getVisibility() == View.GONE && isNotRootFolder()) {
                actionListener.onHeaderVisibilityChanged(true, headerContainer, headerHeight);
                AppUtils.animateView(true, headerContainer, 0, headerHeight, 0, 1, 200);
            } else if (getContext() instanceof MenuActivity && !MenuActivity.headerVisible) {
                actionListener.onHeaderVisibilityChanged(true, null, 0);
            } else if (!AppUtils.isOutOfScreen(headerContainer, rootView) && headerContainer.getVisibility() == View.GONE && isNotRootFolder()) {
                AppUtils.animateView(true, headerContainer, 0, headerHeight, 0, 1, 200);
            } else if (!AppUtils.isOutOfScreen(searchContainer, rootView) && searchContainer.getVisibility() == View.GONE) {

                if (searchExpanded && searchInput != null && searchInput.getText().toString().length() > 0) {
                    // With text in the expanded bar, the search bar reopens at twice searchHeight,
                    // or three times when the static layoutType is 2. For example, a 150 px bar
                    // reopens at 300 px. With the bar expanded but empty, callOnClick runs the
                    // collapse path of onClick before the one-height animation.
                    AppUtils.animateSearchBar(true, searchContainer, 0, layoutType == 2 ? searchHeight * 3 : searchHeight * 2, 0, 1, 200, button, rootView, true);
                } else {
                    if (searchExpanded)
                        searchBar1Container.callOnClick();
                    AppUtils.animateSearchBar(true, searchContainer, 0, searchHeight, 0, 1, 200, button, rootView, true);
                }

                // Refresh is turned back on only when the search bar reopens.
                setRefreshEnabled(true);
            }
        }
    }

    /**
     * index is the adapter position of the snapped row. An offset of -1 reuses currentItemView, as
     * onResume does; any other offset picks a child view by that index. The player of the previous
     * row is stopped before any early return.
     */
    @Override
    public void onItemSnapped(final int index, int offset) {

        // Positions past the end of the adapter are ignored, which also covers an empty list.
        if (adapter.getItemCount() == 0 || index >= adapter.getItemCount())
            return;

        // Restarts the header hide timer without animating the header in.
        showHeaderTemporarily(false);

        RecyclerView.ViewHolder viewHolder = currentViewHolder;

        if (viewHolder != null && viewHolder instanceof DocumentViewHolder) {
            ((DocumentViewHolder) viewHolder).player.stop();
        }

        if (getContext() instanceof Activity && ((Activity) getContext()).isFinishing())
            return;

        recyclerView.setSnapTime(false);

        recyclerView.setLastSnap(index);

        View view = offset == -1 ? currentItemView : recyclerView.getChildAt(offset);

        // When the last position snaps with offset 1 and no child exists at that index, the first
        // child view is used instead.
        if (index == recyclerView.getAdapter().getItemCount() - 1 && view == null && offset == 1) {
            view = recyclerView.getChildAt(0);
        }

        // The binding, playback and tracking below run only for adapter view type 7.
        if (adapter.unknownViewType != 7)
            return;

        // A snap onto the same view as before does nothing more, unless onPause set
        // ignoreSelection to force a new bind.
        if (!ignoreSelection && currentItemView != null && currentItemView.equals(view))
            return;

        // The previous document's viewing session is stopped before a new one can start.
        if (currentDocument != null)
            stopDocumentViewing(currentDocument);

        final int currentItemIndex = recyclerView.getChildAdapterPosition(view);

        if (currentItemIndex != -1) {

            final Content currentItem = ((SmartListAdapter) recyclerView.getAdapter()).items.get(currentItemIndex);

            // Items with id -1 get no player binding and no tracking.
            if (currentItem.getId() != -1 && recyclerView.getChildViewHolder(view) instanceof DocumentViewHolder) {
                final DocumentViewHolder holder = (DocumentViewHolder) recyclerView.getChildViewHolder(view);
                try {

                    holder.player.listener = this;

                    // Autoplay needs a current session, no suppression from onResume, autoplay
                    // enabled in the session, and either Wi-Fi or a downloaded item.
                    if (QuizSession.getCurrent() != null && !suppressNavigation && QuizSession.getCurrent().isAutoplayEnabled() && (AppUtils.isWifiConnected(getContext()) || currentItem.isDownloaded())) {
                        holder.player.setAutoPlay(true);
                    } else {
                        holder.player.setAutoPlay(false);
                    }

                    holder.player.bind(currentItem);

                    suppressNavigation = false;

                    if (QuizSession.getCurrent() != null && currentItem.getType().equals(ItemType.GALLERY)) {
                        holder.scrollGallery(0, 0);
                    }

                    if (currentItem.hasMedia() && currentItem.isMediaAvailableOffline())
                        holder.player.play("file:///" + currentItem.getLocalMediaPath());
                    else if (getContext() != null && currentItem.hasMedia() && AppUtils.isNetworkAvailable(getContext())) {
                        holder.player.play(currentItem.getMediaUrl());
                    } else if (!currentItem.hasMedia()) {
                        holder.player.stop();
                    } else {
                        holder.player.stop();
                        AppUtils.showToast(getContext(), AppUtils.getTranslation(R.string.TR_ESTE_DOCUMENTO_NO_ESTA_DISPONIBLE_SIN_CONEXION));
                    }

                    // Only the snapped row is redrawn, with the PAYLOAD_ALPHA payload.
                    notifyItemPayload(index, "PAYLOAD_ALPHA");

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            if (currentItem.getId() != -1) {

                final RecyclerView.ViewHolder ivh = recyclerView.getChildViewHolder(view);

                final View v = view;

                // The current-item fields are set after this method returns. onDocumentOpened and
                // onActivityResult rely on them, so they see this item only from the next message
                // on.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {

                        currentDocument = currentItem;

                        currentPosition = index;

                        currentItemView = v;

                        currentViewHolder = ivh;
                    }
                });

                // Marks the item as seen on the socket and clears its new flag locally, so this
                // happens once per item.
                if (currentItem.isNew()) {
                    socketHelper.markAsSeen(getContext(), currentItem);
                    currentItem.setNew(false);
                }

                // Only gallery, image, video and audio items start a viewing session and request a
                // visualization; images are also tracked as image views.
                if (QuizSession.getCurrent() != null && (currentItem.getType().equals(ItemType.GALLERY) || currentItem.getType().equals(ItemType.IMAGE) || currentItem.getType().equals(ItemType.VIDEO) || currentItem.getType().equals(ItemType.AUDIO))) {

                    if (currentItem.getType().equals(ItemType.IMAGE))
                        WikiQuizApplication.appHelper.trackImageView(getContext(), currentItem);

                    // documentStarted allows one session at a time, and a session needs the device
                    // online or the media stored offline.
                    if (!documentStarted && getContext() != null && (AppUtils.isOnline(getContext()) || currentItem.isMediaAvailableOffline())) {
                        currentItem.setViewed(true);
                        socketHelper.startViewing(getContext(), currentItem);
                        documentStarted = true;

                        // Items that complete on viewing are completed by AutoCompleteRunnable
                        // 1000 ms after the session starts.
                        if (!currentItem.isCompleted() && currentItem.autoCompletes()) {
                            new Handler().postDelayed(new AutoCompleteRunnable(this, currentItem), 1000L);
                        }
                    }

                    // A visualization is requested on every snap onto one of these types, even
                    // when the viewing session is already running.
                    loadVisualization(currentItem);
                }
            }
        }

        // Reached only when no early return fired. After a return at the view-type or same-view
        // check, ignoreSelection keeps its value for the next snap.
        ignoreSelection = false;
    }

    /**
     * Blocked documents do nothing. External links, apps and files register an opening, start
     * viewing and launch through Navigator. Everything else adds this fragment to the socket
     * listeners once and opens the detail screen with the given action. rating is unboxed, and
     * every caller here passes 0.
     */
    public void openDocument(Content doc, int bookmark, Integer rating, String action) {

        if (doc.isBlocked)
            return;

        if (doc.isExternalLink() || doc.isExternalApp() || doc.isExternalFile()) {
            socketHelper.registerOpening(getContext(), doc);
            socketHelper.startViewing(getContext(), doc);
            Navigator.startIndividualGame(doc, null, getContext(), false, false, false, false, false);
            return;
        }

        if (!socketHelper.listeners.contains(this))
            socketHelper.listeners.add(this);

        AppUtils.openDocumentDetail(getContext(), doc, -1, bookmark, rating.intValue(), false, action, false, false, false);
    }

    public static void toggleAdvanced(DocumentFragment fragment) {
        fragment.toggleAdvancedMode();
    }

    public static void applyProgress(DocumentFragment fragment, Content document) {
        fragment.updateDocumentProgress(document);
    }

    /**
     * Passes the DOCUMENT extra to updateDocumentProgress, which redraws its row with the progress
     * payload.
     */
    public BroadcastReceiver progressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Content document = intent.getExtras().getParcelable("DOCUMENT");

            applyProgress(DocumentFragment.this, document);
        }
    };

    /**
     * Copies the share link, tries, favourite, rating, scores, new and completed state onto every
     * list entry with the same id, then redraws that row. viewed can only change from false to
     * true here.
     */
    public BroadcastReceiver documentUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Content origDocument = intent.getExtras().getParcelable("DOCUMENT");

            if (documentList != null) {

                for (int i = 0; i < documentList.size(); i++) {
                    Content modDocument = documentList.get(i);

                    if (modDocument.getId().equals(origDocument.getId())) {
                        modDocument.setShareLink(origDocument.hasShareLink());
                        modDocument.setTries(origDocument.getTries());
                        modDocument.setFavourite(origDocument.isFavourite());
                        modDocument.setRating(origDocument.getRating());
                        modDocument.setScore(origDocument.getScore());
                        modDocument.setMaxScore(origDocument.getMaxScore());
                        modDocument.setShareLink(origDocument.getShareLink());
                        if (!modDocument.isViewed())
                            modDocument.setViewed(origDocument.isViewed());
                        if (origDocument.getProgress() != null && origDocument.getProgress().intValue() < modDocument.getProgress().intValue())
                            modDocument.setProgress(origDocument.getProgress());
                        modDocument.setNew(origDocument.isNew());
                        modDocument.setCompleted(origDocument.isCompleted());

                        refreshItem(i);
                    }
                }
            }
        }
    };

    /**
     * Clears the new flag on entries matching DOC_ID. The row redrawn is the one at
     * currentPosition, the last snapped row, and only when a snap has happened.
     */
    public BroadcastReceiver removeNewReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            long documentId = intent.getExtras().getLong("DOC_ID");

            if (documentList != null) {

                for (Content u : documentList) {

                    if (u.getId().equals(documentId)) {
                        u.setNew(false);

                        if (adapter != null && currentPosition != null) {
                            refreshItem(currentPosition);
                        }
                    }
                }
            }
        }
    };

    /**
     * Pauses the player of the last snapped row when one exists.
     */
    public BroadcastReceiver pauseVideoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            RecyclerView.ViewHolder viewHolder = currentViewHolder;

            if (viewHolder != null && viewHolder instanceof DocumentViewHolder) {
                ((DocumentViewHolder) viewHolder).player.pause();
            }
        }
    };

    /**
     * Sent as UPDATE_TEST_BARS. A TRIES value of -1, which is also the default when the extra is
     * missing, leaves the tries count unchanged. A DOC_GAME result replaces the document's games
     * with a one-element list.
     */
    public BroadcastReceiver docGameReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();

            long documentId = bundle.getLong("DOC_ID");
            long tries = bundle.getLong("TRIES", -1L);
            QuizResult2 result = bundle.getParcelable("DOC_GAME");

            if (documentList != null) {

                for (int i = 0; i < documentList.size(); i++) {
                    Content moddedDocument = documentList.get(i);

                    if (moddedDocument.getId().equals(documentId)) {

                        if (tries != -1L)
                            moddedDocument.setTries(Long.valueOf(tries));

                        if (result != null) {

                            ArrayList<QuizResult2> documentResults = new ArrayList<>();
                            documentResults.add(result);
                            moddedDocument.setGames(documentResults);

                            moddedDocument.getGames().set(0, result);

                            moddedDocument.getGames().get(0).setValue(result.getValue());
                        }

                        if (adapter != null)
                            refreshItem(i);
                    }
                }
            }
        }
    };

    /**
     * Sent as UPDATE_DOC_GAME. The DOCUMENT_OWN extra is read as a game, a test or a poll,
     * depending on the matching document's type. Given a result, it becomes the document's only
     * own entry of that kind. Games and polls go into relations, after markChanged on
     * transactional documents; tests go through setOwnTests.
     */
    public BroadcastReceiver ownGameReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();

            long documentId = bundle.getLong("DOC_ID");

            QuizResult2 documentResult = bundle.getParcelable("DOC_GAME");

            final boolean openedFromDetail = bundle.getBoolean("OPEN_DOC_DETAIL", false);

            if (documentList != null) {

                for (int i = 0; i < documentList.size(); i++) {
                    final Content moddedDocument = documentList.get(i);

                    GameSession ownGame = null;
                    PollConfig ownPoll = null;
                    GameList ownTest = null;

                    if (moddedDocument.getId().equals(documentId)) {

                        if (moddedDocument.getType().equals(ItemType.GAME))
                            ownGame = bundle.getParcelable("DOCUMENT_OWN");
                        else if (moddedDocument.getType().equals(ItemType.TEST))
                            ownTest = bundle.getParcelable("DOCUMENT_OWN");
                        else
                            ownPoll = bundle.getParcelable("DOCUMENT_OWN");

                        if (ownGame != null && documentResult != null) {
                            ownGame.setResult(documentResult);

                            ArrayList<GameSession> ownGames = new ArrayList<>();
                            ownGames.add(ownGame);

                            if (moddedDocument.transactional)
                                moddedDocument.markChanged("own_game", ownGames);

                            moddedDocument.relations.put(moddedDocument.schema.ownGames, ownGames);

                        } else if (ownTest != null && documentResult != null) {
                            ownTest.setResult(documentResult);

                            ArrayList<GameList> ownTests = new ArrayList<>();
                            ownTests.add(ownTest);

                            moddedDocument.setOwnTests(ownTests);

                        } else if (ownPoll != null && documentResult != null) {
                            ownPoll.setResult(documentResult);

                            ArrayList<PollConfig> ownPolls = new ArrayList<>();
                            ownPolls.add(ownPoll);

                            if (moddedDocument.transactional)
                                moddedDocument.markChanged("own_poll", ownPolls);

                            moddedDocument.relations.put(moddedDocument.schema.ownPolls, ownPolls);
                        }

                        if (adapter != null)
                            refreshItem(i);

                        // Posted so that the row refresh comes first. For a game or poll opened
                        // from its detail screen, this fragment listens on the socket again and
                        // the detail screen is reopened.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {

                                if ((moddedDocument.getType().equals(ItemType.GAME) || moddedDocument.getType().equals(ItemType.POLL)) && openedFromDetail) {

                                    socketHelper.addListener(DocumentFragment.this);

                                    AppUtils.openDocumentDetail(getContext(), moddedDocument, -1, 0, 0, false, null, false, false, false);
                                }
                            }
                        });
                    }
                }
            }
        }
    };

    /**
     * Maps COMMENT_ACTION to a code: add 0, edit 1, remove 2, like 3. Any other value gives -1 and
     * changes nothing but the count. The comment count is always set to TOTAL_COMMENTS. Edit and
     * like act only when the incoming comment has the same id as the document's last comment.
     */
    public BroadcastReceiver commentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            Comment comment = bundle.getParcelable("COMMENT");
            long documentId = bundle.getLong("DOC_ID");
            boolean liked = bundle.getBoolean("like");
            bundle.getLongArray("REMOVED_COMMENTS");

            String commentAction = bundle.getString("COMMENT_ACTION");

            long total = bundle.getLong("TOTAL_COMMENTS");

            if (documentList != null) {

                for (int i = 0; i < documentList.size(); i++) {
                    Content moddedDocument = documentList.get(i);

                    if (moddedDocument.getId().equals(documentId)) {

                        int action = -1;

                        switch (commentAction) {

                            case "COMMENT_ACTION_ADD":
                                action = 0;
                                break;

                            case "COMMENT_ACTION_EDIT":
                                action = 1;
                                break;

                            case "COMMENT_ACTION_REMOVE":
                                action = 2;
                                break;

                            case "COMMENT_ACTION_LIKE":
                                action = 3;
                                break;
                        }

                        switch (action) {
                            case 0:
                                moddedDocument.setLastComment(comment);
                                break;
                            case 1: {

                                Comment c = moddedDocument.getLastComment();

                                if (comment != null && c != null && c.getId().equals(comment.getId())) {
                                    c.setText(comment.getText());
                                    c.mentions = comment.mentions;
                                }

                                break;
                            }
                            case 2:
                                break;
                            case 3: {

                                Comment c = moddedDocument.getLastComment();

                                if (comment != null && c != null && c.getId().equals(comment.getId())) {
                                    // A like adds the signed-in user's world id to the comment's
                                    // like list and an unlike removes it.
                                    if (liked)
                                        c.likeUserWorldIds.add(SessionManager.getInstance().getUserWorldId());
                                    else
                                        c.likeUserWorldIds.remove(SessionManager.getInstance().getUserWorldId());
                                }

                                break;
                            }
                        }

                        moddedDocument.setCommentCount(total);

                        refreshItem(i);
                    }
                }
            }
        }
    };

    /**
     * Sets the favourite flag and moves the favourite count by one. For example, a count of 4 with
     * favourite true becomes 5, and with false becomes 3. A missing DOC_ID defaults to -1, so it
     * matches only entries with id -1.
     */
    public BroadcastReceiver favouriteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Bundle bundle = intent.getExtras();

            boolean favourite = bundle.getBoolean("favourite");

            long documentId = bundle.getLong("DOC_ID", -1L);

            if (documentList != null) {

                for (int i = 0; i < documentList.size(); i++) {
                    Content moddedDocument = documentList.get(i);

                    if (moddedDocument.getId().longValue() == documentId) {
                        moddedDocument.setFavourite(favourite);
                        Long counter = moddedDocument.getFavouriteCount() + (favourite ? 1 : -1);

                        moddedDocument.values.put(moddedDocument.schema.favouriteCount, counter);

                        refreshItem(i);
                    }
                }
            }
        }
    };

    /**
     * Works like favouriteReceiver, but for the liked flag and the like count.
     */
    public BroadcastReceiver likeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Bundle bundle = intent.getExtras();

            boolean like = bundle.getBoolean("like");

            long documentId = bundle.getLong("DOC_ID", -1L);

            if (documentList != null) {

                for (int i = 0; i < documentList.size(); i++) {
                    Content moddedDocument = documentList.get(i);

                    if (moddedDocument.getId().longValue() == documentId) {
                        moddedDocument.setLiked(like);

                        Long counter = moddedDocument.getLikeCount() + (like ? 1 : -1);

                        moddedDocument.values.put(moddedDocument.schema.likeCount, counter);

                        refreshItem(i);
                    }
                }
            }
        }
    };

    /**
     * Requests the path of each matching document; the reply is handled in onSuccess under the
     * GET_PATH command.
     */
    public BroadcastReceiver pathReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            long documentId = intent.getExtras().getLong("DOC_ID", -1L);

            if (documentList != null) {

                for (int i = 0; i < documentList.size(); i++) {
                    Content moddedDocument = documentList.get(i);

                    if (moddedDocument.getId().longValue() == documentId) {

                        loadPath(moddedDocument);
                    }
                }
            }
        }
    };

    /**
     * Registered only through registerEraseProgress. Missing extras default to progress 0 and to
     * 100 of 100 bytes.
     */
    public BroadcastReceiver eraseProgressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Bundle bundle = intent.getExtras();
            float progress = bundle.getFloat("PROGRESS", 0f);

            float downloadableB = bundle.getFloat("B_DOWNLOADED", 100f);
            float downloadableBTotal = bundle.getFloat("B_TOTAL", 100f);
            bundle.getBoolean("ERROR", false);

            eraser.updateProgress(progress, downloadableB, downloadableBTotal);
        }
    };

    /**
     * Registered only through registerDownloadProgress, with the same defaults as the erase
     * receiver, plus the error flag passed to the manager.
     */
    public BroadcastReceiver downloadProgressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Bundle bundle = intent.getExtras();
            float progress = bundle.getFloat("PROGRESS", 0f);

            float downloadableB = bundle.getFloat("B_DOWNLOADED", 100f);
            float downloadableBTotal = bundle.getFloat("B_TOTAL", 100f);
            boolean hasErrors = bundle.getBoolean("ERROR", false);

            downloadManager.updateProgress(progress, downloadableB, downloadableBTotal, hasErrors);
        }
    };

    /**
     * Unregisters the ten receivers from onCreateView, leaves the socket listeners and dismisses
     * an open completion dialog. The erase and download receivers are unregistered through their
     * own callbacks.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (getContext() != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(favouriteReceiver);
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(likeReceiver);
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(commentReceiver);
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(progressReceiver);
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(removeNewReceiver);
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(documentUpdateReceiver);
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(docGameReceiver);
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(ownGameReceiver);
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(pauseVideoReceiver);
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(pathReceiver);
        }

        socketHelper.listeners.remove(this);

        if (completeDialog != null)
            completeDialog.dismiss();
    }

    @Override
    public void onDocumentOpened() {
        // Uses currentDocument, which the runnable posted by onItemSnapped sets.
        WikiQuizApplication.appHelper.registerOpening(getContext(), currentDocument);
    }

    @Override
    public void onPlaybackFinished() {
    }

    @Override
    public String getTitle() {
        return AppUtils.getTranslation(R.string.TR_DOCUMENTACION);
    }

    /**
     * Rebuilds the header from the folder and the current adapter on every setupAdapter and
     * updateSearch, replacing its click listeners each time. A tap on the text area scrolls to the
     * top. The title and icon use the tile's text colour when it is set, otherwise white.
     */
    public final void setupHeader(View view) {

        headerContainer = (ViewGroup) view.findViewById(R.id.container_fragment_doc_header);

        if (headerContainer != null) {

            view.findViewById(R.id.container_text).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    recyclerView.smoothScrollToPosition(0);
                }
            });

            ImageView backArrow = (ImageView) view.findViewById(R.id.img_header_fragment_doc_back_arrow);
            TextView title = (TextView) view.findViewById(R.id.tv_header_fragment_doc_title);
            View container = view.findViewById(R.id.container_back_arrow);
            ImageView changeMode = (ImageView) view.findViewById(R.id.img_header_fragment_change_list_mode);

            int color = Color.WHITE;

            if (folder.getVisualModes().size() != 0) {
                DashboardTile tile = folder.getVisualModes().get(0);
                if (tile != null && tile.getTextColorValue() != null && !tile.getTextColorValue().equals(""))
                    color = tile.getTextColor();
            }

            headerContainer.setBackgroundColor(folder.getColor());

            // The mode switch is hidden for the subfolder grid, for an empty or missing adapter,
            // and when the list-mode option is off. Otherwise its icon shows the current mode.
            if (recyclerView.getAdapter() == null || recyclerView.getAdapter() instanceof FolderAdapter || !showListModeOption || recyclerView.getAdapter().getItemCount() == 0)
                changeMode.setVisibility(View.GONE);
            else {
                changeMode.setVisibility(View.VISIBLE);

                if (advancedMode)
                    ImageLoader.getInstance().loadResource(changeMode, R.drawable.ic_advanced_mode);
                else
                    ImageLoader.getInstance().loadResource(changeMode, R.drawable.ic_list_mode);

                changeMode.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));

                changeMode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleAdvanced(DocumentFragment.this);
                    }
                });
            }

            // The back arrow is shown only below the root folder, and sends shareView back one
            // step.
            container.setVisibility(!isRootFolder ? View.VISIBLE : View.GONE);

            backArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    FolderNavigator shareViewRef = shareView;
                    if (shareViewRef != null) {
                        shareViewRef.goBack(true);
                    }
                }
            });

            if (recyclerView.getAdapter() != null) {
                // The title shows the folder name with the adapter's row count, for example "Maths
                // (12)" for twelve rows.
                title.setText(String.format("%s (%s)", folder.getName(), Integer.valueOf(recyclerView.getAdapter().getItemCount())));
            }

            title.setTextColor(color);
        }
    }

    /**
     * Flips the saved mode, seeding it from advancedMode when it is still null: null with
     * advancedMode true gives false. Leaving advanced mode stops any viewing session. updateSearch
     * then rebuilds the list while keeping the filters and search text, and shareView is told the
     * new mode.
     */
    public final void toggleAdvancedMode() {
        advancedModeSaved = !(advancedModeSaved != null ? advancedModeSaved : advancedMode);
        advancedMode = advancedModeSaved;

        if (!advancedMode) {

            if (currentDocument != null)
                stopDocumentViewing(currentDocument);
        }

        updateSearch(false);

        shareView.onListModeChanged(advancedModeSaved);
    }

    /** False once DocManagerFragment points this screen at a reloaded folder: refresh then keeps the list position. */
    public boolean firstLoad = true;

    public void setFirstLoad(boolean firstLoad) {
        this.firstLoad = firstLoad;
    }

    /** Rebuilds the screen from folder, e.g. after the documentation was loaded again. */
    public void refresh() {
        // Does nothing before the view exists or after detaching. The scroll position is kept only
        // when firstLoad is false and the position is still inside the rebuilt list; the refresh
        // spinner is stopped afterwards.
        if (rootView == null || getContext() == null)
            return;
        Integer position = firstLoad ? null : currentPosition;
        setupAdapter();
        if (position != null && recyclerView != null && recyclerView.getAdapter() != null && position < recyclerView.getAdapter().getItemCount())
            recyclerView.scrollToPosition(position);
        if (swipeRefresh != null)
            swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onPause() {
        super.onPause();

        // ignoreSelection makes the snap from onResume bind the same row again. Only advanced mode
        // ends the viewing session here, and any player is paused.
        ignoreSelection = true;

        if (advancedMode && getContext() != null && currentDocument != null)
            stopDocumentViewing(currentDocument);

        RecyclerView.ViewHolder viewHolder = currentViewHolder;

        if (viewHolder != null && viewHolder instanceof DocumentViewHolder) {
            ((DocumentViewHolder) viewHolder).player.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Cancels a loading dialog left open when the screen was last hidden.
        if (spinnerDialog != null)
            spinnerDialog.cancel();

        appBarLayout.animate();

        AppLog.log("DocFragment onResume");

        // Refresh is turned on again only if it was on and the network is still up.
        if (refreshEnabled && (getContext() == null || AppUtils.isNetworkAvailable(getContext())))
            setRefreshEnabled(true);
        else
            setRefreshEnabled(false);

        // Snaps again to the saved row through offset -1, with autoplay suppressed for that bind.
        if (currentPosition != null) {
            suppressNavigation = true;
            onItemSnapped(currentPosition.intValue(), -1);
        }

        if (!socketHelper.listeners.contains(this))
            socketHelper.listeners.add(this);
    }

    /**
     * Counts the swipe actions from the session features: comments count 1, then share links,
     * downloads, ranking, quick access and favourites add one each. For example, comments, ranking
     * and favourites give 3. Packs give the other-side action. Nothing is attached when there are
     * no actions.
     */
    public void attachSwipeActions() {

        int rightActionsCount;

        if (QuizSession.getInstance().hasComments()) {
            rightActionsCount = 1;
        } else {
            rightActionsCount = 0;
        }

        if (QuizSession.getInstance().hasShareLinks()) {
            rightActionsCount++;
        }
        if (QuizSession.getInstance().hasDownloads()) {
            rightActionsCount++;
        }
        if (QuizSession.getInstance().hasRanking()) {
            rightActionsCount++;
        }
        if (QuizSession.getInstance().hasQuickAccess()) {
            rightActionsCount++;
        }

        int actionsCount = QuizSession.getInstance().hasFavourites().booleanValue() ? rightActionsCount + 1 : rightActionsCount;

        boolean hasLeftAction = QuizSession.getInstance().hasPacks();
        boolean hasRightActions = actionsCount > 0;

        if (hasRightActions || hasLeftAction) {

            // The listener method names do not match the actions they run: onSwipeStarted opens
            // comments, onItemSwiped opens the pack, onRightAction opens the rating, onLeftAction
            // adds to quick access, onSwipeCancelled opens the share link, onSwipeReset toggles
            // the favourite and onItemRestored downloads or erases. Each looks up documentList by
            // adapter position.
            final SwipeActionCallback swipeHandler = new SwipeActionCallback(hasRightActions, hasLeftAction, getContext(), actionsCount, new SwipeActionListener() {
                @Override
                public void onSwipeStarted(int position) {

                    Content document = documentList.get(position);
                    openDocument(document, 0, Integer.valueOf(0), "MAKE_COMMENT");
                }

                @Override
                public void onItemSwiped(int position) {

                    Content document = documentList.get(position);
                    openPack(document.getId().longValue());
                }

                @Override
                public void onRightAction(int position) {

                    Content document = documentList.get(position);
                    openDocument(document, 0, Integer.valueOf(0), "SHOW_RATING_CONTAINER_OPEN_DETAILS");
                }

                @Override
                public void onLeftAction(int position) {

                    Content document = documentList.get(position);
                    socketHelper.addToQuickAccess(getContext(), document.getId());
                }

                @Override
                public void onSwipeCancelled(int position) {

                    Content document = documentList.get(position);
                    openDocument(document, 0, Integer.valueOf(0), "SHARE_LINK_OPEN_DETAILS");
                }

                @Override
                public void onSwipeReset(int position) {

                    Content document = documentList.get(position);

                    socketHelper.setFavourite(getContext(), document.getId(), !document.isFavourite().booleanValue());
                }

                @Override
                public void onItemRestored(int position) {
                    Content document = documentList.get(position);

                    // A downloaded document offers erasure after showing its size; otherwise it
                    // downloads when online, or shows a dialog saying the feature needs an
                    // internet connection.
                    if (document.isDownloaded()) {
                        eraser = new DocumentEraser(getContext(), DocumentFragment.this, new Handler(), document);
                        eraser.showDocumentSize();
                    } else if (getContext() != null && AppUtils.isNetworkAvailable(getContext())) {
                        downloadManager = new DocumentationDownloadManager(getContext(), DocumentFragment.this, new Handler(), document.getDownloadUrl(), document);
                        downloadManager.start();
                    } else {
                        ActionDialog.create(getContext(), AppUtils.getTranslation(R.string.TR_ATENCION), AppUtils.getTranslation(R.string.TR_NECESITAS_CONEXION_A_INTERNET_PARA_UTILIZAR_ESTA_FUNCIONALIDAD), null, null, true).show();
                    }
                }

            }, AppUtils.dpToPx(87), AppUtils.getScreenWidth(getContext()) / 7);

            new ItemTouchHelper(swipeHandler).attachToRecyclerView(recyclerView);

            // Draws the swipe background under the row that was last swiped, but only outside
            // advanced mode.
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

                    if (!advancedMode) {
                        RecyclerView.ViewHolder activeHolder = swipeHandler.previousViewHolder;
                        if (activeHolder != null)
                            swipeHandler.drawBackground(c, activeHolder);
                    }
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 1 with data updates currentDocument's tries and games, as docGameReceiver
        // does, then redraws every row with its id. currentDocument must already be set.
        if (requestCode == 1 && data != null) {

            long tries = data.getLongExtra("TRIES", -1L);
            if (tries != -1L)
                currentDocument.setTries(Long.valueOf(tries));

            QuizResult2 result = data.getParcelableExtra("DOC_GAME");

            if (result != null) {

                ArrayList<QuizResult2> documentResults = new ArrayList<>();
                documentResults.add(result);
                currentDocument.setGames(documentResults);

                currentDocument.getGames().set(0, result);

                currentDocument.getGames().get(0).setValue(result.getValue());
            }

            if (documentList != null) {

                for (int i = 0; i < documentList.size(); i++) {
                    Content moddedDocument = documentList.get(i);

                    if (moddedDocument.getId().equals(currentDocument.getId())) {
                        refreshItem(i);
                    }
                }
            }
        }
    }

    /**
     * A null progress is stored as 0. Only the first matching entry is updated; its new flag is
     * cleared and its row is redrawn with the progress payload.
     */
    public final void updateDocumentProgress(Content origDocument) {

        int progress = origDocument.getProgress() == null ? 0 : origDocument.getProgress().intValue();

        if (documentList != null) {

            for (int i = 0; i < documentList.size(); i++) {
                Content modDocument = documentList.get(i);

                if (modDocument.getId().equals(origDocument.getId())) {
                    modDocument.setProgress(Integer.valueOf(progress));
                    modDocument.setViewed(origDocument.isViewed());
                    modDocument.setCompleted(origDocument.isCompleted());

                    modDocument.setNew(false);

                    notifyItemPayload(i, "PAYLOAD_PROGRESS");
                    return;
                }
            }
        }
    }

    /**
     * Does nothing unless a viewing session was started, so repeated calls from onPause, toggles
     * and snaps stop it once.
     */
    public void stopDocumentViewing(Content doc) {

        if (documentStarted) {
            socketHelper.stopViewing(getContext(), doc);
            AppUtils.onMediaStopped();
            documentStarted = false;
        }
    }

    /**
     * An IllegalArgumentException while unregistering is logged instead of being passed on.
     */
    @Override
    public void unregisterEraseProgress() {

        if (getContext() != null) {
            try {
                LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(eraseProgressReceiver);
            } catch (IllegalArgumentException e) {
                AppLog.log("IllegalArgumentException catched: broadcastEraseProgress receiver is not registered");
            }
        }
    }

    @Override
    public void unregisterDownloadProgress() {

        if (getContext() != null) {
            try {
                LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(downloadProgressReceiver);
            } catch (IllegalArgumentException e) {
                AppLog.log("IllegalArgumentException catched: broadcastDownloadProgress receiver is not registered");
            }
        }
    }

    @Override
    public int getListHeight() {
        // Reports the list's laid-out height, which is zero before the first layout.
        return recyclerView.getHeight();
    }

    @Override
    public void onMuteChanged(Boolean muted) {
    }

    /**
     * Errors from the base handling are printed so that the path update still runs. The update is
     * posted to handler's thread. A successful GET_PATH response stores its path on the first
     * document with the same path id and redraws only that row.
     */
    @Override
    public void onSuccess(final String command, final ServiceResponse result) {

        try {
            super.onSuccess(command, result);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (result != null && result.success && command.equals("GET_PATH")) {

                    DocumentPath path = ((PathData) result).path;

                    for (int i = 0; i < documentList.size(); i++) {

                        Content document = documentList.get(i);

                        if (document.getPathId().equals(path.getPathId())) {

                            document.pathInfo = path;

                            adapter.setItems(documentList);

                            adapter.notifyItemChanged(i);

                            return;
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onItemReset(Content document) {
    }

    /**
     * The completion dialog is posted and skipped for PATH items. The progress update runs at once
     * on the calling thread, and notifyItemPayload moves the redraw to the main thread.
     */
    @Override
    public void onDocumentCompleted(final Content document, final long pathId) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!document.getType().equals(ItemType.PATH)) {
                    completeDialog = CompleteDocumentDialog.create(getContext(), pathId);
                    completeDialog.show();
                }
            }
        });

        updateDocumentProgress(document);
    }

    @Override
    public void onAnswer(Content document, int answer) {
    }

    @Override
    public void onDownloadCancelled() {
    }

    @Override
    public void onLoadingChanged(boolean showLoading) {
    }

    /**
     * Starts listening for SEND_ERASE_PROGRESS broadcasts, which feed the eraser.
     */
    @Override
    public void registerEraseProgress() {
        if (getContext() != null) {
            IntentFilter filter = new IntentFilter("SEND_ERASE_PROGRESS");
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(eraseProgressReceiver, filter);
        }
    }

    /**
     * Starts listening for countdown_broadcast broadcasts, which feed the download manager.
     */
    @Override
    public void registerDownloadProgress() {
        if (getContext() != null) {
            IntentFilter filter = new IntentFilter("countdown_broadcast");
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(downloadProgressReceiver, filter);
        }
    }

    @Override
    public void openPack(long packId) {
        actionListener.openPack(packId);
    }

    @Override
    public void onDownloadUpdate(String path, int position) {
    }

    /**
     * Acts on currentDocument, restarting its viewing only when it is not completed and the
     * network is up.
     */
    @Override
    public void restartDocumentViewing(long documentId) {

        if (currentDocument != null && !currentDocument.isCompleted() && getContext() != null && AppUtils.isNetworkAvailable(getContext()))
            socketHelper.restartViewing(getContext(), currentDocument.getId());
    }

    @Override
    public void hideLoading() {
        // Also stops the pull-to-refresh spinner once loading ends.
        super.hideLoading();

        if (swipeRefresh != null)
            swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onFolderChanged(Folder folder, int worldTabId) {
        FolderNavigator shareViewRef = shareView;
        if (shareViewRef != null)
            shareViewRef.onFolderChanged(folder, worldTabId);
    }

    @Override
    public void loadVisualization(Content document) {
        // The request is sent with this fragment as its callback, and the parser is given the
        // document.
        sendRequest(new VisualizationIncreaseRequest(document.getId().longValue()), new VisualizationIncreaseParser(getContext(), document), this);
    }

    @Override
    public void loadPath(Content document) {
        // The request uses the document's path id; onSuccess matches the reply back to a document
        // by that id.
        sendRequest(new PathRequest(document.getPathId()), new PathParser(), this);
    }

    /**
     * Refresh is on only when requested and the network is up; with no context the network counts
     * as up. For example, enabled true while offline stores false.
     */
    public final void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled && (getContext() == null || AppUtils.isNetworkAvailable(getContext()));
        swipeRefresh.setEnabled(refreshEnabled);
    }

    /**
     * The header stays visible 2500 ms before it may hide, and both the show and hide animations
     * take 400 ms.
     */
    private final static long HIDE_BAR_DELAY = 2500, HIDE_BAR_INTERVAL = 400;

    /**
     * With animate true, the header slides in when it is on screen, hidden and below the root. The
     * hide timer is then restarted, firing once since its interval equals its delay. On finish,
     * the header hides only if the list is idle, visible, showing rows and not at its very top.
     */
    @Override
    public void showHeaderTemporarily(boolean animate) {
        if (animate && !AppUtils.isOutOfScreen(headerContainer, rootView) && headerContainer.getVisibility() == View.GONE && isNotRootFolder())
            AppUtils.animateView(true, headerContainer, 0, headerHeight, 0, 1, (int) HIDE_BAR_INTERVAL);

        if (hideTimer != null)
            hideTimer.cancel();

        hideTimer = new CountDownTimer(HIDE_BAR_DELAY, HIDE_BAR_DELAY) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {

                int scrollState = recyclerView.getScrollState();

                // The cast also holds in grid mode, because GridLayoutManager extends
                // LinearLayoutManager.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                boolean listInView = layoutManager.findViewByPosition(0) != null && !AppUtils.isOutOfScreen(layoutManager.findViewByPosition(0), rootView);

                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && (layoutManager.findFirstVisibleItemPosition() > 0 || listInView) && AppUtils.isOnScreen(headerContainer, rootView) && headerContainer.getVisibility() == View.VISIBLE && recyclerView.canScrollVertically(-1))
                    AppUtils.animateView(false, headerContainer, headerHeight, 0, 1, 0, (int) HIDE_BAR_INTERVAL);
            }
        };
        hideTimer.start();
    }

    public final void notifyItemPayload(final int position, final String payload) {
        try {
            if (adapter != null) {
                // The socket's completion reaches here on its own thread: the change goes to the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The payload lets the adapter update part of the row instead of binding
                        // it fully.
                        adapter.notifyItemRangeChanged(position, 1, payload);
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * new Handler() binds to the calling thread's looper, so this must be called from a looper
     * thread. Posting defers the redraw until the current loop over documentList has finished.
     */
    public final void refreshItem(final int position) {
        try {
            if (adapter != null) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyItemChanged(position);
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sorts by rating, highest first. For example, ratings 3.5, 4.0 and 2.0 become 4.0, 3.5 and
     * 2.0, and Collections.sort keeps equal ratings in their previous order.
     */
    public final void sortByRating(ArrayList<Content> documents) {
        Collections.sort(documents, new Comparator<Content>() {
            @Override
            public int compare(Content first, Content second) {
                float difference = second.getRating() - first.getRating();
                return difference < 0.0F ? -1 : difference == 0.0F ? 0 : 1;
            }
        });
    }

    /**
     * Before the list has any child view, the header is shown for every folder below the root.
     * Once rows exist, it is shown only while the list is at its top, and never for the root.
     */
    public final void updateHeaderVisibility() {

        if (headerContainer == null || recyclerView == null || recyclerView.getLayoutManager() == null || recyclerView.getChildAt(0) == null) {
            if (headerContainer != null)
                headerContainer.setVisibility(isNotRootFolder() ? View.VISIBLE : View.GONE);
            return;
        }

        boolean first = !recyclerView.canScrollVertically(-1);

        headerContainer.setVisibility(isNotRootFolder() && first ? View.VISIBLE : View.GONE);
    }

    public final boolean isNotRootFolder() {
        // isRootFolder is unboxed, so it must be set from the arguments first.
        return !isRootFolder;
    }
}
