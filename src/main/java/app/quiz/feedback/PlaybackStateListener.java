/*
 * Progress listener that passes each media state to runWhenFinished, flagging state 2, and shows
 * the video controls only in state 1 when a video player with controls exists; every other case
 * hides them.
 */
package app.quiz.feedback;

import android.view.View;

import app.play.ui.QuizProgressListener;

public class PlaybackStateListener implements QuizProgressListener {

    public final BaseQuizPlayer fragment;

    public PlaybackStateListener(BaseQuizPlayer quizPlayer) {
        fragment = quizPlayer;
    }

    @Override
    public void updateProgress(int mediaState) {
        BaseQuizPlayer.runWhenFinished(fragment, mediaState == 2, null);
        if (fragment.videoPlayer != null && mediaState ==
                1 && fragment.videoPlayer.hasControls) {
            fragment.views.getVideoControls().setVisibility(View.VISIBLE);
        } else {
            fragment.views.getVideoControls().setVisibility(View.GONE);
        }
    }
}
