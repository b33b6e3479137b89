/*
 * Scroll listener for audio questions. A scroll start collapses the panel when the layout allows
 * it. A scroll end after media has started expands the panel, pauses and suspends any audio
 * player, and, if audio was showing, hides the media container and starts the answer countdown.
 */
package app.quiz.feedback;

import android.view.View;

import com.zenmeren.wikiquiz.custom.RelativeScrollLayout;

import app.util.AppLog;

public class PausingScrollListener implements RelativeScrollLayout.OnScrollListener {
    public final BaseQuizPlayer fragment;

    public PausingScrollListener(BaseQuizPlayer quizPlayer) {
        fragment = quizPlayer;
    }

    @Override
    public void onScrollStart() {
        if (fragment.views.getScrollLayout().isCollapsible()) {
            fragment.collapsePanel(null);
        }
    }

    @Override
    public void onScrollEnd() {
        // Scroll ends before media has started are ignored.
        if (fragment.mediaStarted) {
            fragment.expandPanel();
            if (fragment.audioPlayer != null) {
                AppLog.logWithSource("MEDIA_PLAYER", "Pause VideoPlayerFragment");
                fragment.audioPlayer.pause();
                System.gc();
                fragment.audioPlayer.setSuspended(true);
            }
            if (fragment.audioShowing) {
                fragment.views.getMediaContainer().setVisibility(View.GONE);
                BaseQuizPlayer.animateButtons(fragment);
                fragment.startCountdown(false, true);
                // Clearing the flag makes later scroll ends, and PlayerListener's onStop, skip
                // this block.
                fragment.audioShowing = false;
            }
        }
    }
}
