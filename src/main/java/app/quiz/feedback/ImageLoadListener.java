/*
 * Reacts to image loading for a quiz question. A failed load skips to the next question, while a
 * loaded bitmap is shown, the panel height is chosen from its shape, and a countdown of
 * resolveDelay milliseconds fills the two timer bars. When that countdown ends it hides the bars
 * and feedback, animates the answer buttons, starts the answer countdown and expands the panel.
 * The pending timer is kept in the player's resolveTimer, where ResultScrollListener can cancel
 * it.
 */
package app.quiz.feedback;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.FailReason;

import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;

import common.util.AppUtils;
import app.util.AppLog;

public class ImageLoadListener implements ImageLoadingListener {
    public final BaseQuizPlayer fragment;
    public final int animDuration;

    public ImageLoadListener(BaseQuizPlayer quizPlayer, int animDuration) {
        fragment = quizPlayer;
        this.animDuration = animDuration;
    }

    @Override
    public void onLoadingStarted(String s, View view) {
    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason reason) {
        AppLog.log("Error while load a image with Picasso.");
        // A failed load moves on rather than leaving the question without its image.
        fragment.nextQuestion();
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        // A null bitmap leaves the screen unchanged and starts no timer.
        if (bitmap != null) {
            BaseQuizPlayer.hideImage(fragment);
            fragment.views.getQuestionImage().setImageBitmap(bitmap);
            // Despite its name, this holds the image container's height, which is subtracted from
            // the screen height for portrait images.
            int ancho = fragment.views.getImageContainer().getHeight();
            int imageHeight = bitmap.getHeight();
            int imageWidth = bitmap.getWidth();
            float ratio = (float) imageWidth / (float) imageHeight;

            // Portrait handling needs the width to be below the height and isNotAbove to return
            // false for these sizes; every other image takes the fit branch.
            if (imageWidth < imageHeight && !fragment.isNotAbove((float) imageWidth, (float) imageHeight)) {
                //Es portrait
                fragment.views.getQuestionImage().setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Example: a screen height of 1920 and a container height of 600 give (1920 - 600)
                // * 0.8 = 1056.
                fragment.panelHeight = (int) ((fragment.screenHeight - ancho) * 0.8);
                fragment.toggleHeader(false, null);
            } else {
                fragment.views.getQuestionImage().setScaleType(ImageView.ScaleType.FIT_CENTER);

                //Establecer altura del panel segun ratio
                int calculatedHeight = (int) (fragment.screenWidth / ratio);
                fragment.panelHeight = calculatedHeight;
            }
            // Runs for both branches, so the portrait branch calls toggleHeader twice.
            fragment.toggleHeader(false, null);

            //Asignar bitmap a vista previa
            fragment.views.getPreviewImage().setImageBitmap(bitmap);

            fragment.collapsePanel(1000);
            fragment.mediaStarted = true;
            AppUtils.tintProgressBar(fragment.views.getTimerBar(), -1, animDuration);
            AppUtils.tintProgressBar(fragment.views.getExtraTimerBar(), -1, animDuration);
            // Ticks every 41 ms, and each tick sets progress to the time elapsed so far, so the
            // bars fill from 0 toward resolveDelay; for example, resolveDelay 5000 with 3000 ms
            // left gives progress 2000.
            fragment.resolveTimer = new CountDownTimer(fragment.resolveDelay, 41) {
                @Override
                public void onTick(long millisUntilFinished) {
                    fragment.views.getTimerBar().setMax(fragment.resolveDelay);
                    fragment.views.getTimerBar().setProgress((int) (fragment.resolveDelay - millisUntilFinished));
                    fragment.views.getExtraTimerBar().setMax(fragment.resolveDelay);
                    fragment.views.getExtraTimerBar().setProgress((int) (fragment.resolveDelay - millisUntilFinished));
                }

                @Override
                public void onFinish() {
                    // Fills the bars fully, since the last tick may not land on resolveDelay, and
                    // then clears resolveTimer so scroll listeners see no pending timer.
                    fragment.views.getTimerBar().setProgress(fragment.resolveDelay);
                    fragment.views.getExtraTimerBar().setProgress(fragment.resolveDelay);
                    fragment.resolveTimer = null;
                    fragment.views.getTimerBar().setVisibility(View.GONE);
                    fragment.views.getExtraTimerBar().setVisibility(View.GONE);
                    BaseQuizPlayer.animateButtons(fragment);
                    fragment.hideColorOverlay();
                    fragment.startCountdown(false, true);
                    fragment.expandPanel();
                    fragment.views.getFeedbackView().setVisibility(View.GONE);
                    fragment.views.hideFeedbackView();
                }
            };
            fragment.resolveTimer.start();
        }
    }

    @Override
    public void onLoadingCancelled(String s, View view) {
    }
}
