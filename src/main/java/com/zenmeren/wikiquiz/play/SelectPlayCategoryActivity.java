/*
 * Lets the player pick a category for a test or a challenge. When the current QuizSession has
 * categories enabled, it fetches the list from the service and shows it in a two-column grid.
 * Otherwise it builds a random-category item at once. Any chosen item is stored in
 * GameState.instance.currentGame, and selectType then opens point selection (5577) or the game.
 * Items with subcategories open SelectPlaySubcategoryActivity for a result, and onActivityResult
 * turns the codes that come back into this screen's own result.
 */
package com.zenmeren.wikiquiz.play;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.util.AppUtils;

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
import app.dialog.GameState;
import app.model2.ColorSettings;
import app.model2.ColoredItem;
import app.model2.QuizSession;
import app.model2.ThemeRecord;
import app.session.Navigator;
import app.session.SessionManager;
import app.ui.category.CategoryAdapter;
import d.f.d.v0.category.CategoryCallback;

import java.util.List;

/**
 * <p>A activity to select a category to select the category for pass test and challenges.</p>
 *
 */
public class SelectPlayCategoryActivity extends BaseActivity implements ServiceCallback {

	// Models
	public List<ColoredItem> categories;
	/**
	 * Read from the SELECT_CATEGORY_TYPE extra, with 5588 when the extra is absent. Only the value
	 * 5577 is tested, and it routes to point selection.
	 */
	public int selectType;

	// Views
	public CategoryAdapter adapter;
	public RecyclerView recycler;

	// Handler for UI thread execution
	public Handler handler;

	/**
	 * Called when the activity is first created.
	 */
	@SuppressLint("StringFormatInvalid")
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Intent intent = this.getIntent();
		// getIntExtra returns Integer.MIN_VALUE only when the key exists but holds no int. Like
		// 5588, that value takes the path that is not 5577.
		this.selectType = (intent.hasExtra("SELECT_CATEGORY_TYPE") ? intent.getIntExtra("SELECT_CATEGORY_TYPE", Integer.MIN_VALUE) : 5588);
		super.setTitle(AppUtils.getTranslation(StringIds.TR_SELECCIONA_UNA_CATEGORIA));
		// A no-argument Handler is bound to the thread that creates it, which is the main thread
		// here. Runnables posted from service callbacks therefore run on the UI thread.
		this.handler = new Handler();
		QuizSession currentQuizSession;
		// The categoriesEnabled value is cast to Boolean and unboxed. When it is true, loading is
		// shown and the list request is sent with the world token, and this activity gets the
		// callbacks.
		if (QuizSession.getCurrent() != null && (boolean)(currentQuizSession = QuizSession.getCurrent()).values.get(currentQuizSession.columns.categoriesEnabled)) {
			this.showLoading();
			this.executeRequest(new CategoryItemRequest(SessionManager.getInstance().getWorldToken()), new CategoryListParser(), this);
		}
		else {
			// The fallback item has oid 0. It takes the theme's image and colours only when a
			// theme is loaded.
			final ColoredItem coloredItem = new ColoredItem();
			coloredItem.setOid(0L);
			coloredItem.setName(AppUtils.getTranslation(StringIds.TR_CATEGORIA_ALEATORIA));
			final ThemeRecord colors = this.theme;
			if (colors != null) {
				coloredItem.setImage(colors.getImage());
				coloredItem.setColor(this.theme.getColor());
				coloredItem.setSecondaryColor(this.theme.getSecondaryColor());
			}
			GameState.instance.currentGame = coloredItem;
			// In mode 5577 the screen finishes after opening point selection. In any other mode it
			// is not finished here.
			if (this.selectType == 5577) {
				Navigator.openSelectPoints(this);
				this.finish();
			}
			else {
				Navigator.openGame(this);
			}
		}
		final ColorSettings colors2 = this.theme;
		if (colors2 != null) {
			this.findViewById(16908290).setBackgroundColor(colors2.getBackgroundColor());
		}

		this.recycler = (RecyclerView) this.findViewById(ViewIds.recycler_tokens);
		this.recycler.setHasFixedSize(true);
		this.adapter = new CategoryAdapter(this);
		final GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2);
		this.recycler.setLayoutManager(mLayoutManager);
		this.recycler.setAdapter(this.adapter);
	}

	@Override
	public int getLayoutId() {
		return LayoutIds.activity_select_category;
	}

	@Override
	public void onSuccess(final String s, final ServiceResponse serviceResponse) {
		try {
			// If the base handling throws, the response is dropped and hideLoading never runs.
			super.onSuccess(s, serviceResponse);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return;
		}
		// The checks run in this order: maintenance, then version error, then failure. Only a
		// successful CATEGORY_ITEM response fills the list, and all UI work is posted to the
		// handler.
		if (serviceResponse != null && serviceResponse.maintenance) {
			this.handler.post(new Runnable() {
				@Override
				public void run() {
					AppLog.logDebug("[SelectPlayCategoryActivity] appInMaintenance");
					AppUtils.showMaintenance(SelectPlayCategoryActivity.this);
				}
			});
		}
		else if (serviceResponse != null && serviceResponse.versionError) {
			this.handler.post(new Runnable() {
				@Override
				public void run() {
					AppLog.logWithSource("[SelectPlayCategoryActivity] received version_error: ", Boolean.toString(serviceResponse.versionError));
					AppUtils.showVersionError(SelectPlayCategoryActivity.this);
				}
			});
		}
		else {
			if (serviceResponse == null || !Boolean.TRUE.equals(serviceResponse.success)) {
				// A null success counts as failure, because only Boolean.TRUE passes. The server's
				// message is shown when it is not empty, else a translated default.
				this.showError(this, (serviceResponse == null || AppUtils.isNullOrEmpty(serviceResponse.message)) ? AppUtils.getTranslation(StringIds.TR_ERROR_OBTENIENDO_CATEGORIAS) : serviceResponse.message);
				return;
			}
			if ("CATEGORY_ITEM".equals(s)) {
				this.handler.post(new Runnable() {
					@Override
					public void run() {
						final CategoryListResult list = (CategoryListResult)serviceResponse;
						SelectPlayCategoryActivity.this.hideLoading();
						// A null or empty list shows a dialog whose OK button finishes the screen.
						// The dialog is skipped if the activity is already finishing.
						if (list.categories != null && list.categories.size() > 0) {
							SelectPlayCategoryActivity.this.categories = list.categories;
							SelectPlayCategoryActivity.this.refreshData();
						}
                        else if (!SelectPlayCategoryActivity.this.isFinishing()) {
                            AppUtils.showMessageDialog(SelectPlayCategoryActivity.this, AppUtils.getTranslation(StringIds.TR_NO_EXISTEN_CATEGORIAS), AppUtils.getTranslation(StringIds.TR_ACEPTAR), new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialogInterface, final int n) {
                                    SelectPlayCategoryActivity.this.finish();
                                }
                            });
                        }
					}
				});
			}
		}
	}

	@Override
	public void onFailure(final Column column) {
		// Shows the Column's label as the error when it has one, else the default category error.
		this.showError(this, (column == null || AppUtils.isNullOrEmpty(column.label)) ? AppUtils.getTranslation(StringIds.TR_ERROR_OBTENIENDO_CATEGORIAS) : column.label);
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 8866 from request 8855 sets 5566 and closes the screen. 7812 from subcategory request
		// 7845 closes it too, and passes 5566 on only in mode 5577. 9876 from any request closes
		// it without setting a result.
		if ((requestCode == 8855 && resultCode == 8866))  {
			this.setResult(5566);
			this.finish();
		}
		else if (requestCode == 7845 && resultCode == 7812) {
			if (this.selectType == 5577) {
				this.setResult(5566);
			}
			this.finish();
		}
		else if (resultCode == 9876) {
			this.finish();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Because this runs on every resume, the listener is installed even before the fetch
		// returns. At that point the adapter has no fetched items yet.
		this.refreshData();
	}

	/**
	 * Reuses the recycler's adapter or attaches a new one. It replaces the adapter's items with
	 * the fetched ones when a list exists and installs a new selection listener. With no fetched
	 * list, the adapter keeps whatever items it already has.
	 */
	public final void refreshData() {
		System.out.println("Refresh data");
		this.adapter = (CategoryAdapter) this.recycler.getAdapter();
		if (this.adapter == null) {
			this.adapter = new CategoryAdapter(this);
			this.recycler.setAdapter(this.adapter);
		}
		if (this.categories != null) {
			this.adapter.categories.clear();
			this.adapter.categories.addAll(this.categories);
		}
		this.adapter.hasHeader = true;
		this.adapter.listener = new CategoryCallback() {
			public void onCategorySelected(final ColoredItem category) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The hasSubcategories value is unboxed. When it is false, play starts
						// with this category. When it is true, the subcategory screen opens with
						// the parent's oid, name, colour, image and selectType, under request
						// 7845.
						if (!(boolean)category.values.get(category.columns.hasSubcategories)) {
							GameState.instance.currentGame = category;
							if (selectType == 5577) {
								Navigator.openSelectPoints(SelectPlayCategoryActivity.this);
							}
							else {
								Navigator.openGame(SelectPlayCategoryActivity.this);
							}
						}
						else {
							final long parentOid = category.getOid();
							final String parentName = category.getName();
							final int parentColor = category.getDefaultColor();
							final String parentImage = category.getImage();
							final Intent intent = new Intent(SelectPlayCategoryActivity.this, SelectPlaySubcategoryActivity.class);
							intent.putExtra("PARENT_CATEGORY_OID", parentOid);
							intent.putExtra("PARENT_CATEGORY_NAME", parentName);
							intent.putExtra("PARENT_CATEGORY_COLOR", parentColor);
							intent.putExtra("PARENT_CATEGORY_IMAGE", parentImage);
							intent.putExtra("SELECT_TYPE", selectType);
							SelectPlayCategoryActivity.this.startActivityForResult(intent, 7845);
						}
					}
				});
			}

			@Override
			public void onEmpty() {
				// Falls back to a random category with oid 0, themed from this.theme, and then
				// routes by selectType as a normal choice does.
				handler.post(new Runnable() {
					@Override
					public void run() {
						final ColoredItem category = new ColoredItem();
						category.setOid(0L);
						category.setName(AppUtils.getTranslation(StringIds.TR_CATEGORIA_ALEATORIA));
						category.setImage(SelectPlayCategoryActivity.this.theme.getImage());
						category.setColor(SelectPlayCategoryActivity.this.theme.getColor());
						category.setSecondaryColor(SelectPlayCategoryActivity.this.theme.getSecondaryColor());
						GameState.instance.currentGame = category;
						if (selectType == 5577) {
							Navigator.openSelectPoints(SelectPlayCategoryActivity.this);
						}
						else {
							Navigator.openGame(SelectPlayCategoryActivity.this);
						}
					}
				});
			}
		};
		this.adapter.notifyDataSetChanged();
	}
}
