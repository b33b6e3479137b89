/*
 * Shows each sticker Bitmap in an ImageView row of a RecyclerView and sends a tapped Bitmap to the
 * PhotoEditorActivity's addImage. The caller's list is held as given, so its size and order drive
 * getItemCount and binding. Rows are built in code, each filling the width at a fixed height.
 */
package editor.adapter;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenmeren.wikiquiz.photoeditor.PhotoEditorActivity;

import java.util.List;

/**
 * Grid of sticker pictures; a tap places the picture on the photo being edited.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageHolder> {

    /** Marks the screen listing the pictures; the tap itself goes to the editor. */
    public interface OnImageClickListener {
    }

    public final PhotoEditorActivity activity;
    public final List<Bitmap> photos;
    /**
     * Its interface has no methods, and taps reach activity directly, never through this field.
     */
    public OnImageClickListener imageClickListener;

    public ImageAdapter(PhotoEditorActivity activity, List<Bitmap> photos) {
        this.activity = activity;
        this.photos = photos;
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(parent.getContext());
        // Row height is 96 dp converted to pixels and truncated: a density of 3.0 gives 288 px,
        // and 1.5 gives 144.
        int size = (int) (96 * parent.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        // FIT_CENTER scales the picture to fit inside the fixed-height row while keeping its
        // aspect ratio.
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return new ImageHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        // The final local binds this row's Bitmap into its listener; rebinding a recycled view
        // replaces that listener.
        final Bitmap photo = photos.get(position);
        holder.image.setImageBitmap(photo);
        holder.image.setOnClickListener(v -> activity.addImage(photo));
    }

    @Override
    public int getItemCount() {
        // A null list yields zero items, which keeps onBindViewHolder from reading it.
        return photos == null ? 0 : photos.size();
    }

    public static class ImageHolder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public ImageHolder(ImageView itemView) {
            super(itemView);
            image = itemView;
        }
    }
}
