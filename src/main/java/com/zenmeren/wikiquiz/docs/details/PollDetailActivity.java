/*
 * Shows a finished poll. The document's description is loaded as the background image, and a
 * completed label and the poll's gratitude text are displayed. A results button appears unless the
 * poll's answer feedback setting is NO_FEEDBACK. launch packs the document, tile, result and poll
 * configuration into extras, and readIntentExtras restores the PollConfig that initViews reads.
 * The results button starts the individual game for this document, passing a document id taken
 * from the game result.
 */
package com.zenmeren.wikiquiz.docs.details;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import common.util.AppUtils;

import app.core2.AnimIds;
import app.core2.LayoutIds;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.db.RecordId;
import app.document.detail.DocumentActivity;
import app.model2.Content;
import app.model2.DashboardTile;
import app.model2.Content;
import app.model2.DocumentPath;
import app.model2.Folder;
import app.model2.PollConfig;
import app.model2.QuizResult2;
import app.model2.WorldInfo;
import app.model2.ColorSettings;
import app.session.FontProvider;
import app.session.Navigator;
import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;

/**
 * Activity for poll documents. It is only used to show that the document is completed and to
 * view results.
 */
public class PollDetailActivity extends DocumentActivity {

    // user poll created
    public PollConfig ownPoll;

    /**
     * Launches {@link PollDetailActivity}.
     */
    public static void launch(Context context, Content document, Folder section, DashboardTile visualObject, QuizResult2 result, WorldInfo worldInfo, PollConfig ownPoll, String eventAdvancedView) {
        // The context must be an Activity for the transition cast, and document must be non-null.
        // The poll configuration travels as the DOCUMENT_OWN_POLL extra.
        Intent intent = new Intent(context, PollDetailActivity.class);
        intent.putExtra("DOCUMENT", document);
        intent.putExtra("PATH_ITEM_ID", document.id);
        intent.putExtra("HAS_KEEP_THE_LOOP", document.isShared);
        intent.putExtra("FOLDER", section);
        intent.putExtra("SECTION_NAME", document.sectionName);
        intent.putExtra("VISUAL_MODE", visualObject);
        intent.putExtra("DOCUMENT_GAME", result);
        intent.putExtra("EVENT_ADVANCED_VIEW", eventAdvancedView);
        intent.putExtra("DOCUMENT_OWN_POLL", ownPoll);
        intent.putExtra("DOCUMENT_AUTHOR", worldInfo);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(AnimIds.fade_in, AnimIds.fade_out);
    }

    @Override
    public void initViews() {
        super.initViews();

        // load the image
        ImageView ivBg = (ImageView) findViewById(ViewIds.iv_bg);

        // The document description is used as the image address. dontAnimate makes the bitmap
        // appear without Glide's fade.
        BitmapRequestBuilder request = Glide.with(this).load(document.getDescription()).asBitmap();
        request.dontAnimate();
        request.into(ivBg);

        TextView tvResult = (TextView) findViewById(ViewIds.tv_result);
        tvResult.setTypeface(FontProvider.getInstance().medium);
        tvResult.setText(AppUtils.getTranslation(StringIds.TR_COMPLETADO));

        TextView tvGratitude = (TextView) findViewById(ViewIds.tv_gratitude);
        tvGratitude.setTypeface(FontProvider.getInstance().medium);
        // Requires ownPoll, which readIntentExtras sets only when the DOCUMENT_OWN_POLL extra was
        // sent.
        tvGratitude.setText(ownPoll.getGratitudeText());

        Button btViewResults = (Button) findViewById(ViewIds.bt_view_results);

        // The answerFeedback value is cast to String and compared, so it must be present. Only the
        // exact value NO_FEEDBACK hides the button. The visible button takes its colours from the
        // first ColorSettings instance and sends clicks to onClick.
        if (!((String) ownPoll.values.get(ownPoll.keys.answerFeedback)).equals("NO_FEEDBACK")) {
            btViewResults.setTypeface(FontProvider.getInstance().bold);
            btViewResults.setBackground(AppUtils.createRoundedBackground(ColorSettings.getFirstInstance().getTextColor(), 15, 300));
            btViewResults.setTextColor(ColorSettings.getFirstInstance().getIconColor());
            btViewResults.setText(AppUtils.getTranslation(StringIds.TR_VER_RESULTADOS));
            btViewResults.setOnClickListener(this);
            btViewResults.setVisibility(View.VISIBLE);
        } else {
            btViewResults.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case ViewIds.bt_view_results:
                // gameData is the result passed as DOCUMENT_GAME, so it must be non-null for this
                // button to work.
                QuizResult2 game = gameData;
                // Takes the id from the result's documentId record. When that record is absent, it
                // uses the related document's id, and documentId stays null if neither exists.
                RecordId recordId = (RecordId) game.values.get(game.keys.documentId);
                Long documentId;
                if (recordId == null) {
                    // fall back to the related document
                    Content related = (Content) game.getRelated(game.keys.document);
                    documentId = related != null ? related.getId() : null;
                } else {
                    documentId = recordId.getValue();
                }
                Navigator.startIndividualGame(document, documentId, this, true, false, false, false, false);
                break;
        }
    }

    @Override
    public void readIntentExtras() {
        super.readIntentExtras();
        if (getIntent() != null) {
            if (getIntent().hasExtra("DOCUMENT_OWN_POLL")) {
                ownPoll = getIntent().getParcelableExtra("DOCUMENT_OWN_POLL");
            }
        }
    }

    @Override
    public void updatePointer(Content document, long timeInMillis) {
    }

    /**
     * Polls have no touch target or path section. The load and refresh callbacks below have
     * nothing to do, since initViews sets all the content.
     */
    @Override
    public View getTouchTarget() {
        return null;
    }

    @Override
    public DocumentPath getPathSection() {
        return null;
    }

    @Override
    public int getContentViewId() {
        return ViewIds.activity_poll_detail;
    }

    @Override
    public void onPathItemLoaded() {

    }

    @Override
    public void refreshDocument() {

    }

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_poll_detail;
    }
}
