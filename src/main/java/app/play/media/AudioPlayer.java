/*
 * Plays one audio URL through a MediaPlayer and keeps its play button, bars and time labels in
 * step. prepare() passes the path to the player and starts asynchronous preparation. onPrepared
 * then marks the player ready, may start it and tells the PlaybackReporter; after that, play,
 * pause, the attached click listener and AudioSeekListener act on it. While the audio plays,
 * progressUpdater reposts itself on the handler to refresh the views. reset() returns the
 * MediaPlayer to idle, so the same object can prepare the next path.
 */
package app.play.media;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import app.core2.DrawableResources;

import java.io.IOException;

/**
 * Wraps one MediaPlayer for one URL. Playback starts on its own as soon as preparation finishes,
 * unless autoplay is off or the player is suspended, and the bars and play button are kept in step.
 */
public class AudioPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

	public String path = "";
	public MediaPlayer mediaPlayer = new MediaPlayer();
	public boolean prepared = false;
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the player, so
	 * construct it on the UI thread, where the view updates it posts have to run.
	 */
	public Handler handler = new Handler();
	public ImageView playButton;
	public ProgressBar progressBar;
	public ProgressBar secondaryProgressBar;
	public View controlsView;
	public SeekBar seekBar;
	/**
	 * When false, taps and seeks are ignored; onCompletion sets it back to true after a full play.
	 */
	public boolean playbackEnabled = true;
	public boolean paused = false;
	public PlaybackReporter listener;
	/**
	 * True while the question's audio is playing.
	 */
	public boolean isTest;
	public TextView elapsedText;
	public TextView durationText;
	public View loadingView;
	public ImageView placeholder;
	public boolean autoPlay = true;
	/**
	 * While suspended, resume does not start the audio again.
	 */
	public boolean suspended;

	/**
	 * Refreshes the views every 41 ms while the player is prepared and playing. On the first run
	 * where either no longer holds it does not repost, which ends the loop; play() or onPrepared
	 * start a new one.
	 */
	public Runnable progressUpdater = new Runnable() {

		@Override
		public void run() {
			if (prepared && mediaPlayer != null && mediaPlayer.isPlaying()) {
				if (progressBar != null) {
					progressBar.setMax(mediaPlayer.getDuration());
					progressBar.setProgress(mediaPlayer.getCurrentPosition());
				}

				if (secondaryProgressBar != null) {
					secondaryProgressBar.setMax(mediaPlayer.getDuration());
					secondaryProgressBar.setProgress(mediaPlayer.getCurrentPosition());
				}

				if (seekBar != null) {
					seekBar.setMax(mediaPlayer.getDuration());
					seekBar.setProgress(mediaPlayer.getCurrentPosition());
				}
				if (elapsedText != null) {
					elapsedText.setText(formatTime(mediaPlayer.getCurrentPosition()));
				}
				if (durationText != null) {
					durationText.setText(formatTime(mediaPlayer.getDuration()));
				}
				handler.postDelayed(this, 41);
			}
		}
	};

	/**
	 * The MediaPlayer must be idle, new or after reset(), for setDataSource. prepareAsync returns
	 * at once, and onPrepared or onError reports the outcome later. An IOException is only
	 * printed, which leaves prepared false.
	 */
	public void prepare() {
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
			}
		}
	}

	public void attachPlayClick(View view) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (prepared && mediaPlayer != null && playbackEnabled) {
					if (mediaPlayer.isPlaying()) {
						pause();
					} else {
						play();
					}
				}
			}
		});
	}

	/**
	 * controlsView, progressBar and seekBar are used without null checks, so all three must be set
	 * before calling. Disabling shows the passive progress bar in place of the seek bar and
	 * controls.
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

	public final void pause() {
		if (prepared && mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			paused = true;
		}
		if (playButton != null) {
			playButton.setImageResource(DrawableResources.ic_play);
			playButton.animate().alpha(0.9f).setDuration(100);
		}
	}

	public void play() {
		if (prepared && mediaPlayer != null && !mediaPlayer.isPlaying()) {
			mediaPlayer.start();
			paused = false;
			// MediaPlayer reports -1 when no duration is known, and the refresh loop is then not
			// started.
			if (mediaPlayer.getDuration() >= 0) {
				handler.post(progressUpdater);
			}

			if (playButton != null) {
				playButton.setImageResource(DrawableResources.ic_pause);
				// After 500 ms the pause icon fades out unless pause() has set paused in the
				// meantime; pause() brings the icon back to 0.9 alpha.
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

	/**
	 * Minutes and seconds, e.g. 83000 ms gives "1:23".
	 */
	public static String formatTime(int millis) {
		// Integer division drops the milliseconds: 605999 ms gives 605 s, printed as "10:05".
		int seconds = millis / 1000;
		return String.format("%d:%02d", seconds / 60, seconds % 60);
	}

	public void setAutoPlay(boolean autoPlay) {
		this.autoPlay = autoPlay;
	}

	public void setSuspended(boolean suspended) {
		this.suspended = suspended;
	}

	/**
	 * The icon plays and pauses the audio and shows which of the two a tap does.
	 */
	public void attachControls(ImageView icon) {
		playButton = icon;
		attachPlayClick(icon);
	}

	/**
	 * Back to an empty player, ready for prepare.
	 */
	public void reset() {
		// MediaPlayer.reset returns it to idle and clears the data source, so prepare() can set a
		// new one.
		mediaPlayer.reset();
		prepared = false;
		paused = false;
		isTest = false;
		if (loadingView != null) {
			loadingView.setVisibility(View.VISIBLE);
		}
	}

	public void resume() {
		if (!suspended) {
			play();
		}
	}

	public void release() {

	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (listener != null) {
			listener.onComplete();
		}

		if (progressBar != null) {
			progressBar.setProgress(0);
		}

		if (secondaryProgressBar != null) {
			secondaryProgressBar.setProgress(0);
		}

		if (seekBar != null) {
			seekBar.setProgress(0);
		}

		// Rewinds so that the next play() starts from the beginning.
		mp.seekTo(0);

		// Audio that played through with its controls hidden now gets its seek bar and controls.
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
		// Returning true marks the error as handled, so MediaPlayer does not also call
		// onCompletion.
		return true;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		if (autoPlay && !suspended) {
			mp.start();
			if (mediaPlayer.getDuration() >= 0) {
				handler.post(progressUpdater);
			}
		}
		prepared = true;
		isTest = true;
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
		if (listener != null) {
			listener.onStart();
		}
	}
}
