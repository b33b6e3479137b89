/*
 * RecyclerView adapter that inflates one category row per entry in items and binds a ColoredItem
 * into it: background color, optional icon, name, a percent progress ring and a level label. Each
 * bind attaches a fresh CategoryClickListener holding this adapter, which reads controller,
 * context, selectionMode and items only when the row is clicked.
 */
package app.knowledge.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import common.util.AppUtils;

import com.zenmeren.wikiquiz.custom.CircularProgressBar;

import app.core2.LayoutIds;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.model2.ColoredItem;
import app.session.FontProvider;
import app.session.ImageLoader;
import app.content.marker.Displayable;
import app.share.link.callback.ItemCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter that takes care of showing the list of knowledge categories
 *
 */
public class CategoryAdapter extends RecyclerView.Adapter implements Displayable {
    public List<ColoredItem> items;
    public List<ColoredItem> filteredItems;
    public Context context;
    /**
     * Receives row clicks; when null, CategoryClickListener starts the knowledge screen instead.
     */
    public final ItemCallback controller;
    /**
     * Read by CategoryClickListener: while it equals 2, row clicks do nothing.
     */
    public int selectionMode;

    public CategoryAdapter(Context context, ItemCallback controller) {
        this.context = context;
        this.items = new ArrayList<ColoredItem>();
        this.filteredItems = new ArrayList<ColoredItem>();
        this.controller = controller;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_knowledge_category, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CategoryViewHolder categoryHolder = (CategoryViewHolder) holder;
        // Position indexes items, whose size is also getItemCount, so items must change only
        // together with a notify call to the adapter.
        categoryHolder.bind(items.get(position));
        // A new listener is set on every bind; it resolves the item from the holder's adapter
        // position at click time, not from this position.
        categoryHolder.container.setOnClickListener(new CategoryClickListener(this,categoryHolder));

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        public ViewGroup container;
        public ImageView icon;
        public TextView name;
        public CircularProgressBar progressBar;
        public final TextView levelText;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(ViewIds.img_knowledge_category_icon);
            name = (TextView) itemView.findViewById(ViewIds.tv_knowledge_category_name);
            // Fonts and the suffix are set once here, since holders are reused across many binds.
            name.setTypeface(FontProvider.getInstance().condensedRegular);
            progressBar = (CircularProgressBar) itemView.findViewById(ViewIds.cpb_knowledge_category_progress);
            progressBar.setSuffixText("%");
            levelText = (TextView) itemView.findViewById(ViewIds.tv_knowledge_category_user_level);
            container = (ViewGroup) itemView;
        }

        /**
         * Shows the data of a category
         * @param o the category
         */
        public void bind(ColoredItem o) {
            container.setBackgroundColor(o.getDefaultColor());
            // A null or blank URL hides the icon as INVISIBLE rather than GONE, so the row keeps
            // the icon's space and the name stays aligned.
            if (!AppUtils.isNullOrBlank(o.getImageUrl())) {
                ImageLoader.getInstance().loadUrlFitted(icon, o.getImageUrl());
                icon.setVisibility(View.VISIBLE);
            } else {
                icon.setVisibility(View.INVISIBLE);
            }
            name.setText(o.getName());
            progressBar.setMax(100);
            // Progress is a fraction: 0.42 becomes 42 on the 0..100 scale, and the int cast
            // truncates, so 0.999 shows 99.
            progressBar.setProgress((int) (o.getProgress() * 100));
            progressBar.setText(String.valueOf((int) (o.getProgress() * 100)));
            // The translated placeholder is filled with sortOrder through String.format.
            levelText.setText(String.format(AppUtils.getTranslation(StringIds.TR_NIVEL_PLACEHOLDER), o.sortOrder));

        }
    }
}
