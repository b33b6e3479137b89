/*
 * Extends the Material bottom sheet behavior with a draggable flag checked before each touch and
 * nested-scroll hook. While the flag is false, the overrides return false without calling the
 * parent, so touches and scrolling are ignored, though setState still moves the sheet. from looks
 * the behavior up like the parent's factory but requires this subclass.
 */
package com.zenmeren.wikiquiz.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Bottom sheet behavior whose dragging can be switched off; while not draggable the sheet only
 * moves through setState.
 */
public class CustomBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {

    /**
     * Defaults to true, so a new behavior drags like the standard one until setDraggable(false) is
     * called.
     */
    public boolean draggable = true;

    public CustomBottomSheetBehavior() {
        super();
    }

    public CustomBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        // The && short-circuits: with draggable false, the parent never sees the event and cannot
        // intercept the gesture, so touches go to the sheet's children.
        return draggable && super.onInterceptTouchEvent(parent, child, event);
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        return draggable && super.onTouchEvent(parent, child, event);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, V child, View directTargetChild, View target, int axes, int type) {
        // Refusing the nested scroll keeps a scrolling list inside the sheet from dragging it.
        return draggable && super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes, type);
    }

    /** The behavior of the view, which must be a CustomBottomSheetBehavior in the view's CoordinatorLayout. */
    @SuppressWarnings("unchecked")
    public static <V extends View> CustomBottomSheetBehavior<V> from(V view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // There are two distinct failures. One is a view outside a CoordinatorLayout; the other is
        // a view whose behavior is missing or of another class, including a plain
        // BottomSheetBehavior.
        if (!(params instanceof CoordinatorLayout.LayoutParams))
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        if (!(behavior instanceof CustomBottomSheetBehavior))
            throw new IllegalArgumentException("The view is not associated with CustomBottomSheetBehavior");
        return (CustomBottomSheetBehavior<V>) behavior;
    }
}
