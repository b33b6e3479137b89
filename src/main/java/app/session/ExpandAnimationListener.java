/*
 * Animator update listener that sets a view's height on each frame of an integer animation and
 * keeps the view visible. When the height reaches targetHeight and hideWhenDone is false, the view
 * is hidden. When hideWhenDone is true, it posts a task to parentView that may start a further
 * AppUtils.animateSearchBar animation and set DocumentFragment.expandState to 2.
 */
package app.session;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import app.document.view.DocumentFragment;
import common.util.AppUtils;

public final class ExpandAnimationListener implements ValueAnimator.AnimatorUpdateListener {
  public final View target;
  public final int targetHeight;
  public final boolean hideWhenDone;
  public final View parentView;
  public final boolean pendingLayout;
  public final View otherView;
  public final float startAlpha;
  public final float endAlpha;
  public final int duration;

  public ExpandAnimationListener(View target, int targetHeight, boolean hideOnEnd, View parent, boolean pendingLayout, View otherView, float alphaStart, float alphaEnd, int duration) {
    super();

    this.target = target;
    this.targetHeight = targetHeight;
    this.hideWhenDone = hideOnEnd;
    this.parentView = parent;
    this.pendingLayout = pendingLayout;
    this.otherView = otherView;
    this.startAlpha = alphaStart;
    this.endAlpha = alphaEnd;
    this.duration = duration;
  }

  public void onAnimationUpdate(ValueAnimator animator) {
    // The animator must produce Integer values, as ValueAnimator.ofInt does, or this cast fails.
    int value = (Integer) animator.getAnimatedValue();
    ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
    layoutParams.height = value;
    target.setLayoutParams(layoutParams);
    target.setVisibility(View.VISIBLE);

    // An ofInt animation ends exactly on its end value, so this equality fires on the last frame
    // when targetHeight is that end value.
    if (value == targetHeight) {
      if (hideWhenDone) {
        // Posting defers the follow-up to a later message on the UI thread, outside this animator
        // callback.
        parentView.post(new Runnable() {
          public void run() {
            // It does nothing unless pendingLayout is set and AppUtils.isOutOfScreen(parentView, otherView) returns
            // false.
            if (!pendingLayout || AppUtils.isOutOfScreen(parentView, otherView)) {
              return;
            }
            target.setVisibility(View.VISIBLE);
            // This animates from targetHeight to double it, for example 120 to 240, reusing the
            // stored alphas and duration, and passes false as the last flag.
            AppUtils.animateSearchBar(true, target, targetHeight, targetHeight * 2, startAlpha, endAlpha, duration, parentView, otherView, false);
            DocumentFragment.expandState = 2;
          }
        });
      } else target.setVisibility(View.GONE);
    }
  }
}
