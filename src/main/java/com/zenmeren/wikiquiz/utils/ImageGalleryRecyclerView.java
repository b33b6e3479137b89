package com.zenmeren.wikiquiz.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.session.ViewStateListener;

/**
 * Horizontal list whose owner attaches a snap helper. When the list settles on a new first item it
 * reports onProgress(position, previousPosition) to its callback; -1 stands for no item.
 */
public class ImageGalleryRecyclerView extends RecyclerView {

    public ViewStateListener callback;
    public int selectedItem = -1;

    public ImageGalleryRecyclerView(Context context) {
        this(context, null);
    }

    public ImageGalleryRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageGalleryRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCallback(ViewStateListener callback) {
        this.callback = callback;
    }

    /** Shows the given page without reporting it. */
    public void setSelectedItem(int position) {
        selectedItem = position;
        scrollToPosition(position);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || !(getLayoutManager() instanceof LinearLayoutManager))
            return;
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        int position = layoutManager.findFirstCompletelyVisibleItemPosition();
        if (position == NO_POSITION)
            position = layoutManager.findFirstVisibleItemPosition();
        if (position != selectedItem) {
            int previous = selectedItem;
            selectedItem = position;
            if (callback != null)
                callback.onProgress(position, previous);
        }
    }
}
