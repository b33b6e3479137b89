/*
 * Watches every touch that passes through the layout: through onInterceptTouchEvent while children
 * receive it, and through onTouchEvent when the layout handles it itself. Vertical movement past
 * the touch slop becomes one onScrollStart, and a release or cancel becomes one onScrollEnd. The
 * scrolling flag keeps each report from repeating within a gesture. onExpanded and onCollapsed
 * clear the flag, so a release after either of them reports no end.
 */
package com.zenmeren.wikiquiz.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * Relative layout of the quiz panel that reports when the user starts and stops dragging over it;
 * it can be collapsed while it stands in its expanded place.
 */
public class RelativeScrollLayout extends RelativeLayout {

    public interface OnScrollListener {
        void onScrollStart();

        void onScrollEnd();

        /**
         * The answers list was let go at its top: the drag of the panel is over.
         */
        default void onScrolled() {
            onScrollEnd();
        }
    }

    /**
     * May be null; every report checks it first.
     */
    public OnScrollListener listener;
    public boolean scrolling;
    /**
     * Y of the last ACTION_DOWN in this layout's coordinates; vertical movement is measured from
     * it.
     */
    public float startY;

    public RelativeScrollLayout(Context context) {
        super(context);
    }

    public RelativeScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RelativeScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrolledListener(OnScrollListener listener) {
        this.listener = listener;
    }

    public OnScrollListener getOnScrolled() {
        return listener;
    }

    /**
     * True while the panel is expanded, that is not moved down.
     */
    public boolean isCollapsible() {
        return getTranslationY() == 0f;
    }

    /**
     * Called once the panel is back in its expanded place; a drag in progress is forgotten.
     */
    public void onExpanded() {
        scrolling = false;
    }

    /**
     * Called once the panel has been moved down; a drag in progress is forgotten.
     */
    public void onCollapsed() {
        scrolling = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        track(event);
        // The result of super is returned unchanged, so tracking never takes a touch away from a
        // child.
        return super.onInterceptTouchEvent(event);
    }

    /** A drag over the panel where no child takes the touch (its handle, the question) is followed here. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        track(event);
        // Returning true claims the whole gesture, so its moves and its release come here.
        return true;
    }

    private void track(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: with a slop of 8 px and a press at y 100, the drag starts at y 109 or y
                // 91, but not at y 108.
                if (!scrolling && Math.abs(event.getY() - startY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    scrolling = true;
                    if (listener != null) {
                        listener.onScrollStart();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrolling) {
                    scrolling = false;
                    if (listener != null) {
                        listener.onScrollEnd();
                    }
                }
                break;
        }
    }
}
