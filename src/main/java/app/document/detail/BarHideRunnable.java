/*
 * Slides the activity's navigation bar (ktlView) out of view and re-enables the touch target that
 * reveals it. The hide happens only when the activity's barShown flag is false.
 */
package app.document.detail;

import android.view.View;
import android.view.animation.AnimationUtils;

import app.core2.AnimIds;

public class BarHideRunnable implements Runnable {

    public final BarTouchListener touchListener;

    /**
     * Keeps the listener that posted this runnable so the activity is reached through it.
     */
    public BarHideRunnable(BarTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public void run() {
        if (!touchListener.activity.barShown) {
            touchListener.activity.ktlView.startAnimation(AnimationUtils.loadAnimation(touchListener.activity, AnimIds.slide_out_top));
            touchListener.activity.ktlView.setVisibility(View.GONE);

            touchListener.activity.getTouchTarget().setEnabled(true);
        }
    }
}
