/*
 * Touch listener that consumes move events and lets every other action through; the constructor
 * ignores its activity argument and keeps no state.
 */
package app.knowledge.ui;

import android.view.MotionEvent;
import android.view.View;

import com.zenmeren.wikiquiz.knowledge.MyKnowledgeActivity;

/**
 * Listener that consumes move gestures on the screen/canvas
 *
 */
public class KnowledgeTouchListener implements View.OnTouchListener {

    public KnowledgeTouchListener(MyKnowledgeActivity mEntityListModalActivity) {

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true consumes the event, so the view's own touch handling never sees drags,
        // while taps and presses still reach it.
        return motionEvent.getAction() == MotionEvent.ACTION_MOVE;

    }

}
