/*
 * Playback reporter for video questions. onStart hides the question image, shows feedback,
 * installs the given progress listener and plays the video. onStop, only if the video was showing,
 * hides the media, enables answering, removes the listener and hides the header. Every other event
 * either does nothing or only logs.
 */
package app.quiz.feedback;

import android.view.View;

import app.play.ui.QuizProgressListener;
import app.play.media.PlaybackReporter;
import app.util.AppLog;

public class PlaybackCallbacks implements PlaybackReporter {
    public final BaseQuizPlayer fragment;
    public final QuizProgressListener playbackListener;

    public PlaybackCallbacks(BaseQuizPlayer quizPlayer, QuizProgressListener playbackListener) {
        fragment = quizPlayer;
        this.playbackListener = playbackListener;
    }

    @Override
    public void onReady() {

    }

    @Override
    public void onStart() {
        BaseQuizPlayer.hideImage(fragment);
        fragment.views.showFeedbackView();
        // The listener stays installed on the player until onStop or a scroll end clears it.
        fragment.progressListener = playbackListener;
        // videoPlayer must already be set, since it is used without a null check.
        fragment.videoPlayer.play();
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
        // The first stop clears videoShowing, so a repeated stop skips this block.
        if (fragment.videoShowing) {
            fragment.views.getMediaContainer().setVisibility(View.GONE);
            BaseQuizPlayer.animateButtons(fragment);
            fragment.startCountdown(false, true);
            fragment.progressListener = null;
            fragment.views.hideFeedbackView();
            fragment.toggleHeader(false, new Runnable() {
                @Override
                public void run() {
                    BaseQuizPlayer.onHeaderHidden(fragment);
                }
            });
        }
        // Cleared even when the block above was skipped.
        fragment.videoShowing = false;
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
