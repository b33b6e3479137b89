/*
 * Prepared listener that SurfaceVideoPlayer.prepare() registers; it moves the follow-up work onto
 * the Looper of the player's Handler. There it marks the player prepared and enables and shows the
 * controller. With autoPlay it also reports a start request and seeks to seekPosition, without
 * calling start(), and it refreshes the controls at the end.
 */
package app.media.player;

import android.media.MediaPlayer;

public class PreparedHandler implements MediaPlayer.OnPreparedListener{

    public final SurfaceVideoPlayer player;

    public PreparedHandler(SurfaceVideoPlayer surfaceVideoPlayer) {
        this.player=surfaceVideoPlayer;
    }

    @Override
    public void onPrepared(MediaPlayer arg0) {
            player.handler.post(new Runnable() {
                @Override
                public void run() {

                    player.playbackReporter.setPlaying(false);
                    player.prepared=true;
                    player.controller.setEnabled(true);
                    player.controller.show(0);
                    if(player.autoPlay){
                        player.playbackReporter.reportStartRequested();
                        player.controller.updateControls();

                        player.mediaPlayer.seekTo(player.seekPosition);
                        player.controller.show();
                    }
                    player.controller.updateControls();

                }
            });
    }

}
