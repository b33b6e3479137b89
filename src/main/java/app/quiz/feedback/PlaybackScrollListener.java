/*
 * Scroll listener for video questions. Starting a scroll on a collapsible layout collapses the
 * panel, shows feedback and installs the progress listener. Ending a scroll after media has
 * started pauses any video, removes the listener, and hides feedback and the header. If video was
 * showing, it also hides the media, starts the countdown and suspends the player.
 */
package app.quiz.feedback;

import android.view.View;

import com.zenmeren.wikiquiz.custom.RelativeScrollLayout;

import app.play.ui.QuizProgressListener;
import app.util.AppLog;

public class PlaybackScrollListener implements RelativeScrollLayout.OnScrollListener {
    public final BaseQuizPlayer fragment;
    public final QuizProgressListener playbackListener;

    public PlaybackScrollListener(BaseQuizPlayer quizPlayer, QuizProgressListener playbackListener) {
        fragment = quizPlayer;
        this.playbackListener = playbackListener;
    }

    @Override
    public void onScrollStart() {

        if (fragment.views.getScrollLayout().isCollapsible()) {
            fragment.collapsePanel(null);
            fragment.views.showFeedbackView();
            fragment.progressListener = playbackListener;
        }
    }

    @Override
    public void onScrollEnd() {
        if (fragment.mediaStarted) {
            if (fragment.videoPlayer != null) {
                AppLog.logWithSource("MEDIA_PLAYER", "Pause VideoPlayerFragment");
                fragment.videoPlayer.pause();
                System.gc();
            }
            fragment.progressListener = null;
            fragment.views.hideFeedbackView();
            fragment.toggleHeader(false, new Runnable() {
                @Override
                public void run() {
                    BaseQuizPlayer.onHeaderHidden(fragment);
                }
            });
            // videoPlayer must be non-null whenever videoShowing is true, because setSuspended is
            // called here without a check.
            if (fragment.videoShowing) {
                fragment.views.getMediaContainer().setVisibility(View.GONE);
                BaseQuizPlayer.animateButtons(fragment);
                fragment.startCountdown(false, true);
                fragment.videoPlayer.setSuspended(true);
            }
            // Cleared so that a second scroll end, or a later onStop, skips the media block.
            fragment.videoShowing = false;
        }
    }
}
