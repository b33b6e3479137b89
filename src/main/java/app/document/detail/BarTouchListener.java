/*
 * Handles a touch on the activity's touch target. It disables the target, slides the navigation
 * bar in, and posts a BarHideRunnable that tries to hide it again 2000 ms later.
 */
package app.document.detail;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import app.core2.AnimIds;

public class BarTouchListener implements View.OnTouchListener {

    public final DocumentActivity activity;

    public BarTouchListener(DocumentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The target stays disabled while the bar is visible. Only BarHideRunnable turns it back
        // on, and only when barShown is false.
        activity.getTouchTarget().setEnabled(false);

        activity.ktlView.startAnimation(AnimationUtils.loadAnimation(activity, AnimIds.slide_in_top));
        activity.ktlView.setVisibility(View.VISIBLE);

        activity.ktlView.postDelayed(new BarHideRunnable(this), 2000);

        // Returning true consumes the touch, so the target's own handling does not also run.
        return true;
    }
}
