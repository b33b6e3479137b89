/*
 * Starts a resumed challenge when the player clicks. It closes the resume dialog and sets the
 * activity result to -1, which is Activity.RESULT_OK. It then copies the saved game's remaining
 * time, points, hits, current test and current game into the shared GameState singleton, and opens
 * the game screen.
 */
package com.zenmeren.wikiquiz.play;

import android.view.View;

import app.dialog.GameState;
import app.play.model.Game;
import app.session.Navigator;
import app.dialog2.ChallengeResumeDialog;

public class ChallengeStartListener implements  View.OnClickListener{
    public final ChallengeResumeDialog dialog;
   public final ResumeGameRunnable runnable;

    public ChallengeStartListener(final ResumeGameRunnable runnable, final ChallengeResumeDialog dialog) {

       this.runnable = runnable;
        this.dialog = dialog;
    }

    public void onClick(final View view) {
        dialog.dismiss();
        this.runnable.activity.setResult(-1, null);
        final GameState instance = GameState.instance;
        final Game game = this.runnable.game;
        // Every field is copied before Navigator.openGame is called, so the shared state is
        // complete when navigation starts.
        instance.remainingMs = game.remainingMs;
        instance.ready = true;
        instance.points = game.points;
        instance.hits = game.hits;
        instance.currentTest = game.currentTest;
        instance.currentGame = game.currentGame;
        Navigator.openGame(runnable.activity);
    }
}
