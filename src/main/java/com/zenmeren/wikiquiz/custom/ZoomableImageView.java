/*
 * Shows a drawable through an image matrix built from two parts. baseMatrix fits and centres the
 * picture in the view. zoomMatrix is applied after it in view coordinates and holds the user's
 * pinch zoom and pan. scale tracks the zoom factor within 1 to MAX_SCALE. applyMatrix combines the
 * two matrices, and fitImage rebuilds the base and clears the zoom whenever the view size or the
 * drawable changes.
 */
package com.zenmeren.wikiquiz.custom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that fits its picture and lets the user zoom it with two fingers (up to 4x) and pan
 * it with one.
 */
public class ZoomableImageView extends AppCompatImageView {

    public static final float MAX_SCALE = 4f;

    public final Matrix baseMatrix = new Matrix();
    public final Matrix zoomMatrix = new Matrix();
    public final PointF lastTouch = new PointF();
    public float scale = 1f;
    public ScaleGestureDetector scaleDetector;

    public ZoomableImageView(Context context) {
        this(context, null);
    }

    public ZoomableImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // The detector's factor is clamped through the resulting scale and then
                // recomputed, so the matrix changes exactly as much as scale does. Example: scale
                // 3.5 times factor 1.5 would give 5.25, which is clamped to 4, so the matrix
                // scales by 4 / 3.5 ≈ 1.14.
                float newScale = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
                factor = newScale / scale;
                scale = newScale;
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    /** Centres the picture inside the view and drops any zoom. */
    public void fitImage() {
        Drawable drawable = getDrawable();
        // A drawable set before layout has width 0 here; onSizeChanged fits it later.
        if (drawable == null || getWidth() == 0 || getHeight() == 0 || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0)
            return;
        float dw = drawable.getIntrinsicWidth(), dh = drawable.getIntrinsicHeight();
        // The smaller ratio keeps the whole picture visible. Example: a 2000x1000 picture in a
        // 1000x1000 view gives fit 0.5, and the 1000x500 result is moved down by (1000 - 500) / 2
        // = 250.
        float fit = Math.min(getWidth() / dw, getHeight() / dh);
        baseMatrix.reset();
        baseMatrix.postScale(fit, fit);
        baseMatrix.postTranslate((getWidth() - dw * fit) / 2f, (getHeight() - dh * fit) / 2f);
        zoomMatrix.reset();
        scale = 1f;
        applyMatrix();
    }

    public void applyMatrix() {
        // Back at 1x any pan is dropped, so the picture returns to its fitted place.
        if (scale <= 1f)
            zoomMatrix.reset();
        Matrix m = new Matrix(baseMatrix);
        m.postConcat(zoomMatrix);
        setImageMatrix(m);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouch.set(event.getX(), event.getY());
                // The parent may intercept only while the picture is unzoomed. An unzoomed image
                // lets a swipe pass to a scrolling parent, while a zoomed one keeps the swipe for
                // panning.
                getParent().requestDisallowInterceptTouchEvent(scale > 1f);
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning needs one finger, a zoom above 1x and no pinch in progress. Each delta
                // is measured from the previous event, because lastTouch is updated on every move.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1 && scale > 1f) {
                    zoomMatrix.postTranslate(event.getX() - lastTouch.x, event.getY() - lastTouch.y);
                    applyMatrix();
                }
                lastTouch.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When one of two fingers lifts, the last touch moves to the finger that stays, so
                // the next move does not jump by the distance between the fingers.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastTouch.set(event.getX(remaining), event.getY(remaining));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return true;
    }
}
