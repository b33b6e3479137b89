/*
 * RecyclerView adapter for the level list. New data is staged in pendingLevels; refreshLevels
 * copies it into levels, sorts by id from high to low, records the highest unlocked id in
 * maxUnlockedId, then notifies observers. Binding reads maxUnlockedId and the current QuizSession
 * mode: in ASSESSMENT mode every row shows its image and stats, otherwise stats show for ids up to
 * one past the highest unlocked and images only up to it. The row whose id equals maxUnlockedId
 * gets a small margin to set it apart.
 */
package app.levels.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import common.util.AppUtils;

import com.zenmeren.commons.widget.CircularImageView;

import com.bumptech.glide.Glide;
import app.core2.DrawableResources;
import app.core2.LayoutIds;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.model2.HashtagItem;
import app.model2.QuizSession;
import app.session.FontProvider;
import app.content.marker.Displayable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Adapter that takes care of showing the list of levels
 *
 */
public class LevelListAdapter extends RecyclerView.Adapter implements Displayable {
    /**
     * Rows shown, in the order refreshLevels leaves them; getItemCount and binding read only this
     * list.
     */
    public List<HashtagItem> levels;
    /**
     * Staging list; its contents reach the screen only after refreshLevels copies them into
     * levels.
     */
    public List<HashtagItem> pendingLevels;
    public Context context;
    /**
     * Highest id flagged UNLOCKED at the last refresh; starts at 0 and changes only when a refresh
     * finds an unlocked item.
     */
    public long maxUnlockedId = 0;

    public LevelListAdapter(Context context) {
        this.context = context;
        this.levels = new ArrayList<>();
        this.pendingLevels = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_level, parent, false);
        return new LevelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LevelViewHolder categoryHolder = (LevelViewHolder) holder;
        HashtagItem hashtagItem = levels.get(position);
        // getHashCode() is used as a color: at alpha 150 behind the circular image, and at full
        // strength as the row background below.
        categoryHolder.levelImage.setBackground(AppUtils.createRoundedBackground(AppUtils.withAlpha(hashtagItem.getHashCode(), 150), 0, 300));
        categoryHolder.levelImage.setBorder(false);
        categoryHolder.container.setBackgroundColor(hashtagItem.getHashCode());
        categoryHolder.name.setText(hashtagItem.getName());
        // Stats show one level ahead of the unlock: with maxUnlockedId 5, ids up to 6 show their
        // answers and rate while id 7 shows ??; ASSESSMENT mode shows them for every row.
        if (QuizSession.getCurrent().getMode().equals("ASSESSMENT") || hashtagItem.getId() <= (maxUnlockedId + 1)) {
            // ANSWERS and RATE are cast to Integer, so the fields map must hold Integers there;
            // RATE gets a literal percent sign, so 80 shows as 80%.
            categoryHolder.answers.setText(String.valueOf((Integer) hashtagItem.fields.get(hashtagItem.keys.ANSWERS)));
            categoryHolder.rate.setText(String.format("%s%%", (Integer) hashtagItem.fields.get(hashtagItem.keys.RATE)));
        } else {
            categoryHolder.answers.setText("??");
            categoryHolder.rate.setText("??");
        }
        // Both branches set margins because recycled holders keep the params of whatever row they
        // showed before.
        if (hashtagItem.getId() == maxUnlockedId) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) categoryHolder.container.getLayoutParams();
            params.setMargins(4, 4, 4, 4);
            categoryHolder.container.setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) categoryHolder.container.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            categoryHolder.container.setLayoutParams(params);
        }
        // Images use a stricter cut than stats: with maxUnlockedId 5, id 6 shows its numbers but
        // still gets the question-mark placeholder instead of its image.
        if (!QuizSession.getCurrent().getMode()
                .equals("ASSESSMENT") && hashtagItem.getId() > maxUnlockedId) {
            categoryHolder.placeholderImage.setImageResource(DrawableResources.ic_interrogant);
            AppUtils.loadIcon("UNKNOWN_LEVEL_LIST", categoryHolder.placeholderImage);
            categoryHolder.placeholderImage.setVisibility(View.VISIBLE);
            categoryHolder.levelImage.setVisibility(View.GONE);
        } else {
            // A null image URL becomes an empty string before Glide loads it.
            Glide.with(this.context).load(AppUtils.nullToEmpty(hashtagItem.getImageUrl()))
                    .asBitmap().into(categoryHolder.levelImage);
            categoryHolder.placeholderImage.setVisibility(View.GONE);
            categoryHolder.levelImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return this.levels.size();

    }

    public void refreshLevels() {
        this.levels.clear();
        this.levels.addAll(this.pendingLevels);
        Collections.sort(this.levels, new Comparator() {
            public int compare(Object levelA, Object levelB) {
                HashtagItem q1 = (HashtagItem) levelA;
                HashtagItem q2 = (HashtagItem) levelB;
                // Negating the id difference sorts descending: ids 3 and 7 give -(3 - 7) = 4, so 7
                // comes first.
                return (int) -(q1.getId() - q2.getId());
            }
        });
        // The list is sorted high to low, so the first unlocked item seen wins; that is the highest
        // unlocked id. maxUnlockedId is never reset, so with nothing unlocked the old value stays.
        for (HashtagItem item : levels) {
            // Each item needs a Boolean under UNLOCKED; the cast and unboxing fail on a missing or
            // non-Boolean value.
            if ((Boolean)item.fields.get(item.keys.UNLOCKED)) {
                this.maxUnlockedId = item.getId();
                break;
            }
        }
        // notify the adapter observers that the data changed
        notifyDataSetChanged();
    }

    /**
     * Holds one level row's views; fonts and translated titles are set once at creation, and bind
     * only changes the per-level values.
     */
    public static class LevelViewHolder extends RecyclerView.ViewHolder {
        public ViewGroup container;
        public CircularImageView levelImage;
        public TextView name;
        public ImageView placeholderImage;
        public TextView answersTitle;
        public TextView answers;
        public TextView rateTitle;
        public TextView rate;

        public LevelViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(ViewIds.tv_item_level_name);
            name.setTypeface(FontProvider.getInstance().condensedBold);
            levelImage = (CircularImageView) itemView.findViewById(ViewIds.img_item_level_level);
            placeholderImage = (ImageView) itemView.findViewById(ViewIds.img_item_level_level_placeholder);
            // The placeholder gets a white rounded backdrop at alpha 150, fixed for the holder's
            // whole life.
            placeholderImage.setBackground(AppUtils.createRoundedBackground(AppUtils.withAlpha(Color.WHITE, 150), 0, 300));
            View ca = itemView.findViewById(ViewIds.container_answers);
            answersTitle = (TextView) itemView.findViewById(ViewIds.tv_item_level_answers_title);
            answersTitle.setTypeface(FontProvider.getInstance().condensedRegular);
            answersTitle.setText(AppUtils.getTranslation(StringIds.TR_RESPUESTAS));
            answers = (TextView) itemView.findViewById(ViewIds.tv_item_level_answers);
            answers.setTypeface(FontProvider.getInstance().condensedBold);
            rateTitle = (TextView) itemView.findViewById(ViewIds.tv_item_level_rate_title);
            rateTitle.setTypeface(FontProvider.getInstance().condensedRegular);
            rateTitle.setText(AppUtils.getTranslation(StringIds.TR_ACIERTOS));
            rate = (TextView) itemView.findViewById(ViewIds.tv_item_level_rate);
            rate.setTypeface(FontProvider.getInstance().condensedBold);
            container = (ViewGroup) itemView.findViewById(ViewIds.container_item_level);
            // The mode is read when the holder is created, and bind never changes this block's
            // visibility.
            if (QuizSession.getCurrent().getMode().equals("ASSESSMENT")) {
                ca.setVisibility(View.GONE);
            }
        }
    }
}
