/*
 * Scroll listener for image questions. A scroll start collapses a collapsible panel. A scroll end
 * after media has started expands the panel, and if the image countdown is still pending, it
 * cancels that countdown and moves straight to answering, hiding the timer bars, media and
 * feedback.
 */
package app.quiz.feedback;

import android.view.View;

import com.zenmeren.wikiquiz.custom.RelativeScrollLayout;

public class ResultScrollListener implements RelativeScrollLayout.OnScrollListener {
    public final BaseQuizPlayer fragment;

    public ResultScrollListener(BaseQuizPlayer quizPlayer) {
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
        if (fragment.mediaStarted) {
            fragment.expandPanel();

            // resolveTimer is null once the countdown has finished or been cancelled, so a
            // finished image question skips this block.
            if (fragment.resolveTimer != null) {
                fragment.resolveTimer.cancel();
                fragment.resolveTimer = null;
                fragment.views.getTimerBar().setVisibility(View.GONE);
                fragment.views.getExtraTimerBar().setVisibility(View.GONE);
                BaseQuizPlayer.animateButtons(fragment);
                fragment.views.getMediaContainer().setVisibility(View.GONE);
                fragment.startCountdown(false, true);
                fragment.expandPanel();
                fragment.views.getFeedbackView().setVisibility(View.GONE);
                fragment.views.hideFeedbackView();
            }
        }
    }
}
