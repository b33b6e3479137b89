package app.play.media;

/**
 * Listener that AudioPlayer and VideoPlayer notify about preparing, playing, completion and
 * errors.
 */
public interface PlaybackReporter {
	void onLoading();

	void onSeekBarProgress(int i);

	void onEnabledChanged(boolean b);

	void onBeforePlay();

	void onShowControls(boolean b);

	void onSeekTo(int i);

	void onPrepared();

	void onComplete();

	void onStopped();

	void onError();

	void onResume();
}
