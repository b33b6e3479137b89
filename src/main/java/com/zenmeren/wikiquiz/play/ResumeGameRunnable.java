/*
 * Shows the resume dialog for a challenge once loading is done. It hides the loading view and
 * clears the answers and results of both the challenge and its opponent. It resets GameState and
 * removes three entries from the stored response cache. It then builds the dialog, makes the
 * activity its listener and a ChallengeStartListener its replay listener, and shows it. If showing
 * fails, the activity is finished instead.
 */
package com.zenmeren.wikiquiz.play;

import android.view.View;

import app.core2.QuizPreferences;
import app.dialog.GameState;
import app.play.model.Game;
import app.dialog2.ChallengeResumeDialog;

import common.util.AppUtils;

import java.util.HashMap;

public class ResumeGameRunnable implements Runnable {

    public final Game game;
    public final ChallengeGameActivity activity;

    public ResumeGameRunnable(final ChallengeGameActivity activity, final Game game) {
        this.activity = activity;
        this.game = game;
    }

    public void run() {
        this.activity.loadingView.setVisibility(View.INVISIBLE);
        this.game.challenge.clearAnswers();
        this.game.challenge.clearResults();
        this.game.challenge.getOpponent().clearAnswers();
        this.game.challenge.getOpponent().clearResults();

        // The reset comes before the dialog is built, and ChallengeStartListener later refills the
        // shared state from this same game.
        GameState.reset();

        // Drop the cached profile and challenge responses
        final QuizPreferences profilePrefs = QuizPreferences.getInstance();
        // Each block loads the cache, removes one key and saves the cache again. When the load
        // returns null, that null is still passed to saveResponseCache.
        final HashMap<String, String> map1 = profilePrefs.loadResponseCache();
        if (map1 != null) {
            map1.remove("PROFILE_BASE");
        }
        profilePrefs.saveResponseCache(map1);

        final QuizPreferences histPrefs = QuizPreferences.getInstance();
        final HashMap<String, String> map2 = histPrefs.loadResponseCache();
        if (map2 != null) {
            map2.remove("CHALLENGES_HISTORY");
        }
        histPrefs.saveResponseCache(map2);

        final QuizPreferences pendingPrefs = QuizPreferences.getInstance();
        final HashMap<String, String> map3 = pendingPrefs.loadResponseCache();
        if (map3 != null) {
            map3.remove("CHALLENGES_PENDING");
        }
        pendingPrefs.saveResponseCache(map3);

        final ChallengeResumeDialog dialog = ChallengeResumeDialog.newInstance(this.activity, this.game);
        dialog.listener = this.activity;
        dialog.replayListener = new ChallengeStartListener(this, dialog);
        try {
            AppUtils.hideKeyboard(this.activity);
            dialog.show(this.activity.getSupportFragmentManager(), "CHALLENGE_GAME_RESUME_2");
        }
        catch (Exception e) {
            this.activity.finish();
            e.printStackTrace();
        }
    }
}
