/*
 * Touch listener that consumes only ACTION_MOVE events and returns false for taps and all other
 * actions.
 */
package app.dialog;

import android.view.MotionEvent;
import android.view.View;

import com.zenmeren.wikiquiz.play.ChallengeGameActivity;

public class MoveTouchListener implements View.OnTouchListener {

    public MoveTouchListener(ChallengeGameActivity activity) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        return motionEvent.getAction() == MotionEvent.ACTION_MOVE;
    }
}
