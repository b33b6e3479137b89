/*
 * Runs the document search screen: it shows the user's recent searches, runs a document search on
 * the typed or tapped text, and filters the returned list on the device. Requests go out through
 * executeRequest with this activity as the callback. Replies come back in onSuccess, which posts
 * the UI work to the shared handler and picks a branch by method id: document results, suggestions
 * or last searches. The eight filter toggles live in three index-aligned lists (states, layouts,
 * icons). applyFilters narrows the cached results without a new request, unless every filter is
 * off. The searchPending flag links a running search to the suggestion branch, so late suggestions
 * cannot replace results that are on screen.
 */
package com.zenmeren.wikiquiz.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.util.AppUtils;

import com.zenmeren.wikiquiz.WikiQuizApplication;
import com.zenmeren.wikiquiz.custom.SafeFlexboxLayoutManager;

import app.core2.AnimIds;
import app.core2.ColorRes;
import app.core2.DrawableResources;
import app.core2.LayoutIds;
import app.core2.QuizPreferences;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.quiz.core.base.BaseActivity;
import app.api.base.ServiceResponse;
import d.f.d.u0.b.search.GetLastSearchesRequest;
import d.f.d.u0.b.search.LastSearchesParser;
import d.f.d.u0.b.search.LastSearchesResponse;
import d.f.d.u0.b.search.SearchDocumentsParser;
import d.f.d.u0.b.search.SearchDocumentsRequest;
import d.f.d.u0.b.search.SearchDocumentsResponse;
import d.f.d.u0.b.search.SearchSuggestionsResponse;
import app.session.FontProvider;
import app.model2.Content;
import app.model2.Folder;
import app.model2.DocumentSearchFilter;
import search.ScoreComparator;
import search.SearchEditorActionListener;
import search.SearchTextWatcher;
import app.highlights.DocumentHighlightsAdapter;
import app.ui.adapters.TagAdapter;
import app.share.link.callback.DocumentConfig;
import app.docs.dialogs.CompleteDocumentDialog;
import app.socket.PointerListener;
import app.docs.model.ItemType;
import app.model.Column;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Activity that also acts as callback for search replies, tag taps, document pointer updates and
 * the document list configuration; most of the interface methods it implements are empty here.
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener,
        DocumentConfig, PointerListener, TagAdapter.TagClickListener{

    /*================================================================================================================*
     * ATTRIBUTES
     *================================================================================================================*/

    public Handler handler;
    public EditText searchInput;
    public DocumentHighlightsAdapter resultsAdapter;
    public SafeFlexboxLayoutManager flexLayoutManager;
    public LinearLayoutManager linearLayoutManager;
    public TagAdapter tagAdapter;
    public ImageView closeSearchIcon;
    public RecyclerView tagList;
    public ScrollView searchScroll;
    public CompleteDocumentDialog loadingDialog;
    public ArrayList<Content> results;
    public ArrayList<String> lastSearches;
    public ArrayList<String> suggestions;
    // SEARCH FILTERS
    public View playFilterLayout, testFilterLayout, completedFilterLayout, favFilterLayout, newFilterLayout,
            shareLinkFilterLayout, downloadFilterLayout, rankingFilterLayout;
    public ImageView filtersIcon, playableIcon, testIcon, notSeenIcon, favIcon, newIcon, shareLinkIcon,
            rankingIcon, downloadIcon;
    // indices: 0 play, 1 test, 2 not seen, 3 favourites, 4 new, 5 share link, 6 downloads, 7 ranking
    public ArrayList<Boolean> filterStates;
    /**
     * Holds the same index order as filterStates and filterIcons (see the index note above
     * filterStates); onCreate pairs the three lists by position, so an entry added or moved in one
     * list must match in all three.
     */
    public ArrayList<View> filterLayouts;
    public ArrayList<ImageView> filterIcons;
    /**
     * Set true in onCreate when isFilterEnabled holds for at least one index; a search reply shows
     * the filters icon only if this is true and results are non-empty.
     */
    public boolean anyFilterVisible;
    public TextView searchesTitle, popularTitle;
    public View searchesContainer, flexboxLayout;
    /**
     * True from the start of searchDocuments until showResults' delayed task, onFailure or an
     * unsuccessful reply clears it; while it is true, SEARCH_SUGGESTIONS replies are dropped.
     */
    public boolean searchPending;

    /**
     * Read once from settings in onCreate and then unboxed in isFilterEnabled, so isFilterEnabled
     * must not run before onCreate assigns them.
     */
    public Boolean hasLoggedFilterA, hasLoggedFilterB;
    public Runnable pendingRunnable;

    /*================================================================================================================*
     * NON GETTERS AND SETTERS METHODS
     *================================================================================================================*/

    public static void start(Context context) {
        // The cast on the next line requires the context to be an Activity; any other Context
        // throws ClassCastException after the activity has already been started.
        context.startActivity(new Intent(context, SearchActivity.class));
        ((Activity) context ).overridePendingTransition(AnimIds.fade_in, AnimIds.fade_out);
    }

    /**
     * Puts the tag list in wrapping flex mode with tags sized to their content and fills it with
     * lastSearches. onCreate calls it while the list is still empty; the GET_LAST_SEARCHES reply
     * calls it again once the list is filled.
     */
    public final void showLastSearches() {
        tagList.setLayoutManager(flexLayoutManager);
        tagAdapter.wrapWidth = true;
        tagAdapter.setTags(lastSearches);
        tagAdapter.reset();
    }


    /**
     * Switches the screen from tags to results: it hides the tag list and the searches container,
     * copies items into the adapter's own list and shows the results scroll view.
     */
    public final void showResults(ArrayList<Content> items) {

        tagList.setVisibility(View.GONE);
        closeSearchIcon.setVisibility(View.VISIBLE);
        resultsAdapter.items.clear();
        resultsAdapter.items.addAll(items);
        resultsAdapter.notifyDataSetChanged();

        searchesContainer.setVisibility(View.GONE);
        // Title shows the count through the translated format, e.g. 3 items gives the pattern
        // filled with 3; an empty list uses the no-results text instead.
        popularTitle.setText(items.size() > 0 ? String.format(AppUtils.translate(
                StringIds.TR_X_RESULTADOS), items.size()) : AppUtils.translate(StringIds.TR_NO_RESULTS_FOUND));
        searchScroll.setVisibility(View.VISIBLE);

        // searchPending is cleared only 2000 ms after results are shown, so a suggestion reply
        // arriving within that window is still ignored and does not hide the results.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                searchPending = false;
            }
        }, 2000L);
    }

    // whether the filter at this index is available to the user
    public final boolean isFilterEnabled (int index ) {

        // Each index is available only when its own settings flag is on, and most also need a
        // feature gate: 2 needs hasLoggedFilterA, 0 and 1 need hasLoggedFilterB, 3, 7, 6 and 5
        // need favourites, ranking, downloads and share link enabled, and 4 needs only its flag.
        // Any other index returns false. Each settings value is cast and unboxed, so each key must
        // map to a Boolean.
        if ( index == 2 && hasLoggedFilterA && (Boolean) settings.values.get(settings.keys.notSeenFilter)) return true;
        if ( index == 0 && hasLoggedFilterB && (Boolean) settings.values.get(settings.keys.playFilter)) return true;
        if ( index == 1 && hasLoggedFilterB && (Boolean) settings.values.get(settings.keys.testFilter)) return true;
        if ( index == 3 && settings.isFavoritesEnabled() && (Boolean) settings.values.get(settings.keys.favFilter)) return true;
        if ( index == 4 && (Boolean) settings.values.get(settings.keys.newFilter)) return true;
        if ( index == 7 && settings.isRankingEnabled() && (Boolean) settings.values.get(settings.keys.rankingFilter)) return true;
        if ( index == 6 && settings.isDownloadsEnabled() && (Boolean) settings.values.get(settings.keys.downloadFilter)) return true;
        if ( index == 5 && settings.isShareLinkEnabled() && (Boolean) settings.values.get(settings.keys.shareLinkFilter)) return true;

        return false;
    }

    /**
     * Realiza la búsqueda de documentos
     */
    public final void searchDocuments() {
        // Set before the emptiness check, so an empty input also leaves the flag set while no
        // request goes out.
        searchPending = true;

        // The text is trimmed, so whitespace-only input sends nothing and shows no loading.
        if (!AppUtils.isEmpty(searchInput.getText().toString().trim())) {
            showLoading();
            AppUtils.hideKeyboard(this);

            DocumentSearchFilter query = new DocumentSearchFilter(false, searchInput.getText().toString().trim());
            // The reply arrives in onSuccess under SEARCH_DOCUMENTS, which refills results and
            // calls showResults.
            executeRequest(new SearchDocumentsRequest(query), new SearchDocumentsParser(), this);
        }
    }

    /**
     * Narrows the last full server result (results) on the device; results itself is never changed
     * here, so turning filters off later can start from the full list again.
     */
    public final void applyFilters() {

        // With every toggle off there is nothing to filter, so the query is sent again to restore
        // the unfiltered list.
        if ( filterStates.get(2) ||
                filterStates.get(3) ||
                filterStates.get(6) ||
                filterStates.get(0) ||
                filterStates.get(1) ||
                filterStates.get(4) ||
                filterStates.get(5) ||
                filterStates.get(7) ) {

            ArrayList<Content> notSeenList = new ArrayList<>();

            // A document is kept only if it passes every active filter; the if branch is empty and
            // rejects it. Example: play on (0) keeps playable non-tests and test on (1) keeps
            // playable tests, so with both on nothing passes. Downloads (6) pass if either the
            // document flag or the stored preferences say downloaded. Index 7 rejects nothing and
            // only affects sorting below.
            for(Content document : results) {
                if ( (filterStates.get(2) && !document.isNotSeen() ) ||
                        (filterStates.get(0) && (!document.isPlayable() || document.isTest())) ||
                        (filterStates.get(1) && (!document.isTest() || !document.isPlayable())) ||
                        (filterStates.get(3) && !document.isFavorite()) ||
                        (filterStates.get(4) && !document.isNew()) ||
                        (filterStates.get(5) && !document.isSharedByLink()) ||
                        (filterStates.get(6) && !document.isDownloaded() && !QuizPreferences.getInstance().isDocumentDownloaded(document.getId()))) {
                } else notSeenList.add(document);
            }

            // se ordena por rating cuando se aplica el filtro
            if (settings.isRankingEnabled() && filterStates.get(7)) {

                // Sorted only when ranking is enabled in settings and toggle 7 is on; otherwise
                // the kept documents stay in server order.
                Collections.sort(notSeenList, new ScoreComparator(this));
            }


            showResults(notSeenList);
        }
        else {
            searchDocuments();
        }
    }

    /**
     * Shared callback for every request this activity sends; methodId picks the branch below.
     */
    @Override public void onSuccess(final String methodId, final ServiceResponse response) {
        try {
            super.onSuccess(methodId, response);
        } catch (Exception e) {
            // Any exception from the base handler ends processing here, before any UI update is
            // posted.
            e.printStackTrace();
            return;
        }

        // Posted to the handler created in onCreate on the activity's thread, so all view changes
        // below run there.
        handler.post(new Runnable() {
            @Override public void run() {
                hideLoading();

                // A null reply or one not marked success only clears searchPending and leaves the
                // screen as it was.
                if (response != null && Boolean.TRUE.equals(response.success)) {

                    switch (methodId) {
                        case "SEARCH_DOCUMENTS":
                            SearchDocumentsResponse respons = (SearchDocumentsResponse) response;
                            results.clear();
                            results.addAll(respons.searchResults);

                            // The filters icon appears only when some filter is enabled and the
                            // search returned at least one document.
                            filtersIcon.setVisibility( anyFilterVisible && results.size() > 0 ? View.VISIBLE : View.GONE);
                            showResults( results );

                            break;

                        case "SEARCH_SUGGESTIONS":

                            // Dropped while a document search is pending or within 2 s of showing
                            // its results; otherwise the screen returns to tag mode, with filters
                            // reset and results cleared.
                            if ( !searchPending) {
                                SearchSuggestionsResponse respon = (SearchSuggestionsResponse) response;
                                suggestions.clear();
                                suggestions.addAll(respon.suggestions);

                                closeSearchIcon.setVisibility(View.GONE);
                                resetFilters();
                                filtersIcon.setVisibility( View.GONE);
                                results.clear();
                                resultsAdapter.setItems(results);
                                resultsAdapter.notifyDataSetChanged();

                                // Suggestions use the vertical linear manager with full-width
                                // tags, unlike last searches, which use the wrapping flex manager.
                                if ( suggestions.size() > 0 ) {
                                    tagList.setVisibility(View.VISIBLE);
                                    searchesTitle.setText(AppUtils.translate(StringIds.TR_TE_RECOMENDAMOS));
                                    tagAdapter.wrapWidth = false;
                                    tagList.setLayoutManager(linearLayoutManager);
                                    tagAdapter.setTags(suggestions);
                                    tagAdapter.reset();
                                    searchesContainer.setVisibility(View.VISIBLE);
                                } else {
                                    tagList.setVisibility(View.GONE);
                                    searchesContainer.setVisibility(View.GONE);
                                }
                                searchScroll.setVisibility(View.GONE);
                            }
                            break;
                        case "GET_LAST_SEARCHES":
                            // Restores the starting state: cleared results and filters, the tag
                            // list visible and the results scroll hidden.
                            LastSearchesResponse resp = (LastSearchesResponse) response;
                            lastSearches.clear();
                            lastSearches.addAll(resp.lastSearches);
                            closeSearchIcon.setVisibility( View.GONE );

                            tagList.setVisibility(View.VISIBLE);

                            searchInput.length();

                            resetFilters();
                            filtersIcon.setVisibility( View.GONE);
                            results.clear();
                            resultsAdapter.setItems(results);
                            resultsAdapter.notifyDataSetChanged();

                            // The title changes between recent searches and "no searches yet",
                            // depending on whether the reply had any entries.
                            searchesTitle.setText(AppUtils.translate(lastSearches.size() > 0 ?
                                    StringIds.TR_BUSQUEDAS_RECIENTES : StringIds.TR_NO_TIENES_BUSQUEDAS));

                            showLastSearches();
                            searchScroll.setVisibility(View.GONE);
                            searchesContainer.setVisibility(View.VISIBLE);

                            break;
                    }
                }
                else {
                    searchPending = false;
                }
            }
        });
    }

    /*================================================================================================================*
     * IMPLEMENTED METHODS
     *================================================================================================================*/

    @Override public int getLayoutId() {
        return LayoutIds.activity_search;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Captured once here; later settings changes do not update these two gates until the
        // activity is recreated.
        hasLoggedFilterA = settings.isCompletedTrackingEnabled();
        hasLoggedFilterB = settings.isPlayEnabled();

        handler = new Handler();
        results = new ArrayList<>();
        lastSearches = new ArrayList<>();
        suggestions = new ArrayList<>();

        // FILTRS BUTTON
        filtersIcon = (ImageView) findViewById(ViewIds.iv_filters);
        flexboxLayout = findViewById(ViewIds.flexbox_layout);
        flexboxLayout.setVisibility(View.GONE);
        filtersIcon.setOnClickListener(this);

        // DOCUMENTATION TOOLBAR BUTTONS
        findViewById(ViewIds.container_button_search).setVisibility(View.GONE);

        // SEARCH FILTER LAYOUTS (text + icon) AND ICONS
        playFilterLayout = findViewById(ViewIds.layout_filter_play);
        testFilterLayout = findViewById(ViewIds.layout_filter_test);
        completedFilterLayout = findViewById(ViewIds.layout_filter_completed);
        favFilterLayout = findViewById(ViewIds.layout_filter_fav);
        newFilterLayout = findViewById(ViewIds.layout_filter_new);
        rankingFilterLayout = findViewById(ViewIds.layout_filter_ranking);
        downloadFilterLayout = findViewById(ViewIds.layout_filter_download);
        shareLinkFilterLayout = findViewById(ViewIds.layout_filter_share_link);
        notSeenIcon = (ImageView) findViewById(ViewIds.img_document_search_completed_icon);
        playableIcon = (ImageView) findViewById(ViewIds.img_document_search_playable_icon);
        testIcon = (ImageView) findViewById(ViewIds.img_document_search_test_icon);
        shareLinkIcon = (ImageView) findViewById(ViewIds.img_document_search_share_link_icon);
        favIcon = (ImageView) findViewById(ViewIds.img_document_search_fav_icon);
        rankingIcon = (ImageView) findViewById(ViewIds.img_document_search_ranking_icon);
        downloadIcon = (ImageView) findViewById(ViewIds.img_document_search_download_icon);
        newIcon = (ImageView) findViewById(ViewIds.img_document_search_new_icon);

        AppUtils.setToolbarIcon("DOCUMENTATION_TOOLBAR_FILTER_RATE", rankingIcon);
        AppUtils.setToolbarIcon("DOCUMENTATION_TOOLBAR_FILTER_DOWNLOAD_SEARCH_BAR", downloadIcon);
        AppUtils.setToolbarIcon("DOCUMENTATION_TOOLBAR_FILTER_NOT_SEEN", notSeenIcon);
        AppUtils.setToolbarIcon("DOCUMENTATION_TOOLBAR_FILTER_PLAY", playableIcon);
        AppUtils.setToolbarIcon("DOCUMENTATION_TOOLBAR_FILTER_TEST", testIcon);
        AppUtils.setToolbarIcon("DOCUMENTATION_TOOLBAR_FILTER_SHARE_LINK", shareLinkIcon);


        // All eight toggles start off, matching the index order of the two lists built below.
        filterStates = new ArrayList<>(8);

        for ( int i = 0; i < 8; ++i) {
            filterStates.add(false);
        }

        filterLayouts = new ArrayList<>();
        filterLayouts.add(playFilterLayout);
        filterLayouts.add(testFilterLayout);
        filterLayouts.add(completedFilterLayout);
        filterLayouts.add(favFilterLayout);
        filterLayouts.add(newFilterLayout);
        filterLayouts.add(shareLinkFilterLayout);
        filterLayouts.add(downloadFilterLayout);
        filterLayouts.add(rankingFilterLayout);

        filterIcons = new ArrayList<>();
        filterIcons.add(playableIcon);
        filterIcons.add(testIcon);
        filterIcons.add(notSeenIcon);
        filterIcons.add(favIcon);
        filterIcons.add(newIcon);
        filterIcons.add(shareLinkIcon);
        filterIcons.add(downloadIcon);
        filterIcons.add(rankingIcon);

        // For each enabled filter, the layout is shown and its icon gets its index as a tag and
        // this activity as listener. Disabled filters keep the layout's own visibility, and their
        // icons get no tag or listener.
        for ( int i = 0; i < filterStates.size(); ++i) {
            final ImageView icon = filterIcons.get(i);
            final View layout = filterLayouts.get(i);

            if (isFilterEnabled(i)) {
                anyFilterVisible = true;
                layout.setVisibility(View.VISIBLE);

                // onClick reads this Integer tag back to know which filter was toggled.
                icon.setTag(Integer.valueOf(i));
                icon.setOnClickListener(this);
            }
        }

        searchesTitle = ((TextView) findViewById(ViewIds.searches_title));
        searchesTitle.setTypeface(FontProvider.getInstance().italic);

        popularTitle = (TextView) findViewById(ViewIds.tv_popular_title);
        popularTitle.setTypeface(FontProvider.getInstance().medium);

        searchesContainer = findViewById(ViewIds.container_searches);
        findViewById(ViewIds.container_search_searcher).setBackgroundColor(theme.getToolbarColor());

        ((ImageView) findViewById(ViewIds.iv_back)).setOnClickListener(this);
        closeSearchIcon = ((ImageView) findViewById(ViewIds.iv_close_search));
        closeSearchIcon.setOnClickListener(this);

        tagList = (RecyclerView) findViewById(ViewIds.tag_searches);
        searchInput = (EditText) findViewById(ViewIds.et_search_text);

        searchInput.setHint(AppUtils.translate(StringIds.TR_BUSCAR));

        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));

        searchScroll = (ScrollView) findViewById(ViewIds.sv_search);

        RecyclerView resultList = ((RecyclerView) findViewById(ViewIds.rv_finder_results));
        resultList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // Init adapter finder
        resultsAdapter = new DocumentHighlightsAdapter(this, this, -1, null);
        resultList.setAdapter(resultsAdapter);

        flexLayoutManager = new SafeFlexboxLayoutManager(this, 0 );
        flexLayoutManager.setFlexDirection(0);
        flexLayoutManager.setFlexWrap(1);
        flexLayoutManager.setJustifyContent(0);
        tagAdapter = new TagAdapter(this, true);
        tagAdapter.listener = this;
        tagList.setLayoutManager(flexLayoutManager);
        tagList.setAdapter(tagAdapter);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false );

        // Shows the still-empty tag list at once, then requests the real last searches; the reply
        // fills the list through onSuccess.
        showLastSearches();
        loadLastSearches();
    }

    /**
     * Dispatches by view id; any view not matched by id falls through to the last branch, which
     * expects an Integer tag, as only the filter icons set up in onCreate carry one.
     */
    @Override public void onClick(View view) {
        final int id = view.getId();

        if (id == ViewIds.iv_close_search) {
            searchesContainer.setVisibility(View.GONE);
            searchInput.setText("");
            // Clearing the text and reloading last searches puts the screen back in tag mode
            // through the GET_LAST_SEARCHES reply.
            loadLastSearches();

        } else if (id == ViewIds.iv_back) {
            finish();
            overridePendingTransition(0, android.R.anim.fade_out);
        } else if ( id == ViewIds.iv_filters ) {
            // Closing the panel resets every toggle and reapplies. With all filters off,
            // applyFilters sends the search again, so the full result list comes back.
            if ( flexboxLayout.getVisibility() == View.VISIBLE ) {
                resetFilters();
                applyFilters();
                flexboxLayout.setVisibility(View.GONE);
                filtersIcon.setBackground(null);
            } else {
                flexboxLayout.setVisibility(View.VISIBLE);
                filtersIcon.setBackground(AppUtils.createBackground(
                        getResources().getColor(ColorRes.colorBlackTrans),
                        Color.WHITE, 0, 300));

            }
        } else {

            int index = (int) view.getTag();
            // Flips the stored state for this index; the icon background below follows the new
            // value.
            filterStates.set(index, !filterStates.get(index));

            boolean enabled = filterStates.get(index);
            ImageView icon = filterIcons.get(index);

            // The dark background marks a filter that is both available and now on; everything
            // else gets the plain gray one.
            if ( isFilterEnabled(index) && enabled) {
                icon.setBackground(WikiQuizApplication.getInstance().getResources().getDrawable(
                        DrawableResources.bg_corner_dark_gray));
            } else {
                icon.setBackground(WikiQuizApplication.getInstance().getResources().getDrawable(
                        DrawableResources.bg_corner_gray));
            }

            applyFilters();
        }
    }

    @Override
    public void refresh() {

    }

    @Override public void onProgress(int progress, int secondaryProgress) {
    }

    @Override public void onTime(long time) {
    }

    @Override public void onStateChanged(boolean b) {
    }

    /**
     * searchPending is cleared at once on the calling thread, while hiding the loading view is
     * posted to the handler thread.
     */
    @Override public void onFailure(Column column) {
        searchPending = false;

        handler.post(new Runnable() {
            @Override public void run() {

                hideLoading();
            }
        });
    }

    @Override public void onOperationFinished(Boolean success) {
    }

    @Override public void onFolderResult(Folder folder, int score) {
    }

    @Override public void onDocumentChanged(Content documents) {
    }

    @Override public void updatePointer(final Content document, final long pointer) {
        handler.post(new Runnable() {
            @Override public void run() {
                // The completion dialog opens only for items that are not of type PATH and have a
                // positive pointer; it is kept in loadingDialog so onDestroy can dismiss it.
                if (document.getType().equals(ItemType.PATH) == false && pointer > 0) {
                    loadingDialog = CompleteDocumentDialog.create(SearchActivity.this, pointer);
                    loadingDialog.show();
                }
            }
        });
    }


    @Override public void onRefreshRequested() {
    }

    @Override public int getListMode() {
        return 0;
    }

    @Override public int getAvailableHeight() {
        // Reports the current height of the results list, which is 0 before the list has been laid
        // out.
        return findViewById(ViewIds.rv_finder_results).getHeight();
    }

    @Override public void onDismissed() {
    }

    @Override public void onLoadingChanged(boolean loading) {
    }

    @Override public void onVisibilityChanged(boolean visible) {
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Dismisses the last dialog opened by updatePointer so its window does not outlive the
        // activity.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /** Resets the filters before a search typed in the keyboard (SearchEditorActionListener). */
    public static void resetFiltersFromTask(SearchActivity activity) {
        activity.resetFilters();
    }

    /** Shows the last searches again once the search text is emptied (SearchTextWatcher). */
    public static void reloadLastSearches(SearchActivity activity) {
        activity.loadLastSearches();
    }

    /**
     * Only clears state and visuals; it does not reapply the filters or search again, so callers
     * decide what happens to the shown list.
     */
    public final void resetFilters() {

        flexboxLayout.setVisibility(View.GONE);
        // A fresh list of eight false entries replaces the old one, rather than clearing it in
        // place.
        filterStates = new ArrayList<>(8);

        for ( int i = 0; i < 8; ++i) {
            filterStates.add(false);
        }

        filtersIcon.setBackground(null);

        for ( View filterIcon : filterIcons ) {
            filterIcon.setBackground(
                    WikiQuizApplication.getInstance().getResources().getDrawable(
                            DrawableResources.bg_corner_gray));
        }
    }

    /**
     * The loading view shown here is hidden when the reply reaches onSuccess or onFailure.
     */
    public final void loadLastSearches() {
        // show last searches
        showLoading();
        executeRequest(new GetLastSearchesRequest(false), new
                LastSearchesParser(), this);
    }

    // called when a tag is tapped
    @Override public void onTagClick(String tag) {
        // The tapped tag becomes the query: the filters are reset first, so the new search starts
        // with every toggle off.
        searchInput.setText(tag);
        resetFilters();
        searchDocuments();
    }

}
