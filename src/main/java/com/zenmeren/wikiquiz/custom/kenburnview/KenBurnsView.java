/*
 * Stacks two full-size ImageViews and alternates between them. The hidden one loads the next URL,
 * is brought to the front and fades in, while the pictures zoom and pan slowly. swapRunnable calls
 * showNext every SWAP_MS while running and posts itself again. resume and pause start and stop
 * that loop, and detaching from the window pauses it so no callbacks outlive the view.
 */
package com.zenmeren.wikiquiz.custom.kenburnview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.animation.AnimationSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.ui.pager.CarouselPager;

/**
 * Background slideshow: each image slowly zooms and pans (the Ken Burns effect) and fades into
 * the next one. The pager, when set, follows the image shown.
 */
public class KenBurnsView extends FrameLayout {

    public static final long SWAP_MS = 6000;
    public static final long FADE_MS = 1000;

    public final ImageView[] imageViews = new ImageView[2];
    public final List<String> images = new ArrayList<>();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Random random = new Random();
    public CarouselPager pager;
    /**
     * Index into imageViews of the view on top; it flips between 0 and 1.
     */
    public int activeView;
    /**
     * Index into images of the picture on top; it wraps to 0 after the last one.
     */
    public int position;
    public boolean running;

    public final Runnable swapRunnable = new Runnable() {
        @Override
        public void run() {
            showNext();
            if (running)
                handler.postDelayed(this, SWAP_MS);
        }
    };

    public KenBurnsView(Context context) {
        this(context, null);
    }

    public KenBurnsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KenBurnsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        for (int i = 0; i < imageViews.length; i++) {
            imageViews[i] = new ImageView(context);
            addView(imageViews[i], new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        for (ImageView view : imageViews)
            view.setScaleType(scaleType);
    }

    public void setPager(CarouselPager pager) {
        this.pager = pager;
    }

    public void setImages(List<String> urls) {
        images.clear();
        images.addAll(urls);
        position = 0;
        // An empty list leaves the current picture showing and does not stop a running loop.
        if (!images.isEmpty())
            show(imageViews[activeView], images.get(0));
    }

    public void resume() {
        // With fewer than two images there is nothing to swap, and a loop that is already running
        // is not posted a second time.
        if (running || images.size() < 2)
            return;
        running = true;
        handler.postDelayed(swapRunnable, SWAP_MS);
    }

    public void pause() {
        running = false;
        handler.removeCallbacks(swapRunnable);
    }

    public void showNext() {
        if (images.isEmpty())
            return;
        // Example: with 3 images, position 2 moves to 0.
        position = (position + 1) % images.size();
        ImageView outgoing = imageViews[activeView];
        activeView = 1 - activeView;
        ImageView incoming = imageViews[activeView];
        show(incoming, images.get(position));
        incoming.bringToFront();
        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(FADE_MS);
        // This replaces the animation without a fade that show started, so the incoming view zooms
        // and fades in together.
        incoming.startAnimation(kenBurns(fadeIn));
        // The outgoing view stops its animation and now lies behind the incoming one.
        outgoing.clearAnimation();
        // The pager moves one page forward on every swap, independent of position.
        if (pager != null)
            pager.setCurrentItem(pager.getCurrentItem() + 1, true);
    }

    public void show(ImageView view, String url) {
        Glide.with(getContext()).load(url).into(view);
        view.startAnimation(kenBurns(null));
    }

    /** A slow zoom from one random point to another, with the given animation played alongside. */
    public Animation kenBurns(Animation with) {
        AnimationSet set = new AnimationSet(true);
        // The start zoom is 1.0–1.2 and the end zoom 1.2–1.4, so the picture always grows. The pan
        // ends up to 5% of the view's size off centre on each axis.
        float from = 1f + random.nextFloat() * 0.2f, to = 1.2f + random.nextFloat() * 0.2f;
        ScaleAnimation scale = new ScaleAnimation(from, to, from, to, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        float dx = (random.nextFloat() - 0.5f) * 0.1f, dy = (random.nextFloat() - 0.5f) * 0.1f;
        TranslateAnimation pan = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, dx, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, dy);
        scale.setDuration(SWAP_MS + FADE_MS);
        pan.setDuration(SWAP_MS + FADE_MS);
        set.addAnimation(scale);
        set.addAnimation(pan);
        if (with != null)
            set.addAnimation(with);
        // Holds the end frame instead of snapping back to the unscaled picture.
        set.setFillAfter(true);
        return set;
    }

    @Override
    protected void onDetachedFromWindow() {
        pause();
        super.onDetachedFromWindow();
    }
}
