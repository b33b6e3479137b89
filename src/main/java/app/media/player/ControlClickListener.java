/*
 * On a click, refreshes and shows the SurfaceVideoPlayer's controller with argument 3000, but only
 * while that player is prepared, still holds a MediaPlayer and is seekable.
 */
package app.media.player;

import android.view.View;

public class ControlClickListener implements View.OnClickListener{

    public final SurfaceVideoPlayer player;

    public ControlClickListener(SurfaceVideoPlayer surfaceVideoPlayer) {
        this.player=surfaceVideoPlayer;
    }

    @Override
    public void onClick(View arg0) {
        if(player.prepared && player.mediaPlayer!=null && player.seekable)
        {
            player.controller.updateControls();
            player.controller.show(3000);
        }
    }

}
