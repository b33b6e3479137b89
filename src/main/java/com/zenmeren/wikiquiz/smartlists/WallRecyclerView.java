package com.zenmeren.wikiquiz.smartlists;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.quiz.listener.ItemActionListener;

/**
 * Vertical wall of items. When scrolling stops, the item nearest the top half of the list is the
 * snapped one; a new snap is reported as onProgress(adapterPosition, childIndex).
 */
public class WallRecyclerView extends RecyclerView {

    public ItemActionListener callback;
    /** True while a scroll has moved the list since the last reported snap. */
    public boolean snapTime;
    public int lastSnap = -1;

    public WallRecyclerView(Context context) {
        this(context, null);
    }

    public WallRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WallRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCallback(ItemActionListener callback) {
        this.callback = callback;
    }

    public void setSnapTime(boolean snapTime) {
        this.snapTime = snapTime;
    }

    public void setLastSnap(int lastSnap) {
        this.lastSnap = lastSnap;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dy != 0)
            snapTime = true;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || !snapTime || callback == null)
            return;
        int target = getHeight() / 3;
        int bestChild = -1;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int distance = child.getTop() <= target && child.getBottom() >= target ? 0 : Math.min(Math.abs(child.getTop() - target), Math.abs(child.getBottom() - target));
            if (distance < bestDistance) {
                bestDistance = distance;
                bestChild = i;
            }
        }
        if (bestChild == -1)
            return;
        int position = getChildAdapterPosition(getChildAt(bestChild));
        if (position != NO_POSITION && position != lastSnap)
            callback.onProgress(position, bestChild);
    }
}
