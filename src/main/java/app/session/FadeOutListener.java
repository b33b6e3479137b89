/*
 * Animator listener that, when an animation ends, sets the view's alpha to the given value; only
 * for an alpha of exactly 0 does it also make the view GONE, so it no longer takes layout space.
 */
package app.session;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class FadeOutListener extends AnimatorListenerAdapter {

    public final View v;
    public final float alpha;

    public FadeOutListener(View v, float alpha) {
        super();
        this.v = v;
        this.alpha = alpha;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        v.setAlpha(alpha);
        if (alpha == 0f) {
            v.setVisibility(View.GONE);
        }
    }
}
