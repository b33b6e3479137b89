/*
 * Plays a URL through a MediaPlayer onto a SurfaceView, serves as the PlayerControl that the
 * MediaController drives, and forwards playback events to a PlaybackReporter. Callers set the view
 * with setDisplay, the reporter with setPlaybackReporter and the URL with setDataSource before
 * calling prepare(). prepare() registers listeners, attaches the surface if it already exists and
 * starts asynchronous preparation, and PreparedHandler then finishes setup on the Handler's
 * thread. The public prepared flag is the shared gate: PreparedHandler and onPrepared set it,
 * release2 and onError clear it, and pause, seekTo, resume and ControlClickListener check it
 * before touching the MediaPlayer.
 */
package app.media.player;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import app.play.media.PlaybackReporter;
import app.util.AppLog;

public class SurfaceVideoPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener,  MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback, MediaController.PlayerControl{

    /**
     * Guards pause, seekTo and resume; it is true from a prepared callback until release2 or an
     * error.
     */
    public boolean prepared;
    public boolean autoPlay;
    public boolean toggled;
    /**
     * Starts true; seekTo ignores requests while it is false, and onCompletion sets it back to
     * true.
     */
    public boolean seekable;
    public Handler handler;
    /**
     * Position that PreparedHandler seeks to when autoPlay is set.
     */
    public int seekPosition;


    public SurfaceView	surfaceView;
    public MediaPlayer mediaPlayer;
    public final MediaController controller;
    public String videoUrl ="";
    public PlaybackReporter playbackReporter;

    public SurfaceVideoPlayer(MediaPlayer m, MediaController controller, boolean toggled, boolean autoPlay, int seekPosition ) {
        mediaPlayer=m;
        this.controller=controller;
        // Hands this object to the controller as its PlayerControl.
        this.controller.setMediaPlayer(this);
        prepared=false;
        // Created on the constructing thread, so the runnables posted to it (PreparedHandler's
        // setup and progressUpdater) run on that thread's Looper.
        handler=new Handler();
        this.seekable=true;
        this.seekPosition=seekPosition;
        this.toggled = toggled;
        this.autoPlay= autoPlay;
    }

    @Override
    public void start() {
        // Requires setPlaybackReporter to have been called. The view is resized before playback
        // starts, and playing is reported only after mediaPlayer.start() returns.
        playbackReporter.reportStartRequested();
        adjustVideoSize();
        playbackReporter.setPlaying(true);
        mediaPlayer.start();
        playbackReporter.reportPlaying();
    }

    @Override
    public void pause() {
        try {
            // isPlaying() is evaluated inside the try, so an IllegalStateException from a released
            // or reset player is printed instead of thrown; the position is reported after the
            // pause, where playback stopped.
            if (prepared && mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                playbackReporter.reportPause();
                playbackReporter.reportPosition(mediaPlayer.getCurrentPosition());
                controller.setVisibilityPlayButton(View.VISIBLE);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void seekTo(int i) {
        // Requests are dropped silently unless the player is prepared, exists and allows seeking.
        if(prepared && mediaPlayer!=null && seekable){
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
        if(playbackReporter!=null){
            playbackReporter.reportCompleted();
        }
        playbackReporter.reportPause();
        playbackReporter.reportPosition(this.mediaPlayer.getCurrentPosition());
        controller.onPlaybackCompleted();
        // Rewinds after the end position has been reported, so a later start() plays from the
        // beginning.
        mediaPlayer.seekTo(0);
        if(!seekable){
            seekable=true;
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {

    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Resizes, starts and reports playing in the same order as start(), but without a
        // start-request report.
        adjustVideoSize();
        playbackReporter.setPlaying(true);
        mediaPlayer.start();
        playbackReporter.reportPlaying();
        // getDuration returns -1 when no duration is available, and that case skips the progress
        // loop.
        if(SurfaceVideoPlayer.this.mediaPlayer.getDuration()>=0){
            handler.post(progressUpdater);
        }
        prepared=true;
        if(playbackReporter!=null){
            playbackReporter.reportReady();
        }

    }

    @Override
    public void toggleFullScreen() {
        toggled=!toggled;
        // Stores the current position with the reporter alongside the new toggled state.
        playbackReporter.setPosition(mediaPlayer.getCurrentPosition());
        playbackReporter.reportFullScreen(toggled);
    }

    @Override
    public boolean canPause() {  return true;   }

    @Override
    public boolean canSeekBackward() {    return true;   }

    @Override
    public boolean canSeekForward() {   return true;    }

    @Override
    public boolean isPlaying() {
        try {
            // Any exception, for example after release2, turns into false.
            return mediaPlayer.isPlaying();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public int getBufferPercentage() {
        if (mediaPlayer.getDuration() != 0) {
            // Returns the played share as a percentage: at 30000 of 120000 it gives
            // 30000*100/120000 = 25. A zero duration returns 0 instead of dividing.
            return (mediaPlayer.getCurrentPosition() * 100) / mediaPlayer.getDuration();
        } else {
            return 0;
        }

    }
    @Override
    public int getDuration() {
        return mediaPlayer.getDuration();
    }


    @Override
    public int getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        try {
            // Reattaches the holder and resizes on every surface change; an IllegalStateException
            // from a released player is printed and ignored.
            mediaPlayer.setDisplay(holder);
            adjustVideoSize();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Attaches the display when the surface appears after prepare(). prepare() attaches it
            // itself when the surface already exists, so either order ends with the display set.
            mediaPlayer.setDisplay(surfaceView.getHolder());
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }



    // Sizes the surface view inside its parent according to the video's aspect ratio.
    public void adjustVideoSize() {

        // Parent size in pixels; a parent that has not been laid out yet gives 0.
        final int	layoutWidth	= ((View)surfaceView.getParent()).getWidth();
        final int	layoutHeight	= ((View)surfaceView.getParent()).getHeight();

        final float	vidWidth	= (float) mediaPlayer.getVideoWidth();
        final float	vidHeight	= (float) mediaPlayer.getVideoHeight();
        // A video whose size is not yet known reports 0 by 0, which makes these float divisions
        // NaN or infinite instead of throwing.
        final float	aspRatio	= vidWidth/vidHeight;

        final float widthRatio		= ((float)layoutWidth/vidWidth);
        final float heightRatio		= ((float)layoutHeight/vidHeight);



        final ViewGroup.LayoutParams params = surfaceView.getLayoutParams();

        // Equal ratios mean the video already has the parent's shape, so the view takes the full
        // parent size.
        if (widthRatio == heightRatio) {

            params.width	= layoutWidth;
            params.height	= layoutHeight;

        } else if (widthRatio > heightRatio) {

            // The parent is relatively wider than the video, so the height is filled and the width
            // is scaled. Example: a 1920x1080 parent with a 640x480 video gives ratios 3 and 2.25,
            // so the width is 1.333*1080 = 1440 and the height is 1080.
            params.width	= (int) (aspRatio * (float)layoutHeight);
            params.height	= layoutHeight;

        } else {
            // The parent is relatively taller: a portrait video still fills the height, while a
            // landscape one fills the width.
            if (vidHeight > vidWidth) {

                params.width	= (int) (aspRatio * (float)layoutHeight);
                params.height	= layoutHeight;

            } else {

                params.width	= layoutWidth;
                // Example: a 1080x1920 parent with a 1920x1080 video gives ratios 0.5625 and 1.78,
                // so the width is 1080 and the height is 1080/1.778 = 607.
                params.height	= (int) ((float)layoutWidth / aspRatio);

            }
        }
        surfaceView.setLayoutParams(params);

    }


    public Runnable progressUpdater 	= new Runnable() {
        @Override
        public void run() {
            // Self-rescheduling loop on handler that ends on the first run that finds the player
            // unprepared, missing or paused. It only keeps itself alive, and resume() and
            // onPrepared post it again.
            if (prepared) {
                if(mediaPlayer!=null){
                    // Reposts every 1000/24 = 41 ms in integer division while playing.
                    if (mediaPlayer.isPlaying()) {
                        // repeat about 24 times a second
                        handler.postDelayed(this, 1000 / 24);
                    }
                }
            }
        }
    };





    public void setDataSource(String url) {
        videoUrl = url;
    }

    public void setDisplay(SurfaceView view) {
        surfaceView = view;
        // Registering as the holder callback routes surfaceCreated and surfaceChanged here;
        // setDisplay must come before prepare(), which reads surfaceView.
        surfaceView.getHolder().addCallback(this);
    }

    public void setPlaybackReporter(PlaybackReporter reporter) {
        playbackReporter = reporter;
    }

    /**
     * Loads videoUrl asynchronously; PreparedHandler takes over once the player is prepared.
     */
    public void prepare() {
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(videoUrl);
            // Listeners are set before prepareAsync so that no callback is missed; the prepared
            // callback goes to PreparedHandler, not to this class.
            mediaPlayer.setOnPreparedListener(new PreparedHandler(this));
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);
            if (surfaceView.getHolder().getSurface().isValid()) {
                mediaPlayer.setDisplay(surfaceView.getHolder());
            }
            // Returns at once. Any exception raised earlier in the try, such as a setDataSource
            // failure, is printed and leaves prepared false.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void release2() {
        try {
            // Cleared first so that pause, seekTo and resume stop using the released player.
            prepared=false;
            if(mediaPlayer!=null){
                mediaPlayer.release();
            }

            if(surfaceView!=null){
                surfaceView.getHolder().getSurface().release();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void onPause() {
        AppLog.logWithSource("MEDIA_PLAYER","Pause VideoPlayerFragment");

        pause();
        // Asks the JVM for a collection after pausing; the request is only a hint.
        System.gc();
    }

    public void resume() {
        // Restarts only a prepared, paused player. progressUpdater is posted again because its
        // loop stopped when playback paused.
        if(prepared && mediaPlayer!=null && !mediaPlayer.isPlaying()){

            adjustVideoSize();
            playbackReporter.setPlaying(true);

            mediaPlayer.start();
            playbackReporter.reportPlaying();
            if(mediaPlayer.getDuration()>=0){
                handler.post(progressUpdater);
            }

        }
    }

    @Override
    public boolean onError(MediaPlayer player, int arg1, int arg2) {
        if(playbackReporter!=null){
            playbackReporter.reportError();
        }
        prepared=false;

        try {
            player.reset();

        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        // Returning true marks the error as handled, so MediaPlayer does not follow it with
        // onCompletion; reset() leaves the player idle, and nothing here reloads it.
        return true;
    }


}
