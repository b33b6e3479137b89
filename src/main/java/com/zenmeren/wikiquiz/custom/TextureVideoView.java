/*
 * Plays one MediaPlayer per data source on this view's surface texture. Two events can arrive in
 * either order: the player finishing its asynchronous prepare, and the texture becoming available.
 * Each handler records its part (prepared or surface) and calls startIfReady, which starts
 * playback only once both are present. scaleVideo resets the view's transform whenever the video
 * size or the view size is known. release drops the player and the prepared flag; the Surface is
 * released only when the texture is destroyed.
 */
package com.zenmeren.wikiquiz.custom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

/**
 * Plays a video on a TextureView, scaled by ScaleType (CENTER_CROP fills the view and crops the
 * overflow). Playback starts once both the video is prepared and the surface is available.
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {

    public enum ScaleType {
        CENTER_CROP, FIT_CENTER
    }

    /** Optional playback events. */
    public interface VideoListener {
        default void onVideoPrepared() {
        }

        default void onVideoEnd() {
        }
    }

    public MediaPlayer mediaPlayer;
    public ScaleType scaleType = ScaleType.CENTER_CROP;
    public VideoListener listener;
    /**
     * Kept after release, so play with the same path loads it again once no player exists.
     */
    public String dataSource;
    public boolean looping;
    public boolean prepared;
    public Surface surface;

    public TextureVideoView(Context context) {
        this(context, null);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextureVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setSurfaceTextureListener(this);
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public void setListener(VideoListener listener) {
        this.listener = listener;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (mediaPlayer != null)
            mediaPlayer.setLooping(looping);
    }

    public void setDataSource(String path) {
        // Releasing first leaves at most one player, and clears prepared so the new player must
        // prepare before it plays.
        release();
        dataSource = path;
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.setLooping(looping);
            mediaPlayer.setOnPreparedListener(mp -> {
                prepared = true;
                mp.setLooping(looping);
                scaleVideo(mp.getVideoWidth(), mp.getVideoHeight());
                if (listener != null)
                    listener.onVideoPrepared();
                startIfReady();
            });
            mediaPlayer.setOnCompletionListener(mp -> {
                if (listener != null)
                    listener.onVideoEnd();
            });
            // If the texture already exists the player is attached now; otherwise
            // onSurfaceTextureAvailable attaches it later.
            if (surface != null)
                mediaPlayer.setSurface(surface);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // After a failure here the player never becomes prepared, so startIfReady never starts
            // it until another source is set.
            e.printStackTrace();
        }
    }

    public void startIfReady() {
        if (mediaPlayer != null && prepared && surface != null && !mediaPlayer.isPlaying())
            mediaPlayer.start();
    }

    /** Pauses a playing video; play resumes it. */
    public void pause() {
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying())
            mediaPlayer.pause();
    }

    /** Resumes the loaded video, or loads and plays the given one. */
    public void play(String path) {
        // A null path resumes the current player, and a different path replaces it. A null path
        // with no player does nothing. After stop, the same path loads again because the player is
        // gone.
        if (mediaPlayer != null && (path == null || path.equals(dataSource)))
            startIfReady();
        else if (path != null)
            setDataSource(path);
    }

    public void stop() {
        // MediaPlayer.stop is called only on a prepared player; the release below runs either way.
        if (mediaPlayer != null && prepared) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        release();
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    public void scaleVideo(int videoWidth, int videoHeight) {
        // Before layout, or before the video size is known, there is nothing to scale; the prepare
        // and size-change callbacks call this again.
        if (videoWidth <= 0 || videoHeight <= 0 || getWidth() == 0 || getHeight() == 0)
            return;
        // TextureView stretches each frame to the view, so the matrix first undoes that stretch
        // and then applies one uniform scale s around the centre. Example: a 1080x1920 view and a
        // 1920x1080 video give sx 0.5625 and sy 1.778. CENTER_CROP takes 1.778, so x scales by
        // 1920*1.778/1080 ≈ 3.16 and y by 1.0, cropping the sides. FIT_CENTER takes 0.5625, giving
        // x 1.0 and y ≈ 0.32, with empty bands above and below.
        float sx = getWidth() / (float) videoWidth, sy = getHeight() / (float) videoHeight;
        float s = scaleType == ScaleType.CENTER_CROP ? Math.max(sx, sy) : Math.min(sx, sy);
        Matrix matrix = new Matrix();
        matrix.setScale(videoWidth * s / getWidth(), videoHeight * s / getHeight(), getWidth() / 2f, getHeight() / 2f);
        setTransform(matrix);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
            if (prepared)
                scaleVideo(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
        }
        startIfReady();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        if (mediaPlayer != null && prepared)
            scaleVideo(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (mediaPlayer != null)
            mediaPlayer.setSurface(null);
        if (surface != null)
            surface.release();
        surface = null;
        // Returning true lets TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
