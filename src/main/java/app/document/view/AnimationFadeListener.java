/*
 * Hides the owner's like button when an animation starts, and when it ends shows the button again
 * and hides the heart animation view; cancel and repeat change nothing.
 */
package app.document.view;

import android.animation.Animator;
import android.view.View;

public class AnimationFadeListener implements Animator.AnimatorListener {

    public final DocumentPanel owner;


    public AnimationFadeListener(DocumentPanel owner) {
        this.owner = owner;
    }


    @Override
    public void onAnimationEnd(Animator animation) {
        owner.likeButton.setVisibility(View.VISIBLE);
        owner.heartAnimation.setVisibility(View.GONE);
    }


    @Override
    public void onAnimationCancel(Animator animation) {
    }


    @Override
    public void onAnimationRepeat(Animator animation) {
    }


    @Override
    public void onAnimationStart(Animator animation) {
        owner.likeButton.setVisibility(View.GONE);
    }
}
