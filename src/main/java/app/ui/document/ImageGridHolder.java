/*
 * Row holder that shows up to two document images side by side in a decorator strip as wide as the
 * screen. bind sizes the strip and each banner from the document's aspect ratios and makes each
 * banner open the document at its image index. It then posts the Glide image loading to the
 * decorator. For the last row it also posts a measurement that stretches a divider so the content
 * reaches the adapter's getSourceId height. Documents without images hide the strip.
 */
package app.ui.document;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import common.util.AppUtils;

import app.core2.DrawableResources;
import app.core2.ViewIds;
import app.model2.Content;
import app.model2.PhotoItem;
import app.quiz.listener.SmartListAdapter;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class ImageGridHolder extends RecyclerView.ViewHolder {

    public final DocumentViewHolder.ActionListener listener;

    public ImageView banner1;
    public ImageView banner2;

    public ArrayList<ImageView> banners;

    public View decorator;

    public View extendedDivider;

    public ImageGridHolder(View itemView, String color, DocumentViewHolder.ActionListener listener) {
        super(itemView);

        banner1 = (ImageView)itemView.findViewById(ViewIds.iv_item_decorator_banner1);
        banner2 = (ImageView)itemView.findViewById(ViewIds.iv_item_decorator_banner2);
        banners = new ArrayList<>();
        banners.add(banner1);
        banners.add(banner2);

        decorator = itemView.findViewById(ViewIds.item_decorator);
        // An empty colour string falls back to white; color must not be null, since equals is
        // called on it.
        decorator.setBackgroundColor(color.equals("") ? Color.WHITE : AppUtils.parseColor(color));
        extendedDivider = itemView.findViewById(ViewIds.view_extended_divider);

        this.listener = listener;
    }

    public void bind(final Content document, final int position, final Context ctx) {

        // Takes the larger of the first two ratios; the formulas below multiply width by a ratio
        // to get height, so a ratio is height per width.
        float aspectRatio = Math.max(document.getAspectRatio(0), document.getAspectRatio(1));
        ViewGroup.LayoutParams layoutParams = decorator.getLayoutParams();

        layoutParams.width = AppUtils.getScreenWidth(ctx);

        if(document.getImages().size() > 0) {

            // Only two banner slots exist, so images beyond the second are not shown in this row.
            for(int idx = 0; idx < Math.min(document.getImages().size(), banners.size()); idx++) {

                // A banner slot may be absent from the inflated layout, in which case it is
                // skipped.
                if(banners.get(idx) != null) {

                    // A final copy is captured because the anonymous listener cannot use the
                    // changing loop variable.
                    final int index = idx;
                    banners.get(idx).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((SmartListAdapter) listener).openItem(document, 0, index, null);
                        }
                    });

                    // The strip height is overwritten on each pass, so the last pass wins.
                    // Example: width 1080 and ratio 0.5 give 540 on the first pass and 1080 / 2 ×
                    // 0.5 = 270 on the second.
                    layoutParams.height = Math.round((float)Math.floor((float)layoutParams.width / (float)((idx + 1)) * aspectRatio));
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) banners.get(idx).getLayoutParams();
                    // With two or more images each banner takes half the width, rounded up (1081
                    // gives 541); a single image takes the full width.
                    params.width = (document.getImages().size() > 1) ? Math.round((float)Math.ceil((float)layoutParams.width / 2.0f)) : layoutParams.width;
                    // Each banner's height uses its own image's ratio; for example, 540 wide at
                    // 0.75 gives 405.
                    params.height = (int)Math.ceil((float)params.width * (float)(document.getAspectRatio(idx)));


                    banners.get(idx).setScaleType(ImageView.ScaleType.CENTER_CROP);
                    banners.get(idx).setLayoutParams(params);
                }
            }

            decorator.setLayoutParams(layoutParams);
            // This replaces the colour set in the constructor with the document's getDurationText
            // value.
            decorator.setBackgroundColor(document.getDurationText());
            decorator.setVisibility(View.VISIBLE);

            // Posted to the decorator, so loading runs on a later pass of the UI thread rather
            // than inside bind.
            decorator.post(new Runnable() {
                @Override
                public void run() {
                    loadImages(ctx, ImageGridHolder.this, document);
                }
            });
        }
        else {
            decorator.setVisibility(View.GONE);
        }

        // Only the last row is padded to the target height; getItemCount requires the listener to
        // be a SmartListAdapter.
        if(position == ((SmartListAdapter) listener).getItemCount() - 1) {

            decorator.post(new Runnable() {
                @Override
                public void run() {

                    // Read inside a posted task because the measured height is only set once the
                    // row has been measured. Example: a target of 1500 and a row of 1000 give a
                    // 500-pixel divider.
                    int height = itemView.getMeasuredHeight();
                    if(((SmartListAdapter) listener).getSourceId() > height) {
                        int extendedHeight = ((((SmartListAdapter) listener).getSourceId() - height));
                        extendedDivider.setLayoutParams(new LinearLayout.LayoutParams(AppUtils.getScreenWidth(ctx), extendedHeight));
                        extendedDivider.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        else {
            // Other rows hide the divider, since a recycled holder may still show it from an
            // earlier last-row binding.
            extendedDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the first image into banner1, and the second into banner2 only when that slot exists
     * and there is a second image. The document must have at least one image, each of them a
     * PhotoItem.
     */
    public static void loadImages(Context ctx, ImageGridHolder holder, Content document) {

        BitmapTypeRequest imageRequest =
                Glide.with(ctx)
                        .load(AppUtils.nullToEmpty(((PhotoItem) document.getImages().get(0)).getImagePath()))
                        .asBitmap();

        // Glide shows the transparent placeholder until the bitmap is ready.
        imageRequest.placeholder(DrawableResources.ic_trans);

        imageRequest.into(holder.banner1);

        if(holder.banner2 != null && document.getImages().size() > 1) {

            imageRequest =
                    Glide.with(ctx)
                            .load(AppUtils.nullToEmpty(((PhotoItem) document.getImages().get(1)).getImagePath()))
                            .asBitmap();

            imageRequest.placeholder(DrawableResources.ic_trans);

            imageRequest.into(holder.banner2);

        }
    }
}
