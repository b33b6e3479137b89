/*
 * Binds gallery photos into square slots whose side is imageHeight. When the item already knows
 * its size, the slot is sized first and Glide loads the photo at that size. Otherwise the
 * application's Universal Image Loader fetches the bitmap, and the slot is sized from the bitmap's
 * real pixels. applyImageSize turns a width and height into layout params and adds edge views on
 * the first and last positions. Tapping a photo that has variants disables the image and its
 * placeholder, opens the gallery through the base adapter and posts a ReEnableTask that turns both
 * back on 3000 ms later.
 */
package app.ui.adapters;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.FailReason;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.core2.LayoutIds;
import app.core2.ViewIds;
import app.model2.PhotoItem;

import common.util.AppUtils;

import com.zenmeren.wikiquiz.WikiQuizApplication;

public class GalleryAdapter2 extends GalleryAdapter {

    /**
     * Opens the gallery, then posts ReEnableTask on a Handler tied to the calling thread's looper.
     * Callers disable the views beforehand, so further taps do nothing during the 3000 ms window.
     */
    private void enableAfterDelay(PhotoItem item, GalleryHolder holder) {
        super.openGallery(item);
        new Handler().postDelayed(
                new ReEnableTask(this, holder), 3000);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final PhotoItem item = items.get(position);
        final GalleryHolder itemHolder = (GalleryHolder) holder;
        // This is the image view's own params object, changed in place by applyImageSize. The
        // loader callback below captures the same instance.
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) itemHolder.image.getLayoutParams();
        // Both dimensions must be non-null and non-zero. For example, width 800 with height 0
        // takes the loader branch, so applyImageSize never receives a stored zero height.
        if (item.getWidth() != null && item.getHeight() != null &&
                item.getWidth() != 0 && item.getHeight() != 0) {

            applyImageSize(item.getWidth(), item.getHeight(), itemHolder, params);

            // Glide is asked for exactly the slot size just computed. RESULT caching keeps the
            // resized image on disk rather than the source.
            DrawableTypeRequest load = Glide.with(context).load(item.getImagePath());
            load.override(params.width, params.height);
            load.diskCacheStrategy(DiskCacheStrategy.RESULT);
            load.into(itemHolder.image);

        } else {
            // With no stored size, the bitmap is fetched first and the slot is sized only when it
            // arrives. Start, failure and cancel are ignored.
            WikiQuizApplication.getApplication().getImageLoader()
                    .loadImage(AppUtils.nullToEmpty(item.getImagePath()), new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            // The holder may have been recycled for another item by the time the
                            // load finishes. The bitmap is applied only if the holder still has a
                            // valid position whose item is this same instance, compared by
                            // reference.
                            int current = itemHolder.getAdapterPosition();
                            if (loadedImage != null && current != RecyclerView.NO_POSITION
                                    && current < items.size() && items.get(current) == item) {
                                itemHolder.image.setImageBitmap(loadedImage);
                                applyImageSize(loadedImage.getWidth(), loadedImage.getHeight(), itemHolder, params);
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
        }

        // The placeholder overlay shows only on non-tablet devices and only for items without a
        // local file.
        itemHolder.placeholder.setVisibility(!AppUtils.isTablet(context) &&
                !item.hasLocalFile() ? View.VISIBLE : View.GONE);
        // taps stay disabled until ReEnableTask runs
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For items without variants the listener does nothing, so the tap is absorbed and
                // nothing opens.
                if (item.getVariants().size() > 0) {
                    itemHolder.image.setEnabled(false);
                    itemHolder.placeholder.setEnabled(false);
                    enableAfterDelay(item, itemHolder);
                }
            }
        };
        itemHolder.image.setOnClickListener(listener);
        itemHolder.placeholder.setOnClickListener(listener);
    }

    /**
     * Fits a width-by-height image into a square slot of side imageHeight. Portrait or square
     * images take the full height and a proportional width. For example, 600x900 with imageHeight
     * 300 gives ratio 0.667, width 200 and edges of 50. Landscape images take the full width and
     * are pinned to the slot's bottom. For example, 900x600 gives ratio 1.5 and height 200.
     */
    public final void applyImageSize(long width, long height, GalleryHolder itemHolder, RelativeLayout.LayoutParams params) {

        // The float division gives 0.667 for 600/900 instead of the integer result 0.
        float imageRatio = width / (float) height;

        // Both edges are hidden first so that only the branch below can reveal one. This matters
        // for recycled holders.
        itemHolder.startEdge.setVisibility(View.GONE);
        itemHolder.endEdge.setVisibility(View.GONE);


        if (height >= width) {
            //vertical image.
            params.height = this.imageHeight;
            params.width = (int) (imageRatio * imageHeight);

            // Half of the unused horizontal space in the slot, truncated to an int.
            int edgeWidth = ((int) ((imageHeight - params.width) / 2f));

            // Only the first and last positions get an edge view: the first on the start side, the
            // last placed right of img_gallery. With a single item, only the start edge appears
            // because this check comes first.
            if (itemHolder.getAdapterPosition() == 0) {
                itemHolder.startEdge.setLayoutParams(
                        new RelativeLayout.LayoutParams(edgeWidth, RelativeLayout.LayoutParams.MATCH_PARENT));
                itemHolder.startEdge.setVisibility(View.VISIBLE);
            } else if (itemHolder.getAdapterPosition() == getItemCount() - 1) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(edgeWidth,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                layoutParams.addRule(RelativeLayout.RIGHT_OF, ViewIds.img_gallery);
                itemHolder.endEdge.setLayoutParams(layoutParams);
                itemHolder.endEdge.setVisibility(View.VISIBLE);
            }
        } else {
            //horizontal image.
            params.width = this.imageHeight;
            params.height = (int) (params.width / imageRatio);
            //should move image to the bottom of the fixed size slot.
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
    }

    /**
     * Slot side length in pixels, used for both dimensions in applyImageSize. It is set only by
     * the constructor.
     */
    public int imageHeight;

    public GalleryAdapter2(Context context, int imageHeight, int columns) {
        super(context, columns);
        this.imageHeight = imageHeight;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_gallery_image,
                parent, false);
        RecyclerView.ViewHolder holder = new GalleryHolder(view);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        holder.itemView.setLayoutParams(params);
        return holder;
    }

    /**
     * Adds the placeholder overlay to the image and edge views that GalleryViewHolder provides.
     */
    public static class GalleryHolder extends GalleryViewHolder {

        public ImageView placeholder;

        public GalleryHolder(View view) {
            super(view);
            placeholder = (ImageView) view.findViewById(ViewIds.img_gallery_placeholder);
        }
    }
}
