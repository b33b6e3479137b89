/*
 * A custom View that draws a ring of up to three stacked progress arcs over a background arc, with
 * a centered label and optional text beneath it. The constructor reads styled attributes into the
 * public fields through loadAttributes, then initPaints builds the Paint objects from those
 * fields. invalidate is overridden to rebuild every paint before requesting a redraw, so each
 * setter only assigns a field and calls invalidate. onDraw turns progress values into sweep angles
 * relative to max and picks which arcs to draw from how the three values compare.
 * onSaveInstanceState and onRestoreInstanceState round-trip the fields through a Bundle that wraps
 * the superclass state.
 */
package com.zenmeren.wikiquiz.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import common.util.AppUtils;

import shared.core.res.Styleable;

public class CircularProgressBar extends View {
    /**
     * Arc bounds are re-set at the start of every onDraw from the current size and stroke width,
     * so their initial values never reach the canvas.
     */
    public RectF progressRect = new RectF();
    public RectF backgroundRect = new RectF();
    public Paint progressPaint;
    public Paint backgroundProgressPaint;
    public Paint textPaint;
    public Paint innerBackgroundPaint;
    public Paint innerBottomTextPaint;

    public int progressColor;
    public int secondaryProgressColor;
    public int terciaryProgressColor;
    /**
     * Setters reduce this modulo max when it exceeds max; a value equal to max is kept and sweeps
     * a full 360 degrees.
     */
    public int progress;
    public int secondaryProgress;
    public int terciaryProgress;
    /**
     * Starts at 0 until loadAttributes calls setMax, which accepts only positive values; the
     * progress setters divide by it, so it must be set before them.
     */
    public int max;

    public int backgroundProgressColor;
    public float strokeWidth;

    public String prefixText = "";
    public String suffixText = "";
    /**
     * When null, the centre label is built from prefixText, progress and suffixText instead.
     */
    public String text = null;

    public int textColor;
    public float textSize;
    public int innerBackgroundColor;
    public int innerBottomTextColor;
    /**
     * Passed straight to drawArc, where 0 is the three o'clock position and angles grow clockwise;
     * the attribute default of -90 starts the ring at twelve o'clock.
     */
    public int startingDegree;
    public float innerBottomTextSize;
    public String innerBottomText;


    /**
     * Dimension defaults depend on screen density, so they are filled in the constructor from the
     * Context rather than at declaration.
     */
    public final float defaultTextSize;
    public final int defaultSize;
    public final float defaultStrokeWidth;
    public final int defaultProgressColor = Color.rgb(66, 145, 241);
    public final int defaultSecondaryProgressColor = Color.argb(50, 255, 255, 255);
    public final int defaultTerciaryProgressColor = Color.argb(66,255,152,0);
    public final int defaultBackgroundProgressColor = Color.argb(85, 255, 255, 255);
    public final int defaultTextColor = Color.rgb(66, 145, 241);
    public final int defaultInnerBottomTextColor = Color.rgb(66, 145, 241);
    public final float defaultInnerBottomTextSize;

    public RectF secondaryProgressRect=new RectF();
    public RectF terciaryProgressRect=new RectF();
    public Paint secondaryProgressPaint;
    public Paint terciaryProgressPaint;


    public CircularProgressBar(Context context) {
        this(context, null);
    }


    public CircularProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        defaultTextSize = AppUtils.dpToPx(context, 18);
        defaultSize = AppUtils.dpToPx(context, 50);
        defaultStrokeWidth = AppUtils.dpToPx(context, 4);
        defaultInnerBottomTextSize = AppUtils.dpToPx(context, 18);

        // defStyleRes is 0, so values come only from the layout attributes, defStyleAttr and the
        // theme; every read below supplies its own fallback.
        TypedArray attr = context.getTheme().obtainStyledAttributes(attrs, Styleable.CircularProgressBar, defStyleAttr, 0);

        loadAttributes(attr);
        // The TypedArray is returned to the pool here and must not be read afterwards.
        attr.recycle();

        // The setters called inside loadAttributes already triggered invalidate while colors and
        // sizes were still unset; this call rebuilds the paints from the fully loaded fields.
        initPaints();
    }

    /**
     * Sweep in degrees for the primary value, e.g. progress 25 of max 100 gives 25 / 100 * 360 =
     * 90 degrees.
     */
    private float getProgressAngle() {
        return getProgress() / (float) max * 360f;
    }

    private float getSecondaryProgressAngle(){
        return getSecondaryProgress() / (float) max * 360f;
    }

    private float getTerciaryProgressAngle(){
        return getTerciaryProgress() / (float) max * 360f;
    }

    // Resolves one dimension of the view from its measure spec
    public final int measureSize(int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        result = MeasureSpec.getSize(measureSpec);
        // EXACTLY keeps the spec size unchanged; AT_MOST caps it at defaultSize (with a 300 px
        // limit and a 100 px default the result is 100); UNSPECIFIED uses defaultSize outright.
        if (specMode == MeasureSpec.EXACTLY) {
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(defaultSize, result);
        } else {
            result = defaultSize;
        }
        return result;
    }

    /**
     * Allocates new Paint objects on every call, including each invalidate, so colors, text sizes
     * and stroke widths always reflect the current fields.
     */
    public void initPaints() {
        textPaint = new TextPaint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);

        innerBottomTextPaint = new TextPaint();
        innerBottomTextPaint.setColor(innerBottomTextColor);
        innerBottomTextPaint.setTextSize(innerBottomTextSize);
        innerBottomTextPaint.setAntiAlias(true);

        progressPaint = new Paint();
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(strokeWidth);

        // All four ring paints share strokeWidth, so every arc has the same thickness.
        secondaryProgressPaint=new Paint();
        secondaryProgressPaint.setColor(secondaryProgressColor);
        secondaryProgressPaint.setStyle(Paint.Style.STROKE);
        secondaryProgressPaint.setAntiAlias(true);
        secondaryProgressPaint.setStrokeWidth(strokeWidth);

        terciaryProgressPaint=new Paint();
        terciaryProgressPaint.setColor(terciaryProgressColor);
        terciaryProgressPaint.setStyle(Paint.Style.STROKE);
        terciaryProgressPaint.setAntiAlias(true);
        terciaryProgressPaint.setStrokeWidth(strokeWidth);

        backgroundProgressPaint = new Paint();
        backgroundProgressPaint.setColor(backgroundProgressColor);
        backgroundProgressPaint.setStyle(Paint.Style.STROKE);
        backgroundProgressPaint.setAntiAlias(true);
        backgroundProgressPaint.setStrokeWidth(strokeWidth);

        // No style is set, so this paint keeps the default fill and draws a solid disc behind the
        // ring.
        innerBackgroundPaint = new Paint();
        innerBackgroundPaint.setColor(innerBackgroundColor);

        innerBackgroundPaint.setAntiAlias(true);
    }

    /**
     * Fills the fields from the TypedArray, falling back to the defaults for any attribute that is
     * absent.
     */
    public void loadAttributes(TypedArray attr) {
        progressColor = attr.getColor(Styleable.CircularProgressBar_progressColor, defaultProgressColor);
        secondaryProgressColor = attr.getColor(Styleable.CircularProgressBar_secondaryProgressColor, defaultSecondaryProgressColor);
        terciaryProgressColor= attr.getColor(Styleable.CircularProgressBar_terciaryProgressColor,defaultTerciaryProgressColor);
        backgroundProgressColor = attr.getColor(Styleable.CircularProgressBar_backgroundProgressColor, defaultBackgroundProgressColor);

        // setMax runs first so the following progress setters wrap against the loaded max rather
        // than the initial 0.
        setMax(attr.getInt(Styleable.CircularProgressBar_max, 100));
        setProgress(attr.getInt(Styleable.CircularProgressBar_progress, 0));
        setSecondaryProgress(attr.getInt(Styleable.CircularProgressBar_secondaryProgress,0));
        setTerciaryProgress(attr.getInt(Styleable.CircularProgressBar_terciaryProgress,0));
        strokeWidth = attr.getDimension(Styleable.CircularProgressBar_strokeWidth, defaultStrokeWidth);
        // Prefix, suffix and text are overwritten only when the attribute is present, keeping the
        // empty-string defaults and the null that selects the generated label.
        if (attr.getString(Styleable.CircularProgressBar_prefixText) != null)
            prefixText = attr.getString(Styleable.CircularProgressBar_prefixText);
        if (attr.getString(Styleable.CircularProgressBar_suffixText) != null)
            suffixText = attr.getString(Styleable.CircularProgressBar_suffixText);
        if (attr.getString(Styleable.CircularProgressBar_text) != null)
            text = attr.getString(Styleable.CircularProgressBar_text);
        textColor = attr.getColor(Styleable.CircularProgressBar_textColor, defaultTextColor);
        textSize = attr.getDimension(Styleable.CircularProgressBar_textSize, defaultTextSize);
        innerBackgroundColor = attr.getColor(Styleable.CircularProgressBar_backgroundColor, Color.TRANSPARENT);
        innerBottomTextSize = attr.getDimension(Styleable.CircularProgressBar_innerBottomTextSize, defaultInnerBottomTextSize);
        innerBottomTextColor = attr.getColor(Styleable.CircularProgressBar_innerBottomTextColor, defaultInnerBottomTextColor);
        // No fallback here, so innerBottomText stays null when the attribute is absent; onDraw
        // then skips the bottom line.
        innerBottomText = attr.getString(Styleable.CircularProgressBar_innerBottomText);
        startingDegree = attr.getInt(Styleable.CircularProgressBar_startDegree, -90);

    }

    public int getBackgroundProgressColor() {
        return backgroundProgressColor;
    }

    public int getInnerBackgroundColor() {
        return innerBackgroundColor;
    }

    public String getInnerBottomText() {
        return innerBottomText;
    }

    public int getInnerBottomTextColor() {
        return innerBottomTextColor;
    }

    public float getInnerBottomTextSize() {
        return innerBottomTextSize;
    }

    public int getMax() {
        return max;
    }

    public String getPrefixText() {
        return prefixText;
    }

    public int getProgress() {
        return progress;
    }

    public int getProgressColor() {
        return progressColor;
    }

    public int getSecondaryProgress() {
        return secondaryProgress;
    }

    public int getSecondaryProgressColor() {
        return secondaryProgressColor;
    }

    public int getStartingDegree() {
        return startingDegree;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public String getSuffixText() {
        return suffixText;
    }

    public int getTerciaryProgress(){
        return terciaryProgress;
    }

    public int getTerciaryProgressColor(){
        return terciaryProgressColor;
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    /**
     * Every setter depends on this override: paints are rebuilt before the redraw so newly
     * assigned colors and sizes take effect.
     */
    @Override
    public void invalidate() {
        initPaints();
        super.invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Each rect is inset by the full stroke width on every side, keeping the centered stroke
        // inside the view; e.g. width 200 and stroke 8 give a horizontal span of 8 to 192.
        float delta = strokeWidth ;
        progressRect.set(delta, delta, getWidth() -
                strokeWidth, getHeight() - strokeWidth);
        secondaryProgressRect.set(delta,delta,getWidth()-strokeWidth,getHeight()-strokeWidth);
        terciaryProgressRect.set(delta,delta,getWidth()-strokeWidth,getHeight()-strokeWidth);
        backgroundRect.set(delta, delta, getWidth() - strokeWidth, getHeight() - strokeWidth);


        // Draw inner background
        float radius = getWidth() / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, innerBackgroundPaint);

        // Draw progress
        canvas.drawArc(progressRect, getStartingDegree(), getProgressAngle(), false, progressPaint);

        // Draw secondary and terciary progress, then the remaining background arc
        if(getTerciaryProgress()>getSecondaryProgress() && getTerciaryProgress()>getProgress()){
            // The Math.max guard makes the secondary sweep zero when secondary is below primary in
            // this branch; the tertiary arc then starts from whichever end reaches further.
            canvas.drawArc(secondaryProgressRect,getStartingDegree()+getProgressAngle(),Math.max(0f,getSecondaryProgressAngle()-getProgressAngle()),false,secondaryProgressPaint);
            canvas.drawArc(terciaryProgressRect,getStartingDegree()+Math.max(getSecondaryProgressAngle(),getProgressAngle()),getTerciaryProgressAngle()-Math.max(getSecondaryProgressAngle(),getProgressAngle()),false,terciaryProgressPaint);
            canvas.drawArc(backgroundRect, getStartingDegree()+getTerciaryProgressAngle(), 360f - getTerciaryProgressAngle(), false, backgroundProgressPaint);

        }else if(getSecondaryProgress()<=getProgress()){
            canvas.drawArc(backgroundRect, getStartingDegree()+getProgressAngle(), 360f - getProgressAngle(), false, backgroundProgressPaint);

        }else{
            canvas.drawArc(secondaryProgressRect,getStartingDegree()+getProgressAngle(),getSecondaryProgressAngle()-getProgressAngle(),false,secondaryProgressPaint);
            canvas.drawArc(backgroundRect, getStartingDegree()+getSecondaryProgressAngle(), 360f - getSecondaryProgressAngle(), false, backgroundProgressPaint);

        }


        // E.g. an empty prefix, progress 42 and suffix "%" give "42%"; a non-null text replaces
        // this entirely.
        String textToPrint = text != null ? text : (prefixText + progress + suffixText);
        float textDescent = textPaint.descent();
        // ascent is negative, so subtracting this sum from the width moves the baseline below the
        // midpoint and roughly centers the glyphs vertically; the y positions here are computed
        // from getWidth().
        float textHeight = textDescent + textPaint.ascent();
        // Draw the text in the center of the view
        if (!TextUtils.isEmpty(textToPrint))
            if (TextUtils.isEmpty(getInnerBottomText()))
                canvas.drawText(textToPrint, (getWidth() - textPaint.measureText(textToPrint)) / 2.0f, (getWidth() - textHeight) / 2.0f, textPaint);
            else
                canvas.drawText(textToPrint, (getWidth() - textPaint.measureText(textToPrint)) / 2.0f, getWidth() / 2.0f, textPaint);

        if (!TextUtils.isEmpty(getInnerBottomText())) {
            innerBottomTextPaint.setTextSize(innerBottomTextSize);
            float bottomTextDescent = innerBottomTextPaint.descent();
            // Subtracting twice the negative ascent-plus-descent places the baseline below center;
            // e.g. ascent -20 and descent 5 give width/2 + 30.
            float bottomTextBase = (getWidth() / 2.0f) - (bottomTextDescent + innerBottomTextPaint.ascent()) * 2;
            canvas.drawText(getInnerBottomText(), (getWidth() - innerBottomTextPaint.measureText(getInnerBottomText())) / 2.0f, bottomTextBase, innerBottomTextPaint);
        }
    }

    /**
     * Width and height are resolved independently, so the view is square only if both specs
     * resolve to the same size.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //Measure Width
        int width = measureSize(widthMeasureSpec);

        //Measure Height
        int height = measureSize(heightMeasureSpec);

        setMeasuredDimension(width, height);
    }


    /**
     * Only a Bundle is unpacked; any other state goes straight to the superclass. The keys must
     * match those written in onSaveInstanceState.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            textColor = bundle.getInt("text_color");
            textSize = bundle.getFloat("text_size");
            innerBottomTextSize = bundle.getFloat("inner_bottom_text_size");
            innerBottomText = bundle.getString("inner_bottom_text");
            innerBottomTextColor = bundle.getInt("inner_bottom_text_color");
            progressColor = bundle.getInt("progress_color");
            secondaryProgressColor = bundle.getInt("secondary_progress_color");
            terciaryProgressColor = bundle.getInt("terciary_progress_color");
            backgroundProgressColor = bundle.getInt("background_progress_color");
            strokeWidth = bundle.getFloat("stroke_width");
            innerBackgroundColor = bundle.getInt("inner_background_color");
            // Paints are rebuilt from the restored colors and sizes; setMax is then restored
            // before the progress setters so they wrap against the saved max.
            initPaints();
            setMax(bundle.getInt("max"));
            setStartingDegree(bundle.getInt("starting_degree"));
            setProgress(bundle.getInt("progress"));
            setSecondaryProgress(bundle.getInt("secondary_progress"));
            setTerciaryProgress(bundle.getInt("terciary_progress"));
            prefixText = bundle.getString("prefix");
            suffixText = bundle.getString("suffix");
            text = bundle.getString("text");
            // The superclass state was nested under its own key when saving and is handed back
            // here.
            super.onRestoreInstanceState(bundle.getParcelable("saved_instance"));
            return;
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("saved_instance", super.onSaveInstanceState());
        bundle.putInt("text_color", getTextColor());
        bundle.putFloat("text_size", getTextSize());
        bundle.putFloat("inner_bottom_text_size", getInnerBottomTextSize());
        bundle.putFloat("inner_bottom_text_color", getInnerBottomTextColor());
        bundle.putString("inner_bottom_text", getInnerBottomText());
        bundle.putInt("inner_bottom_text_color", getInnerBottomTextColor());
        bundle.putInt("progress_color", getProgressColor());
        bundle.putInt("secondary_progress_color", getSecondaryProgressColor());
        bundle.putInt("terciary_progress_color", getTerciaryProgressColor());
        bundle.putInt("background_progress_color", getBackgroundProgressColor());
        bundle.putInt("max", getMax());
        bundle.putInt("starting_degree", getStartingDegree());
        bundle.putInt("progress", getProgress());
        bundle.putInt("secondary_progress", getSecondaryProgress());
        bundle.putInt("terciary_progress", getTerciaryProgress());
        bundle.putString("suffix", getSuffixText());
        bundle.putString("prefix", getPrefixText());
        bundle.putString("text", getText());
        bundle.putFloat("stroke_width", getStrokeWidth());
        bundle.putInt("inner_background_color", getInnerBackgroundColor());
        return bundle;
    }

    public void setBackgroundProgressColor(int backgroundProgressColor) {
        this.backgroundProgressColor = backgroundProgressColor;
        invalidate();
    }

    public void setInnerBackgroundColor(int innerBackgroundColor) {
        this.innerBackgroundColor = innerBackgroundColor;
        invalidate();
    }


    /**
     * A non-positive max is ignored and the previous value kept; progress values already stored
     * are not re-wrapped when max shrinks.
     */
    public void setMax(int max) {
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    /**
     * Values above max wrap around: with max 100, 130 becomes 30 while 100 stays 100.
     */
    public void setProgress(int progress) {
        this.progress = progress;

        if (this.progress > getMax())
            this.progress %= getMax();

        invalidate();
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        invalidate();
    }

    /**
     * Wraps like setProgress; onDraw draws this arc only where it extends past the primary arc.
     */
    public void setSecondaryProgress(int secondaryProgress){
        this.secondaryProgress=secondaryProgress;

        if(this.secondaryProgress>getMax())
            this.secondaryProgress%=getMax();
        invalidate();
    }

    public void setSecondaryProgressColor(int secondaryProgressColor){
        this.secondaryProgressColor=secondaryProgressColor;
        invalidate();
    }

    public void setStartingDegree(int startingDegree) {
        this.startingDegree = startingDegree;
        invalidate();
    }

    /**
     * The new width affects the arc insets and all four ring paints on the next draw.
     */
    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        invalidate();
    }

    /**
     * The suffix appears only while text is null.
     */
    public void setSuffixText(String suffixText) {
        this.suffixText = suffixText;
        invalidate();
    }

    /**
     * Wraps like setProgress; the tertiary arc is drawn only when this value exceeds both the
     * primary and secondary values.
     */
    public void setTerciaryProgress(int terciaryProgress){
        this.terciaryProgress=terciaryProgress;

        if(this.terciaryProgress>getMax())
            this.terciaryProgress%=getMax();
        invalidate();
    }

    public void setTerciaryProgressColor(int terciaryProgressColor){
        this.terciaryProgressColor=terciaryProgressColor;
        invalidate();
    }

    /**
     * Passing null switches the label back to prefix, progress and suffix.
     */
    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        invalidate();
    }
}
