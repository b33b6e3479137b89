package app.play.media;

/**
 * Listener that AudioPlayer and VideoPlayer notify about preparing, playing, completion and
 * errors.
 */
public interface PlaybackReporter {
	void onLoading();

	void onProgress(int milliseconds);

	void onMuteChanged(boolean muted);

	void onReady();

	void onFullscreenChanged(boolean fullscreen);

	void onSeek(int milliseconds);

	void onStart();

	void onComplete();

	void onStop();

	void onError();

	void onPause();
}
