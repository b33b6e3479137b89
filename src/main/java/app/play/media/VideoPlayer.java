/*
 * Plays one video URL through a MediaPlayer drawn on a SurfaceView, keeping the surface sized to
 * the video's aspect ratio and the controls in step. prepare() registers this object as the
 * surface callback, attaches the display and starts asynchronous preparation. onPrepared then
 * sizes the surface, starts playback when autoPlay is set and notifies the PlaybackReporter. play,
 * pause and stop, along with VideoClickListener and VideoSeekListener, act only once prepared is
 * true, and progressUpdater refreshes the bars every 41 ms while the video plays.
 */
package app.play.media;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import app.core2.DrawableResources;

import java.io.IOException;

public class VideoPlayer implements SurfaceHolder.Callback, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnPreparedListener {

	public String path = "";
	public MediaPlayer mediaPlayer = new MediaPlayer();
	public boolean prepared = false;
	public Handler handler = new Handler();
	public ImageView playButton;
	public SurfaceView surface;
	public ProgressBar progressBar;
	public View controlsView;
	public SeekBar seekBar;
	public boolean playbackEnabled = true;
	public boolean paused = false;
	public PlaybackReporter listener;
	public View container;
	public View progressView;
	public ImageView placeholder;
	public boolean autoPlay = true;
	/**
	 * playing and stopped are set only by play() and stop(); pauses, completion and autostart in
	 * onPrepared leave them unchanged.
	 */
	public boolean playing;
	public boolean stopped;
	/**
	 * Whether the video shows its play and seek controls.
	 */
	public boolean hasControls = true;
	/**
	 * While suspended, resume does not start the video again.
	 */
	public boolean suspended;

	public Runnable progressUpdater = new Runnable() {

		@Override
		public void run() {
			if (prepared && mediaPlayer != null && mediaPlayer.isPlaying()) {
				if (progressBar != null) {
					progressBar.setMax(mediaPlayer.getDuration());
					progressBar.setProgress(mediaPlayer.getCurrentPosition());
				}

				if (seekBar != null) {
					seekBar.setMax(mediaPlayer.getDuration());
					seekBar.setProgress(mediaPlayer.getCurrentPosition());
				}
				handler.postDelayed(this, 41);
			}
		}
	};

	/**
	 * Reads the parent's size, so the surface must already be attached and laid out. For example,
	 * a 1920x1080 parent and a 640x480 video compare 3 > 2.25, so the surface becomes 1440x1080. A
	 * 1080x1920 parent and a 1280x720 video compare 0.84 < 2.67, so it becomes 1080x607.
	 */
	public void fitVideoToSurface() {
		int videoWidth = mediaPlayer.getVideoWidth();
		int videoHeight = mediaPlayer.getVideoHeight();
		float videoProportion = (float) videoWidth / (float) videoHeight;

		int screenWidth = ((View) surface.getParent()).getWidth();
		int screenHeight = ((View) surface.getParent()).getHeight();

		ViewGroup.LayoutParams lp = surface.getLayoutParams();

		// Fit by height when the width has more room to scale, otherwise fit by width
		if ((float) screenWidth / (float) videoWidth > (float) screenHeight / (float) videoHeight) {
			lp.width = (int) ((float) screenHeight * videoProportion);
			lp.height = screenHeight;
		} else {
			lp.width = screenWidth;
			lp.height = (int) ((float) screenWidth / videoProportion);
		}

		surface.setLayoutParams(lp);
	}

	/**
	 * controlsView, progressBar and seekBar are used without null checks, so all three must be set
	 * before calling.
	 */
	public void setPlaybackEnabled(boolean enabled) {
		playbackEnabled = enabled;
		if (!enabled) {
			progressBar.setVisibility(View.VISIBLE);
			seekBar.setVisibility(View.GONE);
			controlsView.setVisibility(View.GONE);
		} else {
			progressBar.setVisibility(View.GONE);
			seekBar.setVisibility(View.VISIBLE);
			controlsView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Throws IllegalStateException when surface is null, before the MediaPlayer is touched. The
	 * MediaPlayer must be idle for setDataSource; an IOException or a wrong-state exception is
	 * only printed, which leaves prepared false.
	 */
	public void prepare() {
		if (surface == null) {
			throw new IllegalStateException("Not surface View.");
		}
		// The callback attaches the display when the surface is created; a surface that already
		// exists (a player reused for the next question) gets it at once.
		surface.getHolder().addCallback(this);
		if (surface.getHolder().getSurface().isValid()) {
			surfaceCreated(surface.getHolder());
		}

		if (path != null && path.length() > 0) {
			if (listener != null) {
				listener.onLoading();
			}

			try {
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.setDataSource(path);
				mediaPlayer.setOnPreparedListener(this);
				mediaPlayer.setOnCompletionListener(this);
				mediaPlayer.setOnErrorListener(this);
				mediaPlayer.prepareAsync();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	}

	public final void pause() {
		// Exceptions from the MediaPlayer are swallowed. The play icon comes back only when the
		// player is not playing after the pause attempt.
		try {
			if (prepared && mediaPlayer != null && mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				paused = true;
			}
			if (playButton != null && mediaPlayer != null && !mediaPlayer.isPlaying()) {
				playButton.setImageResource(DrawableResources.ic_play);
				playButton.animate().alpha(0.9f).setDuration(100);
			}
		} catch (Exception e) {
			// do nothing
		}
	}

	public void play() {
		if (prepared && mediaPlayer != null && !mediaPlayer.isPlaying()) {
			// Refitting before each start makes the surface match the parent's current size.
			fitVideoToSurface();
			mediaPlayer.start();
			paused = false;
			playing = true;
			stopped = false;
			
			if (mediaPlayer.getDuration() >= 0) {
				handler.post(progressUpdater);
			}

			if (playButton != null) {
				playButton.setImageResource(DrawableResources.ic_pause);
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (!paused) {
							playButton.animate().alpha(0.0f).setDuration(100);
						}
					}
				}, 500);
			}
		} 
	}

	public void setAutoPlay(boolean autoPlay) {
		this.autoPlay = autoPlay;
	}

	public void setSuspended(boolean suspended) {
		this.suspended = suspended;
	}

	public void resume() {
		if (!suspended) {
			play();
		}
	}

	/**
	 * Fits the video to the surface again once the surface has its size.
	 */
	public void layoutSurface() {
		if (prepared) {
			fitVideoToSurface();
		}
	}

	/**
	 * Acts only while playing. A stopped MediaPlayer must be prepared again before it can start,
	 * so prepared is cleared; after that, play and the click and seek listeners do nothing.
	 */
	public void stop() {
		try {
			if (prepared && mediaPlayer != null && mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
				prepared = false;
				playing = false;
				stopped = true;
			}
		} catch (Exception e) {
			// do nothing
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (listener != null) {
			listener.onComplete();
		}

		if (progressBar != null) {
			progressBar.setProgress(0);
		}

		if (seekBar != null) {
			seekBar.setProgress(0);
		}

		// Rewinds so that the next play() starts from the beginning; controls hidden during the
		// first play are shown afterwards.
		mp.seekTo(0);

		if (!playbackEnabled) {
			progressBar.setVisibility(View.GONE);
			seekBar.setVisibility(View.VISIBLE);
			controlsView.setVisibility(View.VISIBLE);
			playbackEnabled = true;
		}

		if (playButton != null) {
			playButton.setImageResource(DrawableResources.ic_play);
			playButton.animate().alpha(0.9f).setDuration(100);
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		if (listener != null) {
			listener.onError();
		}
		prepared = false;
		// Returning true marks the error as handled, so onCompletion is not called as well.
		return true;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		fitVideoToSurface();
		if (autoPlay) {
			mp.start();
			if (mediaPlayer.getDuration() >= 0) {
				handler.post(progressUpdater);
			}
		}
		prepared = true;
		if (progressView != null) {
			progressView.setVisibility(View.GONE);
		}
		if (listener != null) {
			listener.onStart();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		try {
			mediaPlayer.setDisplay(holder);
			fitVideoToSurface();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceholder) {
		try {
			mediaPlayer.setDisplay(surface.getHolder());
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceholder) {

	}
}
