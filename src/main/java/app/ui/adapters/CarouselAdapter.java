/*
 * Shows PhotoItems at one shared height, each item's width following its own aspect ratio, with
 * Glide loading every image resized to that box. imageHeight must be set through setCarouselHeight
 * or setSize before binding. Tapping a photo that has links opens its first link through
 * openGallery. The image is disabled during the tap and ReenableClickRunnable enables it again
 * after three seconds, so repeat taps are blocked in that time.
 */
package app.ui.adapters;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import common.util.AppUtils;

import app.core2.LayoutIds;
import app.core2.ViewIds;
import app.model2.PhotoItem;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class CarouselAdapter extends GalleryAdapter {
    /**
     * Height in pixels for every item. It is 0 until one of the setters runs.
     */
    public int imageHeight;

    public CarouselAdapter(Context context, int columns) {
        super(context, columns);
    }

    /**
     * Sets the image height from the section's carousel_height, given in dp; an empty value keeps
     * the current height.
     */
    public void setCarouselHeight(String height) {
        if (!AppUtils.isEmpty(height)) {
            // The text is trimmed before parsing; non-numeric text throws NumberFormatException.
            imageHeight = AppUtils.dpToPx(context, Integer.parseInt(height.trim()));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_carrousel_image, parent, false);

        RecyclerView.ViewHolder holder = new CarouselViewHolder(view);

        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) ((CarouselViewHolder) holder).itemView.getLayoutParams();
        ((CarouselViewHolder) holder).itemView.setLayoutParams(layoutParams);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rawHolder, int position) {
        final PhotoItem photo = items.get(position);
        final CarouselViewHolder holder = (CarouselViewHolder) rawHolder;

        ViewGroup.MarginLayoutParams containerParams = (RecyclerView.LayoutParams) holder.container.getLayoutParams();

        // Items with a missing or zero size are shown without an image or click listener, which
        // also avoids a division by zero.
        if (photo.getWidth() != null && photo.getHeight() != null && photo.getWidth() != 0 && photo.getHeight() != 0) {
            // Example: a 1600 by 900 photo gives a ratio of about 1.78, so with imageHeight 300
            // the loaded width is 533 after int truncation.
            float aspectRatio = (float) photo.getWidth() / photo.getHeight();

            containerParams.width = RecyclerView.LayoutParams.WRAP_CONTENT;
            containerParams.height = imageHeight;

            holder.container.setLayoutParams(containerParams);

            int columnWidth = (int) (imageHeight * aspectRatio);

            DrawableTypeRequest request = Glide.with(context).load(photo.getImagePath());
            request.override(columnWidth, imageHeight);
            // Caches the resized result, so later binds at the same size reuse it.
            request.diskCacheStrategy(DiskCacheStrategy.RESULT);
            request.into(holder.image);

            android.view.View.OnClickListener listener = new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    // Photos without links ignore taps, and the image stays enabled.
                    if (photo.getLinks().size() > 0) {
                        // Disabled before opening so a second tap within the 3000 ms delay does
                        // nothing.
                        holder.image.setEnabled(false);
                        openAfterDelay(CarouselAdapter.this, photo, holder);
                    }
                }
            };


            holder.image.setOnClickListener(listener);
        } else {
            // A recycled holder may still show the previous photo and keep its listener, so both
            // are cleared.
            Glide.clear(holder.image);
            holder.image.setImageDrawable(null);
            holder.image.setOnClickListener(null);
        }
    }

    public static void openAfterDelay(CarouselAdapter adapter, PhotoItem photoItem, GalleryViewHolder holder) {
        adapter.openGallery(photoItem);

        // The Handler binds to the calling thread's looper, which is the main thread when this is
        // called from the click listener.
        Handler handler = new Handler();
        handler.postDelayed(new ReenableClickRunnable(adapter, holder), 3000);
    }

    /**
     * Shows the items given last to setItems, which does not notify by itself.
     */
    public void reset() {
        notifyDataSetChanged();
    }

    public void setSize(String size) {
        // "LARGE" maps to 300 dp and "SMALL" to 100 dp; any other text maps to 200 dp. A null size
        // throws.
        imageHeight = AppUtils.dpToPx(size.equals("LARGE") ? 300 : size.equals("SMALL") ? 100 : 200);
    }

    /**
     * Adds the container view whose width and height onBindViewHolder sets for each item.
     */
    public static class CarouselViewHolder extends GalleryViewHolder {
        public View container;

        public CarouselViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(ViewIds.container_carrousel_image);
        }
    }
}
