/*
 * Enables the holder's image again. CarouselAdapter posts it 3000 ms after a tap disabled the
 * image.
 */
package app.ui.adapters;

public class ReenableClickRunnable implements Runnable {

        public final GalleryAdapter.GalleryViewHolder holder;

        public ReenableClickRunnable(CarouselAdapter adapter, GalleryAdapter.GalleryViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void run() {
            holder.image.setEnabled(true);
        }
    }
