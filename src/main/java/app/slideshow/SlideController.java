/*
 * Drives a background that is either a looping video or a Ken Burns image carousel, plus an
 * optional countdown overlay. showImages switches to the image views, wires a CarouselPager to the
 * Ken Burns view and then starts the countdown. showVideo only switches to the video and does not
 * start the countdown. The countdown runs only if countdownEnabled is set beforehand and appears
 * two seconds after startCountdown. It rotates the circular progress bar on each tick, and on
 * finish stops the video and calls finishListener, which must be set by then.
 */
package app.slideshow;

import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import common.util.AppUtils;

import com.zenmeren.wikiquiz.custom.CircularProgressBar;
import com.zenmeren.wikiquiz.custom.TextureVideoView;
import com.zenmeren.wikiquiz.custom.kenburnview.KenBurnsView;

import app.core2.StringIds;
import app.core2.ViewIds;
import app.ui.pager.CarouselPager;

import java.util.List;

public class SlideController {
    public KenBurnsView kenBurnsView;
    public FrameLayout pagerFrame;
    public TextureVideoView videoView;
    public View countdownContainer;
    public TextView countdownText;
    public CircularProgressBar progressBar;
    /**
     * Rotation in degrees built up across ticks; each animation starts from here, so the bar keeps
     * turning instead of snapping back.
     */
    public int rotation;
    /**
     * First number shown; decremented once per tick.
     */
    public int countdownSeconds = 3;
    /**
     * With the default of 1, the primary progress is 0, the secondary is 1, and each tick rotates
     * by 105 degrees instead of 120.
     */
    public int startProgress = 1;
    public CountdownListener finishListener;
    public boolean countdownEnabled;
    public String videoPath;

    public SlideController(View rootView) {
        kenBurnsView = (KenBurnsView) rootView.findViewById(ViewIds.ken_burns_view);
        pagerFrame = (FrameLayout) rootView.findViewById(ViewIds.view_pager_frame);
        videoView = (TextureVideoView) rootView.findViewById(ViewIds.texturevideo_background);
        countdownContainer = rootView.findViewById(ViewIds.container_countdown);
        countdownText = (TextView) rootView.findViewById(ViewIds.tv_countdown);
        progressBar = (CircularProgressBar) rootView.findViewById(ViewIds.circular_progress_countdown);

        // Hidden until the delayed runnable in startCountdown shows it.
        countdownContainer.setVisibility(View.GONE);
        countdownText.setText(String.format("%s", countdownSeconds));

        progressBar.setSecondaryProgress(startProgress);
        progressBar.setProgress(startProgress - 1);
    }

    // Shows the countdown after a short delay and notifies the listener when it ends
    public void startCountdown() {
        if(countdownEnabled) {
            // Created on the calling thread, so startCountdown must run on a thread with a Looper,
            // normally the main thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    countdownContainer.setVisibility(View.VISIBLE);
                    // Runs for four seconds with one-second ticks.
                    new CountDownTimer(4000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // With the default of 3 the ticks show 3, 2, 1, then the translated go
                            // text once the counter reaches zero.
                            countdownText.setText(String.format("%s", countdownSeconds <= 0 ? AppUtils.getTranslation(StringIds.TR_GO) : countdownSeconds));
                            countdownSeconds--;
                            int angle;
                            if (startProgress == 1)
                                angle = 105;
                            else
                                angle = 120;
                            // With startProgress 1 the bar turns 0 to 105, 105 to 210, 210 to 315,
                            // each over 300 ms; fill-after keeps the end angle between ticks.
                            RotateAnimation animation = new RotateAnimation(rotation, rotation+angle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            animation.setDuration(300);
                            animation.setInterpolator(new LinearInterpolator());
                            animation.setFillAfter(true);
                            progressBar.startAnimation(animation);
                            rotation += angle;
                        }
                        @Override
                        public void onFinish() {
                            // Stop is attempted whenever the view exists, even after showImages.
                            if(videoView != null) videoView.stop();
                            // finishListener must be non-null by now, or this throws.
                            finishListener.onCountdownFinished();
                        }
                    }.start();
                }
            }, 2000);
        }
    }

    public void showVideo(String path) {
        videoPath = path;
        videoView.setVisibility(View.VISIBLE);
        kenBurnsView.setVisibility(View.GONE);
        pagerFrame.setVisibility(View.GONE);

        videoView.setScaleType(TextureVideoView.ScaleType.CENTER_CROP);
        videoView.setDataSource(path);
        // Loops so the background keeps playing until stopped, for example by the countdown's
        // finish.
        videoView.setLooping(true);
        videoView.setListener(new TextureVideoView.VideoListener() {
        });
    }

    public void showImages(List<String> items) {
        videoView.setVisibility(View.GONE);
        kenBurnsView.setVisibility(View.VISIBLE);
        pagerFrame.setVisibility(View.VISIBLE);
        kenBurnsView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        CarouselPager.PageListener pl = new CarouselPager.PageListener() {
            @Override
            public View getPageView(int pos) {
                return null;
            }

            @Override
            public void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int pos) {

            }
        };
        // The pager is sized to the image count; its listener returns null page views and ignores
        // scroll and selection events.
        CarouselPager carousel = new CarouselPager(kenBurnsView.getContext(), items.size(), pl);
        pagerFrame.addView(carousel);
        kenBurnsView.setPager(carousel);
        kenBurnsView.setImages(items);

        // A single image has nothing to cycle to, so the effect is paused; with more than one it
        // resumes.
        if(items.size() > 1) kenBurnsView.resume();
        else kenBurnsView.pause();
        startCountdown();
    }

    /**
     * Called once, when the countdown timer finishes.
     */
    public interface CountdownListener {
        void onCountdownFinished();
    }
}
