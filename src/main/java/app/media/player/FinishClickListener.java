/*
 * Closes the screen hosting a MediaController: on click it casts the controller's context to an
 * Activity and finishes it.
 */
package app.media.player;

import android.app.Activity;
import android.view.View;

public class FinishClickListener implements View.OnClickListener {
    public final MediaController controller;

    public FinishClickListener(MediaController controller) {
        this.controller = controller;
    }
    @Override
    public void onClick(View v) {
        ((Activity)controller.context).finish();
    }
}
