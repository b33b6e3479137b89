/*
 * Shows the subcategories of a parent category chosen on the previous screen. It reads the
 * parent's oid, colour, image and selectType from the intent, tints the toolbar and progress wheel
 * with that colour, and requests the children of that oid. A successful response fills a
 * two-column grid whose adapter sorts and groups the items and receives selectType. Results coming
 * back are turned into 7812 before the screen finishes.
 */
package com.zenmeren.wikiquiz.play;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.util.AppUtils;

import com.google.android.material.appbar.AppBarLayout;
import com.pnikosis.materialishprogress.ProgressWheel;

import app.util.AppLog;
import app.model.Column;
import app.core2.LayoutIds;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.quiz.core.base.BaseActivity;
import app.api.base.ServiceCallback;
import app.api.base.ServiceResponse;
import app.api.categories.CategoryItemRequest;
import app.api.categories.CategoryListParser;
import app.api.categories.CategoryListResult;
import quiz.ui.category.CategoryAdapter;
import app.model2.ColoredItem;
import app.session.SessionManager;
import app.content.marker.Selectable;

import java.util.List;

/**
 * <p>A activity to select a category to select the category for pass test and challenges.</p>
 *
 */
public class  SelectPlaySubcategoryActivity extends BaseActivity implements Selectable, ServiceCallback {

	// Models
	public List<ColoredItem> categories;
	/**
	 * Taken from SELECT_TYPE, and Integer.MIN_VALUE when that extra is missing.
	 */
	public int selectType;
	/**
	 * Integer.MIN_VALUE when the oid extra is present but the colour extra is not.
	 */
	public int parentColor;
	public String parentImage;

	// Views
	public CategoryAdapter adapter;
	public RecyclerView recycler;
	public ProgressWheel progressWheel;
	public RelativeLayout loadingContainer;

	// Handler for UI thread execution
	public Handler handler;

	/**
	 * Called when the activity is first created.
	 */
	@SuppressLint("StringFormatInvalid")
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final Toolbar toolbar = (Toolbar) this.findViewById(ViewIds.toolbar);
		final AppBarLayout appBarLayout = (AppBarLayout) this.findViewById(ViewIds.app_bar_layout);
		super.setupToolbar(toolbar, appBarLayout);
		super.setBackButtonEnabled(true);

		this.handler = new Handler();

		// Long.MIN_VALUE marks a missing parent. The else branch reads the same absent key, so it
		// also gives MIN_VALUE and reaches the error below.
		long categoryId = Long.MIN_VALUE;
		final Intent intent = this.getIntent();
		if (intent.hasExtra("PARENT_CATEGORY_OID")) {
			categoryId = intent.getLongExtra("PARENT_CATEGORY_OID", Long.MIN_VALUE);
			this.selectType = intent.getIntExtra("SELECT_TYPE", Integer.MIN_VALUE);
			intent.getStringExtra("PARENT_CATEGORY_NAME");
			this.parentColor = intent.getIntExtra("PARENT_CATEGORY_COLOR", Integer.MIN_VALUE);
			this.parentImage = intent.getStringExtra("PARENT_CATEGORY_IMAGE");
		}
		else categoryId = intent.getLongExtra("PARENT_CATEGORY_OID", Long.MIN_VALUE);
		// With no parent id, onCreate returns before the recycler is set up. recycler then stays
		// null, and refreshData in onResume does nothing.
		if (categoryId == Long.MIN_VALUE) {
			this.showError(this, AppUtils.getTranslation(StringIds.TR_SE_HA_PRODUCIDO_UN_ERROR_INESPERADO_DISCULPE_LAS_MOLESTIAS));
			return;
		}
		super.setTitle(AppUtils.getTranslation(StringIds.TR_SELECCIONA_UNA_CATEGORIA));
		super.setToolbarColor(this.parentColor);
		this.loadingContainer = (RelativeLayout) this.findViewById(ViewIds.container_fragment_challenges_progress_loading);
		(this.progressWheel = (ProgressWheel) this.findViewById(ViewIds.progress_view_fragment_challenge)).setBarColor(this.parentColor);
		this.recycler = (RecyclerView) this.findViewById(ViewIds.recycler_tokens);
		this.recycler.setHasFixedSize(true);
		final GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2);
		this.recycler.setLayoutManager(mLayoutManager);
		this.adapter = new CategoryAdapter(this);
		this.recycler.setAdapter(this.adapter);
		// Every touch passes through unchanged: intercept returns false and the other callbacks
		// are empty.
		this.recycler.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
			public boolean onInterceptTouchEvent(final RecyclerView recyclerView, final MotionEvent motionEvent) {
				return false;
			}

			public void onTouchEvent(final RecyclerView recyclerView, final MotionEvent motionEvent) {
			}

			public void onRequestDisallowInterceptTouchEvent(final boolean b) {
			}
		});
		// This two-argument request carries the parent id, unlike the one-argument request on the
		// top-level screen.
		this.executeRequest(new CategoryItemRequest(SessionManager.getInstance().getWorldToken(), categoryId), new CategoryListParser(), this);
	}

	@Override
	public void onSuccess(final String s, final ServiceResponse serviceResponse) {
		try {
			// If the base handling throws, the response is dropped and the loading container stays
			// visible.
			super.onSuccess(s, serviceResponse);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return;
		}
		// The checks run in this order: maintenance, then version error, then failure. Each UI
		// step is posted to the handler.
		if (serviceResponse != null && serviceResponse.maintenance) {
			this.handler.post(new Runnable() {
				@Override
				public void run() {
					AppLog.logDebug("[SelectPlaySubcategoryActivity] appInMaintenance");
					AppUtils.showMaintenance(SelectPlaySubcategoryActivity.this);
				}
			});
		}
		else if (serviceResponse != null && serviceResponse.versionError) {
			this.handler.post(new Runnable() {
				@Override
				public void run() {
					AppLog.logWithSource("[SelectPlaySubcategoryActivity] received version_error: ", Boolean.toString(serviceResponse.versionError));
					AppUtils.showVersionError(SelectPlaySubcategoryActivity.this);
				}
			});
		}
		else {
			if (serviceResponse == null || !Boolean.TRUE.equals(serviceResponse.success)) {
				this.showError(this, (serviceResponse == null || AppUtils.isNullOrEmpty(serviceResponse.message)) ? AppUtils.getTranslation(StringIds.TR_ERROR_OBTENIENDO_CATEGORIAS) : serviceResponse.message);
				return;
			}
			if ("CATEGORY_ITEM".equals(s)) {
				this.handler.post(new Runnable() {
					@Override
					public void run() {
						final CategoryListResult categoryListResult = (CategoryListResult)serviceResponse;
						// A non-empty list hides the loading container and fills the grid. An
						// empty list hides only the wheel and shows a dialog whose OK button
						// finishes the screen.
						if (categoryListResult.categories.size() > 0) {
							SelectPlaySubcategoryActivity.this.loadingContainer.setVisibility(View.INVISIBLE);
							SelectPlaySubcategoryActivity.this.categories = categoryListResult.categories;
							SelectPlaySubcategoryActivity.this.refreshData();
						}
						else {
							SelectPlaySubcategoryActivity.this.progressWheel.setVisibility(View.GONE);
							if (SelectPlaySubcategoryActivity.this != null && SelectPlaySubcategoryActivity.this instanceof Activity && !SelectPlaySubcategoryActivity.this.isFinishing()) {
								AppUtils.showMessageDialog(SelectPlaySubcategoryActivity.this, AppUtils.getTranslation(StringIds.TR_NO_EXISTEN_CATEGORIAS), AppUtils.getTranslation(StringIds.TR_ACEPTAR), new DialogInterface.OnClickListener() {
									public void onClick(final DialogInterface dialogInterface, final int n) {
										SelectPlaySubcategoryActivity.this.finish();
									}
								});
							}
						}
					}
				});
			}
		}
	}

	@Override
	public void onFailure(final Column column) {
		// Uses the Column's label when it has one, else the default category error.
		this.showError(this, (column == null || AppUtils.isNullOrEmpty(column.label)) ? AppUtils.getTranslation(StringIds.TR_ERROR_OBTENIENDO_CATEGORIAS) : column.label);
	}

	@Override
	public int getLayoutId() {
		return LayoutIds.activity_select_category;
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 8866 from any request, or 9876, closes this screen with 7812. The category screen
		// reads 7812 for its request 7845.
		if ((requestCode == 8855 && resultCode == 8866) ||  resultCode == 9876 || resultCode == 8866) {
				this.setResult(7812);
			this.finish();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// On the first resume, recycler exists but categories is still null, so the adapter sorts
		// and groups the items it already holds.
		this.refreshData();
	}

	/**
	 * Does nothing while recycler is null. Otherwise it fetches or creates the adapter and
	 * refreshes its contents and selectType.
	 */
	public void refreshData() {
		System.out.println("Refresh data");
		if (this.recycler != null) {
			this.adapter = (CategoryAdapter) this.recycler.getAdapter();
			if (this.adapter == null) {
				this.adapter = new CategoryAdapter(this);
				this.recycler.setAdapter(this.adapter);
			}
			if (this.categories != null) {
				// The list is assigned by reference, so the adapter and this activity hold the
				// same list object.
				this.adapter.categories = this.categories;
			}
			this.adapter.sortCategories();
			this.adapter.groupCategories();
			this.adapter.selectType = this.selectType;
			// visibleCategories is refilled from adapter.categories only after sortCategories and
			// groupCategories have run.
			this.adapter.visibleCategories.clear();
			this.adapter.visibleCategories.addAll(this.adapter.categories);
			this.adapter.notifyDataSetChanged();
		}
	}
}
