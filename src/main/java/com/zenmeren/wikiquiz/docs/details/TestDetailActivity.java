/*
 * Shows a test's standing in three panels: the best attempt on the left, the last attempt on the
 * right, and tries left, cutoff mark and a start or retry button at the bottom. launch packs the
 * document, both results, the GameList and the path flags into extras, and readIntentExtras
 * restores them. initViews binds and styles the views, then updateResults fills them from
 * bestGame, lastGame and ownTest. When the started game returns, onActivityResult takes the new
 * GameList and last result, promotes the result to best if its mark is higher, and redraws through
 * updateResults.
 */
package com.zenmeren.wikiquiz.docs.details;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import common.util.AppUtils;

import com.zenmeren.wikiquiz.WikiQuizApplication;

import app.core2.AnimIds;
import app.core2.ColorRes;
import app.core2.LayoutIds;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.document.detail.DocumentActivity;
import app.model2.Content;
import app.model2.DashboardTile;
import app.model2.DocumentPath;
import app.model2.Folder;
import app.model2.QuizResult2;
import app.model2.GameList;
import app.model2.WorldInfo;
import app.model2.ColorSettings;
import app.session.FontProvider;
import app.session.Navigator;
import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Activity for tests. It shows the score and the last result also with
 * a button to start the test.
 */
public class TestDetailActivity extends DocumentActivity {

    // user test created
    public GameList ownTest;
    // last game if any
    public QuizResult2 lastGame;
    // best game
    public QuizResult2 bestGame;

    // background image
    public ImageView backgroundImage;
    // view to change image color
    public ImageView veilImage;
    // text with the result
    public TextView resultText;
    // text with the mark
    public TextView markText;
    // text with the time
    public TextView timeText;
    // text with the hits
    public TextView hitText;

    // text with the last result
    public TextView lastResultText;
    // text with the last mark
    public TextView lastMarkText;
    // text with the last time
    public TextView lastTimeText;
    // text with the last hits
    public TextView lastHitText;

    // check if document is a assessment inside a path
    public boolean isPathAssessment;
    // check if document is a game inside a path
    public boolean hasPathGame;
    // check if document has a path test
    public boolean hasPathTest2;

    // improve test
    public Button improveButton;
    // text with the tries
    public TextView triesText;

    /**
     * Launches {@link TestDetailActivity}.
     */
    public static void launch(Context context, Content document, Folder section, DashboardTile visualObject, QuizResult2 bestGame, QuizResult2 lastGame, WorldInfo worldInfo, GameList ownTest, String eventAdvancedView, boolean isPathAssessment, boolean hasPathGame, boolean hasPathTest2) {
        // IS_PATH_CONTENT mirrors document.isDisplayed, which also decides the button style and
        // what a passed test offers. The context must be an Activity for the transition cast.
        Intent intent = new Intent(context, TestDetailActivity.class);
        intent.putExtra("DOCUMENT", document);
        intent.putExtra("PATH_ITEM_ID", document.id);
        intent.putExtra("HAS_KEEP_THE_LOOP", document.isShared);
        intent.putExtra("IS_PATH_CONTENT", document.isDisplayed);
        intent.putExtra("FOLDER", section);
        intent.putExtra("VISUAL_MODE", visualObject);
        intent.putExtra("SECTION_NAME", document.sectionName);
        intent.putExtra("DOCUMENT_BEST_GAME", bestGame);
        intent.putExtra("DOCUMENT_LAST_GAME", lastGame);
        intent.putExtra("EVENT_ADVANCED_VIEW", eventAdvancedView);
        intent.putExtra("DOCUMENT_OWN_TEST", ownTest);
        intent.putExtra("DOCUMENT_AUTHOR", worldInfo);
        intent.putExtra("IS_PATH_ASSESSMENT", isPathAssessment);
        intent.putExtra("HAS_PATH_GAME", hasPathGame);
        intent.putExtra("HAS_PATH_TEST", hasPathTest2);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(AnimIds.fade_in, AnimIds.fade_out);
    }

    @Override
    public void initViews() {
        super.initViews();

        backgroundImage = (ImageView) findViewById(ViewIds.iv_bg);
        veilImage = (ImageView) findViewById(ViewIds.iv_color_veil);
        TextView tvResultLabel = (TextView) findViewById(ViewIds.tv_result_label);
        resultText = (TextView) findViewById(ViewIds.tv_result);
        resultText.setTypeface(FontProvider.getInstance().medium);
        markText = (TextView) findViewById(ViewIds.tv_mark);
        markText.setTypeface(FontProvider.getInstance().bold);
        hitText = (TextView) findViewById(ViewIds.tv_hit);
        hitText.setTypeface(FontProvider.getInstance().medium);
        TextView tvHitLabel = (TextView) findViewById(ViewIds.tv_hit_label);
        tvHitLabel.setTypeface(FontProvider.getInstance().medium);
        timeText = (TextView) findViewById(ViewIds.tv_time);
        timeText.setTypeface(FontProvider.getInstance().medium);
        TextView tvTimeLabel = (TextView) findViewById(ViewIds.tv_time_label);
        tvTimeLabel.setTypeface(FontProvider.getInstance().medium);

        // The document description is loaded as the background image without Glide's fade.
        BitmapRequestBuilder request = Glide.with(this).load(document.getDescription()).asBitmap();
        request.dontAnimate();
        request.into(backgroundImage);

        // set typefaces and strings
        // left panel
        tvResultLabel.setText(AppUtils.getTranslation(StringIds.TR_RESULTADO));
        tvResultLabel.setTypeface(FontProvider.getInstance().bold);
        tvHitLabel.setText(AppUtils.getTranslation(StringIds.TR_ACIERTOS));
        // The display date fills the time slot only until updateResults replaces it with the best
        // time or with dashes.
        timeText.setText(document.getDisplayDate());
        tvTimeLabel.setText(AppUtils.getTranslation(StringIds.TR_TIEMPO));

        // This 0.5 alpha is only a starting value. updateResults always overrides it: 0.85 after
        // an attempt, 0.75 before one.
        veilImage.setAlpha(0.5f);

        // right panel
        TextView tvLastResultLabel = (TextView) findViewById(ViewIds.tv_last_result_label);
        tvLastResultLabel.setTypeface(FontProvider.getInstance().bold);
        lastResultText = (TextView) findViewById(ViewIds.tv_last_result);
        lastResultText.setTypeface(FontProvider.getInstance().bold);
        lastHitText = (TextView) findViewById(ViewIds.tv_last_hit);
        lastHitText.setTypeface(FontProvider.getInstance().medium);
        TextView tvLastHitLabel = (TextView) findViewById(ViewIds.tv_last_hit_label);
        tvLastHitLabel.setTypeface(FontProvider.getInstance().medium);
        lastMarkText = (TextView) findViewById(ViewIds.tv_last_mark);
        lastMarkText.setTypeface(FontProvider.getInstance().medium);
        lastTimeText = (TextView) findViewById(ViewIds.tv_last_time);
        lastTimeText.setTypeface(FontProvider.getInstance().medium);
        TextView tvLastTimeLabel = (TextView) findViewById(ViewIds.tv_last_time_label);
        tvLastTimeLabel.setTypeface(FontProvider.getInstance().medium);

        // set the string
        tvLastResultLabel.setText(AppUtils.getTranslation(StringIds.TR_ULTIMO_RESULTADO));
        tvLastHitLabel.setText(AppUtils.getTranslation(StringIds.TR_ACIERTOS));
        tvLastTimeLabel.setText(AppUtils.getTranslation(StringIds.TR_TIEMPO));

        // bottom panel
        improveButton = (Button) findViewById(ViewIds.bt_improve_test);
        improveButton.setTypeface(FontProvider.getInstance().bold);

        // Documents shown from a path (isDisplayed) get a white, black-bordered button with black
        // text; others use the rounded theme colours. Clicks go to onClick unless updateResults
        // swaps in a listener that finishes.
        if (!document.isDisplayed) {
            improveButton.setBackground(AppUtils.createRoundedBackground(ColorSettings.getFirstInstance().getTextColor(), 15, 300));
            improveButton.setTextColor(ColorSettings.getFirstInstance().getIconColor());
        } else {
            improveButton.setBackground(AppUtils.createBorderedBackground(Color.WHITE, Color.BLACK, 5, 300));
            improveButton.setTextColor(Color.BLACK);
        }
        improveButton.setOnClickListener(this);
        triesText = (TextView) findViewById(ViewIds.tv_tries);
        triesText.setTypeface(FontProvider.getInstance().medium);
        TextView tvTriesLabel = (TextView) findViewById(ViewIds.tv_tries_label);
        tvTriesLabel.setTypeface(FontProvider.getInstance().medium);
        TextView tvCutoffMark = (TextView) findViewById(ViewIds.tv_cutoff);
        tvCutoffMark.setTypeface(FontProvider.getInstance().medium);
        TextView tvCutoffLabel = (TextView) findViewById(ViewIds.tv_cutoff_label);
        tvCutoffLabel.setTypeface(FontProvider.getInstance().medium);

        tvTriesLabel.setText(AppUtils.getTranslation(StringIds.TR_INTENTOS));
        // ownTest must be present, and readIntentExtras sets it only when DOCUMENT_OWN_TEST was
        // sent.
        tvCutoffMark.setText(AppUtils.formatDecimal(this, ownTest.getCutoffMark().doubleValue()));
        tvCutoffLabel.setText(AppUtils.getTranslation(StringIds.TR_NOTA_MINIMA));

        // Runs last because it writes into every view bound above.
        updateResults();
    }

    public final void updateResults() {
        if (bestGame != null) {

            // set the result in middle and background color
            hitText.setText((int) ((float) bestGame.getHits().longValue() / ownTest.getQuestionCount().intValue() * 100) + "%");

            markText.setText(AppUtils.formatDecimal(this, bestGame.getMark().doubleValue()));
            timeText.setText(bestGame.getTime());

            veilImage.setAlpha(0.85f);

            // The boxed marks are unboxed for the comparison, and a mark equal to the cutoff
            // passes. For example, 5.0 against a cutoff of 5.0 shows as passed in the OK colour.
            if (bestGame != null
                    && bestGame.getMark() >= ownTest.getCutoffMark()) {
                veilImage.setBackgroundColor(getResources().getColor(ColorRes.colorOk));
                resultText.setText(AppUtils.getTranslation(StringIds.TR_SUPERADO));

                // if the document is a test shown from a path object
                if (document.isDisplayed) {
                    // A passed test shown from a path offers accept. This replaces the onClick
                    // listener with one that only closes the screen.
                    improveButton.setText(AppUtils.getTranslation(StringIds.TR_ACEPTAR));
                    improveButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                } else {
                    improveButton.setText(AppUtils.getTranslation(StringIds.TR_MEJORAR_TEST));
                }
            } else {
                // A failed best attempt tints the veil with the error colour and offers a retry.
                veilImage.setBackgroundColor(getResources().getColor(ColorRes.colorError));
                resultText.setText(AppUtils.getTranslation(StringIds.TR_NO_SUPERADO));
                improveButton.setText(AppUtils.getTranslation(StringIds.TR_REINTENTAR_TEST));
            }


        } else {

            // init
            timeText.setText("--");
            // With no best attempt yet, the veil turns darker and translucent and every
            // best-result field shows dashes.
            veilImage.setAlpha(0.75f);
            veilImage.setBackgroundColor(getResources().getColor(ColorRes.colorBackgroundDarkerTranslucent));
            resultText.setText(AppUtils.getTranslation(StringIds.TR_NO_INTENTADO));
            markText.setText("--");
            hitText.setText("--");
        }


        // update info of panel on the right
        if (lastGame != null) {
            // Applies the same truncated percentage and cutoff comparison to the most recent
            // attempt, but colours only the result text.
            lastMarkText.setText(AppUtils.formatDecimal(this, lastGame.getMark().doubleValue()));
            lastHitText.setText((int) ((float) lastGame.getHits().longValue() / ownTest.getQuestionCount().intValue() * 100) + "%");
            lastTimeText.setText(lastGame.getTime());

            if (lastGame != null
                    && lastGame.getMark() >= ownTest.getCutoffMark()) {
                lastResultText.setTextColor(getResources().getColor(ColorRes.colorOk));
                lastResultText.setText(AppUtils.getTranslation(StringIds.TR_SUPERADO));
            } else {
                lastResultText.setTextColor(getResources().getColor(ColorRes.colorError));
                lastResultText.setText(AppUtils.getTranslation(StringIds.TR_NO_SUPERADO));
            }
        } else {
            lastHitText.setText("--");
            lastTimeText.setText("--");
            lastResultText.setTextColor(getResources().getColor(ColorRes.colorGray));
            lastResultText.setText("--");
            lastMarkText.setText("--");
            // Without a last attempt the button reads start test. This runs after the best-attempt
            // block, so it overrides any label chosen there.
            improveButton.setText(AppUtils.getTranslation(StringIds.TR_COMENZAR_TEST));
        }

        // update the own tries
        int tries = (ownTest.getMaxTries().intValue() - ownTest.getTriesDone().intValue());

        // Remaining tries are max minus done, shown clamped at 0. For example, max 3 with 5 done
        // gives -2, displayed as 0.
        triesText.setText(String.format("%s", tries > 0 ? tries : 0));

        // With no tries left the button is hidden. Nothing here makes it visible again, so later
        // updateResults calls keep it hidden.
        if (tries <= 0) {
            improveButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case ViewIds.bt_improve_test:
                // Saves and shares the document through the app helper, then starts the game with
                // no result id and with the path flags read from the intent.
                WikiQuizApplication.appHelper.saveDocument(this, document);
                WikiQuizApplication.appHelper.shareDocument(this, document);
                Navigator.startIndividualGame(document, null, this, false, isPathContent, isPathAssessment, hasPathGame, hasPathTest2);
                break;
        }
    }

    @Override
    public View getTouchTarget() {
        return backgroundImage;
    }

    @Override
    public DocumentPath getPathSection() {
        return null;
    }

    @Override
    public int getContentViewId() {
        return ViewIds.activity_test_detail;
    }

    @Override
    public void onPathItemLoaded() {

    }

    @Override
    public void refreshDocument() {

    }

    @Override
    public void readIntentExtras() {
        super.readIntentExtras();
        if (getIntent() != null) {
            // Every test extra is read only when DOCUMENT_OWN_TEST is present; without it ownTest
            // stays null, which initViews and updateResults need. The test is also set on the
            // document as a one-item list, so document must be non-null here.
            if (getIntent().hasExtra("DOCUMENT_OWN_TEST")) {
                ownTest = getIntent().getParcelableExtra("DOCUMENT_OWN_TEST");
                bestGame = getIntent().getParcelableExtra("DOCUMENT_BEST_GAME");
                lastGame = getIntent().getParcelableExtra("DOCUMENT_LAST_GAME");
                isPathAssessment = getIntent().getBooleanExtra("IS_PATH_ASSESSMENT", false);
                hasPathGame = getIntent().getBooleanExtra("HAS_PATH_GAME", false);
                hasPathTest2 = getIntent().getBooleanExtra("HAS_PATH_TEST", false);
                ArrayList<GameList> scores = new ArrayList<>();
                scores.add(ownTest);
                document.setOwnTests(scores);
            }
        }
    }

    @Override
    public void updatePointer(Content document, long timeInMillis) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // always finish the activity if it is a path assessment
        if (isPathAssessment) {
            finish();
        }

        if (data != null) {
            // Both fields are overwritten from the returned intent, so a missing DOC_GAME clears
            // lastGame and a missing DOCUMENT_OWN clears ownTest.
            ownTest = data.getParcelableExtra("DOCUMENT_OWN");
            lastGame = data.getParcelableExtra("DOC_GAME");
            // if is null the document is not played
            if (lastGame != null
                    && (bestGame == null || lastGame.getMark() > bestGame.getMark())) {
                // Only a strictly higher mark replaces the best. A last mark of 8.0 over a best of
                // 7.5 becomes the best, while an equal mark leaves bestGame unchanged.
                bestGame = lastGame;
            }
            // Redraws both panels and the tries count from the new values.
            updateResults();
        }
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_test_detail;
    }
}
