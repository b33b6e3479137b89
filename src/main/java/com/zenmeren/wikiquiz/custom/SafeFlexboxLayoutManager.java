/*
 * Lays out tag lists as a flexbox. Each layout pass is wrapped so that an
 * IndexOutOfBoundsException from it is logged and that pass is abandoned instead of propagating.
 */
package com.zenmeren.wikiquiz.custom;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;

/**
 * Flexbox layout manager for tag lists whose contents are replaced while a layout pass runs; an
 * index that went stale in that pass is dropped instead of crashing the list.
 */
public class SafeFlexboxLayoutManager extends FlexboxLayoutManager {

    public SafeFlexboxLayoutManager(Context context, int flexDirection) {
        super(context, flexDirection);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // Only this exception type is swallowed; any other still propagates.
            e.printStackTrace();
        }
    }
}
