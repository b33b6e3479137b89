/*
 * When run, this hides the playback controls of the video activity it was built with.
 */
package app.content.create;

import com.zenmeren.wikiquiz.docs.coco.CocoVideoActivity;

public class VideoStartRunnable implements Runnable {

    public final CocoVideoActivity activity;

    public VideoStartRunnable(CocoVideoActivity activity) {

        this.activity = activity;
    }

    @Override
    public void run() {

        activity.getControls().hide();
    }
}
