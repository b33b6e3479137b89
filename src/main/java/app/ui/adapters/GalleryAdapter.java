/*
 * Base for photo adapters. It holds the PhotoItem list, the column count and a holder with image
 * and edge views, and subclasses create and bind the holders. setItems replaces the list without
 * notifying, so a notify call such as CarouselAdapter.reset must follow it. sortItems orders by
 * getOrder and notifies by itself. openGallery opens a photo's first link and passes columns
 * along.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import common.util.AppUtils;

import app.content.marker.Displayable;
import app.core2.ViewIds;
import app.model2.PhotoItem;
import app.model2.ShortcutItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Displayable {

    public Context context;
    public List<PhotoItem> items;
    public int columns;

    public GalleryAdapter(Context context, int columns) {
        this.context = context;
        this.items = new ArrayList<>();
        this.columns = columns;
    }

    public void sortItems() {
        Collections.sort(this.items, new Comparator<PhotoItem>() {
            @Override
            public int compare(PhotoItem lhs, PhotoItem rhs) {
                // The order difference is cast to int. For example, orders 5 and 2 give 3, so lhs
                // sorts after rhs and the order is ascending.
                return (int) (lhs.getOrder() - rhs.getOrder());
            }
        });

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class GalleryViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public View startEdge;
        public View endEdge;

        public GalleryViewHolder(View itemView) {
            super(itemView);

            image = (ImageView) itemView.findViewById(ViewIds.img_gallery);
            startEdge = itemView.findViewById(ViewIds.view_gallery_start);
            endEdge = itemView.findViewById(ViewIds.view_gallery_end);
        }
    }

    public void openGallery(PhotoItem photoItem) {
        // The photo needs at least one link, and its first link must be a ShortcutItem.
        AppUtils.openLink(context, (ShortcutItem) photoItem.getLinks().get(0), columns,false);
    }

    public void setItems(List<PhotoItem> items)
    {
        // The elements are copied into this adapter's own list, so later changes to the caller's
        // list do not show here.
        this.items.clear();
        this.items.addAll(items);
    }

    public void setImages(List<PhotoItem> images) {
        setItems(images);
    }
}
