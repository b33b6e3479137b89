package com.zenmeren.wikiquiz.utils.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that never claims a touch gesture for itself, so children receive every event and the
 * pager does not swipe between pages by dragging.
 */
public class MenuViewPager extends ViewPager {

    //region Constructors
    public MenuViewPager(Context context) {
        super(context);
    }

    public MenuViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    //end region

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false keeps page changes to code only; touches still reach child views and
        // onTouchEvent.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Touches that no child consumes are ignored, so the pager never drags between pages.
        return false;
    }
}
