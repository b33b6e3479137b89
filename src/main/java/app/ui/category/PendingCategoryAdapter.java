/*
 * Shows a flat list of ColoredItem categories with no header and a single row type, reusing the
 * item_category layout. Each bind sets the name, the background color and the formatted pending
 * count. It loads the icon when a URL exists and attaches a CategoryItemClickListener. That
 * listener reads the public mode and activity fields when a row is tapped.
 */
package app.ui.category;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import common.util.AppUtils;

import app.core2.LayoutIds;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.model2.ColoredItem;
import app.session.FontProvider;
import app.session.ImageLoader;
import app.content.marker.Displayable;

import java.util.ArrayList;
import java.util.List;

public class PendingCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Displayable {

    /**
     * Compared against 6688 by CategoryItemClickListener to pick the screen to open; it defaults
     * to 0.
     */
    public int mode;

    public PendingCategoryAdapter(Activity activity){
        this.activity = activity;
        categories = new ArrayList<>();
    }
    
    /**
     * Passed to Navigator as the context for the screens opened from a row.
     */
    public Activity activity;
    public List<ColoredItem> categories;

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {

        View root = LayoutInflater.
                from(parent.getContext())
                .inflate(LayoutIds.item_category, parent, false);
        return new PendingCategoryViewHolder(root);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        
        PendingCategoryViewHolder holder = (PendingCategoryViewHolder) viewHolder;
        ColoredItem category = categories.get(position);

        holder.nameView.setText(category.getName());

        int color = category.getDefaultColor();
        holder.root.setBackgroundColor(color);

        // The item's pending count is inserted into the translated format string from StringIds.
        String pendingLabel = String.format(AppUtils.getFormatString(StringIds.TR_PREGUNTAS_POR_VALORAR_PLACEHOLDER),
                category.getPendingCount());

        holder.pendingView.setText(pendingLabel);

        // When the icon URL is null or empty, no load is started and the ImageView is left as it
        // was.
        if (!AppUtils.isNullOrEmpty(category.getIconUrl())){
            ImageLoader.getInstance().loadUrlFitted(holder.icon, AppUtils.nullToEmpty(category.getIconUrl()));
        }

        // A fresh listener is made on each bind so that a reused holder reports its current item.
        holder.root.setOnClickListener(new CategoryItemClickListener(this, category));
    }

    public static class PendingCategoryViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public TextView pendingView;
        public ImageView icon;
        public View root;

        public PendingCategoryViewHolder(View itemView) {
            super(itemView);

            // Typefaces are set once, in the holder, because they are the same for every row.
            nameView = itemView.findViewById(ViewIds.tv_item_category_name);
            nameView.setTypeface(FontProvider.getInstance().condensedBold);

            pendingView = itemView.findViewById(ViewIds.tv_item_category_pending);
            pendingView.setTypeface(FontProvider.getInstance().italic);

            icon = itemView.findViewById(ViewIds.img_item_category);
            root = itemView;
        }
    }
}
