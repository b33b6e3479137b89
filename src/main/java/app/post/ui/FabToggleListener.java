/*
 * Opens or closes the FabMenu's six option containers when the base button is tapped, choosing the
 * direction from menu.isOpen and flipping that flag at the end. Closing plays the rotate-close and
 * slide-down animations, makes the options unclickable and hides menu.menuContainer at once. The
 * containers themselves are hidden only after a 300 ms delay on menu.handler. Opening makes
 * everything visible first, then plays the rotate-open and slide-up animations and re-enables
 * clicks.
 */
package app.post.ui;

import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.animation.Animation;

public class FabToggleListener implements View.OnClickListener {
    /**
     * Supplies isOpen, baseFab, menuContainer and handler, which are all read here; isOpen is also
     * written.
     */
    public final FabMenu menu;
    public final Animation rotateCloseAnim;
    public final View galleryContainer;
    public final Animation toBottomAnim;
    public final View docContainer;
    public final View cameraContainer;
    public final View articleContainer;
    public final View draftContainer;
    public final View externalContainer;
    public final Animation rotateOpenAnim;
    public final Animation fromBottomAnim;

    public FabToggleListener(FabMenu menu, Animation rotateCloseAnim, View galleryContainer, Animation toBottomAnim, View docContainer, View cameraContainer, View articleContainer, View draftContainer, View externalContainer, Animation rotateOpenAnim, Animation fromBottomAnim) {
        this.menu = menu;
        this.rotateCloseAnim = rotateCloseAnim;
        this.galleryContainer = galleryContainer;
        this.toBottomAnim = toBottomAnim;
        this.docContainer = docContainer;
        this.cameraContainer = cameraContainer;
        this.articleContainer = articleContainer;
        this.draftContainer = draftContainer;
        this.externalContainer = externalContainer;
        this.rotateOpenAnim = rotateOpenAnim;
        this.fromBottomAnim = fromBottomAnim;
    }

    @Override
    public void onClick(View view) {
        // FLAG_IGNORE_GLOBAL_SETTING makes the confirm vibration play even when haptic feedback is
        // turned off in system settings.
        menu.baseFab.performHapticFeedback(HapticFeedbackConstants.CONFIRM , HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        if (menu.isOpen) {
            // Every container starts the same toBottomAnim instance, so they slide out together.
            menu.baseFab.startAnimation(rotateCloseAnim);
            galleryContainer.startAnimation(toBottomAnim);
            docContainer.startAnimation(toBottomAnim);
            cameraContainer.startAnimation(toBottomAnim);
            articleContainer.startAnimation(toBottomAnim);
            draftContainer.startAnimation(toBottomAnim);
            externalContainer.startAnimation(toBottomAnim);
            // Clickability is removed at once, so taps during the slide-out reach no option.
            galleryContainer.setClickable(false);
            docContainer.setClickable(false);
            cameraContainer.setClickable(false);
            articleContainer.setClickable(false);
            draftContainer.setClickable(false);
            externalContainer.setClickable(false);
            // menuContainer disappears immediately while the containers are still animating.
            menu.menuContainer.setVisibility(View.GONE);
            // The 300 ms delay lets the slide-down play before the containers go GONE; hiding them
            // first would cut the animation off.
            menu.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    galleryContainer.setVisibility(View.GONE);
                    docContainer.setVisibility(View.GONE);
                    cameraContainer.setVisibility(View.GONE);
                    articleContainer.setVisibility(View.GONE);
                    draftContainer.setVisibility(View.GONE);
                    externalContainer.setVisibility(View.GONE);
                }
            }, 300);
        } else {
            // Views are made visible before their animations start, because an animation on a GONE
            // view is not drawn.
            menu.menuContainer.setVisibility(View.VISIBLE);
            galleryContainer.setVisibility(View.VISIBLE);
            docContainer.setVisibility(View.VISIBLE);
            cameraContainer.setVisibility(View.VISIBLE);
            articleContainer.setVisibility(View.VISIBLE);
            draftContainer.setVisibility(View.VISIBLE);
            externalContainer.setVisibility(View.VISIBLE);
            menu.baseFab.startAnimation(rotateOpenAnim);
            galleryContainer.startAnimation(fromBottomAnim);
            docContainer.startAnimation(fromBottomAnim);
            cameraContainer.startAnimation(fromBottomAnim);
            articleContainer.startAnimation(fromBottomAnim);
            draftContainer.startAnimation(fromBottomAnim);
            externalContainer.startAnimation(fromBottomAnim);
            galleryContainer.setClickable(true);
            docContainer.setClickable(true);
            cameraContainer.setClickable(true);
            articleContainer.setClickable(true);
            draftContainer.setClickable(true);
            externalContainer.setClickable(true);
        }
        // The flag is flipped after either branch, so isOpen describes the state just requested
        // and the next tap reverses it.
        menu.isOpen = !menu.isOpen;
    }
}
