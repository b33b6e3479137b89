/*
 * A ScrollView whose touch handling can be switched off through scrollEnabled. While scrolling is
 * on, it notifies the quiz player's onScrolled hook when a touch ends with the view already at its
 * top.
 */
package com.zenmeren.wikiquiz.play.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import app.quiz.feedback.BaseQuizPlayer;
import quiz.ui.observer.StateListener;

/**
 * Scroll view for the answers whose scrolling can be disabled; reports a release at the top.
 */
public class CustomAnswersScrollView extends ScrollView {

    public StateListener callback;
    public boolean scrollEnabled = true;

    public CustomAnswersScrollView(Context context) {
        super(context);
    }

    public CustomAnswersScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomAnswersScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isAtTop() {
        // canScrollVertically(-1) is false once no content is left above, which means the view is
        // at its top.
        return !canScrollVertically(-1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!scrollEnabled) {
            // scrolling disabled: the event is not consumed
            return false;
        } else {
            // The callback is cast to BaseQuizPlayer, so any callback set here must be one;
            // another StateListener type would fail the cast on a release at the top.
            if (isAtTop() && ev.getAction() == MotionEvent.ACTION_UP && callback != null) {
                BaseQuizPlayer player = (BaseQuizPlayer) callback;
                if (player.views.getScrollable().getOnScrolled() != null) {
                    player.views.getScrollable().getOnScrolled().onScrolled();
                }
            }

            // The event still goes to ScrollView afterwards, so normal scrolling is not affected
            // by the notification.
            return super.onTouchEvent(ev);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!scrollEnabled) {
            // Not intercepting lets child views keep receiving touches while scrolling is off.
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    public void setCallback(StateListener callback) {
        this.callback = callback;
    }

    public void setEnableScroll(boolean enable) {
        scrollEnabled = enable;
    }
}
