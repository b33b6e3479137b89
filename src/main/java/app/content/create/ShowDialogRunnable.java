/*
 * Follow-up for a successful DELETE_DOCUMENT reply. It calls postUpdate(true, true) on the
 * activity's sheet launcher.
 */
package app.content.create;

public class ShowDialogRunnable implements Runnable {

    public final PostResultRunnable parent;

    public ShowDialogRunnable(PostResultRunnable parent) {

        this.parent = parent;
    }

    @Override
    public void run() {

        parent.activity.helper.postUpdate(true, true);
    }
}
