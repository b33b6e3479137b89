/*
 * Base screen for searchable, paged lists under a collapsing app bar. onCreate applies a slide-in
 * transition and wires the app bar, search field, back button and toolbar toggle to listener
 * objects that each receive this activity. It then sets up a vertical RecyclerView with a divider
 * and calls loadData, attaches the scroll listener and calls loadItems, in that order. Subclasses
 * supply the icon, the title key and the two loading hooks. The views, offset, loading and handler
 * are public, so subclasses and those listeners can reach them, and finish plays the reverse
 * slide.
 */
package com.zenmeren.wikiquiz.lists;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.util.AppUtils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import app.lists.ui.AppBarOffsetListener;
import app.lists.ui.SearchEditorActionListener;
import app.lists.ui.BackClickListener;
import app.lists.ui.AppBarExpandListener;
import app.lists.ui.ToolbarToggleListener;
import app.lists.ui.ListScrollListener;
import app.core2.ViewIds;
import app.core2.AnimIds;
import app.core2.LayoutIds;
import app.model2.Content;
import app.session.FontProvider;
import app.quiz.core.base.BaseActivity;

import java.util.Objects;

public abstract class ListActivity extends BaseActivity {
    public ImageView searchIcon;
    public TextView usersNumber;
    public CollapsingToolbarLayout collapsingToolbar;
    public ImageView collapsingIcon;
    public EditText searchField;
    public Toolbar toolbar;
    public NestedScrollView scrollView;
    public TextView placeholder;
    public RecyclerView recyclerView;
    public Handler handler;
    /**
     * Paging position for subclasses; it starts at 0. NotificationsListActivity advances it per
     * page and resets it when a search is cleared.
     */
    public int offset;
    public boolean loading;
    /**
     * Read from the DOCUMENT extra; null when the Intent carries no such extra.
     */
    public Content document;

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Slides this screen in from the right; finish plays the mirrored pair.
        overridePendingTransition(AnimIds.enter_from_right, AnimIds.exit_to_left);
        super.onCreate(savedInstanceState);
        handler = new Handler();
        document = getIntent().getParcelableExtra("DOCUMENT");
        AppBarLayout appBarLayout = findViewById(ViewIds.app_bar);
        collapsingToolbar = findViewById(ViewIds.toolbar_layout);
        collapsingIcon = findViewById(ViewIds.ctl_icon);
        usersNumber = findViewById(ViewIds.users_number);
        View searcher = findViewById(ViewIds.container_searcher);
        searchField = findViewById(ViewIds.et_search);
        toolbar = findViewById(ViewIds.toolbar);
        ImageView closeSearch = findViewById(ViewIds.iv_back);
        ImageView search = findViewById(ViewIds.iv_search);
        searchIcon = findViewById(ViewIds.fragment_search_icon);
        usersNumber.setTextColor(theme.getTextColor());
        usersNumber.setTypeface(FontProvider.getInstance().medium);
        setupToolbar(toolbar);
        // getIconRes and getTitleRes are called here during onCreate, so subclasses must not make
        // them depend on state they set up later.
        collapsingIcon.setImageResource(getIconRes());
        appBarLayout.addOnOffsetChangedListener(new AppBarOffsetListener(this));
        searchField.setOnEditorActionListener(new SearchEditorActionListener(this));
        closeSearch.setOnClickListener(new BackClickListener(this));
        collapsingToolbar.setTitleEnabled(true);
        collapsingToolbar.setTitle(AppUtils.translate(getTitleRes()));
        collapsingToolbar.setCollapsedTitleTextColor(Color.BLACK);
        // 17 is Gravity.CENTER, the union of CENTER_HORIZONTAL and CENTER_VERTICAL, so the title
        // is centred both collapsed and expanded.
        collapsingToolbar.setCollapsedTitleGravity(17);
        collapsingToolbar.setCollapsedTitleTypeface(FontProvider.getInstance().black);
        collapsingToolbar.setExpandedTitleGravity(17);
        collapsingToolbar.setExpandedTitleColor(Color.BLACK);
        collapsingToolbar.setExpandedTitleTypeface(FontProvider.getInstance().black);
        collapsingToolbar.setExpandedTitleMarginTop(AppUtils.dpToPx(218));
        ViewGroup.LayoutParams toolbarParams = toolbar.getLayoutParams();
        // These casts require usersNumber and collapsingIcon to be direct children of the
        // CollapsingToolbarLayout, otherwise they throw ClassCastException.
        CollapsingToolbarLayout.LayoutParams collapsingToolbarLayoutParams = (CollapsingToolbarLayout.LayoutParams) usersNumber.getLayoutParams();
        CollapsingToolbarLayout.LayoutParams collapsingToolbarLayoutIconParams = (CollapsingToolbarLayout.LayoutParams) collapsingIcon.getLayoutParams();
        appBarLayout.addOnOffsetChangedListener(new AppBarExpandListener(this));
        // The toggle gets the views' own LayoutParams objects, not copies, so any change it makes
        // to them acts on the live views.
        search.setOnClickListener(new ToolbarToggleListener(this, searcher, appBarLayout, toolbarParams, collapsingToolbarLayoutParams, collapsingToolbarLayoutIconParams));

        scrollView = findViewById(ViewIds.nested_scroll_view);
        placeholder = findViewById(ViewIds.tv_show_doc_placeholder);
        recyclerView = findViewById(ViewIds.recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setBackgroundColor(Color.WHITE);
        // With nested scrolling off, the RecyclerView does not pass its scroll deltas to a
        // nested-scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        // Adds a divider only when no decoration is present, so the setup cannot stack a second
        // one.
        if (recyclerView.getItemDecorationCount() == 0) {
            DividerItemDecoration itemDivider = new DividerItemDecoration(recyclerView.getContext(), ((LinearLayoutManager) Objects.requireNonNull(recyclerView.getLayoutManager())).getOrientation());
            recyclerView.addItemDecoration(itemDivider);
        }
        // The first page request from loadItems goes out only after the scroll listener is
        // attached.
        loadData();
        recyclerView.addOnScrollListener(new ListScrollListener(this));
        loadItems();
    }

    /** Hides the loading layer once a page has arrived or failed. */
    public void reloadContent() {
        // The static reload helpers of subclasses end here, which hides the loading layer.
        hideLoading();
    }

    /**
     * Called once from onCreate, before the first loadItems; NotificationsListActivity leaves it
     * empty.
     */
    public abstract void loadData();

    /**
     * Called at the end of onCreate for the first page. NotificationsListActivity builds its
     * request from offset and the search text.
     */
    public abstract void loadItems();

    public abstract int getIconRes();

    public abstract int getTitleRes();

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish so the closing slide replaces the default exit animation.
        overridePendingTransition(AnimIds.enter_from_left, AnimIds.exit_to_right);
    }
}
