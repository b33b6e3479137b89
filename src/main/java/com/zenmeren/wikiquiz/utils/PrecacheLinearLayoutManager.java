package com.zenmeren.wikiquiz.utils;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Linear layout manager that lays out setPrecacheSize pixels beyond the visible area, so the
 * neighbouring pages are ready before they scroll in.
 */
public class PrecacheLinearLayoutManager extends LinearLayoutManager {

    public int precacheSize;

    public PrecacheLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setPrecacheSize(int precacheSize) {
        this.precacheSize = precacheSize;
    }

    @Override
    protected int getExtraLayoutSpace(RecyclerView.State state) {
        return precacheSize > 0 ? precacheSize : super.getExtraLayoutSpace(state);
    }
}
