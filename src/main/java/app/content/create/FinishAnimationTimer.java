/*
 * Ends CreateDocAnimationActivity after a set delay: once start() is called and millisInFuture has
 * passed, onFinish finishes the activity.
 */
package app.content.create;

import android.os.CountDownTimer;

import com.zenmeren.wikiquiz.docs.coco.CreateDocAnimationActivity;

/**
 * Timer that does nothing on each tick and finishes the animation activity when it ends.
 */
public class FinishAnimationTimer extends CountDownTimer {

    public final CreateDocAnimationActivity activity;

    /**
     * countDownInterval only paces the empty onTick calls; the delay comes from millisInFuture
     * alone.
     */
    public FinishAnimationTimer(CreateDocAnimationActivity activity, long millisInFuture, long countDownInterval) {

        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {

        activity.finish();
    }
}
