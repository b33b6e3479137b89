/*
 * Re-enables a gallery holder's image and placeholder when run, ending the tap lockout that
 * GalleryAdapter2 starts.
 */
package app.ui.adapters;

public class ReEnableTask implements Runnable {
    public final GalleryAdapter2.GalleryHolder holder;

    public ReEnableTask(GalleryAdapter2 handler, GalleryAdapter2.GalleryHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.image.setEnabled(true);
        holder.placeholder.setEnabled(true);
    }
}
