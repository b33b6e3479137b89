/*
 * Shows three bet options, each labelled with one of the session's three scores, and turns a tap
 * on one of them into a started challenge game. onCreate builds the screen only when the inherited
 * theme and settings are both present; otherwise it shows an error and closes. Each option's click
 * handler writes a level (3, 2 or 1) and the matching score into the shared GameState singleton.
 * It then opens the challenge game through Navigator and closes this screen with a fixed result
 * code via finishWithResultCode.
 */
package com.zenmeren.wikiquiz.play;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core2.LayoutIds;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.quiz.core.base.BaseActivity;
import app.dialog.GameState;
import app.model2.QuizSession;
import app.session.FontProvider;
import app.session.Navigator;
import common.util.AppUtils;

import java.util.ArrayList;

/**
 * Pantalla en la que el jugador puede elegir su apuesta.
 */
public class SelectPointsActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_select_points;
    }

    @Override
    @SuppressLint("StringFormatInvalid")
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The title is set before the null check, so it is applied even when the screen is about
        // to close with an error.
        super.setToolbarTitle(AppUtils.getString(StringIds.TR_ELIGE_TU_APUESTA));

        // Both theme and settings are read below without further checks, so a null in either sends
        // the whole screen to the error branch instead.
        if (theme != null && settings != null) {
            super.setToolbarColor(theme.getTextColor());
            // Collects the six bet icon views (three for the top option, two for the middle, one
            // for the lowest) so a single loop can load the same icon into each.
            ArrayList<ImageView> icons = new ArrayList<>();

            ImageView img_apuesta_1 = findViewById(ViewIds.ratingbar_select_points_max_points_1);
            ImageView img_apuesta_2 = findViewById(ViewIds.ratingbar_select_points_max_points_2);
            ImageView img_apuesta_3 = findViewById(ViewIds.ratingbar_select_points_max_points_3);
            ImageView img2_apuesta_1 = findViewById(ViewIds.ratingbar_select_points_med_points_1);
            ImageView img2_apuesta_2 = findViewById(ViewIds.ratingbar_select_points_med_points_2);
            ImageView img3_apuesta_1 = findViewById(ViewIds.container_select_min_points_1);

            icons.add(img_apuesta_1);
            icons.add(img_apuesta_2);
            icons.add(img_apuesta_3);
            icons.add(img2_apuesta_1);
            icons.add(img2_apuesta_2);
            icons.add(img3_apuesta_1);

            for (ImageView icon : icons) {
                AppUtils.loadIcon("BET_ICON", icon);
            }

            TextView label_max_points = findViewById(ViewIds.tv_select_points_max_points);
            label_max_points.setTypeface(FontProvider.getInstance().italic);
            // Each label fills the TR_X_PUNTOS template with a score formatted by
            // AppUtils.formatPoints, using the locale of the current configuration; the three
            // labels differ only in which score they show: first, second or third.
            label_max_points.setText(String.format(getResources().getConfiguration().locale, AppUtils.getString(StringIds.TR_X_PUNTOS),
                    AppUtils.formatPoints(this, settings.getFirstScore())));
            label_max_points.setTextColor(theme.getIconColor());

            TextView label2_max_points = findViewById(ViewIds.tv_select_points_med_points);
            label2_max_points.setTypeface(FontProvider.getInstance().italic);
            label2_max_points.setText(String.format(getResources().getConfiguration().locale, AppUtils.getString(StringIds.TR_X_PUNTOS),
                    AppUtils.formatPoints(this, settings.getSecondScore())));
            label2_max_points.setTextColor(theme.getIconColor());

            TextView label3_max_points = findViewById(ViewIds.tv_select_points_min_points);
            label3_max_points.setTypeface(FontProvider.getInstance().italic);
            label3_max_points.setText(String.format(getResources().getConfiguration().locale, AppUtils.getString(StringIds.TR_X_PUNTOS),
                    AppUtils.formatPoints(this, settings.getThirdScore())));
            label3_max_points.setTextColor(theme.getIconColor());

            LinearLayout container_points = findViewById(ViewIds.container_select_points_max_points);
            container_points.setClickable(true);
            // The top option gets the theme's highlight colour, while the other two use the
            // primary and text colours, so the three options are told apart by their background.
            container_points.setBackground(AppUtils.createBackground(theme.getHighlightColor(), 0, 0));
            container_points.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // GameState.instance is reached through the class, so the values written here
                    // stay shared with the rest of the app after this screen closes.
                    GameState gameState = GameState.instance;
                    int hits = getMaxPointsConfig(SelectPointsActivity.this).getFirstScore();
                    // Example: with a first score of 100, a tap here leaves points = 3 and hits =
                    // 100 in GameState.
                    int actualLevel = 3;
                    gameState.points = actualLevel;
                    gameState.hits = hits;
                    // GameState is filled before the game is opened, so its values are already in
                    // place when openChallengeGame runs; this screen finishes only afterwards.
                    Navigator.openChallengeGame(SelectPointsActivity.this);
                    finishWithResultCode(SelectPointsActivity.this);
                }
            });


            LinearLayout container_med_points = findViewById(ViewIds.container_select_points_med_points);
            container_med_points.setClickable(true);
            container_med_points.setBackground(AppUtils.createBackground(theme.getPrimaryColor(), 0, 0));
            container_med_points.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final GameState gameState = GameState.instance;
                    int hits = getMedPointsConfig(SelectPointsActivity.this).getSecondScore();
                    // Middle option: level 2 paired with the second score.
                    int actualLevel = 2;
                    gameState.points = actualLevel;
                    gameState.hits = hits;
                    Navigator.openChallengeGame(SelectPointsActivity.this);
                    finishWithResultCode(SelectPointsActivity.this);
                }
            });

            LinearLayout container_min_points = findViewById(ViewIds.container_select_points_min_points);
            container_min_points.setClickable(true);
            container_min_points.setBackground(AppUtils.createBackground(theme.getTextColor(), 0, 0));
            container_min_points.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GameState gameState = GameState.instance;
                    int hits = getMinPointsConfig(SelectPointsActivity.this).getThirdScore();
                    // Lowest option: level 1 paired with the third score.
                    int actualLevel = 1;
                    gameState.points = actualLevel;
                    gameState.hits = hits;
                    Navigator.openChallengeGame(SelectPointsActivity.this);
                    finishWithResultCode(SelectPointsActivity.this);
                }
            });

        }  else {
            // None of the views or click listeners above are set up on this path.
            showErrorAndFinish(this, AppUtils.getString(StringIds.TR_SE_HA_PRODUCIDO_UN_ERROR_INESPERADO_DISCULPE_LAS_MOLESTIAS));
        }

    }

    /**
     * Sets the fixed result code for the caller of this screen and closes it; each of the three
     * bet handlers calls it right after opening the game.
     */
    public static void finishWithResultCode(SelectPointsActivity activity) {
        final int resultCode = 8866;
        activity.setResult(resultCode);
        activity.finish();
    }

    // Settings accessors used by the bet click listeners.
    public static QuizSession getMaxPointsConfig(SelectPointsActivity activity) {
        // All three accessors return the same settings object, so which score a handler uses is
        // decided by the getter it calls on the result, not by which accessor it picks.
        return activity.settings;
    }

    public static QuizSession getMedPointsConfig(SelectPointsActivity activity) {
        return activity.settings;
    }

    public static QuizSession getMinPointsConfig(SelectPointsActivity activity) {
        return activity.settings;
    }
}
