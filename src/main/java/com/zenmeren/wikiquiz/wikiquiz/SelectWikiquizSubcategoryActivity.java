/*
 * Lists the subcategories of a parent category in a two-column grid tinted with the parent's
 * color. onCreate reads the parent from the intent, builds the views and sends one categories
 * request. onSuccess screens out maintenance, version and failure responses, then on the main
 * thread stores the list and calls refreshData, which copies it into the adapter. onResume also
 * calls refreshData, which before the response arrives only pushes the select type. Returning from
 * any child activity finishes this screen.
 */
package com.zenmeren.wikiquiz.wikiquiz;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.util.AppUtils;

import com.google.android.material.appbar.AppBarLayout;
import com.pnikosis.materialishprogress.ProgressWheel;

import app.model.Column;
import app.util.AppLog;
import app.core2.LayoutIds;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.quiz.core.base.BaseActivity;
import app.api.base.ServiceCallback;
import app.api.base.ServiceResponse;
import app.api.categories.CategoriesWikiRequest;
import app.api.categories.CategoryListParser;
import app.api.categories.CategoryListResult;
import app.model2.ColoredItem;
import app.session.SessionManager;
import app.content.marker.Selectable;
import app.ui.category.PendingCategoryAdapter;

import java.util.List;

public class SelectWikiquizSubcategoryActivity extends BaseActivity implements Selectable, ServiceCallback {

    public Handler uiHandler;
    public RecyclerView recyclerView;
    public PendingCategoryAdapter adapter;
    public RelativeLayout layoutLoading;
    public ProgressWheel progressWheel;

    /**
     * Last list received from the server. It stays null until a non-empty categories response is
     * handled, and refreshData leaves the adapter's list untouched while it is null.
     */
    public List<ColoredItem> categories;


    /**
     * Parent color from the intent, used to tint the toolbar and the progress wheel.
     */
    public int parentColor;
    /**
     * Passed to the adapter as its mode on every refresh, and used to pick the title.
     */
    public int selectType;


    @Override
    public int getLayoutId() {
        return LayoutIds.activity_select_category;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupToolbar((Toolbar) findViewById(ViewIds.toolbar), (AppBarLayout) findViewById(ViewIds.app_bar_layout));
        super.setDisplayHomeAsUp(true);
        uiHandler = new Handler();


        // Long.MIN_VALUE marks a missing parent id. Both branches fall back to it, so a missing
        // extra ends in the error below.
        long parentCategoryOId = Long.MIN_VALUE;

        Intent intent = getIntent();
        if (intent.hasExtra("PARENT_CATEGORY_OID")) {
            parentCategoryOId = intent.getLongExtra("PARENT_CATEGORY_OID", Long.MIN_VALUE);
            selectType = intent.getIntExtra("SELECT_TYPE", Integer.MIN_VALUE);

            intent.getStringExtra("PARENT_CATEGORY_NAME");
            parentColor = intent.getIntExtra("PARENT_CATEGORY_COLOR", Integer.MIN_VALUE);
            intent.getStringExtra("PARENT_CATEGORY_IMAGE");
        } else {
            parentCategoryOId = intent.getLongExtra("PARENT_CATEGORY_OID", Long.MIN_VALUE);
        }

        // Stops before the views and the request are set up, and shows the generic
        // unexpected-error text.
        if (parentCategoryOId == Long.MIN_VALUE) {
            showError(this, AppUtils.getString(StringIds.TR_SE_HA_PRODUCIDO_UN_ERROR_INESPERADO_DISCULPE_LAS_MOLESTIAS));
            return;
        }

        super.applyColor(parentColor);
        // select type 6688 means formulating questions, anything else means correcting them
        super.setTitle(AppUtils.getString(selectType == 6688 ? StringIds.TR_FORMULAR_PREGUNTAS : StringIds.TR_CORREGIR_PREGUNTAS));


        layoutLoading = (RelativeLayout) findViewById(ViewIds.container_fragment_challenges_progress_loading);
        progressWheel = (ProgressWheel) findViewById(ViewIds.progress_view_fragment_challenge);
        progressWheel.setBarColor(parentColor);

        recyclerView = (RecyclerView) findViewById(ViewIds.recycler_tokens);
        recyclerView.setHasFixedSize(true);
        GridLayoutManager mgr = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(mgr);
        adapter = new PendingCategoryAdapter(this);
        recyclerView.setAdapter(adapter);

        // One request per creation, keyed by the session's world token and the parent id. Its
        // result comes back through onSuccess or onFailure.
        CategoriesWikiRequest request = new CategoriesWikiRequest(SessionManager.getInstance().getWorldToken(), parentCategoryOId);
        executeRequest(request, new CategoryListParser(), this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // This also runs right after onCreate. On that first call categories is still null, so it
        // only sets the mode and redraws.
        refreshData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result from a child screen ends this screen, whatever its request or result code.
        super.onActivityResult(requestCode, resultCode, data);
        // tells the caller to refresh its pending categories
        setResult(7812);
        finish();
    }

    public void refreshData() {
        System.out.println("Refresh data");

        // Reads the adapter back from the RecyclerView and recreates it if none is attached, so
        // the field and the view share the same adapter.
        adapter = (PendingCategoryAdapter) recyclerView.getAdapter();
        if (adapter == null) {
            adapter = new PendingCategoryAdapter(this);
            recyclerView.setAdapter(adapter);
        }
        if (categories != null) {
            // Clears and refills the adapter's own list rather than replacing it.
            adapter.categories.clear();
            adapter.categories.addAll(categories);
        }
        adapter.mode = selectType;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(String tag, final ServiceResponse response) {
        // The base class handles the response first. If it throws, the stack trace is printed and
        // the response is dropped.
        try {
            super.onSuccess(tag, response);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // The checks run in order: maintenance, version error, failure. Each one returns, so a
        // maintenance response is never shown as a plain error.
        if (response != null && response.maintenance) {
            // Posted to the handler created in onCreate, which is bound to the main thread's
            // looper, so the UI work runs there.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    AppLog.logDebug("[SelectWikiquizSubcategoryActivity] appInMaintenance");
                    AppUtils.showMaintenance(SelectWikiquizSubcategoryActivity.this);
                }
            });
            return;
        }
        if (response != null && response.versionError) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    AppLog.logWithSource("[SelectWikiquizSubcategoryActivity] received version_error: ", Boolean.toString(response.versionError));
                    AppUtils.showVersionError(SelectWikiquizSubcategoryActivity.this);
                }
            });
            return;
        }
        // A null response, or a success flag that is not TRUE, counts as failure. The server
        // message is shown when it is non-empty; otherwise the default categories error is shown.
        if (response == null || !Boolean.TRUE.equals(response.success)) {
            showError(this, response != null && !AppUtils.isNullOrEmpty(response.message) ? response.message : AppUtils.getString(StringIds.TR_ERROR_OBTENIENDO_CATEGORIAS));
            return;
        }
        // Only the categories response is handled. Other tags that pass the checks above are
        // ignored.
        if ("CATEGORIES_WIKI".equals(tag)) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    CategoryListResult res = (CategoryListResult) response;
                    // For a non-empty list, the loading layer is hidden and the items are shown.
                    // For an empty list, only the wheel is hidden, and a dialog whose button
                    // closes the screen is shown.
                    if (res.categories.size() > 0) {
                        layoutLoading.setVisibility(View.INVISIBLE);
                        categories = res.categories;
                        refreshData();
                    } else {
                        progressWheel.setVisibility(View.GONE);

                        // The dialog is skipped if the activity is already finishing.
                        if (SelectWikiquizSubcategoryActivity.this != null && SelectWikiquizSubcategoryActivity.this instanceof Activity && !SelectWikiquizSubcategoryActivity.this.isFinishing()) {
                            AppUtils.showDialog(SelectWikiquizSubcategoryActivity.this,
                                    AppUtils.getString(StringIds.TR_NO_EXISTEN_CATEGORIAS),
                                    AppUtils.getString(StringIds.TR_ACEPTAR),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            SelectWikiquizSubcategoryActivity.this.finish();
                                        }
                                    });
                        }
                    }
                }
            });
        }
    }


    @Override
    public void onFailure(Column column) {
        // Uses the failure's label when it is non-empty, otherwise the default categories error.
        showError(this, column != null && !AppUtils.isNullOrEmpty(column.label) ? column.label : AppUtils.getString(StringIds.TR_ERROR_OBTENIENDO_CATEGORIAS));
    }
}
