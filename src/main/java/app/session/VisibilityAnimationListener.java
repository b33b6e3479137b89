/*
 * Animator update listener that sets a container's height from each integer animation value and
 * keeps it visible. On reaching targetHeight it stays visible if showOnEnd is true, and is hidden
 * otherwise.
 */
package app.session;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public final class VisibilityAnimationListener implements ValueAnimator.AnimatorUpdateListener {
  public final ViewGroup container;
  public final int targetHeight;
  public final boolean showOnEnd;

  public VisibilityAnimationListener(ViewGroup container, int targetHeight, boolean showOnEnd) {
    this.container = container;
    this.targetHeight = targetHeight;
    this.showOnEnd = showOnEnd;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animation) {
    int value = (Integer) animation.getAnimatedValue();
    ViewGroup.LayoutParams lp = container.getLayoutParams();
    lp.height = value;
    container.setLayoutParams(lp);
    container.setVisibility(View.VISIBLE);

    // For example, animating 300 to 0 with targetHeight 0 and showOnEnd false leaves the container
    // GONE after the final frame.
    if (value == targetHeight) {
      if (showOnEnd) container.setVisibility(View.VISIBLE);
      else container.setVisibility(View.GONE);
    }
  }
}
