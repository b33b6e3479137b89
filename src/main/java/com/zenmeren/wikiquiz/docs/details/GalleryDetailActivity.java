/*
 * Shows a document's photos in a horizontal gallery that moves one page at a time, with a page
 * counter and a scrolling dot indicator. start packs the document and the chosen position into an
 * Intent. readIntentExtras takes the photos from that Intent or, when none came, from the matching
 * document under Folder.root, and stores them on the document. initViews binds the views, and
 * loadGallery builds the adapter and list either from onCreate or from onPathItemLoaded.
 * onProgress then keeps the counter, the document's furthest page and its viewed mark in step with
 * scrolling.
 */
package com.zenmeren.wikiquiz.docs.details;

import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.PagerSnapHelper;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.util.AppUtils;

import com.zenmeren.wikiquiz.WikiQuizApplication;
import com.zenmeren.wikiquiz.utils.ImageGalleryRecyclerView;

import app.db.Relation;
import app.core2.AnimIds;
import app.core2.LayoutIds;
import app.core2.ViewIds;
import app.model2.Content;
import app.model2.DashboardTile;
import app.model2.DocumentPath;
import app.model2.Folder;
import app.model2.PhotoItem;
import app.model2.QuizResult2;
import app.model2.WorldInfo;
import app.session.ViewStateListener;
import app.ui.adapters.GalleryAdapter2;
import app.document.detail.DocumentActivity;

import java.util.ArrayList;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

public class GalleryDetailActivity extends DocumentActivity implements ViewStateListener
{
	/**
	 * Photos the gallery shows; loadGallery reads them, so they must be set before it runs.
	 */
	public ArrayList<PhotoItem> images;
	public View                 pageIndicator;
	public TextView     pageIndicatorText;
	public ImageGalleryRecyclerView recyclerView;
	public ScrollingPagerIndicator scrollingIndicator;
	public GalleryAdapter2 galleryAdapter;
	/**
	 * Index the list first scrolls to; stays 0 when the Intent carries no CURRENT_POSITION.
	 */
	public int startPosition;
	public View indicatorContainer;

	
	@Override
	public void readIntentExtras()
	{
		super.readIntentExtras();
		
		// With no Intent or no document nothing is looked up, and images stays null.
		if (getIntent() == null || document == null)
			return;
		
		images = getIntent().getParcelableArrayListExtra("IMAGE_GALLERY");
		// A missing or empty extra falls back to the photos of the document with the same id in
		// the root folder tree.
		if (images == null || images.size() == 0)
			images = Folder.root.findDocument(document.getId()).getImages();
		
		// Stores the gallery in the document values, logging the change when tracking is on
		Content doc = document;
		ArrayList<PhotoItem> gallery = images;
		if (doc.transactional)
			doc.logChange("has_gallery", gallery);
		Relation column = doc.columns.hasGallery;
		doc.related.put(column, gallery);
		
		// Reading only when the extra is present leaves startPosition at its current value
		// otherwise.
		if (getIntent().hasExtra("CURRENT_POSITION"))
			startPosition = getIntent().getIntExtra("CURRENT_POSITION", 0);
	}
	
	
	@Override
	public int getLayoutId()
	{
		return LayoutIds.activity_gallery_detail;
	}
	
	
	public final void loadGallery()
	{
		// Makes the list a square whose width and height both equal the screen width.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
		params.width = AppUtils.getScreenWidth(this);
		params.height = AppUtils.getScreenWidth(this);
	
		galleryAdapter = new GalleryAdapter2(this, AppUtils.getScreenWidth(this), -1);
		galleryAdapter.setImages(images);
		galleryAdapter.notifyDataSetChanged();
		// Passes this activity as the list's ViewStateListener, whose onProgress updates the
		// counter.
		recyclerView.setCallback(this);
		recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
		recyclerView.setAdapter(galleryAdapter);
		
		if (!AppUtils.isEmpty(document.getSearchData()))
		{
			recyclerView.setBackgroundColor(document.getDurationText());
			findViewById(getContentViewId()).setBackgroundColor(document.getDurationText());
		}
		
		// With zero or one photo there is nothing to page through, so the dots and their container
		// are hidden.
		if (images.size() < 2)
			indicatorContainer.setVisibility(View.GONE);

		// Snaps the gallery one page at a time
		new PagerSnapHelper().attachToRecyclerView(recyclerView);
		
		// Scrolls after the snap helper is attached, so the gallery opens on the page the caller
		// chose.
		recyclerView.scrollToPosition(startPosition);
		
		// Turning off change animations stops items from cross-fading when the adapter reports a
		// change to them.
		RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
		if (itemAnimator instanceof SimpleItemAnimator)
			((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
		
		scrollingIndicator.attachToRecyclerView(recyclerView);

		// The counter starts as page one of the item count, so 5 photos give "1/5".
		pageIndicatorText.setText(String.format("%s/%s", "1", recyclerView.getAdapter().getItemCount()));
	}
	
	
	@Override
	public DocumentPath getPathSection()
	{
		return null;
	}
	
	
	@Override
	public int getContentViewId()
	{
		return ViewIds.activity_gallery_detail;
	}

	
	@Override
	public void initViews()
	{
		super.initViews();

		findViewById(android.R.id.content).setBackgroundColor(Color.GRAY);

		pageIndicator = findViewById(ViewIds.gallery_page_indicator);
		pageIndicatorText = findViewById(ViewIds.gallery_page_indicator_text);
		recyclerView = findViewById(ViewIds.recycler_gallery);
		scrollingIndicator = findViewById(ViewIds.indicator);
		indicatorContainer = findViewById(ViewIds.container_gallery_indicator);

		// The counter starts fully transparent and only shows when onProgress animates its alpha.
		pageIndicator.setAlpha(0);
	}
	
	
	@Override
	public void onPathItemLoaded()
	{
		loadGallery();
	}
	
	
	@Override
	public void refreshDocument()
	{
		
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// In advanced view the gallery and dots are hidden, and nothing is loaded or marked
		// opened.
		if (hasAdvancedView)
		{
			findViewById(ViewIds.image_gallery).setVisibility(View.GONE);
			findViewById(ViewIds.indicator).setVisibility(View.GONE);
			return;
		}


		WikiQuizApplication.appHelper.markDocumentOpened(this, document);
		// When either value is null the gallery is built here at once; otherwise onPathItemLoaded
		// builds it.
		if (document == null || pathItemId == null)
			loadGallery();
	}
	
	
	@Override
	public View getTouchTarget()
	{
		return findViewById(ViewIds.image_gallery);
	}


	@Override
	public void updatePointer(Content document, long contentId) {

	}

	@Override
	public void onVisibilityChanged(boolean visibilityChanged) {

	}

	@Override
	public void onProgress(int position, int newPosition) {
		// A position of -1 means there is no current page, so nothing changes.
		if (position != -1)
		{
			// Positions are zero-based, so position 2 of 5 photos shows "3/5".
			pageIndicatorText.setText(String.format("%s/%s", position + 1, galleryAdapter.getItemCount()));
			AppUtils.animateAlpha(pageIndicator, 1, 0, 1750);

			// document.version keeps the highest page number reached: position 3 raises it to 4
			// unless it is already higher.
			if (position + 1 > document.version)
				document.version = position + 1;

			// Reaching the last page, for example position 4 of 5, marks the document viewed.
			if (position + 1 == galleryAdapter.getItemCount())
				WikiQuizApplication.appHelper.markDocumentViewed(this, document);
		}
	}


	@Override
	public void onLoadingChanged(boolean isLoading)
	{

	}


	/**
	 * Opens the gallery at currentPosition with a fade; context is cast to Activity for the
	 * transition, so it must be one.
	 */
	public static void start(Context context, Content doc, Folder section, DashboardTile visualMode, QuizResult2 documentGame, ArrayList<PhotoItem> imageGallery, WorldInfo author, String eventAdvancedView, int currentPosition)
	{
		Intent intent = new Intent(context, GalleryDetailActivity.class);
		intent.putExtra("DOCUMENT", doc);
		intent.putExtra("PATH_ITEM_ID", doc.id);
		intent.putExtra("HAS_KEEP_THE_LOOP", doc.isShared);
		intent.putExtra("SECTION_NAME", doc.timestamp);
		intent.putExtra("FOLDER", section);
		intent.putExtra("VISUAL_MODE", visualMode);
		intent.putExtra("DOCUMENT_GAME", documentGame);
		intent.putExtra("EVENT_ADVANCED_VIEW", eventAdvancedView);
		intent.putExtra("IMAGE_GALLERY", imageGallery);
		intent.putExtra("DOCUMENT_AUTHOR", author);
		intent.putExtra("CURRENT_POSITION", currentPosition);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(AnimIds.fade_in, AnimIds.fade_out);
	}
}
