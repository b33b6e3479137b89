/*
 * Swaps the static like icon and the Lottie heart while the heart plays: the icon is hidden when
 * the animation starts, and at the end the icon comes back and the animation view is hidden.
 * Cancel and repeat do nothing, and the adapter argument is not stored.
 */
package app.document.ui;

import android.animation.Animator;
import android.view.View;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;

public class LikeAnimationListener implements Animator.AnimatorListener {
    public final ImageView icon;
    public final LottieAnimationView likeAnimation;

    public LikeAnimationListener(CommentAdapter commentAdapter, ImageView icon, LottieAnimationView likeAnimation) {
        this.icon = icon;
        this.likeAnimation = likeAnimation;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        icon.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        icon.setVisibility(View.VISIBLE);
        likeAnimation.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
