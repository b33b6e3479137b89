/*
 * RecyclerView adapter that shows one row per Topic in its public items list. The list starts
 * empty, and whoever fills it has to notify the adapter. Each bind styles the row with the topic's
 * hex colour, shows its icon and name, and sets a progress bar and a percent label from the same
 * truncated progress value. It also copies the topic into a ColoredItem and attaches a new
 * LevelClickListener, which reads the context back from this adapter.
 */
package app.completeness.levels;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core2.ColorRes;
import app.core2.LayoutIds;
import app.core2.ViewIds;
import app.topic.Topic;
import app.model2.ColoredItem;
import app.session.FontProvider;
import app.session.ImageLoader;
import app.content.marker.Displayable;
import common.util.AppUtils;

import com.zenmeren.wikiquiz.custom.CustomProgressBar;

import java.util.ArrayList;
import java.util.List;

public class CompletenessAdapter extends RecyclerView.Adapter implements Displayable {

    /**
     * Used for colour resources during binding, and cast to Activity by LevelClickListener on
     * click, so it must be an Activity.
     */
    public Context context;
    public List<Topic> items;

    /**
     * Looks up each child view once when the holder is created, so binding only updates content.
     */
    public static class CompletenessViewHolder extends RecyclerView.ViewHolder {

        public View background;

        public TextView categoryName;
        public ImageView icon;
        public CustomProgressBar progressBar;
        public final TextView progressText;

        public final View container;

        public CompletenessViewHolder(View itemView) {
            super(itemView);

            background = itemView.findViewById(ViewIds.item_completeness_background);
            categoryName = itemView.findViewById(ViewIds.tv_item_my_level_category_name);
            icon = itemView.findViewById(ViewIds.img_item_completeness_category_icon);
            progressBar = itemView.findViewById(ViewIds.determinateBar);
            progressText = itemView.findViewById(ViewIds.container_fragment_play_completeness_progress_test);

            container = itemView;

        }
    }

    public CompletenessAdapter(Context context) {

        this.context = context;
        this.items = new ArrayList<>();

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Passing the parent with attachToRoot false gives the row the parent's layout params,
        // while RecyclerView does the attaching itself.
        View v = inflater.inflate(LayoutIds.item_completeness, parent, false);
        return new CompletenessViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CompletenessViewHolder completenessViewHolder = (CompletenessViewHolder)holder;

        // A null topic, or an empty list, skips all binding, so a recycled holder keeps whatever
        // text, colours and click listener it was last given.
        if (items != null && items.size() > 0 && items.get(position) != null) {

            final Topic item = items.get(position);

            // The progress drawable is rebuilt on every bind, with corner value 30 and three
            // colours: translucent white, white and the error colour.
            completenessViewHolder.progressBar.setProgressDrawable(AppUtils.createRoundedLayerDrawable(30, context.getResources().getColor(ColorRes.colorTextWhiteTrans), Color.WHITE, context.getResources().getColor(ColorRes.colorError)));
            completenessViewHolder.background.setBackgroundColor(AppUtils.parseHexColor(item.color));
            ImageLoader.getInstance().loadUrlFitted(completenessViewHolder.icon, item.getIcon());

            completenessViewHolder.categoryName.setText(item.getName());
            completenessViewHolder.categoryName.setTypeface(FontProvider.getInstance().regular);

            // Progress is truncated, not rounded: 67.9 becomes 67.
            completenessViewHolder.progressBar.setProgress((int) item.getProgress());

            completenessViewHolder.progressText.setTextColor(AppUtils.parseHexColor(item.color));
            completenessViewHolder.progressText.setTypeface(FontProvider.getInstance().condensedRegular);
            // Shows the same truncated value, with %% giving a literal percent sign: 67 becomes
            // "67%".
            completenessViewHolder.progressText.setText(String.format("%s%%", (int) item.getProgress()));

            // Builds a snapshot of the topic for the click handler, using the topic colour for
            // both the background and the text colour.
            ColoredItem coloredItem = new ColoredItem();

            coloredItem.setId(item.id);
            coloredItem.setName(item.getName());
            coloredItem.setColor(item.color);
            coloredItem.setTextColor(item.color);
            coloredItem.setIcon(item.getIcon());

            // A new listener on each bind replaces the one from the holder's previous row.
            completenessViewHolder.container.setOnClickListener(new LevelClickListener(this, coloredItem)
            );
        }
    }
}
