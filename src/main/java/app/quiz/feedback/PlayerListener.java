/*
 * Playback reporter for audio questions. onStart hides the question image, plays the audio player
 * and marks media as started. onStop, only while audio is showing, hides the media container,
 * animates the buttons, starts the countdown, clears the flag and expands the panel. Every other
 * event either does nothing or only logs.
 */
package app.quiz.feedback;

import android.view.View;

import app.play.media.PlaybackReporter;
import app.util.AppLog;

public class PlayerListener implements PlaybackReporter {
    public final BaseQuizPlayer fragment;

    public PlayerListener(BaseQuizPlayer quizPlayer) {
        fragment = quizPlayer;
    }

    @Override
    public void onReady() {

    }

    @Override
    public void onStart() {
        BaseQuizPlayer.hideImage(fragment);
        // audioPlayer must already be set, since it is used without a null check.
        fragment.audioPlayer.play();
        fragment.mediaStarted = true;
    }

    @Override
    public void onProgress(int milliseconds) {
    }

    @Override
    public void onPlaybackStarted() {

    }

    @Override
    public void onStop() {
        if (fragment.audioShowing) {
            fragment.views.getMediaContainer().setVisibility(View.GONE);
            BaseQuizPlayer.animateButtons(fragment);
            fragment.startCountdown(false, true);
            // Clearing the flag makes later stops, and scroll ends in PausingScrollListener, skip
            // this block.
            fragment.audioShowing = false;
            fragment.expandPanel();
        }
    }

    @Override
    public void onLoadingFinished(boolean playing) {

    }

    @Override
    public void onFullscreenChanged(boolean fullscreen) {

    }

    @Override
    public void onPositionUpdate(int milliseconds) {

    }

    @Override
    public void onLoading() {
        AppLog.logWithSource("MULTIMEDIA", "LOAD");
    }

    @Override
    public void onError() {
        AppLog.logWithSource("MULTIMEDIA", "ERROR");
    }

    @Override
    public void onComplete() {

    }

}
