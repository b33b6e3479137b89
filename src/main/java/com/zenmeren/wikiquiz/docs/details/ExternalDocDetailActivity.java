/*
 * Shows a landing screen for a document opened outside the app: a blurred background image, a type
 * icon, the title and an access button. Opening marks the document in progress. Pressing the
 * button opens the URL through Navigator and marks it completed. Advanced view hides the
 * background, the info view and the button and skips progress reporting.
 */
package com.zenmeren.wikiquiz.docs.details;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import common.util.AppUtils;

import com.zenmeren.wikiquiz.WikiQuizApplication;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import app.core2.AnimIds;
import app.core2.DrawableResources;
import app.core2.LayoutIds;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.docs.model.ItemType;
import app.document.detail.DocumentActivity;
import app.model2.ColorSettings;
import app.model2.Content;
import app.model2.DashboardTile;
import app.model2.DocumentPath;
import app.model2.Folder;
import app.model2.QuizResult2;
import app.model2.WorldInfo;
import app.session.BlurTransformation;
import app.session.FontProvider;
import app.session.Navigator;

public class ExternalDocDetailActivity extends DocumentActivity
{
    /**
     * Returned by getTouchTarget; null until initViews assigns it.
     */
    public ImageView backgroundImage;

    public static void startDetail(final Context context, final Content doc,
                                   Folder pathSection, DashboardTile visualMode, QuizResult2 myGame, WorldInfo documentAuthor, String eventAdvancedView)
    {
        Intent intent = new Intent(context, ExternalDocDetailActivity.class);
        intent.putExtra("DOCUMENT", doc);
        intent.putExtra("PATH_ITEM_ID", doc.pathItemId);
        intent.putExtra("HAS_KEEP_THE_LOOP", doc.hasKeepTheLoop);
        intent.putExtra("SECTION_NAME", doc.sectionName);
        intent.putExtra("FOLDER", pathSection);
        intent.putExtra("VISUAL_MODE", visualMode);
        intent.putExtra("DOCUMENT_GAME", myGame);
        intent.putExtra("EVENT_ADVANCED_VIEW", eventAdvancedView);
        intent.putExtra("DOCUMENT_AUTHOR", documentAuthor);
        context.startActivity(intent);

        ((Activity) context).overridePendingTransition(AnimIds.fade_in, AnimIds.fade_out);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_external_doc_detail;
    }

    @Override
    public int getContentViewId()
    {
        return ViewIds.activity_external_doc_detail;
    }

    @Override
    public View getTouchTarget()
    {
        return backgroundImage;
    }

    @Override
    public void initViews()
    {
        super.initViews();

        backgroundImage = findViewById(ViewIds.iv_background);
        // The document image is blurred by BlurTransformation and set without the usual fade-in
        // animation.
        DrawableRequestBuilder requestBuilder = Glide.with(this)
                .load(document.getImage());
        requestBuilder.transform(new BitmapTransformation[]{new BlurTransformation(ExternalDocDetailActivity.this)});
        requestBuilder.dontAnimate();
        requestBuilder.into(backgroundImage);

        // Uses the document's type icon when present, falls back to the bundled external icon for
        // URL items, and otherwise leaves iv_doctype as the layout defines it.
        if (!AppUtils.isEmpty(document.getTypeIcon())) {
            DrawableTypeRequest typeRequest = Glide.with(this).load(document.getTypeIcon());
            BitmapRequestBuilder byteReq = typeRequest.asBitmap();
            byteReq.fitCenter();
            byteReq.into((ImageView) findViewById(ViewIds.iv_doctype));
        } else if (document.getItemType().equals(ItemType.URL) ){
            DrawableTypeRequest typeRequest = Glide.with(this).load(DrawableResources.ico_content_app_external);
            BitmapRequestBuilder byteReq = typeRequest.asBitmap();
            byteReq.fitCenter();
            byteReq.into((ImageView) findViewById(ViewIds.iv_doctype));
        }


        final TextView tv_title = (TextView) findViewById(ViewIds.tv_title);
        tv_title.setText(document.getTitle());

        final Button btn = (Button) findViewById(ViewIds.bt_access);
        // The colours are swapped: the button fill uses the theme's text colour and its label uses
        // the icon colour.
        btn.setBackground(AppUtils.createRoundedBackground(ColorSettings.getFirstInstance().getTextColor(), 15, 300));
        btn.setText(AppUtils.translate(StringIds.TR_ACCEDER));
        btn.setTypeface(FontProvider.getInstance().regular);
        btn.setTextColor(ColorSettings.getFirstInstance().getIconColor());
        // The activity itself is the listener, so taps arrive in onClick.
        btn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == ViewIds.bt_access) {
            Navigator.openUrl(this, document.getUrl());
            // Completion is recorded as soon as the URL is handed off, whether or not the page
            // then opens.
            WikiQuizApplication.appHelper.setDocumentCompleted(this, document);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (hasAdvancedView) {
            findViewById(ViewIds.iv_background).setVisibility(View.GONE);
            findViewById(ViewIds.view_info).setVisibility(View.GONE);
            findViewById(ViewIds.bt_access).setVisibility(View.GONE);
        } else {
            WikiQuizApplication.appHelper.setDocumentInProgress(this, document);
        }
    }

    @Override
    public void onPathItemLoaded()
    {
    }

    @Override
    public DocumentPath getPathSection()
    {
        return null;
    }

    /**
     * Intentionally empty: the views are filled once in initViews.
     */
    @Override
    public void refreshDocument()
    {
    }

    @Override
    public void updatePointer(Content contentItem, long duration)
    {
    }
}
