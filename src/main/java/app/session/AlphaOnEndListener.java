/*
 * Animator listener that, once an animation ends, sets a fixed alpha on the given view so it keeps
 * that opacity.
 */
package app.session;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class AlphaOnEndListener extends AnimatorListenerAdapter {
  public final View view;
  public final float alpha;

  public AlphaOnEndListener(View v, float alpha) {
    super();
    this.view = v;
    this.alpha = alpha;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    super.onAnimationEnd(animation);
    view.setAlpha(alpha);
  }
}
