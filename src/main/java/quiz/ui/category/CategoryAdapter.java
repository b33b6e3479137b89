/*
 * RecyclerView adapter that shows categories as square cards whose side is half the screen width.
 * The list can be ordered with sortCategories and flattened with groupCategories, which puts each
 * category's children after it. Binding reads from categories, and tapping a card stores that
 * category as the game to play and opens the next screen.
 */
package quiz.ui.category;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.core2.LayoutIds;
import app.model2.ColoredItem;
import app.content.marker.Displayable;
import common.util.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Displayable {
    /**
     * Source list for binding and the item count; sortCategories reorders it in place and
     * groupCategories replaces it.
     */
    public List<ColoredItem> categories;
    public List<ColoredItem> selectedCategories;
    public Activity activity;
    /**
     * Compared with 5577 by CategoryClickListener to choose which screen a tap opens.
     */
    public int selectType;
    /**
     * The categories shown, refilled by the screen from categories after sorting and grouping.
     */
    public List<ColoredItem> visibleCategories;

    public CategoryAdapter(Activity activity) {
        this.activity = activity;
        categories = new ArrayList<>();
        selectedCategories = new ArrayList<>();
        visibleCategories = new ArrayList<>();
    }

    /**
     * Orders the categories by their sort order, keeping the server's order among equal ones.
     */
    public void sortCategories() {
        Collections.sort(categories, new Comparator<ColoredItem>() {
            @Override
            public int compare(ColoredItem a, ColoredItem b) {
                // Integer.compare sorts ascending by sortOrder, for example 1, 2, 3, without the
                // overflow a subtraction could give for extreme values.
                return Integer.compare(a.sortOrder, b.sortOrder);
            }
        });
    }

    /**
     * Places each category's children right after it.
     */
    public void groupCategories() {
        // Builds a new list: a parent A with children A1 and A2, followed by B, gives A, A1, A2,
        // B. Only one level is flattened, and running it again on the grouped list adds the
        // children a second time.
        List<ColoredItem> grouped = new ArrayList<>();
        for (ColoredItem category : categories) {
            grouped.add(category);
            if (category.children != null) {
                grouped.addAll(category.children);
            }
        }
        categories = grouped;
    }

    @Override
    public void refresh() {
    }

    @Override
    public void release() {
    }

    @Override
    public int getItemCount() {
        // Counts categories, not visibleCategories or selectedCategories.
        return categories.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Width and height are both set to this value, so cards are square; a 1080 px screen gives
        // 540 px cards.
        int size = (int) AppUtils.getScreenWidth(activity) / 2;

        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_category, parent, false);
        CategoryViewHolder holder = new CategoryViewHolder(view);
        //Force size
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        params.height = size;
        params.width = size;
        holder.itemView.setLayoutParams(params);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CategoryViewHolder genreHolder = (CategoryViewHolder) holder;
        ColoredItem category = categories.get(position);
        genreHolder.cardContainer.setBackgroundColor(category.getDefaultColor());
        genreHolder.categoryView.bind(category);
        genreHolder.categoryView.setProgressVisible(true);
        // A new listener is made on each bind because a recycled holder can show a different
        // category.
        genreHolder.cardContainer.setOnClickListener(new CategoryClickListener(this, category));
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same view type, so all holders are interchangeable.
        return 1;
    }

    /**
     * Uses the whole item view as the clickable card and wraps the same view in the other
     * CategoryViewHolder, which onBindViewHolder uses for bind and setProgressVisible.
     */
    public static class CategoryViewHolder extends RecyclerView.ViewHolder {

        public d.f.d.v0.category.CategoryViewHolder categoryView;
        public View cardContainer;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            cardContainer = itemView;
            categoryView = new d.f.d.v0.category.CategoryViewHolder(itemView);
        }
    }
}
