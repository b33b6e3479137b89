/*
 * Plays a single media item inside a host screen that supplies the surface, controls, loading view
 * and layout containers. startPlayback replaces the shared static MediaPlayer and wraps it in a
 * SurfaceVideoPlayer. It then installs a reporter whose callbacks hide the loading view, mark the
 * item in progress or completed, keep the screen on while playing and record the last reported
 * position. applyLayout sizes the player views for portrait inline, portrait fullscreen or
 * landscape, and posts the surface resize and video adjustment to the handler. Callers set media
 * and callback before playback, and the callbacks read them.
 */
package app.media.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenmeren.wikiquiz.WikiQuizApplication;

import app.play.media.PlaybackReporter;
import app.docs.model.ItemType;
import app.model2.Content;
import app.share.link.callback.LinkViewCallback;
import app.share.link.callback.ShareLayoutViews;
import app.util.AppLog;

public class InlineVideoController {

    public final Context context;
    public final Handler handler;
    public final ShareLayoutViews host;
    public final boolean autoPlay;
    public SurfaceVideoPlayer player;
    public LinkViewCallback callback;
    /**
     * Last value from onPositionUpdate; it is handed to the next SurfaceVideoPlayer that
     * startPlayback creates.
     */
    public int position = 0;
    public boolean fullscreen = false;
    /**
     * Static, so all controllers share it; startPlayback on any instance stops the previous player
     * if it still reports playing.
     */
    public static MediaPlayer _mp;
    public Content media;
    /**
     * Read and cleared in onComplete; when true at completion, the host is shown again.
     */
    public boolean resumeRequested;
    /**
     * While false, progress callbacks keep marking the item completed once past the threshold.
     */
    public boolean finished;

    public InlineVideoController(Context context,
                                 Handler handler, boolean isFullscreen, boolean autoPlay) {
        this.context = context;
        this.handler = handler;
        // The context must also implement ShareLayoutViews, or this cast throws
        // ClassCastException; every view used below comes from this host.
        this.host = (ShareLayoutViews) context;
        this.fullscreen = isFullscreen;
        this.autoPlay = autoPlay;
    }

    public void releasePlayer() {
        if (player != null) {
            player.release2();
        }
    }

    public final void clearState() {
    }

    /** Starts playing the url, as startPlayback. */
    public void play(String sourceUrl, boolean requestPendingResume) {
        startPlayback(sourceUrl, requestPendingResume);
    }

    public void startPlayback(String sourceUrl, boolean requestPendingResume) {
        // Stays visible until the reporter's onLoadingFinished hides it.
        host.getLoadingView().setVisibility(View.VISIBLE);
        try {
            // Only a player that reports isPlaying is stopped, reset and released before the
            // reference is replaced.
            if (_mp != null && _mp.isPlaying()) {
                _mp.stop();
                _mp.reset();
                _mp.release();
                _mp = null;
            }
        }catch( Exception e ){
            e.printStackTrace();
        }
        _mp = new MediaPlayer();
        // The current position value is passed in, so a replayed item gets the last recorded
        // position.
        player = new SurfaceVideoPlayer( _mp, host.getControls(), fullscreen, autoPlay, position );
        player.setDataSource(sourceUrl);
        player.setDisplay(host.getSurfaceView());
        // Taps on the surface go to a ControlClickListener bound to this player.
        host.getSurfaceView().setOnClickListener(new ControlClickListener(player));
        player.prepare();
        // The reporter is set after prepare(), so it only sees callbacks that arrive after this call
        // returns.
        player.setPlaybackReporter(new PlaybackReporter() {

            @Override
            public void onLoadingFinished(boolean fullscreen) {
                host.getLoadingView().setVisibility(View.GONE);
            }

            @Override
            public void onProgress(int progress) {
                if (!finished) {
                    // Completion threshold is getSizeId minus 100: with getSizeId 5000, any
                    // progress of 4900 or more marks the item completed, on every such callback.
                    if (media != null && progress >= media.getSizeId() - 100L) {
                        WikiQuizApplication.appHelper.setDocumentCompleted(context, media);
                    }
                }
            }

            @Override
            public void onFullscreenChanged(boolean fullscreen) {
                // applyLayout reads the video container, so relayout only happens when the host
                // has one.
                if (host.getVideoContainer() != null) {
                    applyLayout(fullscreen);
                }
            }

            @Override
            public void onStart() {
                host.onHide();
                // Host chrome is hidden first, then the player resumes.
                player.resume();
            }

            @Override
            public void onComplete() {
                if (resumeRequested) {
                    host.onShow();
                }
                resumeRequested = false;
            }

            @Override
            public void onReady() {

            }

            @Override
            public void onPlaybackStarted() {
                // A callback takes over the start notice; only without one is the item marked in
                // progress. The keep-screen-on flag is set in both cases and cleared again in
                // onStop.
                if (callback != null) {
                    callback.onMediaStarted();
                } else if (media != null) {
                    WikiQuizApplication.appHelper.setDocumentInProgress(context, media);
                }
                ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }

            @Override
            public void onStop() {
                // clearState runs only when no callback is attached.
                if (callback == null) {
                    clearState();
                }
                ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }

            @Override
            public void onLoading() {
                AppLog.logWithSource("MULTIMEDIA", "LOAD");
            }

            @Override
            public void onError() {
                AppLog.logWithSource("MULTIMEDIA", "ERROR");
            }

            @Override
            public void onPositionUpdate(int percent) {
                try {
                    // throws IllegalStateException when the player is no longer usable
                    _mp.isPlaying();
                    // Reached only if the isPlaying probe did not throw, so a dead player leaves
                    // position unchanged.
                    position = (int) (percent);
                }catch( IllegalStateException e ){
                    e.printStackTrace();
                }
            }
        });
        // A tap on the touch area shows the controls and then notifies the host.
        host.getTouchArea().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                host.getControls().show();
                host.onTouchAreaClicked();
            }
        });
    }

    public void pausePlayback() {
        if (player != null) {
            player.onPause();
        }
    }

    /**
     * Resumes when paused; when already playing it does not pause but only shows the controller,
     * if there is one.
     */
    public void togglePlayback() {
        if( player != null ) {
            if ( !player.isPlaying() ) {
                player.resume();
            } else {
                if (player.controller != null) {
                    player.controller.show();
                }
            }
        }
    }

    /**
     * Registers a one-shot global layout listener that only logs, then applies layout at once with
     * the stored fullscreen flag rather than waiting for that layout pass.
     */
    public void waitForLayout(int orientation) {

        host.getSurfaceView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {
                // Removing itself on the first callback makes the listener fire only once.
                host.getSurfaceView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                AppLog.logDebug("TREE_OBSERVER");
            }
        });
        applyLayout(fullscreen);
    }

    public final void applyLayout(boolean fullscreen) {
        try {
            // Stored so later waitForLayout calls reuse the last requested mode.
            this.fullscreen = fullscreen;
            int orientation = context.getResources().getConfiguration().orientation;
            final Display display = ((WindowManager) host.getVideoContainer().getContext().getSystemService(
                    Context.WINDOW_SERVICE)).
                    getDefaultDisplay();
            display.getSize(new Point());
            // aspect ratio (height / width), taken from the video when it reports its size
            double aspectRatio = 9.0D / 16.0D;
            // Default is 9/16 = 0.5625; a VIDEO item with both sizes non-zero overrides it, e.g.
            // 1080x1080 gives 1.0. The zero checks keep the division valid.
            if (media != null && media.getHeight() != null && media.getWidth() != null
                    && media.getHeight().longValue() != 0L && media.getWidth().longValue() != 0L
                    && media.getType().equals(ItemType.VIDEO)) {
                aspectRatio = (double) media.getHeight() / media.getWidth().longValue();
            }
            // 2 is Configuration.ORIENTATION_LANDSCAPE, so the first two branches cover any
            // non-landscape orientation and the last covers landscape regardless of fullscreen.
            if (orientation != 2 && fullscreen) {
                host.getControls().resetLayout();
                // full display size
                RelativeLayout.LayoutParams params =
                        new RelativeLayout.LayoutParams(display.getWidth(), display.getHeight());
                host.getPlayerLayout().setLayoutParams(params);
                host.getPlayerFrame().setLayoutParams(params);
                host.getPlayerOverlay().setLayoutParams(params);
                // The surface is resized in a posted runnable after the container params, using
                // the display captured above, and only then is the video size adjusted.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        host.getSurfaceView().setLayoutParams(new LinearLayout.LayoutParams(
                                display.getWidth(),
                                display.getHeight()));
                        player.adjustVideoSize();
                    }
                });
            } else if (orientation != 2 && !fullscreen) {
                // Inline portrait gives every view the display width and width times aspectRatio
                // as height: 1080 wide at 0.5625 gives 607.5, truncated to 607.
                host.getControls().resetLayout();
                // width x portraitHeight
                host.getPlayerLayout().setLayoutParams(
                        new RelativeLayout.LayoutParams(display.getWidth(),
                                (int) (display.getWidth() * aspectRatio)));
                host.getPlayerFrame().setLayoutParams(
                        new RelativeLayout.LayoutParams(display.getWidth(),
                                (int) (display.getWidth() * aspectRatio)));
                host.getPlayerOverlay().setLayoutParams(
                        new RelativeLayout.LayoutParams(display.getWidth(),
                                (int) (display.getWidth() * aspectRatio)));
                host.getSurfaceView().setLayoutParams(
                        new LinearLayout.LayoutParams(display.getWidth(),
                                (int) (display.getWidth() * aspectRatio)));
                // Posted so adjustVideoSize runs after the new layout params have been applied.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        player.adjustVideoSize();
                    }
                });
            } else {
                // Landscape fills the display with the three containers but leaves the surface
                // params as they are; only the video is readjusted.
                host.getControls().resetLayout();
                // fixed width and height
                RelativeLayout.LayoutParams params =
                        new RelativeLayout.LayoutParams(display.getWidth(), display.getHeight());
                host.getPlayerLayout().setLayoutParams(params);
                host.getPlayerFrame().setLayoutParams(params);
                host.getPlayerOverlay().setLayoutParams(params);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        player.adjustVideoSize();
                    }
                });
            }
        } catch (Exception e) {
            // Any failure, such as a null video container, is logged and the layout change is
            // abandoned part way.
            e.printStackTrace();
        }
    }
}
