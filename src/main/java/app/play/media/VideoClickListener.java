/*
 * Toggles a VideoPlayer between play and pause on a tap, ignoring taps before it is prepared or
 * while playback is disabled.
 */
package app.play.media;

import android.view.View;

public class VideoClickListener implements View.OnClickListener {

	public final VideoPlayer player;

	public VideoClickListener(VideoPlayer player) {
		this.player = player;
	}

	@Override
	public void onClick(View v) {
		if (player.prepared && player.mediaPlayer != null && player.playbackEnabled) {
			if (player.mediaPlayer.isPlaying()) {
				player.pause();
			} else {
				player.play();
			}
		}
	}
}
