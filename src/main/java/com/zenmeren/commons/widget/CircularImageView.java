/*
 * Draws the image view's bitmap cropped into a circle, with an optional border ring drawn over it.
 * onMeasure stores the view size in width and height, and onDraw reads both. On each draw it takes
 * the latest bitmap from a BitmapDrawable, crops it to that size and paints it through a clamped
 * BitmapShader as a filled circle. Every constructor calls initPaints, because onDraw needs
 * bitmapPaint and borderPaint. setBorder and setBorderColor change the border and request a
 * redraw.
 */
package com.zenmeren.commons.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircularImageView extends ImageView {


    public BitmapShader shader;
    public Paint bitmapPaint;

    public Paint borderPaint;
    public boolean hasBorder;

    /**
     * Kept between draws, so the last bitmap seen stays on screen after the drawable stops being a
     * BitmapDrawable.
     */
    public Bitmap bitmap;
    /**
     * Written by onMeasure and read by onDraw. The circle's centre and radius come from width
     * alone.
     */
    public int width;
    public int height;


    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas){
        BitmapDrawable bitmapDrawable = this.getDrawable() instanceof BitmapDrawable
                ? (BitmapDrawable)this.getDrawable() : null;
        if(bitmapDrawable!=null){
            bitmap = bitmapDrawable.getBitmap();
        }
        if(bitmap!=null){
            // The thumbnail is cropped to width x height; only a BitmapDrawable supplies the
            // bitmap, and a previous bitmap is reused when getDrawable() returns null or another
            // drawable type.
            Bitmap thumbImage = ThumbnailUtils.extractThumbnail(bitmap, width, height);
            // The thumbnail is exactly width by height and starts at the view origin, so shader
            // pixels line up with canvas pixels. CLAMP only repeats edge pixels outside that area.
            shader=new BitmapShader(thumbImage, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            bitmapPaint.setShader(shader);
            if(hasBorder){
                // With width 100 the centre is (50,50) and the radius is 46. The 4-pixel border
                // stroke is centred on that radius, so it covers radii 44 to 48 and stays inside
                // the view.
                canvas.drawCircle(width/2, width/2, (width/2)-4, bitmapPaint);
                canvas.drawCircle(width/2, width/2, (width/2)-4, borderPaint);
            } else{
                canvas.drawCircle(width/2, width/2, width/2, bitmapPaint);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        int measuredWith = 0;
        int measuredHeight = 0;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Width is taken from an EXACTLY or AT_MOST spec; otherwise the last stored width stays,
        // which is 0 on the first pass.
        if(widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST){
            width = widthSize;
        }
        // Height uses the same rule as width, through measureHeight.
        height = measureHeight(heightMeasureSpec);
        measuredWith = width;
        measuredHeight = height;
        setMeasuredDimension(measuredWith, measuredHeight);
    }

    public CircularImageView(Context context)
    {
        super(context);
        initPaints();
    }

    public CircularImageView(Context context, AttributeSet attrs){
        super(context, attrs);
        initPaints();
    }

    public CircularImageView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        initPaints();
    }

    /**
     * Returns the spec size for EXACTLY or AT_MOST, otherwise the stored height, which starts at
     * 0.
     */
    public final int measureHeight(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        // Height is taken from an EXACTLY or AT_MOST spec, like the width; otherwise the last
        // stored height is kept.
        if (specMode == MeasureSpec.EXACTLY || specMode == MeasureSpec.AT_MOST)
            result = specSize; else result = height;
        return result;
    }

    /**
     * Border starts enabled, white and 4 pixels wide; the same width is subtracted from the radius
     * in onDraw.
     */
    public final void initPaints(){
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(4f);
        hasBorder = true;
    }

    /**
     * invalidate forces onDraw to run again, so the new border state shows at once.
     */
    public synchronized void setBorder(boolean value){
        this.hasBorder = value;
        invalidate();
    }

    public synchronized void setBorderColor(int color){
        borderPaint.setColor(color);
        invalidate();
    }

}
