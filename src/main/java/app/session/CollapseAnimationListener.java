/*
 * Animator update listener that sets a view's height from each frame of an integer animation. When
 * the height reaches targetHeight, it hides either the view itself or otherView, depending on
 * showOther.
 */
package app.session;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public final class CollapseAnimationListener implements ValueAnimator.AnimatorUpdateListener {
  public final View view;
  public final int targetHeight;
  public final boolean showOther;
  public final View otherView;

  public CollapseAnimationListener(View v, int targetHeight, boolean showOther, View otherView) {
    this.view = v;
    this.targetHeight = targetHeight;
    this.showOther = showOther;
    this.otherView = otherView;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator valueAnimator) {
    // The animator must produce Integer values, as ValueAnimator.ofInt does; any other value type
    // fails this cast.
    int valueH = (Integer) valueAnimator.getAnimatedValue();
    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
    layoutParams.height = valueH;
    view.setLayoutParams(layoutParams);
    view.setVisibility(View.VISIBLE);

    // For example, animating 240 to 0 with targetHeight 0 hides the view on the final frame, or
    // hides otherView instead when showOther is true.
    if (valueH == targetHeight) {
      View target = view;
      if (showOther) {
        view.setVisibility(View.VISIBLE);

        target = otherView;
      }

      target.setVisibility(View.GONE);
    }
  }
}
