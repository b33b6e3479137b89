/*
 * Shows wiki categories in a two-column grid and routes the user's pick. Categories with children
 * open SelectWikiquizSubcategoryActivity. Leaf categories open the add-question screen when
 * selectType is 6688, and RightQuestionActivity otherwise. onCreate builds the grid and requests
 * the category list, onSuccess stores it, and refreshData copies it into the adapter, both after
 * the reply and on every onResume.
 */
package com.zenmeren.wikiquiz.wikiquiz;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.util.AppUtils;

import app.model.Column;
import app.util.AppLog;
import app.core2.LayoutIds;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.api.base.ServiceCallback;
import app.api.base.ServiceResponse;
import app.api.categories.CategoriesWikiRequest;
import app.api.categories.CategoryListParser;
import app.api.categories.CategoryListResult;
import app.model2.ColoredItem;
import app.session.Navigator;
import app.session.SessionManager;
import app.quiz.core.base.BaseActivity;
import d.f.d.v0.category.CategoryCallback;
import app.ui.category.CategoryAdapter;

import java.util.List;

public class SelectWikiquizCategoryActivity extends BaseActivity implements ServiceCallback {

    public Handler handler;
    public RecyclerView recyclerView;
    /**
     * Only 6688 is compared. When the extra is absent this stays 0 and an error is shown, but
     * setup still continues; any value other than 6688 takes the RightQuestionActivity route.
     */
    public int selectType;
    public CategoryAdapter categoryAdapter;
    public List<ColoredItem> categories;


    @Override
    public int getLayoutId() {
        return LayoutIds.activity_select_category;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent.hasExtra("SELECT_CATEGORY_TYPE")) {
            selectType = intent.getIntExtra("SELECT_CATEGORY_TYPE", Integer.MIN_VALUE);
        } else showError(SelectWikiquizCategoryActivity.this, AppUtils.getString(StringIds.TR_SE_HA_PRODUCIDO_UN_ERROR_INESPERADO_DISCULPE_LAS_MOLESTIAS));

        super.setToolbarTitle(AppUtils.getString(StringIds.TR_SELECCIONA_UNA_CATEGORIA));
        handler = new Handler();
        findViewById(android.R.id.content).setBackgroundColor(this.theme.getBackgroundColor());

        recyclerView = (RecyclerView) findViewById(ViewIds.recycler_tokens);
        recyclerView.setHasFixedSize(true);

        categoryAdapter = new CategoryAdapter(this);
        // Two columns per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(categoryAdapter);

        showLoading();
        executeRequest(new CategoriesWikiRequest(SessionManager.getInstance().getWorldToken()), new CategoryListParser(), this);
    }

    /**
     * Reuses the adapter attached to the list and creates one only if none is attached. Before
     * data arrives, for example in the first onResume, categories is null and the adapter's list
     * is left as it is. The listener and flags are set again on every call.
     */
    public final void refreshData() {
        System.out.println("Refresh data");
        categoryAdapter = (CategoryAdapter) recyclerView.getAdapter();
        if (categoryAdapter == null) {
            categoryAdapter = new CategoryAdapter(this);
            recyclerView.setAdapter(categoryAdapter);
        }
        if (categories != null) {
            categoryAdapter.categories.clear();
            categoryAdapter.categories.addAll(categories);
        }
        // The progress display is on for every select type except 6688.
        categoryAdapter.showProgress = (selectType != 6688);
        categoryAdapter.hasHeader = false;
        categoryAdapter.showBadges = false;
        categoryAdapter.listener = new CategoryCallback() {
            @Override
            public void onCategorySelected(final ColoredItem category) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // hasChildren is cast from the values map, so it must hold a non-null
                        // Boolean.
                        if ((Boolean) category.values.get(category.columns.hasChildren)) {
                            Intent intent = new Intent(SelectWikiquizCategoryActivity.this, SelectWikiquizSubcategoryActivity.class);
                            intent.putExtra("PARENT_CATEGORY_OID", category.getId());
                            intent.putExtra("PARENT_CATEGORY_NAME", category.getName());
                            intent.putExtra("PARENT_CATEGORY_COLOR", category.getDefaultColor());
                            intent.putExtra("PARENT_CATEGORY_IMAGE", category.getImage());
                            // The parent's id, name, color and image go along with selectType, so
                            // the subcategory screen can route leaf picks the same way.
                            intent.putExtra("SELECT_TYPE", selectType);
                            startActivityForResult(intent, 7845);
                        } else {
                            if (selectType == 6688)
                                Navigator.openAddQuestion(SelectWikiquizCategoryActivity.this, category.getId(), category.getName(), category.getDefaultColor(), category.getImage());
                            else
                                Navigator.openRightQuestion(SelectWikiquizCategoryActivity.this, category.getId(), category.getDefaultColor(), category.getImage());
                        }
                    }
                });
            }

            @Override
            public void onEmpty() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(SelectWikiquizCategoryActivity.this, RightQuestionActivity.class));
                        finish();
                    }
                });
            }
        };
        categoryAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(final String requestTag, final ServiceResponse serviceResponse) {

        try {
            super.onSuccess(requestTag, serviceResponse);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        if (serviceResponse != null && serviceResponse.maintenance) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    AppLog.logDebug("[SelectWikiquizCategoryActivity] appInMaintenance");
                    AppUtils.showMaintenanceDialog(SelectWikiquizCategoryActivity.this);
                }
            });
        } else if (serviceResponse != null && serviceResponse.versionError) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    AppLog.logWithSource("[SelectWikiquizCategoryActivity] received version_error: ", Boolean.toString(serviceResponse.versionError));
                    AppUtils.showVersionErrorDialog(SelectWikiquizCategoryActivity.this);
                }
            });
        } else {
            if (serviceResponse == null || !Boolean.TRUE.equals(serviceResponse.success)) {
                String errorText = serviceResponse != null && !AppUtils.isEmpty(serviceResponse.message) ? serviceResponse.message : AppUtils.getString(StringIds.TR_ERROR_OBTENIENDO_CATEGORIAS);
                showErrorMessage(SelectWikiquizCategoryActivity.this, errorText);
            } else {
                if ("CATEGORIES_WIKI".equals(requestTag)) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            CategoryListResult categoriesResponse = (CategoryListResult) serviceResponse;

                            // The loading state is hidden on the main thread before either the
                            // grid or the empty-list alert appears.
                            hideLoading();
                            if (categoriesResponse.categories.size() > 0) {
                                categories = categoriesResponse.categories;
                                refreshData();
                            } else {
                                // The alert is skipped while the activity is finishing, so no
                                // dialog is attached to a closing window; its OK button closes the
                                // screen.
                                if (!SelectWikiquizCategoryActivity.this.isFinishing()) {
                                    DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    };
                                    AppUtils.showAlertDialog(SelectWikiquizCategoryActivity.this,
                                            AppUtils.getString(StringIds.TR_NO_EXISTEN_CATEGORIAS), AppUtils.getString(StringIds.TR_ACEPTAR), okListener);
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onFailure(Column notifyObject) {
        String errorText = AppUtils.getString(StringIds.TR_ERROR_OBTENIENDO_CATEGORIAS);
        if (notifyObject != null) {
            errorText = AppUtils.isEmpty(notifyObject.label) ? errorText : notifyObject.label;
        }
        showErrorMessage(SelectWikiquizCategoryActivity.this, errorText);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The subcategory screen (started with 7845) asks to close this one too
        if (requestCode == 7845 && resultCode == 7812) finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }
}
