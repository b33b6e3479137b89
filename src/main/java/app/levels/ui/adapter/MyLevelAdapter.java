/*
 * RecyclerView adapter with one header row followed by one row per TopicProgress. Position 0 is
 * view type 0 and is bound from progress, currentLevel and nextLevel; position n is type 1 and
 * shows levels.get(n - 1), so getItemCount is levels.size() + 1 and the header shows even when
 * levels is empty. Topic rows compare each topic's answer count and correct ratio against
 * nextLevel's minimums and give each met condition the ok background. The public fields are set by
 * callers and read only during binding, so a change needs an adapter notify call to appear.
 */
package app.levels.ui.adapter;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import common.util.AppUtils;

import com.zenmeren.wikiquiz.custom.CircularProgressBar;
import com.mikhaellopez.circularimageview.CircularImageView;

import com.bumptech.glide.Glide;
import app.core2.ColorRes;
import app.core2.DrawableResources;
import app.core2.LayoutIds;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.dialog2.LevelsDialog;
import app.model2.ColorSettings;
import app.rank.model.RankLevel;
import app.rank.model.TopicProgress;
import app.session.FontProvider;
import app.content.marker.Displayable;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter that takes care of showing the current level of the user and the progress per topic
 *
 */
public class MyLevelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Displayable {
    /**
     * Topic rows; row n of the adapter shows element n - 1.
     */
    public List<TopicProgress> levels;
    public List<TopicProgress> pendingLevels;
    /**
     * Drives the header; when null, bind leaves the header's current-level views as they were.
     */
    public RankLevel currentLevel;
    /**
     * Thresholds for the next level; null means the user is at the highest level, which hides the
     * header conditions and shows every topic condition as met.
     */
    public RankLevel nextLevel;
    /**
     * Fraction of the way to the next level; 0.37 fills the header ring to 37.
     */
    public double progress;
    public Context context;

    public MyLevelAdapter(Context context) {
        this.context = context;
        this.levels = new ArrayList<>();
        this.pendingLevels = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            // The header height is set to 85% of the display width, so a display 1080 px wide
            // gives a header 918 px tall.
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = (int) (size.x * 0.85f);
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_my_level_header, parent, false);
            MyLevelHeaderViewHolder holder = new MyLevelHeaderViewHolder(view);
            // Inflating with the parent and attach false gives the view RecyclerView.LayoutParams,
            // which makes this cast hold.
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            lp.height = width;
            holder.itemView.setLayoutParams(lp);
            return holder;
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_my_level, parent, false);
            return new MyLevelViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemViewType = this.getItemViewType(position);
        if (itemViewType == 0) {
            MyLevelHeaderViewHolder headerHolder = (MyLevelHeaderViewHolder) holder;
            headerHolder.bind(context, this.progress, this.currentLevel, this.nextLevel);

        } else if (itemViewType == 1) {
            // Offset by one for the header: position 1 shows levels.get(0), and the last position
            // shows the last topic.
            TopicProgress item = levels.get(position - 1);
            MyLevelViewHolder categoryHolder = (MyLevelViewHolder) holder;
            categoryHolder.bind(context, item, this.nextLevel);
        }
    }

    @Override
    public int getItemCount() {
        return this.levels.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Exactly one header, at position 0; every later position is a topic row.
        if (position == 0) {
            return 0;
        } else return 1;
    }

    /**
     * Row for one topic's progress; the two backgrounds are built once per holder and swapped in
     * bind to mark which conditions are met.
     */
    public static class MyLevelViewHolder extends RecyclerView.ViewHolder {
        public Drawable okBackground;
        public Drawable defaultBackground;

        /**
         * Holds the same view that is passed to the superclass; assigned at the end of the
         * constructor and used by bind for the row color.
         */
        public View itemView;
        public ImageView icon;

        public TextView name;
        public ViewGroup answersContainer;
        public TextView answers;
        public TextView answersRequired;
        public ViewGroup rateContainer;
        public TextView rate;
        public TextView rateRequired;

        public MyLevelViewHolder(View itemView) {
            super(itemView);
            this.okBackground = AppUtils.createRoundedBackground(itemView.getContext().getResources().getColor(ColorRes.colorOk), 0, 300);
            this.defaultBackground = AppUtils.createRoundedBackground(itemView.getContext().getResources().getColor(ColorRes.colorTextWhiteTrans), 0, 300);
            this.icon = (ImageView) itemView.findViewById(ViewIds.img_item_my_level_category_icon);
            this.name = (TextView) itemView.findViewById(ViewIds.tv_item_my_level_category_name);
            this.name.setTypeface(FontProvider.getInstance().condensedRegular);
            this.answersContainer = (ViewGroup) itemView.findViewById(ViewIds.container_item_my_level_answers);
            this.answers = (TextView) itemView.findViewById(ViewIds.tv_item_my_level_answers);
            this.answers.setTypeface(FontProvider.getInstance().condensedBold);
            this.answersRequired = (TextView) itemView.findViewById(ViewIds.tv_item_my_level_answers_required);
            this.answersRequired.setTypeface(FontProvider.getInstance().condensedRegular);
            this.rateContainer = (ViewGroup) itemView.findViewById(ViewIds.container_item_my_level_correct_rate);
            this.rate = (TextView) itemView.findViewById(ViewIds.tv_item_my_level_correct_rate);
            this.rate.setTypeface(FontProvider.getInstance().condensedBold);
            this.rateRequired = (TextView) itemView.findViewById(ViewIds.tv_item_my_level_correct_rate_required);
            this.rateRequired.setTypeface(FontProvider.getInstance().condensedRegular);
            this.itemView = itemView;
        }

        /**
         * Three separate null checks drive the row: a null item leaves the texts as they were with
         * default backgrounds, and a null nextLevel blanks the required texts and marks both
         * conditions met.
         */
        public void bind(Context context, TopicProgress item, RankLevel nextLevel) {
            if (item != null) {
                Glide.with(context).load(item.iconList).asBitmap().into(icon);
                this.name.setText(item.name);
                this.itemView.setBackgroundColor(item.color);
                this.answers.setText(String.valueOf(item.totalAnswers));
                this.rate.setText(String.valueOf(item.correctRatioProgress));
            }
            if (nextLevel != null && item != null) {
                // Required values get a leading slash so they read after the current value, for
                // example 12 and /50.
                this.answersRequired.setText(String.format("/%s", nextLevel.minAnswers));
                this.rateRequired.setText(String.format("/%s", nextLevel.minRatio));
            } else {
                this.answersRequired.setText("");
                this.rateRequired.setText("");
            }
            if (item != null && nextLevel != null) {
                // Each condition is judged alone: 60 answers against minAnswers 50 is met, while a
                // ratio of 70 against minRatio 75 is not, so only the answers container turns ok.
                this.answersContainer.setBackground(item.totalAnswers >= nextLevel.minAnswers ? okBackground : defaultBackground);
                this.rateContainer.setBackground(item.correctRatioProgress >= nextLevel.minRatio ? okBackground : defaultBackground);
            } else {
                if (item == null) {
                    this.answersContainer.setBackground(defaultBackground);
                    this.rateContainer.setBackground(defaultBackground);
                } else {
                    // At the highest level nothing is left to reach, so both conditions show as
                    // met.
                    this.answersContainer.setBackground(okBackground);
                    this.rateContainer.setBackground(okBackground);
                }
            }
        }
    }

    /**
     * Header row for the current level, the next level and its conditions; colors from the first
     * ColorSettings instance are applied once at creation, only when one exists.
     */
    public static class MyLevelHeaderViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public final CircularImageView levelImage;
        public TextView levelName;
        public TextView nextLevel;
        public TextView level;
        public CircularProgressBar progressBar;
        public ViewGroup nextLevelContainer;
        public ImageView nextLevelIcon;
        public ViewGroup conditionsContainer;
        public TextView conditionsTitle;
        public TextView answersValue;
        public TextView rateValue;

        public MyLevelHeaderViewHolder(View itemView) {
            super(itemView);
            // May be null; then the colors from the layout itself stay in place.
            ColorSettings colors = ColorSettings.getFirstInstance();
            ViewGroup currentLevelContainer = (ViewGroup) itemView.findViewById(ViewIds.container_item_my_level_header_current_level);
            TextView currentLevelTitle = (TextView) itemView.findViewById(ViewIds.tv_item_my_level_header_level_title);
            currentLevelTitle.setTypeface(FontProvider.getInstance().condensedRegular);
            currentLevelTitle.setText(AppUtils.getTranslation(StringIds.TR_NIVEL_ACTUAL));

            this.progressBar = (CircularProgressBar) itemView.findViewById(ViewIds.cpimg_item_my_level_header_level);
            this.levelImage = (CircularImageView) itemView.findViewById(ViewIds.iv_my_level);
            this.levelImage.setBorderWidth(0.0F);
            this.levelName = (TextView) itemView.findViewById(ViewIds.tv_item_my_level_header_level_name);
            this.levelName.setTypeface(FontProvider.getInstance().condensedRegular);
            this.level = (TextView) itemView.findViewById(ViewIds.tv_item_my_level_header_level);
            this.level.setTypeface(FontProvider.getInstance().condensedBold);
            this.nextLevelContainer = (ViewGroup) itemView.findViewById(ViewIds.container_item_my_level_next_level);
            // Tapping the next-level block opens LevelsDialog using the block's own context.
            this.nextLevelContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Context context = nextLevelContainer.getContext();
                    new LevelsDialog(context).showDialog();
                }
            });
            TextView nextLevelTitle = (TextView) itemView.findViewById(ViewIds.tv_item_my_level_header_next_level_title);
            nextLevelTitle.setTypeface(FontProvider.getInstance().condensedRegular);
            nextLevelTitle.setText(AppUtils.getTranslation(StringIds.TR_NIVEL_SIGUIENTE));
            this.nextLevel = (TextView) itemView.findViewById(ViewIds.tv_item_my_level_header_next_level);
            this.nextLevel.setTypeface(FontProvider.getInstance().condensedRegular);
            this.nextLevelIcon = (ImageView) itemView.findViewById(ViewIds.img_item_my_level_header_next_level);
            // Sets the placeholder icon before any bind; bind repeats the same call when a next
            // level exists.
            AppUtils.loadIcon("UNKNOWN_LEVEL_LIST", nextLevelIcon, Integer.valueOf(DrawableResources.ic_interrogant));
            ViewGroup conditionsTitleContainer = (ViewGroup) itemView.findViewById(ViewIds.container_item_my_level_conditions);
            this.conditionsContainer = (ViewGroup) itemView.findViewById(ViewIds.container_item_my_level_conditions_data);
            this.conditionsTitle = (TextView) itemView.findViewById(ViewIds.tv_item_my_level_conditions_title);
            this.conditionsTitle.setTypeface(FontProvider.getInstance().condensedRegular);
            this.conditionsTitle.setText(AppUtils.getTranslation(StringIds.TR_CONDICIONES));
            TextView conditionsAnswersTitle = (TextView) itemView.findViewById(ViewIds.tv_item_my_level_conditions_answers_title);
            conditionsAnswersTitle.setTypeface(FontProvider.getInstance().condensedRegular);
            conditionsAnswersTitle.setText(AppUtils.getTranslation(StringIds.TR_NUMERO_DE_RESPUESTAS));
            this.answersValue = (TextView) itemView.findViewById(ViewIds.tv_item_my_level_conditions_answers);
            this.answersValue.setTypeface(FontProvider.getInstance().condensedRegular);
            TextView conditionsRateTitle = (TextView) itemView.findViewById(ViewIds.tv_item_my_level_conditions_rate_title);
            conditionsRateTitle.setTypeface(FontProvider.getInstance().condensedRegular);
            conditionsRateTitle.setText(AppUtils.getTranslation(StringIds.TR_RATIO_DE_ACIERTOS));
            this.rateValue = (TextView) itemView.findViewById(ViewIds.tv_item_my_level_conditions_rate);
            this.rateValue.setTypeface(FontProvider.getInstance().condensedRegular);
            TextView rate = (TextView) itemView.findViewById(ViewIds.tv_item_my_level_conditions_rate_percentaje);
            rate.setTypeface(FontProvider.getInstance().condensedRegular);
            if (colors != null) {
                currentLevelContainer.setBackgroundColor(colors.getPrimaryColor());
                currentLevelTitle.setTextColor(colors.getIconColor());
                levelName.setTextColor(colors.getIconColor());
                level.setTextColor(colors.getPrimaryColor());
                nextLevelContainer.setBackground(AppUtils.createRoundedBackground(colors.getSecondaryColor(), 0, 0));
                nextLevelTitle.setTextColor(colors.getIconColor());
                this.nextLevel.setTextColor(colors.getIconColor());
                conditionsTitleContainer.setBackgroundColor(colors.getHighlightColor());
                conditionsTitle.setTextColor(colors.getIconColor());
                conditionsAnswersTitle.setTextColor(colors.getIconColor());
                this.answersValue.setTextColor(colors.getIconColor());
                conditionsRateTitle.setTextColor(colors.getIconColor());
                this.rateValue.setTextColor(colors.getIconColor());
                rate.setTextColor(colors.getIconColor());
            }
            this.itemView = itemView;
        }

        /**
         * Current-level views change only when currentLevel is non-null, so otherwise a recycled
         * header keeps the values it showed before.
         */
        public void bind(Context context, double progress, RankLevel currentLevel, RankLevel nextLevel) {
            if (currentLevel != null) {
                // progress is a fraction: 0.375 gives 37 after the int cast truncates.
                this.progressBar.setProgress((int) ( progress * 100));
                Glide.with(context).load(AppUtils.nullToEmpty(currentLevel.icon))
                        .asBitmap().into(this.levelImage);
                this.levelImage.setBackgroundColor(currentLevel.getColor());
                this.levelName.setText(currentLevel.getName());
                this.level.setText(String.valueOf(currentLevel.level));
            }
            // A next level shows its name, minimums and the conditions block; without one the
            // header shows the highest-level message and icon and hides the conditions.
            if (nextLevel != null) {
                this.nextLevel.setText(AppUtils.nullToEmpty(nextLevel.getName()));
                this.answersValue.setText(String.valueOf(nextLevel.minAnswers));
                this.rateValue.setText(String.valueOf(nextLevel.minRatio));
                AppUtils.loadIcon("UNKNOWN_LEVEL_LIST", nextLevelIcon, Integer.valueOf(DrawableResources.ic_interrogant));
                // The next-level icon stays the placeholder; only its rounded background takes the
                // next level's color.
                nextLevelIcon.setBackground(AppUtils.createRoundedBackground(nextLevel.getColor(), 20, 300));
                this.conditionsContainer.setVisibility(View.VISIBLE);
                this.conditionsTitle.setVisibility(View.VISIBLE);
            } else {
                this.nextLevel.setText(AppUtils.getTranslation(StringIds.TR_ESTAS_EN_EL_NIVEL_MAS_ALTO));
                nextLevelIcon.setImageResource(DrawableResources.ic_last_level);
                this.conditionsTitle.setVisibility(View.GONE);
                this.conditionsContainer.setVisibility(View.GONE);
            }
        }
    }
}
