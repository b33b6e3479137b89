/*
 * Plays a URL through a MediaPlayer onto a TextureView in one of two modes, chosen by the
 * constructor. One is a sound-on mode driven by a MediaController and Content settings; the other
 * is a muted mode without a controller that can loop and can crop the video to fill its parent.
 * Callers set the view, reporter and URL, then call setupSurfaceListener, which opens the video
 * once the texture is available. openVideo registers listeners and prepares asynchronously, and
 * onPrepared finishes setup on the Handler's thread. The muted and looping flags steer onPrepared
 * and onCompletion, onError reopens the video once, and a destroyed texture stops and releases the
 * player and nulls the field.
 */
package app.media.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import app.play.media.PlaybackReporter;
import app.model2.Content;
import app.model2.QuizSession;
import common.util.AppUtils;
import app.util.AppLog;

public class TextureVideoPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnVideoSizeChangedListener, MediaController.PlayerControl {

    public Handler handler;
    /**
     * Optional; progressUpdater fills it with the current position over the duration, and
     * onCompletion resets it to 0.
     */
    public ProgressBar progressBar;
    public TextureView textureView;
    public MediaPlayer mediaPlayer;
    public MediaController controller;

    public boolean prepared;
    public boolean seekable;
    public boolean toggled = false;
    public boolean autoPlay;
    public boolean muted;
    public boolean cropToFill;
    /**
     * Set only by the muted constructor, as the inverse of looping; openVideo zeroes the volume
     * only when muted is set and this is false.
     */
    public boolean notLooping;
    public boolean looping;
    /**
     * Set by the first error so that onError reopens the video only once per instance; nothing in
     * this class clears it.
     */
    public boolean retried;

    public String videoUrl = "";
    public PlaybackReporter playbackReporter;
    /**
     * Read only in onPrepared, for whether the content's files exist locally.
     */
    public Content settings;
    /**
     * Position that onPrepared seeks to, both with and without autoplay.
     */
    public int startPosition;
    public final Context context;


    /**
     * Sound-on form: muted, looping and notLooping keep their default false, and seekable starts
     * true.
     */
    public TextureVideoPlayer(Context context,MediaPlayer m, MediaController controller, boolean autoPlay, int startPosition, Content settings) {
        mediaPlayer = m;
        this.controller = controller;
        this.controller.setMediaPlayer(this);
        prepared = false;
        handler = new Handler();
        seekable = true;
        this.startPosition = startPosition;
        this.autoPlay = autoPlay;
        this.settings = settings;
        this.context = context;
    }

    /**
     * Muted form: controller stays null and seeking is off; the null checks on controller
     * elsewhere in this class serve this form.
     */
    public TextureVideoPlayer(Context context, MediaPlayer m, boolean autoPlay, boolean looping, boolean cropToFill, int startPosition) {
        mediaPlayer = m;
        prepared = false;
        handler = new Handler();
        seekable = false;
        this.autoPlay = autoPlay;
        this.looping = looping;
        notLooping = !looping;
        this.context=context;
        muted = true;
        this.cropToFill = cropToFill;
        this.startPosition = startPosition;
    }

    @Override
    public void start() {
        // Requires a reporter. An exception from mediaPlayer.start() is printed and skips
        // reportPlaying, yet the play button is still hidden when a controller exists.
        playbackReporter.reportStartRequested();
        adjustVideoSize();
        playbackReporter.setPlaying(true);
        try {
            mediaPlayer.start();
            playbackReporter.reportPlaying();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (controller != null) {
            controller.setVisibilityPlayButton(View.GONE);
        }
    }

    @Override
    public void pause() {
        try {
            // isPlaying() sits inside the try, so a released player only prints a trace; nothing
            // happens unless the player is prepared and playing.
            if (prepared  && mediaPlayer != null && mediaPlayer.isPlaying()) {

                mediaPlayer.pause();
                controller.setVisibilityPlayButton(View.VISIBLE);
                playbackReporter.reportPause();
                playbackReporter.reportPosition(mediaPlayer.getCurrentPosition());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void seekTo(int i) {
        // Ignored unless prepared and seekable; the muted form starts unseekable, and onCompletion
        // enables seeking only for sound-on playback.
        if (prepared && mediaPlayer != null && seekable) {
            mediaPlayer.seekTo(i);
            playbackReporter.reportPosition(mediaPlayer.getCurrentPosition());

        }
    }

    @Override
    public boolean isFullScreen() {
        return toggled;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (playbackReporter != null) {
            playbackReporter.reportCompleted();
        }
        if(progressBar!=null){
            progressBar.setProgress(0);
        }
        playbackReporter.reportPause();
        playbackReporter.reportPosition(this.mediaPlayer.getCurrentPosition());
        // Sound-on playback hands completion to the controller, allows seeking and rewinds. Muted
        // looping playback rewinds and runs start() again, which repeats the start reports. Muted
        // non-looping playback does nothing beyond the reports.
        if (!muted) {
            controller.onPlaybackCompleted();
            if (!seekable) {
                seekable = true;
            }
            mediaPlayer.seekTo(0);
        } else if (looping) {
            {
                mediaPlayer.seekTo(0);
                start();
            }
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {

    }

    @Override
    public void onPrepared(final MediaPlayer mediaPlayer) {
        // Set on the callback's thread before posting, so isPrepared and the guarded methods
        // already work before the posted setup runs.
        prepared = true;

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (controller != null) {
                    controller.setEnabled(true);
                }

                // Without autoplay the player only seeks to startPosition and waits; a failing
                // seek is printed, and the rest still runs.
                if (!autoPlay) {
                    try {
                        mediaPlayer.seekTo(startPosition);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (controller != null) {
                        controller.updateControls();
                    }

                    playbackReporter.setPlaying(false);

                    if(!muted){
                        // With sound, autoplay is recomputed from the session setting, and also
                        // needs AppUtils.isWifiConnected(context) to hold or the content files to exist locally.
                        autoPlay = QuizSession.getCurrent().isAutoPlay() && (AppUtils.isWifiConnected(context) || settings.filesExist());
                        controller.setAutoPlay(autoPlay);
                    }
                } else {
                    // Autoplay reports the request and seeks first. A sound-on player then only
                    // marks the controller ready and shows it, while a muted player starts itself.
                    playbackReporter.reportStartRequested();
                    if (controller != null) {
                        controller.updateControls();
                    }
                    try {
                        mediaPlayer.seekTo(startPosition);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!muted) {
                        controller.setReady(true);
                        controller.show();
                    } else {
                        // Muted autoplay resizes, starts through start(), runs the progress loop
                        // when a duration is known (not -1) and reports ready.
                        adjustVideoSize();
                        start();
                        if (TextureVideoPlayer.this.mediaPlayer != null
                                && TextureVideoPlayer.this.mediaPlayer.getDuration() >= 0) {
                            handler.post(progressUpdater);
                        }
                        if (playbackReporter != null) {
                            playbackReporter.reportReady();
                        }
                    }
                }
                // Whenever a controller exists it is marked ready, even on the sound-on autoplay
                // path that already did so.
                if (controller != null) {
                    controller.setReady(true);
                }
            }
        });
    }

    @Override
    public void toggleFullScreen() {
        // toggled is reported as it stands and is not flipped here, so isFullScreen keeps
        // returning the field's current value.
        playbackReporter.setPosition(mediaPlayer.getCurrentPosition());
        playbackReporter.reportFullScreen(toggled);
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public boolean isPlaying() {
        try {
            return mediaPlayer.isPlaying();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public int getDuration() {
        // Returns 0 once onSurfaceTextureDestroyed has nulled the player.
        if (mediaPlayer != null) {
            return mediaPlayer.getDuration();
        }
        return 0;
    }

    @Override
    public int getBufferPercentage() {
        if (mediaPlayer != null && mediaPlayer.getDuration() != 0) {
            // Played share as a percentage: 45000 of 90000 gives 50; a zero duration gives 0.
            return (mediaPlayer.getCurrentPosition() * 100) / mediaPlayer.getDuration();
        } else {
            return 0;
        }
    }

    @Override
    public int getCurrentPosition() {
        try {
            // Returns 0 when the player is gone or in a state where reading the position throws.
            if (mediaPlayer != null) {
                return mediaPlayer.getCurrentPosition();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    // Sizes the texture view inside its parent according to the video's aspect ratio.
    public void adjustVideoSize() {
        if (mediaPlayer != null) {
            try {
                final int layoutWidth 	= ((View) textureView.getParent()).getWidth();
                final int layoutHeight 	= ((View) textureView.getParent()).getHeight();
                final float vidWidth 	= mediaPlayer.getVideoWidth();
                final float vidHeight 	= mediaPlayer.getVideoHeight();
                // Before the size is known the video reports 0 by 0, which gives NaN or infinite
                // floats rather than an exception.
                final float aspRatio 	= vidWidth / vidHeight;
                final int layRatio 		= (int) (layoutWidth / layoutHeight);
                final float widthRatio 	= layoutWidth / vidWidth;
                final float heightRatio = layoutHeight / vidHeight;

                ViewGroup.LayoutParams params = textureView.getLayoutParams();
                // Fit mode keeps the whole video visible, as in
                // SurfaceVideoPlayer.adjustVideoSize: a 1920x1080 parent with a 640x480 video
                // gives 1440x1080.
                if (!cropToFill) {
                    if (widthRatio == heightRatio) {
                        params.width 	= layoutWidth;
                        params.height 	= layoutHeight;
                    } else if (widthRatio > heightRatio) {
                        params.width 	= (int) (layoutHeight * aspRatio);
                        params.height 	= layoutHeight;
                    } else {
                        if (vidHeight > vidWidth) {
                            params.width 	= (int) (layoutHeight * aspRatio);
                            params.height 	= layoutHeight;
                        } else {
                            params.width 	= layoutWidth;
                            params.height 	= (int) (layoutWidth / aspRatio);
                        }
                    }
                } else {
                    // Crop mode fills one parent side and lets the other overflow. A 1080x1920
                    // parent with a 1920x1080 video gives height 1920 and width 1920*1.778 = 3413,
                    // while a portrait video fills the width instead.
                    if (vidHeight > vidWidth) {
                        params.width 	= layoutWidth;
                        params.height 	= (int) (layoutWidth / aspRatio);
                    } else {
                        params.height 	= layoutHeight;
                        params.width 	= (int) (layoutHeight * aspRatio);
                    }
                }
                textureView.setLayoutParams(params);
            } catch(IllegalStateException ISE) {
                ISE.printStackTrace();
            } catch(RuntimeException RE) {
                RE.printStackTrace();
            }
        }
    }

    public final void openVideo() {

        // The texture view must be set through setDisplay first.
        if (textureView == null) {
            throw new IllegalStateException("Not surface View.");
        }

        // Wraps the texture's SurfaceTexture; setupSurfaceListener calls this once the texture is
        // available.
        final Surface surface = new Surface( textureView.getSurfaceTexture());
        // A null or empty URL leaves the player untouched and reports nothing.
        if (videoUrl != null && videoUrl.length() > 0) {
            if (playbackReporter != null) {
                playbackReporter.reportLoading();
            }

            try {
                if(mediaPlayer!=null){
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    // The volume is zeroed only in the muted looping case, since notLooping is
                    // false there.
                    if (muted && !notLooping) {
                        mediaPlayer.setVolume(0, 0);
                    }
                    mediaPlayer.setDataSource(videoUrl);
                    // Listeners are set before prepareAsync so that no callback is missed.
                    mediaPlayer.setOnPreparedListener(this);
                    mediaPlayer.setOnCompletionListener(this);
                    mediaPlayer.setOnErrorListener(this);
                    mediaPlayer.setSurface(surface);
                    if(controller!=null)
                        controller.showLoading();
                    // Returns at once. A failure earlier in the try, such as setDataSource on a
                    // player that already has a source, is printed and leaves the player
                    // unprepared.
                    mediaPlayer.prepareAsync();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public void setDataSource(String url) {
        videoUrl = url;
    }

    public void setDisplay(TextureView view) {
        textureView = view;
    }

    public void setPlaybackReporter(PlaybackReporter reporter) {
        playbackReporter = reporter;
    }

    public void release() {
        try {
            // Cleared first so that the guarded methods stop using the released player.
            prepared = false;
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            if (textureView != null) {
                textureView.getSurfaceTexture();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // While the player is prepared and playing, sets the bar to the duration and position
            // and reposts every 1000/24 = 41 ms; the loop ends on the first run that finds
            // playback stopped.
            if (prepared && mediaPlayer != null && mediaPlayer.isPlaying()) {
                if (progressBar != null) {
                    progressBar.setMax(mediaPlayer.getDuration());
                    progressBar.setProgress(mediaPlayer.getCurrentPosition());
                }
                // repeat about 24 times a second
                handler.postDelayed(this, 1000 / 24);
            }
        }
    };

    public void setupSurfaceListener() {
        // Reset so that nothing treats the player as prepared until the new preparation completes.
        prepared = false;
        // An already available texture is opened at once, since the available callback covers a
        // texture that becomes ready after the listener is set.
        if(textureView.isAvailable()){
            openVideo();
        }
        textureView.setSurfaceTextureListener( new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // A muted player also stores its position with the reporter before stopping. Then
                // the player is stopped, reported, reset and released, and the field is nulled so
                // that getters return 0 and guarded calls skip it.
                if (mediaPlayer != null) {
                    try {
                        if (muted) {
                            playbackReporter.setPosition(mediaPlayer.getCurrentPosition());
                        }
                        mediaPlayer.stop();
                        playbackReporter.reportPause();
                        playbackReporter.reportPosition(mediaPlayer.getCurrentPosition());
                        mediaPlayer.reset();
                        mediaPlayer.release();
                        mediaPlayer = null;
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true;
            }


            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture arg0, int arg1, int arg2) {
                onSurfaceReady(TextureVideoPlayer.this);
            }
        });


    }

    /**
     * Static entry used by the available callback; it only forwards to openVideo.
     */
    public static void onSurfaceReady(TextureVideoPlayer videoPlayer) {
        videoPlayer.openVideo();
    }

    public void onPause() {
        AppLog.logWithSource("MEDIA_PLAYER","Pause VideoPlayerFragment");
        pause();
        System.gc();
    }

    public void resume() {
        // Restarts only a prepared, paused player. It hides the play button, restarts the progress
        // loop that the pause ended and shows the controller, so it needs a controller.
        if (prepared && mediaPlayer != null && !mediaPlayer.isPlaying()) {
            adjustVideoSize();

            playbackReporter.setPlaying(true);

            mediaPlayer.start();
            controller.setVisibilityPlayButton(View.GONE);
            playbackReporter.reportPlaying();
            if (mediaPlayer.getDuration() >= 0) {
                handler.post(progressUpdater);
            }
            controller.show();
        }
    }

    @Override
    public boolean onError(MediaPlayer player, int arg1, int arg2) {
        if (playbackReporter != null) {
            playbackReporter.reportError();
        }
        prepared = false;
        try {
            player.reset();
            // The reset player is back in the idle state, so it is opened again once with the
            // same source, surface and listeners.
            if (!retried) {
                // Because retried stays set, a second error only resets the player and leaves it
                // idle.
                retried = true;
                openVideo();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }
}
