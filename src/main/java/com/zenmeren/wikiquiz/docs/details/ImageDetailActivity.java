/*
 * Shows one image full screen on black in a zoomable view, loaded through Glide. The URL comes
 * either from a user document passed by the second start, or from the document's playable URL.
 * onPathItemLoaded and refreshDocument read that URL again from the document before loading.
 * loadImage shows progress while loading and hides it on success or failure, and on failure it
 * also shows an error message.
 */
package com.zenmeren.wikiquiz.docs.details;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import common.util.AppUtils;

import com.zenmeren.wikiquiz.WikiQuizApplication;
import com.zenmeren.wikiquiz.custom.ZoomableImageView;

import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import app.core2.AnimIds;
import app.core2.DrawableResources;
import app.core2.LayoutIds;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.model2.Content;
import app.model2.DashboardTile;
import app.model2.DocumentPath;
import app.model2.DocumentSource;
import app.model2.Folder;
import app.model2.QuizResult2;
import app.model2.WorldInfo;
import app.document.detail.DocumentActivity;

public class ImageDetailActivity extends DocumentActivity 
{
	/**
	 * Set by readIntentExtras, onPathItemLoaded or refreshDocument before loadImage reads it.
	 */
	public String imageUrl;
	public ZoomableImageView imageView;
	
	
	@Override
	public void readIntentExtras()
	{
		super.readIntentExtras();

		if (getIntent() == null)
			return;
		
		// The user-document path needs both extras; start(Context, DocumentSource) sets both.
		if (getIntent().hasExtra("IS_USER_DOCUMENT") && getIntent().hasExtra("USER_DOCUMENT_IMAGE_URL"))
			imageUrl =  getIntent().getStringExtra("USER_DOCUMENT_IMAGE_URL");
		else
		{
			// Without a document, imageUrl stays null.
			if (document == null)
				return;
			imageUrl = document.getPlayableUrl();
		}
	}
	
	
	@Override
	public int getLayoutId()
	{
		return LayoutIds.activity_image_detail;
	}
	
	
	@Override
	public DocumentPath getPathSection()
	{
		return null;
	}

	
	@Override
	public int getContentViewId()
	{
		return ViewIds.activity_image_detail;
	}

	
	@Override
	public void initViews()
	{
		super.initViews();
		findViewById(android.R.id.content).setBackgroundColor(Color.BLACK);
	}


	@Override
	public void updatePointer(Content document, long contentId) {

	}

	@Override
	public void updateHeader() {

	}

	@Override
	public void updateFooter() {

	}

	@Override
	public void onPathItemLoaded()
	{
		imageUrl = document.getPlayableUrl();

		loadImage();
	}
	
	
	@Override
	public void refreshDocument()
	{
		imageUrl = document.getPlayableUrl();
		
		loadImage();
	}
	
	
	public final void loadImage()
	{
		// Looked up here rather than in initViews, so getTouchTarget returns null until loadImage
		// has run.
		imageView = findViewById(ViewIds.img_image_detail);
		
		SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>()
		{
			@Override public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> t)
			{
				Bitmap bitmap = (Bitmap)resource;
				hideProgress();
				imageView.setImageBitmap(bitmap);
			}

			@Override public void onLoadFailed(Exception e, Drawable errorDrawable)
			{
				hideProgress();
				AppUtils.showMessage(ImageDetailActivity.this, AppUtils.translate(StringIds.TR_ERROR_OBTENIENDO_INFORMACION));
			}

			@Override public void onLoadStarted(Drawable placeholder)
			{
				showProgress();
			}
		};
		
		// No request starts for a finishing activity, so no callbacks reach a closing screen.
		if (!isFinishing())
		{
			GenericRequestBuilder request = Glide.with(ImageDetailActivity.this).load(imageUrl).asBitmap();
			request.placeholder(DrawableResources.ic_trans);
			request.into(target);
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// In advanced view the image is hidden, and it is neither loaded nor marked viewed.
		if (hasAdvancedView)
			findViewById(ViewIds.img_image_detail).setVisibility(View.GONE);
		else
		{
			// When either value is null the image loads here; otherwise onPathItemLoaded loads it.
			if (document == null || pathItemId == null)
				loadImage();

			// The document is marked viewed as soon as it opens, unlike the gallery, which waits
			// for its last page.
			if (document != null)
				WikiQuizApplication.appHelper.markDocumentViewed(this, document);
		}
	}


	public static void start(Context contexto, Content document, Folder section, DashboardTile visualMode, QuizResult2 documentGame, WorldInfo author, String eventAdvancedView)
	{
		Intent i = new Intent(contexto, ImageDetailActivity.class);
		i.putExtra("DOCUMENT", document);
		i.putExtra("HAS_KEEP_THE_LOOP", document.isShared);
		i.putExtra("PATH_ITEM_ID", document.id);
		i.putExtra("SECTION_NAME", document.timestamp);
		i.putExtra("FOLDER", section);
		i.putExtra("VISUAL_MODE", visualMode);
		i.putExtra("DOCUMENT_GAME", documentGame);
		i.putExtra("EVENT_ADVANCED_VIEW", eventAdvancedView);
		i.putExtra("DOCUMENT_AUTHOR", author);
		contexto.startActivity(i);
		((Activity)contexto).overridePendingTransition(AnimIds.fade_in, AnimIds.fade_out);
	}

	/**
	 * Passes only the URL and the user-document flag, with no document and no fade transition.
	 */
	public static void start(Context contexto, DocumentSource doc)
	{
		Intent i = new Intent(contexto, ImageDetailActivity.class);
		i.putExtra("USER_DOCUMENT_IMAGE_URL", doc.url);
		i.putExtra("IS_USER_DOCUMENT", true);
		contexto.startActivity(i);
	}


	@Override
	public View getTouchTarget()
	{
		return imageView;
	}
}
