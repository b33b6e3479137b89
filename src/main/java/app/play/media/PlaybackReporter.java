package app.play.media;

/**
 * Listener that AudioPlayer and VideoPlayer notify about preparing, playing, completion and
 * errors.
 * TextureVideoPlayer and SurfaceVideoPlayer notify it through the report and set methods, which
 * pass each event on to its listener method.
 */
public interface PlaybackReporter {
	void onLoading();

	void onProgress(int milliseconds);

	void onLoadingFinished(boolean playing);

	void onReady();

	void onFullscreenChanged(boolean fullscreen);

	void onPositionUpdate(int milliseconds);

	void onStart();

	void onComplete();

	void onStop();

	void onError();

	void onPlaybackStarted();

	default void reportLoading() {
		onLoading();
	}

	default void setPosition(int milliseconds) {
		onProgress(milliseconds);
	}

	default void setPlaying(boolean playing) {
		onLoadingFinished(playing);
	}

	default void reportReady() {
		onReady();
	}

	default void reportFullScreen(boolean fullscreen) {
		onFullscreenChanged(fullscreen);
	}

	default void reportPosition(int milliseconds) {
		onPositionUpdate(milliseconds);
	}

	default void reportStartRequested() {
		onStart();
	}

	default void reportCompleted() {
		onComplete();
	}

	default void reportPause() {
		onStop();
	}

	default void reportError() {
		onError();
	}

	default void reportPlaying() {
		onPlaybackStarted();
	}
}
