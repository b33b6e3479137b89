/*
 * Shows the user's knowledge per category, either as a radar chart loaded in a WebView or as a
 * RecyclerView list. onCreate compares the session's category count with the num_max_categories
 * resource. Above that limit it fetches the category list with a CATEGORIES_INFO request;
 * otherwise it sends a CHART_TOKEN request and builds the token into a chart URL. Successful
 * responses arrive in onServiceResponse and are posted to the handler before they touch views.
 * Selecting a category either requests a sub-radar or lists the category's children, and a
 * secondary toolbar shows the selected category. The fields mode, previousMode, viewState and
 * categories carry the navigation state shared by these paths.
 */
package com.zenmeren.wikiquiz.knowledge;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.util.AppUtils;

import com.zenmeren.wikiquiz.WikiQuizApplication;
import com.google.android.material.appbar.AppBarLayout;

import app.model.Column;
import app.core2.DrawableResources;
import app.core2.IntegerIds;
import app.core2.LayoutIds;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.api.base.ServiceResponse;
import app.api.categories.CategoryListResult;
import app.api.categoriesuser.CategoriesInfoRequest;
import app.api.categoriesuser.CategoriesUserParser;
import app.chart.ChartTokenParser;
import app.chart.ChartTokenRequest;
import app.chart.ChartTokenResult;
import app.quiz.core.base.BaseActivity;
import app.knowledge.ui.KnowledgeTouchListener;
import app.knowledge.ui.LoadUrlTask;
import app.knowledge.ui.RefreshClickListener;
import app.knowledge.ui.adapter.CategoryAdapter;
import app.model2.ColoredItem;
import app.model2.QuizSession;
import app.session.FontProvider;
import app.session.SessionManager;
import app.share.link.callback.ItemCallback;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class MyKnowledgeActivity extends BaseActivity implements ItemCallback {

    public WebView webView;
    public RecyclerView recyclerView;
    public Handler handler;
    /**
     * Top-level categories from the last CATEGORIES_INFO response. It stays null until that
     * response arrives, and selectCategory uses the null to defer its work.
     */
    public ArrayList<ColoredItem> categories;
    public String mode; // "LISTA" or "RADAR"
    /**
     * Set to "LISTA" by showCategories when viewState reaches 2, and read by onCategorySelected
     * when it returns to the main view.
     */
    public String previousMode;
    /**
     * WebView height measured just before each chart token request and passed into the chart URL.
     */
    public Integer radarHeight;
    /**
     * Light gray unless the theme defines a non-empty secondary color. It is applied to both the
     * content view and the WebView.
     */
    public int backgroundColor;
    /**
     * Records a selectCategory call that arrived before the categories were loaded. The
     * CATEGORIES_INFO handler consumes it and clears the flag.
     */
    public boolean pendingCategoryRequest;
    public long pendingCategoryId;
    public View secondaryToolbar;
    public TextView secondaryTitle;
    public ImageView categoryIcon;
    public View backArrow;
    /**
     * Null for the main radar, or the selected category's id for a sub-radar. buildUrl receives it
     * as-is.
     */
    public Long categoryId;

    //region Lifecycle methods

    public static void start(Context context) {
        context.startActivity(new Intent(context, MyKnowledgeActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WikiQuizApplication.appHelper.pendingState = this;

        this.handler = new Handler();

        //Toolbar
        Toolbar toolbar = findViewById(ViewIds.toolbar_knowledge);
        AppBarLayout appBarLayout = findViewById(ViewIds.app_bar_layout);

        // Inflated without attaching to the toolbar, because the view is added explicitly below.
        View customToolbar = getLayoutInflater().inflate(LayoutIds.toolbar, toolbar, false);
        TextView tvTitle = customToolbar.findViewById(ViewIds.tv_toolbar_title);
        tvTitle.setTypeface(FontProvider.getInstance().medium);
        tvTitle.setText(AppUtils.getString(StringIds.TR_MI_CONOCIMIENTO));
        tvTitle.setTextColor(theme.getIconColor());
        toolbar.addView(customToolbar);
        toolbar.setBackgroundColor(theme.getTextColor());
        toolbar.setNavigationIcon(DrawableResources.ic_toolbar_back);
        setupToolbar(toolbar, appBarLayout);

        // Enable the Up button
        super.enableHomeAsUp(true);
        // Secondary toolbar
        secondaryToolbar = findViewById(ViewIds.secondary_toolbar);
        secondaryTitle = findViewById(ViewIds.tv_toolbar_title_secondary);
        secondaryTitle.setTypeface(FontProvider.getInstance().medium);
        secondaryTitle.setTextColor(Color.WHITE);
        categoryIcon = findViewById(ViewIds.tv_toolbar_category_secondary);
        backArrow = findViewById(ViewIds.container_back_arrow);

        this.backgroundColor = Color.LTGRAY;

        // The theme's secondary color is used only when its color map holds a non-empty string
        // under the secondaryColor key.
        if (theme != null && !AppUtils.isEmpty((String) theme.colors.get(theme.colorKeys.secondaryColor))) {
            this.backgroundColor = theme.getSecondaryColor();
        }

        findViewById(android.R.id.content).setBackgroundColor(backgroundColor);

        //Recycler view
        recyclerView = findViewById(ViewIds.recycler_knowledge);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        //Webview
        webView = findViewById(ViewIds.webview_knowledge);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only URLs under the web-services base URL load inside the WebView. Returning
                // true cancels navigation to any other URL, so the chart page stays in place.
                if (!url.startsWith(WikiQuizApplication.getApplication().getWebservicesUrl())) {
                    return true;
                }
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

        });

        // The comparison is strict. With a limit of 8, a session with 10 categories opens the list
        // and one with 8 opens the radar.
        if (QuizSession.getCurrent().getCategoryCount() > getResources().getInteger(IntegerIds.num_max_categories)) {
            mode = "LISTA";
            //Load list
            webView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            loadData();
        } else {
            mode = "RADAR";
            //Query radar data
            categoryId = null;
            // Posting delays the height read until after layout; reading it directly in onCreate
            // would give the height before the view is measured.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    radarHeight = webView.getHeight();
                    sendRequest(new ChartTokenRequest(), new ChartTokenParser(), MyKnowledgeActivity.this);
                }
            });
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    //endregion
    public int viewState;

    /**
     * Moves the state 0 to 1, 1 to 2 and 2 to 1, so after the first call it alternates between 1
     * and 2.
     */
    public final void toggleViewState() {
        if (viewState == 2) {
            viewState--;
        } else {
            viewState++;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    //region Category methods

    @Override
    public void onServiceResponse(final String service, final ServiceResponse response) {
        // If the base class throws while handling the response, this response is ignored.
        try {
            super.onServiceResponse(service, response);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Maintenance and version errors take precedence over the success flag and are shown on
        // the main thread.
        if (response != null && response.maintenance) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    AppUtils.showMaintenance(MyKnowledgeActivity.this);
                }
            });
        } else if (response != null && response.versionError) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    AppUtils.showVersionError(MyKnowledgeActivity.this);
                }
            });
        } else if (response != null && Boolean.TRUE.equals(response.success)) {
            switch (service) {
                case "CHART_TOKEN":
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ChartTokenResult chartTokenResult = (ChartTokenResult) response;
                            // Only the view type, height, category id and token are given; the
                            // other arguments are passed as null.
                            String url = AppUtils.buildUrl(
                                    "full",
                                    radarHeight,
                                    categoryId,
                                    null,
                                    null,
                                    null,
                                    chartTokenResult.token,
                                    null
                            );
                            recyclerView.setVisibility(View.GONE);
                            webView.setVisibility(View.VISIBLE);
                            webView.setBackgroundColor(backgroundColor);
                            // Clearing the cache and disabling it makes the page for each new
                            // token URL load fresh rather than from a stored copy.
                            webView.clearCache(true);
                            webView.clearHistory();
                            webView.getSettings().setJavaScriptEnabled(true);
                            webView.getSettings().setLoadWithOverviewMode(true);
                            webView.getSettings().setUseWideViewPort(true);
                            webView.setScrollbarFadingEnabled(true);
                            webView.setOnTouchListener(new KnowledgeTouchListener(MyKnowledgeActivity.this));
                            webView.getSettings().setAppCacheEnabled(false);
                            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                            // The URL loads in a separate posted task after the WebView has been
                            // configured.
                            webView.post(new LoadUrlTask(MyKnowledgeActivity.this, url));
                        }
                    });
                    break;
                case "CATEGORIES_INFO":
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Ends the progress indicator started by loadData.
                            hideLoading();

                            CategoryListResult categoryListResult = (CategoryListResult) response;
                            if (categoryListResult.categories.size() > 0) {
                                categories = (ArrayList<ColoredItem>) categoryListResult.categories;
                                // A deferred selection takes priority over showing the top-level
                                // list. selectCategory now finds the category in the freshly
                                // loaded list.
                                if (!pendingCategoryRequest) {
                                    showCategories(categories);
                                } else {
                                    pendingCategoryRequest = false;
                                    selectCategory(pendingCategoryId);
                                }

                            } else {
                                // No dialog is shown while the activity is finishing, since it
                                // would attach to a closing window.
                                if (!MyKnowledgeActivity.this.isFinishing()) {
                                    AppUtils.showDialog(MyKnowledgeActivity.this,
                                            AppUtils.getString(StringIds.TR_NO_EXISTEN_CATEGORIAS),
                                            AppUtils.getString(StringIds.TR_ACEPTAR), null);
                                }
                            }
                        }
                    });
                    break;
            }
        } else {
            // The server's message is used when present; otherwise the generic error text is
            // shown.
            final String errorMessage = (response != null && !AppUtils.isNullOrEmpty(response.message)) ?
                    response.message
                    : AppUtils.getString(StringIds.TR_ERROR_OBTENIENDO_INFORMACION);
            showError(this, errorMessage);
        }
    }

    @Override
    public void onFailure(final Column error) {
        final String errorMessage = (error != null && !AppUtils.isNullOrEmpty(error.label)) ?
                error.label
                : AppUtils.getString(StringIds.TR_ERROR_OBTENIENDO_INFORMACION);
        showError(this, errorMessage);
    }

    /**
     * The result comes back through onServiceResponse as CATEGORIES_INFO.
     */
    public final void loadData() {
        showLoading();
        sendRequest(new CategoriesInfoRequest(SessionManager.getInstance().getWorldToken(), null), new CategoriesUserParser(), this);
    }

    /**
     * Does nothing unless the list is longer than num_max_categories. The adapter is created on
     * first use. Each call advances viewState: the first list shown goes from 0 to 1 and sets mode
     * to "LISTA", and showing a child list next moves it to 2, records "LISTA" as previousMode and
     * reveals the secondary toolbar.
     */
    public final void showCategories(List<ColoredItem> categories) {

        if (categories != null && categories.size() > getResources().getInteger(IntegerIds.num_max_categories)) {

            CategoryAdapter adapter = (CategoryAdapter) recyclerView.getAdapter();

            if (adapter == null) {
                adapter = new CategoryAdapter(this, this);
                recyclerView.setAdapter(adapter);
            }

            webView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            // filteredItems is refilled first and items is then copied from it, so both hold the
            // same categories.
            adapter.filteredItems.clear();
            adapter.filteredItems.addAll(categories);
            adapter.items.clear();
            adapter.items.addAll(adapter.filteredItems);
            adapter.notifyDataSetChanged();

            toggleViewState();
            if (viewState == 2) {
                previousMode = "LISTA";
                secondaryToolbar.setVisibility(View.VISIBLE);

            } else {
                mode = "LISTA";
            }
            adapter.selectionMode = viewState;
        }
    }

    @Override
    public void selectCategory(final long id) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (categories != null) {
                    for (ColoredItem category : categories) {
                        if (category.getId().equals(id)) {
                            onCategorySelected(category, category.children);
                        }
                    }
                } else {
                    pendingCategoryRequest = true;
                    pendingCategoryId = id;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            MyKnowledgeActivity.reloadData(MyKnowledgeActivity.this);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onCategorySelected(final ColoredItem category, final ArrayList<ColoredItem> list) {
        // A null category means returning to the main radar or the main list, depending on mode
        // and previousMode.
        if (category == null) {
            // Loading main radar
            if (mode.equals("RADAR")) {
                webView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                viewState = 1;
            } else {
                if (!previousMode.equals("RADAR")) {
                    showCategories(categories);
                } else {
                    webView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    viewState = 1;
                }
            }
        } else {
            // With a limit of 8, a category with 5 children opens a sub-radar, one with 12 opens a
            // list, and one with none leaves the main view unchanged while the toolbar still
            // updates below.
            if (list != null && list.size() > 0 && list.size() <= getResources().getInteger(IntegerIds.num_max_categories)) {
                //Query subradar data
                radarHeight = webView.getHeight();
                categoryId = category.getId();
                sendRequest(new ChartTokenRequest(), new ChartTokenParser(), this);
            } else if (list != null && list.size() > 0) { // Show list
                showCategories(list);

            }
        }

        if (category == null) {
            secondaryToolbar.setVisibility(View.GONE);
        } else {
            // The secondary toolbar takes the category's name and default color. The icon is
            // loaded with Glide only when an icon URL exists and is hidden otherwise.
            final String catName = category.getName();
            final int dColor = category.getDefaultColor();
            final String iconUrl = category.getIconUrl();

            this.secondaryTitle.setText(catName);
            secondaryToolbar.setBackgroundColor(dColor);
            if (iconUrl != null) {
                BitmapRequestBuilder request = Glide.with(categoryIcon.getContext()).load(iconUrl).asBitmap();
                request.fitCenter();
                request.into(categoryIcon);
                categoryIcon.setVisibility(View.VISIBLE);
            } else {
                categoryIcon.setVisibility(View.GONE);
            }

            // The back arrow in the secondary toolbar is rebound on every selection.
            this.backArrow.setOnClickListener(new RefreshClickListener(this));
        }
    }

    //endregion

    public static void reloadData(MyKnowledgeActivity activity) {
        activity.loadData();
    }

    public static void hideLoading(MyKnowledgeActivity activity) {
        activity.hideLoading();
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_knowledge;
    }
}
