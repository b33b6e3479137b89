/*
 * Seeks the wrapped VideoPlayer to the seek bar's position when the user releases the thumb, but
 * only once the player is prepared and playback is enabled; changes during the drag are ignored.
 */
package app.play.media;

import android.widget.SeekBar;

public class VideoSeekListener implements SeekBar.OnSeekBarChangeListener {

	public final VideoPlayer player;

	public VideoSeekListener(VideoPlayer player) {
		this.player = player;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (player.prepared && player.mediaPlayer != null && player.playbackEnabled) {
			player.mediaPlayer.seekTo(seekBar.getProgress());
		}
	}
}
