/*
 * Draws a standard horizontal progress bar with a 2dp black vertical line over it at the goal's
 * place along the bar's inner width. setGoal stores the goal and redraws. onDraw scales the goal
 * against the same maximum as the progress, so the line and the progress fill line up.
 */
package com.zenmeren.wikiquiz.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Horizontal progress bar that also marks a goal: a thin line at the goal's share of the maximum.
 */
public class CustomProgressBar extends ProgressBar {

    /**
     * A negative value means there is no goal, and onDraw then draws no line.
     */
    public double goal = -1;
    public final Paint goalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CustomProgressBar(Context context) {
        this(context, null);
    }

    public CustomProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public CustomProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        goalPaint.setColor(Color.BLACK);
        goalPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    /** A percentage held as a Float (e.g. a user's completed percentage). */
    public void setProgress(Float progress) {
        // intValue truncates, so 42.9 shows as 42.
        setProgress(progress.intValue());
    }

    public void setGoal(double goal) {
        this.goal = goal;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (goal >= 0 && getMax() > 0) {
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            // A goal above the maximum is clamped to it. Example: left padding 10, inner width
            // 200, max 100 and goal 40 give x = 10 + 200 * 40 / 100 = 90.
            float x = getPaddingLeft() + (float) (width * Math.min(goal, getMax()) / getMax());
            canvas.drawLine(x, getPaddingTop(), x, getHeight() - getPaddingBottom(), goalPaint);
        }
    }
}
