/*
 * Shows a list of ColoredItem categories in a RecyclerView, with an optional header row at
 * position 0. Every row, header included, is inflated at a height of half the screen width. Each
 * category row is filled in one of two ways. When showProgress is set, the adapter writes the
 * progress, image, name and pending label into the inner ratingView itself. Otherwise it hands the
 * item to that view's bind. Taps go to the shared listener field through CategoryClickListener for
 * items and CategoryHeaderClickListener for the header.
 */
package app.ui.category;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import common.util.AppUtils;

import com.bumptech.glide.Glide;
import app.core2.LayoutIds;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.model2.ColoredItem;
import app.model2.ColorSettings;
import app.session.FontProvider;
import app.content.marker.Displayable;
import d.f.d.v0.category.CategoryCallback;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Displayable {

    /**
     * Backing items only; with the header on, adapter position p shows categories index p - 1.
     */
    public List<ColoredItem> categories;
    /**
     * Pixel height given to each row; a screen 1080 pixels wide gives 540-pixel rows.
     */
    public int itemHeight;
    public boolean hasHeader;
    /**
     * Read by the click listeners when a tap happens, so it can be set after binding; while it is
     * null, taps do nothing.
     */
    public CategoryCallback listener;
    /**
     * Passed to setProgressVisible on every category row, in both binding branches.
     */
    public boolean showBadges;
    /**
     * Selects the field-by-field binding in onBindViewHolder; it defaults to false.
     */
    public boolean showProgress;

    public CategoryAdapter(Context context){
        categories = new ArrayList<>();
        hasHeader = true;
        showBadges = true;
        itemHeight = AppUtils.getScreenWidth(context)/2;
    }

    @Override
    public int getItemCount() {
        // The header adds one slot: three categories give 4 with the header and 3 without.
        return categories.size() + (hasHeader ? 1 : 0);
    }

    // Position 0 holds the header when it is enabled
    @Override
    public int getItemViewType(int position) {
        return (position == 0 && hasHeader) ? 0 : 1;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating against parent without attaching it gives the root the RecyclerView's layout
        // params, which lets the casts below hold. The height is then replaced before the row is
        // laid out.
        RecyclerView.ViewHolder holder;
        RecyclerView.LayoutParams lp;
        View root;
        switch (viewType){
            case 0:
                root = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_header_category, parent, false);
                holder = new HeaderViewHolder(root);
                lp = (RecyclerView.LayoutParams)((HeaderViewHolder) holder).root.getLayoutParams();
                lp.height = itemHeight;
                ((HeaderViewHolder) holder).root.setLayoutParams(lp);
                break;
            default:
                root = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_category, parent, false);
                holder = new CategoryViewHolder(root);
                lp = (RecyclerView.LayoutParams)((CategoryViewHolder) holder).root.getLayoutParams();
                lp.height = itemHeight;
                ((CategoryViewHolder) holder).root.setLayoutParams(lp);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type){
            case 0:
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                headerViewHolder.root.setOnClickListener(new CategoryHeaderClickListener(this));

                // White is the fallback when no ColorSettings instance exists; otherwise its
                // secondary color is used.
                int backColor = AppUtils.parseColor("#FFFFFF");
                backColor = ColorSettings.getFirstInstance() != null ? ColorSettings.getFirstInstance().getSecondaryColor() : backColor;

                Drawable background = AppUtils.createRoundedBackground(backColor, 0, 0);
                headerViewHolder.root.setBackground(background);
                break;
            default:
                CategoryViewHolder itemViewHolder = (CategoryViewHolder) holder;
                // Removes the header slot from the position; with the header on, position 1 reads
                // index 0.
                ColoredItem category = categories.get(position - (hasHeader ? 1 : 0));

                if (showProgress){
                    d.f.d.v0.category.CategoryViewHolder ratingView = itemViewHolder.ratingView;
                    // A recycled holder can still carry the previous row's progress, so the count
                    // is reset before the new value is set.
                    ratingView.progress.resetCount();
                    ratingView.progress.setProgress(category.getProgress());
                    ratingView.progress.setRimColor(AppUtils.withAlpha(Color.WHITE, 150));
                    ratingView.progress.setBarColor(Color.WHITE);
                    ratingView.progress.setLinearProgress(true);

                    Glide.with(ratingView.image.getContext())
                            .load(category.getImageUrl()).asBitmap().into(ratingView.image);
                    ratingView.name.setText(category.getName());

                    // Integer.MIN_VALUE marks an item with no pending count, and for such an item
                    // the label is hidden. A count of zero or below still shows the label but
                    // disables the row and makes it unclickable.
                    boolean hasPending = category.getPendingCount() != Integer.MIN_VALUE;
                    if (hasPending){
                        ratingView.pending.setText(String.format(AppUtils.getFormatString(StringIds.TR_PREGUNTAS_POR_VALORAR_PLACEHOLDER),
                                category.getPendingCount()));

                        ratingView.pending.setVisibility(View.VISIBLE);
                        if (category.getPendingCount() > 0) {
                            ratingView.root.setEnabled(true);
                            ratingView.root.setClickable(true);
                        } else {
                            ratingView.root.setEnabled(false);
                            ratingView.root.setClickable(false);
                        }
                    } else {
                        ratingView.pending.setVisibility(View.GONE);
                    }
                } else {
                    itemViewHolder.ratingView.bind(category);
                }
                itemViewHolder.ratingView.setProgressVisible(showBadges);

                Drawable drawable = AppUtils.createDisabledBackground(category.getDefaultColor(), 0, 0);
                itemViewHolder.root.setBackground(drawable);
                // A new listener is made on each bind so that a tap reports the category shown
                // now, because holders are reused for other positions.
                itemViewHolder.root.setOnClickListener(new CategoryClickListener(this, category));
                break;
        }
    }

    public static class CategoryViewHolder extends RecyclerView.ViewHolder {

        public View root;
        public d.f.d.v0.category.CategoryViewHolder ratingView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            ratingView = new d.f.d.v0.category.CategoryViewHolder(root);
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public View root;
        public TextView title;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            // The icon, title text and colours do not depend on position, so they are set once,
            // when the holder is created.
            ColorSettings settings = ColorSettings.getFirstInstance();

            icon = itemView.findViewById(ViewIds.img_item_header_category_icon);
            Glide.with(icon.getContext()).load(settings.getIconUrl()).asBitmap().into(icon);

            title = itemView.findViewById(ViewIds.tv_item_header_category_name);
            title.setTypeface(FontProvider.getInstance().condensedRegular);
            title.setText(AppUtils.getTranslation(StringIds.TR_CATEGORIAS_ALEATORIAS));
            title.setTextColor(settings.getIconColor());
            root = itemView;
        }
    }
}
