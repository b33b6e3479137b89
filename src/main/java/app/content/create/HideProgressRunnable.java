/*
 * Follow-up for a failed upload, save, edit or delete reply. It calls postUpdate(false, false) on
 * the activity's sheet launcher.
 */
package app.content.create;

public class HideProgressRunnable implements Runnable {

    public final PostResultRunnable parent;

    public HideProgressRunnable(PostResultRunnable parent) {

        this.parent = parent;
    }

    @Override
    public void run() {

        parent.activity.helper.postUpdate(false, false);
    }
}
