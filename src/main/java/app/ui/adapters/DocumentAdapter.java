/*
 * Adapts a list of Content items to RecyclerView rows of several layouts: section headers, photo
 * carousels, two-photo galleries, plain document rows, and richer cards for games, tests and
 * polls. getItemViewType maps each item's type ordinal, its first game session, game list or poll
 * config, and its parent record to an integer view type. onBindViewHolder switches on that same
 * integer to fill the matching holder, and hands card rows to the bind methods of the inner holder
 * classes. Card rows also share their top and bottom guideline fractions with neighbouring cards,
 * and the original fractions are cached in view tags. Tapping a row goes through openContent,
 * which either starts a game directly or forwards to the shared opening flow.
 */
package app.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import common.util.AppUtils;

import com.zenmeren.wikiquiz.WikiQuizApplication;

import app.core2.ColorRes;
import app.core2.DimenIds;
import app.core2.DrawableResources;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.model2.Content;
import app.model2.GameList;
import app.model2.GameSession;
import app.model2.PollConfig;
import app.model2.QuizResult2;
import app.model2.QuizSession;
import app.session.FontProvider;
import app.session.Navigator;
import app.content.marker.Displayable;
import app.share.link.callback.DocumentConfig;
import app.socket.PointerListener;
import app.socket.SocketHelper;
import app.docs.model.ItemType;

import app.text.StringUtils;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public abstract class DocumentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Displayable {
    /**
     * Used for resources, Glide requests and navigation; the inner holders reach it through their
     * adapter field.
     */
    public Context context;
    /**
     * Cast to PointerListener in openContent and asked for the available height when a gallery row
     * is last, so it must support both roles.
     */
    public DocumentConfig contentList;
    /**
     * The adapter's own list, filled only by copying in setItems; positions, counts and item ids
     * all read from it.
     */
    public List<Content> items;
    public String filter;
    /**
     * Passed unchanged to AppUtils.openContent as the source of an opened item.
     */
    public int sourceType;
    /**
     * Receives the contentList listener each time a non-game, non-poll item is opened.
     */
    public SocketHelper navigator;

    /**
     * Opens a tapped item in one of two ways. A GAME whose first session has no rounds, or a POLL
     * whose first config has no answers, counts as unplayed. Such an item is removed and stored
     * again through the application helper, and then the game screen starts directly. Any other
     * item registers contentList as a pointer listener and goes to AppUtils.openContent.
     * selectedImagePosition is unboxed on that path, so it must be non-null there, and contentList
     * must implement PointerListener.
     */
    public void openContent(Content content, int pos, Integer selectedImagePosition, String targetSrc) {
        // The size check comes first, so an item with no sessions is never indexed and simply
        // counts as not a game.
        boolean isGame = content.getType().equals(ItemType.GAME) && content.getGameSessions().size() > 0 && content.getGameSessions().get(0).getRounds().size() <= 0;
        boolean isPoll = content.getType().equals(ItemType.POLL) && content.getPollConfigs().size() > 0 && content.getPollConfigs().get(0).getAnswers().size() <= 0;
        if (isGame || isPoll) {
            // The remove runs before the store, so the stored copy is the one passed in here.
            WikiQuizApplication.appHelper.removeContent(context, content);
            WikiQuizApplication.appHelper.storeContent(context, content);
            Navigator.startIndividualGame(content, null, context, false, false, false, false, false);
            return;
        }

        PointerListener listener = (PointerListener) contentList;
        navigator.addListener(listener);
        AppUtils.openContent(context, content, sourceType, pos, selectedImagePosition.intValue(), false, targetSrc, false, false, false);
    }

    /**
     * When true, getItemViewType never returns the game, test or poll card types 10, 11 or 9, so
     * every such item falls back to the plain type 13.
     */
    public final boolean showExtras;

    /**
     * A card type is returned only when showExtras is false, the first entry's ownActivity flag is
     * true or the parent record is enabled, and the item is not marked in its parent record. For
     * example, ordinal 10 with an empty game list but a qualifying poll config skips the test
     * check and returns 9. Ordinals 15 to 18 map to 0, 16, 15 and 14, and anything else gives 13.
     * The ownActivity value is cast to Boolean and unboxed, so it must be present.
     */
    @Override
    public int getItemViewType(int position) {
        Content item = items.get(position);
        // An item marked against its parent record's id is treated as a favorite, which rules out
        // every card type below.
        boolean isFavorite = item.getParentRecord() != null && item.isMarkedAs(item.getParentRecord().getRecordId());
        ItemType typeFromName = ItemType.fromName(item.getTypeName());
        // The view type is chosen by the ordinal of the content type
        switch (typeFromName.ordinal()) {
            // Ordinal 9 tries game sessions first. If that fails, it continues into the game-list
            // and poll-config checks before ending at 13.
            case 9:
                if (!showExtras && item.getGameSessions().size() != 0) {
                    GameSession gameSession = item.getGameSessions().get(0);
                    if (((Boolean) gameSession.values.get(gameSession.keys.ownActivity) || (item.getParentRecord() != null && item.getParentRecord().isEnabled())) && !isFavorite) {
                        return 10;
                    }
                }
                // falls through to the test check
            case 10:
                if (!showExtras && item.getGameLists().size() != 0) {
                    GameList gameList = item.getGameLists().get(0);
                    if (((Boolean) gameList.values.get(gameList.keys.ownActivity) || (item.getParentRecord() != null && item.getParentRecord().isEnabled())) && !isFavorite) {
                        return 11;
                    }
                }
                // falls through to the poll check
            case 11:
                if (!showExtras && item.getPollConfigs().size() != 0) {
                    PollConfig pollController = item.getPollConfigs().get(0);
                    if (((Boolean) pollController.values.get(pollController.keys.ownActivity) || (item.getParentRecord() != null && item.getParentRecord().isEnabled())) && !isFavorite)
                        return 9;
                }
                // Reached by ordinals 9, 10 and 11 when no card check matched, so they render as
                // plain rows.
                return 13;
            case 15:
                return 0;
            case 16:
                return 16;
            case 17:
                return 15;
            case 18:
                return 14;
            default:
                return 13;
        }
    }

    /**
     * Recomputes the view type and casts the holder to the class that type needs, so
     * onCreateViewHolder must build matching holders for 0, 14, 15/16, and BaseViewHolder or its
     * subclasses for all others. Section and carousel rows hide their divider unless they are the
     * last row. For the last row, a runnable posted to the item view finishes the layout after
     * measuring. Plain and card rows fill the shared base views first, then card rows adjust their
     * guidelines against their neighbours before the subclass bind runs.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        float guidePercent;
        final Content item = this.items.get(position);
        int stTtm = getItemViewType(position);
        switch (stTtm) {
            case 0:
                SectionViewHolder sectionTtm = (SectionViewHolder) holder;
                sectionTtm.titleView.setText(item.getHeadlineText());
                sectionTtm.titleView.setTextColor(AppUtils.parseColor(item.getHeadlineTextColor()));
                sectionTtm.container.setBackgroundColor(item.getDurationText());
                // Default title margins are 16dp at the sides and 12dp above and below.
                int dp = AppUtils.toDp(12);
                int dp2 = AppUtils.toDp(16);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) sectionTtm.titleView.getLayoutParams();
                layoutParams.setMargins(dp2, dp, dp2, dp);
                // The fallback gravity when the alignment is neither LEFT nor RIGHT.
                int i = 17;
                if (item.headlineHorizontalAlignment.equals("LEFT")) {
                    i = 8388611;
                } else if (item.headlineHorizontalAlignment.equals("RIGHT")) {
                    i = 8388613;
                }
                // TOP moves the vertical margin below the title: 0 above and 24dp below, from two
                // times 12dp. BOTTOM puts the 24dp above instead, and any other value keeps 12dp
                // on each side.
                if (item.headlineVerticalAlignment.equals("TOP")) {
                    layoutParams.setMargins(dp2, 0, dp2, dp * 2);
                } else if (item.headlineVerticalAlignment.equals("BOTTOM")) {
                    layoutParams.setMargins(dp2, dp * 2, dp2, 0);
                }
                sectionTtm.titleView.setGravity(i);
                sectionTtm.titleView.setLayoutParams(layoutParams);
                sectionTtm.container.setOnClickListener(new ShareClickListener(sectionTtm, item));
                // Only the last row posts ExpandFolderHeightRunnable, which runs after the current
                // layout pass when the row's size is known.
                if (position == ((SectionViewHolder) holder).adapter.getItemCount() - 1) {
                    holder.itemView.post(new ExpandFolderHeightRunnable(sectionTtm));
                    return;
                } else {
                    sectionTtm.divider.setVisibility(View.GONE);
                    return;
                }
            case 14:
                CarouselViewHolder carouselTtm = (CarouselViewHolder) holder;
                // Size and photos are set before reset so the carousel rebuilds from this item's
                // data.
                carouselTtm.carouselAdapter.setSize(item.getCarouselHeight());
                carouselTtm.carouselAdapter.setItems(item.getPhotos());
                carouselTtm.carouselAdapter.reset();
                if (!AppUtils.isEmpty(item.getHeaderText())) {
                    carouselTtm.recyclerView.setBackgroundColor(item.getDurationText());
                }
                RecyclerView.ItemAnimator itemAnimator = carouselTtm.recyclerView.getItemAnimator();
                // Turning off change animations keeps carousel items from cross-fading when their
                // data is refreshed.
                if (itemAnimator instanceof SimpleItemAnimator) {
                    ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
                }
                if (position == carouselTtm.adapter.getItemCount() - 1) {
                    carouselTtm.itemView.post(new ExpandPreviewHeightRunnable(carouselTtm));
                    return;
                } else {
                    carouselTtm.divider.setVisibility(View.GONE);
                    return;
                }
            case 15:
            case 16:
                ((GalleryViewHolder) holder).bindGallery(item, position);
                return;
            default:
                BaseViewHolder baseHolder = (BaseViewHolder) holder;
                // An item id of -1 hides the whole container, but the guideline and card binding
                // below still run.
                if (item.getItemId().longValue() != -1) {
                    baseHolder.itemContainer.setVisibility(View.VISIBLE);
                    baseHolder.nameView.setText(item.getTitle());
                    // An icon URL wins. Without one, only URL items get the built-in external-link
                    // icon, and other types leave the icon view unchanged.
                    if (!AppUtils.isEmpty(item.getIconUrl())) {
                        DrawableRequestBuilder load = Glide.with(this.context).load(item.getIconUrl());
                        load.into(baseHolder.iconView);
                    } else if (item.getType().equals(ItemType.URL)) {
                        DrawableRequestBuilder urlLoad = Glide.with(this.context).load(Integer.valueOf(DrawableResources.ico_content_app_external));
                        urlLoad.into(baseHolder.iconView);
                    }
                    String displayDate = item.getDisplayDate();
                    if (baseHolder.durationView != null) {
                        // The date is shown only on tablets, for non-gallery items, with a current
                        // quiz session and a non-blank date; in every other case the view is
                        // hidden.
                        if (!item.getType().equals(ItemType.GALLERY) && QuizSession.getCurrent() != null && StringUtils.isTablet() && !AppUtils.isBlank(displayDate)) {
                            baseHolder.durationView.setText(displayDate);
                            baseHolder.durationView.setTypeface(FontProvider.getInstance().medium);
                            baseHolder.durationView.setVisibility(View.VISIBLE);
                        } else {
                            baseHolder.durationView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    baseHolder.itemContainer.setVisibility(View.GONE);
                }
                // Only card rows (types 9, 10 and 11) share guideline space with adjacent card
                // rows.
                if (isContentType(getItemViewType(position))) {
                    if (position > 0 && isContentType(getItemViewType(position - 1))) {
                        Guideline guideline = (Guideline) baseHolder.itemContainer.findViewById(ViewIds.g_margin_top);
                        ConstraintLayout.LayoutParams topMargin = (ConstraintLayout.LayoutParams) guideline.getLayoutParams();
                        // The top guideline fraction is halved when the previous row is also a
                        // card, so two adjacent cards do not each keep a full top gap; for example
                        // 0.1 becomes 0.05. The fraction is taken from the guideline's original
                        // value, so a rebind does not halve it again.
                        guidePercent = basePercent(guideline) / 2.0f;
                        topMargin.guidePercent = guidePercent;
                        guideline.setLayoutParams(topMargin);
                        if (this.items.get(position).getType().equals(ItemType.TEST)) {
                            Guideline guideline2 = (Guideline) baseHolder.itemContainer.findViewById(ViewIds.g_top_mark);
                            ConstraintLayout.LayoutParams layoutParamsTtm = (ConstraintLayout.LayoutParams) guideline2.getLayoutParams();
                            // For TEST items the mark guideline is divided by 2.1 instead of 2,
                            // and it also starts from its cached original; for example 0.21
                            // becomes 0.1.
                            layoutParamsTtm.guidePercent = basePercent(guideline2) / 2.1f;
                            guideline2.setLayoutParams(layoutParamsTtm);
                        }
                    } else {
                        // Recycled holders may carry halved fractions from an earlier position, so
                        // both guidelines go back to their cached originals when the previous row
                        // is not a card.
                        restorePercent(baseHolder.itemContainer, ViewIds.g_margin_top);
                        restorePercent(baseHolder.itemContainer, ViewIds.g_top_mark);
                    }
                    // When the next row is also a card, the bottom guideline moves halfway toward
                    // the bottom edge; for example 0.9 becomes 0.95.
                    if (position < this.items.size() - 1 && isContentType(getItemViewType(position + 1))) {
                        Guideline guideline3 = (Guideline) baseHolder.itemContainer.findViewById(ViewIds.g_margin_bottom);
                        ConstraintLayout.LayoutParams bottomMargin = (ConstraintLayout.LayoutParams) guideline3.getLayoutParams();
                        guidePercent = (basePercent(guideline3) + 1.0f) / 2.0f;
                        bottomMargin.guidePercent = guidePercent;
                        guideline3.setLayoutParams(bottomMargin);
                    } else {
                        restorePercent(baseHolder.itemContainer, ViewIds.g_margin_bottom);
                    }
                }
                // The card types are dispatched to their holder subclasses; any other type ends
                // after the shared base binding.
                if (getItemViewType(position) == 10) {
                    ((GameViewHolder) holder).bindGame(item);
                    return;
                } else if (getItemViewType(position) == 11) {
                    ((TestViewHolder) holder).bindTest(item);
                    return;
                } else if (getItemViewType(position) == 9) {
                    ((PollViewHolder) holder).bindPoll(item);
                    return;
                } else {
                    return;
                }
        }
    }

    /**
     * items starts empty and is filled through setItems.
     */
    public DocumentAdapter(Context context, DocumentConfig contentList, int sourceType, String filter, boolean showExtras) {
        this.context = context;
        this.contentList = contentList;
        this.sourceType = sourceType;
        this.items = new ArrayList<>();
        this.filter = filter;
        this.showExtras = showExtras;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Unboxes the item's id, so each item needs a non-null id.
     */
    @Override
    public long getItemId(int i) {
        return this.items.get(i).getItemId();
    }

    /**
     * On tablets the progress icon shows completed when the content is unlocked, in process when
     * it is in process, and not attempted otherwise, and the view is made visible. On other
     * devices it is hidden without changing the drawable. The literal 0 and 8 are Android's
     * VISIBLE and GONE values.
     */
    public void setStatusIcon(BaseViewHolder viewHolder, Content content) {
        ImageView imageView;
        int i;
        if (StringUtils.isTablet()) {
            if (content.isUnlocked()) {
                viewHolder.progressView.setImageDrawable(this.context.getResources().getDrawable(DrawableResources.ico_status_content_completed_32));
            } else if (content.isInProcess()) {
                viewHolder.progressView.setImageDrawable(this.context.getResources().getDrawable(DrawableResources.ico_status_content_in_process_32));
            } else {
                viewHolder.progressView.setImageDrawable(this.context.getResources().getDrawable(DrawableResources.ico_status_content_not_attempted_32));
            }
            imageView = viewHolder.progressView;
            i = 0;
        } else {
            imageView = viewHolder.progressView;
            i = 8;
        }
        imageView.setVisibility(i);
    }

    /**
     * Copies the given list into the adapter's own list, so later changes to the caller's list do
     * not reach the adapter.
     */
    public void setItems(List<Content> list) {
        this.items.clear();
        this.items.addAll(list);
    }

    /**
     * Returns the guideline's original percentage. The first call stores the current guidePercent
     * in the view's tag, keyed by the guideline's own id, and later calls return that stored
     * value. Rebinding therefore never compounds the changes: a guideline at 0.1 is halved to 0.05
     * once, and every later bind starts again from 0.1.
     */
    private static float basePercent(Guideline guideline) {
        Object base = guideline.getTag(guideline.getId());
        if (!(base instanceof Float)) {
            base = Float.valueOf(((ConstraintLayout.LayoutParams) guideline.getLayoutParams()).guidePercent);
            guideline.setTag(guideline.getId(), base);
        }
        return (Float) base;
    }

    /**
     * Does nothing when the container has no view with that id, so layouts without a given
     * guideline are allowed.
     */
    private static void restorePercent(View container, int id) {
        Guideline guideline = (Guideline) container.findViewById(id);
        if (guideline != null) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) guideline.getLayoutParams();
            params.guidePercent = basePercent(guideline);
            guideline.setLayoutParams(params);
        }
    }

    /**
     * True for the three card types whose holders are the poll, game and test subclasses.
     */
    public boolean isContentType(int i) {
        return i == 10 || i == 11 || i == 9;
    }

    public class GalleryViewHolder extends RecyclerView.ViewHolder {
        public ImageView image1;
        public View imageContainer;
        public ImageView image2;
        public View spacer;
        public ArrayList<ImageView> imageViews;
        public DocumentAdapter adapter;

        protected GalleryViewHolder() {
            super(null);
        }

        /**
         * The container takes the screen width. Each photo with a non-null image view gets a click
         * that opens the content with that photo's index, and sets the container height to width
         * divided by index+1, times the larger aspect ratio of photos 0 and 1. The last photo's
         * value is kept. With width 1080, two photos and a larger ratio of 0.75, the height is
         * 1080/2*0.75 = 405. imageViews needs at least as many entries as there are photos, since
         * it is indexed per photo.
         */
        public void bindGallery(final Content content, final int i) {
            GalleryViewHolder viewHolder = this;
            final int i2 = i;
            float max = Math.max(content.getAspectRatio(0), content.getAspectRatio(1));
            ViewGroup.LayoutParams layoutParams = viewHolder.imageContainer.getLayoutParams();
            layoutParams.width = AppUtils.getScreenWidthDp(adapter.context);
            if (content.getPhotos().size() > 0) {
                for (int i3 = 0; i3 < content.getPhotos().size(); i3++) {
                    if (viewHolder.imageViews.get(i3) != null) {
                        final int i4 = i3;
                        viewHolder.imageViews.get(i3).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                GalleryViewHolder.this.adapter.openContent(content, 0, Integer.valueOf(i4), null);
                            }
                        });
                        layoutParams.height = Math.round((float) Math.floor((double) ((((float) layoutParams.width) / ((float) (i3 + 1))) * max)));
                        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) viewHolder.imageViews.get(i3).getLayoutParams();
                        // With more than one photo each image takes half the width, rounded up;
                        // for example 1080 gives 540 and a ratio of 0.6 gives a height of 324. A
                        // single photo spans the full width.
                        layoutParams2.width = content.getPhotos().size() > 1 ? Math.round((float) Math.ceil((double) (((float) layoutParams.width) / 2.0f))) : layoutParams.width;
                        float f = (float) layoutParams2.width;
                        layoutParams2.height = (int) Math.ceil((double) (content.getAspectRatio(i3) * f));
                        viewHolder.imageViews.get(i3).setScaleType(ImageView.ScaleType.CENTER_CROP);
                        viewHolder.imageViews.get(i3).setLayoutParams(layoutParams2);
                    }
                }
                viewHolder.imageContainer.setLayoutParams(layoutParams);
                viewHolder.imageContainer.setBackgroundColor(content.getDurationText());
                viewHolder.imageContainer.setVisibility(View.VISIBLE);
                // Images are loaded in a posted runnable, after the layout change above is
                // applied. Only the first two photos are loaded, the second only when image2
                // exists.
                viewHolder.imageContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        GalleryViewHolder viewHolder = GalleryViewHolder.this;
                        Context context = viewHolder.adapter.context;
                        Content galleryContent = content;
                        BitmapTypeRequest load = Glide.with(context).load(AppUtils.resolveImage(galleryContent.getPhotos().get(0).getImagePath())).asBitmap();
                        load.placeholder(DrawableResources.ic_trans);
                        load.into(viewHolder.image1);
                        if (viewHolder.image2 != null && galleryContent.getPhotos().size() > 1) {
                            BitmapTypeRequest loadFaded2 = Glide.with(context).load(AppUtils.resolveImage(galleryContent.getPhotos().get(1).getImagePath())).asBitmap();
                            loadFaded2.placeholder(DrawableResources.ic_trans);
                            loadFaded2.into(viewHolder.image2);
                        }
                    }
                });
            } else {
                viewHolder.imageContainer.setVisibility(View.GONE);
            }
            // For the last row a spacer fills whatever height contentList reports beyond the row's
            // measured height. If the row is as tall or taller, the spacer is left as it was.
            if (i2 == adapter.getItemCount() - 1) {
                viewHolder.imageContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        int measuredHeight = GalleryViewHolder.this.itemView.getMeasuredHeight();
                        if (GalleryViewHolder.this.adapter.contentList.getAvailableHeight() > measuredHeight) {
                            int availableHeight = GalleryViewHolder.this.adapter.contentList.getAvailableHeight() - measuredHeight;
                            GalleryViewHolder.this.spacer.setLayoutParams(new LinearLayout.LayoutParams(AppUtils.getScreenWidthDp(GalleryViewHolder.this.adapter.context), availableHeight));
                            GalleryViewHolder.this.spacer.setVisibility(View.VISIBLE);
                        }
                    }
                });
            } else {
                viewHolder.spacer.setVisibility(View.GONE);
            }
        }
    }

    public class SectionViewHolder extends RecyclerView.ViewHolder {
        public View container;
        public View divider;
        public DocumentAdapter adapter;
        public TextView titleView;
        public ImageView iconView;

        protected SectionViewHolder() {
            super(null);
        }
    }

    public class CarouselViewHolder extends RecyclerView.ViewHolder {
        public View divider;
        public CarouselAdapter carouselAdapter;
        public DocumentAdapter adapter;
        public RecyclerView recyclerView;
        public ImageView iconView;

        protected CarouselViewHolder() {
            super(null);
        }
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public View itemContainer;
        public ImageView progressView;
        public TextView durationView;
        public TextView nameView;

        public BaseViewHolder(View view) {
            super(view);
            this.nameView = (TextView) view.findViewById(ViewIds.tv_item_document_name);
            this.iconView = (ImageView) view.findViewById(ViewIds.img_item_document_icon_type);
            this.itemContainer = view.findViewById(ViewIds.item_document);
            this.progressView = (ImageView) view.findViewById(ViewIds.iv_progress);
            this.durationView = (TextView) view.findViewById(ViewIds.tv_item_document_duration);
        }
    }

    public class PollViewHolder extends BaseViewHolder {
        public View emptyView;
        public TextView titleView;
        public ImageView publishedIcon;
        public ImageView pollIcon;
        public TextView questionsView;
        public TextView answerView;
        public TextView votesView;
        public TextView emptyVotesView;
        public DocumentAdapter adapter;
        public ImageView editIcon;

        protected PollViewHolder() {
            super(null);
        }

        /**
         * Always reads the first poll config, which getItemViewType guarantees exists for type 9.
         * QuizSession.getCurrent() must be non-null. With answers, the row shows the first answer
         * and vote count, a one-line medium name, and a click listener. Without answers, it clears
         * the click listener and shows the empty view and the vote count in the empty style, with
         * a two-line bold name.
         */
        public void bindPoll(Content poll) {
            PollConfig config = poll.getPollConfigs().get(0);
            editIcon.setVisibility(QuizSession.getCurrent().isAllowed().booleanValue() && poll.isEditable().booleanValue() ? View.VISIBLE : View.GONE);
            publishedIcon.setVisibility(poll.isPublished().booleanValue() ? View.VISIBLE : View.GONE);
            BitmapTypeRequest load = Glide.with(adapter.context).load(poll.getThumbnail()).asBitmap();
            load.dontAnimate();
            load.placeholder(DrawableResources.generic_icon_upload);
            load.into(pollIcon);
            questionsView.setText(String.format(AppUtils.getString(StringIds.TR_X_PREGUNTAS), (Integer) config.values.get(config.keys.numQuestions)));
            // The same formatted vote text is used in both branches, only in a different view.
            String format = String.format(AppUtils.getString(StringIds.TR_VOTOS), AppUtils.formatNumber(adapter.context, (double) ((Integer) config.values.get(config.keys.numVotes)).intValue()));
            titleView.setText((String) config.values.get(config.keys.name));
            if (config.getAnswers().size() > 0) {
                answerView.setText(config.getFirstAnswer());
                answerView.setVisibility(View.VISIBLE);
                nameView.setMaxLines(1);
                nameView.setTypeface(FontProvider.getInstance().medium);
                votesView.setText(format);
                votesView.setVisibility(View.VISIBLE);
                emptyVotesView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                itemView.setOnClickListener(new DeleteClickListener(this, poll));
            } else {
                itemView.setOnClickListener(null);
                answerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                votesView.setVisibility(View.GONE);
                emptyVotesView.setVisibility(View.VISIBLE);
                emptyVotesView.setText(format);
                nameView.setMaxLines(2);
                nameView.setTypeface(FontProvider.getInstance().bold);
            }
            // Called last so the progress icon reflects the poll's current state after the other
            // views are set.
            adapter.setStatusIcon(this, poll);
        }
    }

    public class TestViewHolder extends BaseViewHolder {
        public DocumentAdapter adapter;
        public ImageView editIcon;
        public ImageView statusIcon;
        public ImageView testIcon;
        public TextView timeView;
        public TextView scoreView;
        public View timeMark;
        public TextView attemptsView;
        public View attemptsLayout;
        public View resultBackground;
        public ImageView successIcon;
        public TextView statusView;
        public TextView questionCountView;

        protected TestViewHolder() {
            super(null);
        }

        /**
         * Reads the first game list, which type 11 guarantees exists. The layout is rebuilt from a
         * ConstraintSet clone of the item view, edited, and then applied. hasAttemptsLeft chooses
         * between two layouts. With attempts left, the mark box is anchored to the side guidelines
         * with 20pt/14pt text, a grey outlined background and a remaining-attempts count: for max
         * 3 and attempts 1 this shows 2. With no attempts left, it is centred with 36pt/18pt text
         * and a fill coloured by whether the test is qualified.
         */
        public void bindTest(Content test) {
            GameList gameList = test.getGameLists().get(0);
            // Hidden first and shown again at the end only for published tests, so a recycled
            // holder does not keep an earlier row's icon.
            statusIcon.setVisibility(View.GONE);
            if (QuizSession.getCurrent().isAllowed() && test.isEditable()) {
                editIcon.setVisibility(View.VISIBLE);
            } else {
                editIcon.setVisibility(View.GONE);
            }
            BitmapTypeRequest load = Glide.with(adapter.context).load(test.getThumbnail()).asBitmap();
            load.dontAnimate();
            load.placeholder(DrawableResources.generic_icon_upload);
            load.into(testIcon);
            ConstraintLayout itemContainer = (ConstraintLayout) itemView;
            ConstraintSet userInterfaceElement = new ConstraintSet();
            userInterfaceElement.clone(itemContainer);
            boolean hasAttemptsLeft = gameList.getAttempts().intValue() < gameList.getMaxAttempts().intValue();
            if (hasAttemptsLeft) {
                // The side arguments 1, 2 and 4 are ConstraintSet's LEFT, RIGHT and BOTTOM, and
                // text sizes use unit 0, which is pixels, matching getDimension.
                userInterfaceElement.connect(ViewIds.container_mark, 2, ViewIds.g_right_mark, 2, 0);
                userInterfaceElement.connect(ViewIds.container_mark, 1, ViewIds.g_left_mark, 1, 0);
                userInterfaceElement.connect(ViewIds.container_mark, 4, ViewIds.g_bottom_mark, 4, 0);
                timeView.setTextSize(0, adapter.context.getResources().getDimension(DimenIds.text_20pt));
                scoreView.setTextSize(0, adapter.context.getResources().getDimension(DimenIds.text_14pt));
                resultBackground.setBackground(AppUtils.createBackground(-1, adapter.context.getResources().getColor(ColorRes.colorGray), 0, 300));
                attemptsView.setText(String.format(AppUtils.getPluralString(StringIds.TR_X_INTENTOS), Integer.valueOf(gameList.getMaxAttempts().intValue() - gameList.getAttempts().intValue())));
                attemptsView.setVisibility(View.VISIBLE);
                successIcon.setVisibility(View.GONE);
                attemptsLayout.setVisibility(View.VISIBLE);
                statusView.setTextColor(Color.BLACK);
                questionCountView.setText(String.format(AppUtils.getString(StringIds.TR_X_PREG), gameList.getQuestionCount()));
            } else {
                statusView.setTextColor(Color.WHITE);
                userInterfaceElement.connect(ViewIds.container_mark, 2, ViewIds.g_right_center_mark, 2, 0);
                userInterfaceElement.connect(ViewIds.container_mark, 1, ViewIds.g_left_center_mark, 1, 0);
                userInterfaceElement.connect(ViewIds.container_mark, 4, ViewIds.g_bottom_center_center_mark, 4, 0);
                timeView.setTextSize(0, adapter.context.getResources().getDimension(DimenIds.text_36pt));
                scoreView.setTextSize(0, adapter.context.getResources().getDimension(DimenIds.text_18pt));
                successIcon.setVisibility(View.VISIBLE);
                attemptsView.setVisibility(View.GONE);
                attemptsLayout.setVisibility(View.GONE);
                resultBackground.setBackground(AppUtils.createFilledBackground(gameList.isQualified() ? adapter.context.getResources().getColor(ColorRes.colorOk) : adapter.context.getResources().getColor(ColorRes.colorError), 0, 300));
            }
            scoreView.setText(String.format("(%s)", AppUtils.formatScore(adapter.context, gameList.getScore().doubleValue())));
            // With recorded games the status reads passed or not passed, replaced by improve or
            // retry while attempts remain, and the time shows the best game's score. Without
            // records it reads start, and the time shows "--".
            if (gameList.getRecords().size() > 0) {
                if (gameList.isQualified()) {
                    timeMark.setBackground(adapter.context.getResources().getDrawable(DrawableResources.bg_document_game_time_mark_success));
                    statusView.setText(AppUtils.getString(StringIds.TR_SUPERADO));
                    if (hasAttemptsLeft) {
                        statusView.setText(AppUtils.getString(StringIds.TR_MEJORAR_TEST));
                    }
                } else {
                    timeMark.setBackgroundResource(DrawableResources.bg_document_game_time_mark_fail);
                    statusView.setText(AppUtils.getString(StringIds.TR_NO_SUPERADO));
                    if (hasAttemptsLeft) {
                        statusView.setText(AppUtils.getString(StringIds.TR_REINTENTAR_TEST));
                    }
                }
                timeView.setText(AppUtils.formatScore(adapter.context, gameList.getBestGame().getScore().doubleValue()));
            } else {
                timeMark.setBackgroundResource(DrawableResources.bg_document_game_time_mark_gray);
                statusView.setText(AppUtils.getString(StringIds.TR_COMENZAR_TEST));
                timeView.setText("--");
            }
            userInterfaceElement.applyTo(itemContainer);
            // Runs after applyTo, so the constraints just applied stay in place.
            itemContainer.setConstraintSet(null);
            if (test.isPublished()) {
                statusIcon.setVisibility(View.VISIBLE);
            }
            adapter.setStatusIcon(this, test);
        }
    }

    public class GameViewHolder extends BaseViewHolder {
        public TextView positionView;
        public TextView rankingLabel;
        public TextView correctLabel;
        public TextView timeLabel;
        public DocumentAdapter adapter;
        public TextView valueView;
        public TextView valueLabel;
        public TextView correctCountView;
        public TextView titleView;
        public ImageView publishedIcon;
        public ImageView gameIcon;
        public ImageView editIcon;
        public TextView questionCountView;
        public View statsLayout;
        public ImageView scoreIcon;
        public View editLayout;
        public ImageView resultsIcon;
        public View questionsContainer;

        protected GameViewHolder() {
            super(null);
        }

        /**
         * Reads the first game session, which type 10 guarantees exists. The published icon is
         * hidden first and shown only for unplayed published games. Played sessions show the
         * latest game's title and score, and the score label appears only above zero. SINGLE mode
         * shows just the result icons. Other modes also show correct answers against the question
         * count and the ranking position taken from the first round. Unplayed sessions show the
         * session title and question count instead.
         */
        public void bindGame(Content game) {
            GameSession gameSession = game.getGameSessions().get(0);
            publishedIcon.setVisibility(View.GONE);
            if (QuizSession.getCurrent().isAllowed() && game.isEditable()) {
                editIcon.setVisibility(View.VISIBLE);
            } else {
                editIcon.setVisibility(View.GONE);
            }
            BitmapTypeRequest load = Glide.with(adapter.context).load(game.getThumbnail()).asBitmap();
            load.dontAnimate();
            load.placeholder(DrawableResources.generic_icon_upload);
            load.into(gameIcon);
            if (gameSession.getRounds().size() > 0) {
                String displayDate = gameSession.getLatestGame().getTitle();
                // durationView can be absent from the layout, so the date is written only when it
                // exists.
                TextView textView = durationView;
                if (textView != null) {
                    textView.setText(displayDate);
                    durationView.setVisibility(View.VISIBLE);
                }
                long score = gameSession.getLatestGame().getScore();
                valueLabel.setVisibility(score > 0 ? View.VISIBLE : View.GONE);
                valueView.setText(AppUtils.formatNumber(adapter.context, (double) score));
                valueView.setVisibility(View.VISIBLE);
                if (gameSession.getMode().equals("SINGLE")) {
                    titleView.setText(AppUtils.getString(StringIds.TR_VER_RESULTADOS));
                    scoreIcon.setVisibility(View.VISIBLE);
                    resultsIcon.setVisibility(View.VISIBLE);
                    statsLayout.setVisibility(View.GONE);
                } else {
                    QuizResult2 result = gameSession.getRounds().get(0);
                    titleView.setText(AppUtils.getString(StringIds.TR_VER_RESULTADOS));
                    scoreIcon.setVisibility(View.VISIBLE);
                    resultsIcon.setVisibility(View.VISIBLE);
                    statsLayout.setVisibility(View.VISIBLE);
                    correctCountView.setText(String.format("%s/%s", result.getCountLong(), gameSession.getQuestionCount()));
                    correctLabel.setText(AppUtils.getString(StringIds.TR_ACIERTOS));
                    positionView.setText(String.format("%sº", gameSession.getPosition()));
                    rankingLabel.setText(AppUtils.getString(StringIds.TR_RANKING));
                    timeLabel.setText(AppUtils.getString(StringIds.TR_TIEMPO));
                }
                questionsContainer.setVisibility(View.GONE);
            } else {
                titleView.setText((String) gameSession.values.get(gameSession.keys.title));
                if (game.isPublished()) {
                    publishedIcon.setVisibility(View.VISIBLE);
                }
                scoreIcon.setVisibility(View.GONE);
                valueView.setVisibility(View.GONE);
                valueLabel.setVisibility(View.GONE);
                resultsIcon.setVisibility(View.GONE);
                statsLayout.setVisibility(View.GONE);
                questionCountView.setText(String.format(AppUtils.getString(StringIds.TR_X_PREG), gameSession.getQuestionCount()));
                questionsContainer.setVisibility(View.VISIBLE);
            }
            // The edit listener is attached on every bind, whether or not the edit icon is
            // visible.
            editLayout.setOnClickListener(new EditClickListener(this, game));
            adapter.setStatusIcon(this, game);
        }
    }
}
