/*
 * Follow-up for a successful upload, save or edit reply. It calls postUpdate(true, false) on the
 * activity's sheet launcher.
 */
package app.content.create;

public class ShowProgressRunnable implements Runnable {

    public final PostResultRunnable parent;

    public ShowProgressRunnable(PostResultRunnable parent) {

        this.parent = parent;
    }

    @Override
    public void run() {

        parent.activity.helper.postUpdate(true, false);
    }
}
