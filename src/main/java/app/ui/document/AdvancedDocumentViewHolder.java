/*
 * Binds one content item into a list row whose media header depends on the item type: a single
 * image, an audio or video player, a swipeable image gallery, or a file preview for any other
 * type. The constructor looks up the views, sets fonts, creates the info, test and action bar
 * controllers and the player, and installs a layout listener that shows the expand arrow when the
 * description is cut off. bind sets the callback and document2 fields, and onClick, onAction,
 * onDocumentAction and onProgress read them, so bind must run before any of these. reload,
 * refresh, onRefresh and close all route to updateStatus, which also rebinds the test result when
 * progress is enabled and the item is unlocked.
 */
package app.ui.document;

import androidx.recyclerview.widget.SimpleItemAnimator;
import com.bumptech.glide.Glide;
import android.content.Context;
import android.os.Handler;
import android.text.Layout;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.util.AppUtils;

import com.zenmeren.wikiquiz.WikiQuizApplication;
import com.zenmeren.wikiquiz.utils.ImageGalleryRecyclerView;

import app.util.AppLog;
import com.zenmeren.wikiquiz.R;
import app.core2.StringIds;
import app.document.ui.CommentAdapter;
import app.document.view.DocumentHeaderHolder;
import app.document.view.DocumentInfoBar;
import app.document.view.DocumentPanel;
import app.document.view.DocumentTestBar;
import app.docs.model.ItemType;
import app.media.player.VideoPlayerController;
import app.model2.Content;
import app.model2.DashboardTile;
import app.model2.QuizResult2;
import app.model2.QuizSession;
import app.model2.WorldInfo;
import app.quiz.listener.ItemActionListener;
import app.session.FontProvider;
import app.session.ViewStateListener;
import app.share.link.callback.ActionMarker;
import app.share.link.callback.DocumentCallback;
import app.share.link.callback.ItemMarker;
import app.share.link.callback.LinkActions;
import app.share.link.callback.ViewMarkerC;
import app.ui.adapters.GalleryAdapter;
import app.ui.adapters.GalleryAdapter2;

import java.util.List;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

public class AdvancedDocumentViewHolder extends DocumentViewHolder implements ViewStateListener, DocumentCallback, LinkActions, ItemMarker, ActionMarker, ViewMarkerC, View.OnClickListener
{

    /**
     * Set only by bind, never by the constructor, so it stays null until the first bind call.
     */
    public DocumentViewHolder.ActionListener callback;
    /**
     * Assigned in bind before the null and id checks, so after an early return it can hold null or
     * an item whose id is -1.
     */
    public Content document2;
    /**
     * True while the description is held to 3 lines, so the next arrow click expands it; false
     * after it has been expanded.
     */
    public boolean descriptionExpanded = true;
    /**
     * Colour string for the dividers; a blank value falls back to a resource colour. equals is
     * called on it, so it must not be null.
     */
    public final String dividerColor;
    public final View divisionView;
    public TextView totalCommentsText;
    public View preDocumentContainer;
    public View postDocumentContainer;
    public View extendedDivider;
    public View finalDivider;
    public TextView descriptionText;
    public View webviewDescriptionContainer;
    public ImageView placeholderImage;
    public View headerContainer;
    public RelativeLayout loadingLayout;
    public View infoButton;
    public View infoBar;
    public View actionBar;
    public View imageGalleryContainer;
    public ImageView arrowDown;
    public DocumentInfoBar infoBarController;
    public DocumentTestBar testBarController;
    public DocumentPanel actionBarController;
    public ViewGroup surfaceContainer;
    public TextureView videoSurface;
    public ImageView videoPreviewImage;
    public View childVideoContainer;
    public VideoPlayerController multimediaPlayer;
    public View detailLayout;
    public CommentAdapter commentsAdapter;
    public RecyclerView commentsRecycler;
    public ImageGalleryRecyclerView galleryRecycler;
    public ScrollingPagerIndicator galleryPagerIndicator;
    public View galleryIndicatorContainer;
    public View galleryPageIndicator;
    public TextView galleryPageIndicatorText;

    /**
     * Observer taken from descriptionText at construction; bind goes back to
     * descriptionText.getViewTreeObserver() rather than reusing this reference.
     */
    public ViewTreeObserver globalLayoutObserver;
    /**
     * Kept so that bind can remove and re-add the same listener instance for each new item.
     */
    private ViewTreeObserver.OnGlobalLayoutListener descriptionLayoutListener;


    public AdvancedDocumentViewHolder(final Context context, DocumentViewHolder.ActionListener callback, View itemView, final String dividerColor, int numColumns)
    {
        super(context, callback, itemView);

        this.dividerColor = dividerColor;

        //View division in a container
        divisionView = itemView.findViewById(R.id.advanced_view_division);
        // The same colour choice is made again for finalDivider in bind.
        divisionView.setBackgroundColor(!dividerColor.equals("") ? AppUtils.parseColor(dividerColor) : context.getResources().getColor(R.color.colorGrayBackground));

        //Main containers
        totalCommentsText = (TextView) itemView.findViewById(R.id.tv_total_comments);
        preDocumentContainer = itemView.findViewById(R.id.container_pre_document);
        postDocumentContainer = itemView.findViewById(R.id.container_post_document);
        extendedDivider = itemView.findViewById(R.id.view_extended_divider);
        finalDivider = itemView.findViewById(R.id.final_divider);

        //Document components
        descriptionText = (TextView) itemView.findViewById(R.id.show_doc_fragment_document_description);
        webviewDescriptionContainer = itemView.findViewById(R.id.webview_description_container);
        placeholderImage = (ImageView) itemView.findViewById(R.id.show_doc_image_placeholder);
        headerContainer = itemView.findViewById(R.id.show_doc_container_header);
        loadingLayout = (RelativeLayout) itemView.findViewById(R.id.container_fragment_challenges_progress_loading);

        //Document bars
        infoButton = itemView.findViewById(R.id.info_button);
        infoBar = itemView.findViewById(R.id.info_bar);
        View testBar = itemView.findViewById(R.id.test_bar);
        actionBar = itemView.findViewById(R.id.layout_action_bar);
        imageGalleryContainer = itemView.findViewById(R.id.image_gallery);
        arrowDown = (ImageView) itemView.findViewById(R.id.arrow_down);

        TextView pointsText = (TextView) itemView.findViewById(R.id.img_item_document_points);
        TextView infoText = (TextView) itemView.findViewById(R.id.img_item_document_comment_number);
        ImageView infoIcon = (ImageView) itemView.findViewById(R.id.img_item_document_comment_icon);
        ImageView pointsIcon = (ImageView) itemView.findViewById(R.id.img_item_document_points_icon);



        descriptionText.setTypeface(FontProvider.getInstance().regular);
        nameText.setTypeface(FontProvider.getInstance().medium);

        loadingLayout.setVisibility(View.GONE);

        infoBarController = new DocumentInfoBar(infoBar, context, this);
        testBarController = new DocumentTestBar(testBar, context);
        actionBarController = new DocumentPanel(actionBar, context, this, true);

        //Multimedia player for videos and audio
        surfaceContainer = (ViewGroup) itemView.findViewById(R.id.container_surface);
        videoSurface = (TextureView) itemView.findViewById(R.id.video_surface);
        videoPreviewImage = (ImageView) itemView.findViewById(R.id.video_preview_image);
        childVideoContainer = itemView.findViewById(R.id.container_multimedia_video_child);


        multimediaPlayer = new VideoPlayerController(context, new Handler(), this);
        // Stores the controller in the base class field as well, so base code and this class drive
        // the same player.
        player = multimediaPlayer;

        //View placed in the document container to catch touches
        detailLayout = itemView.findViewById(R.id.activity_media_detail_layout);

        //Adapter for the last comment
        commentsAdapter = new CommentAdapter(context, false, true);

        commentsRecycler = (RecyclerView) itemView.findViewById(R.id.recycler_comments);

        // Fixed size lets the comment list skip relayout of the list itself when its single item
        // changes.
        commentsRecycler.setHasFixedSize(true);
        LinearLayoutManager commentsLayoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.VERTICAL, false);
        commentsRecycler.setLayoutManager(commentsLayoutManager);
        commentsRecycler.setAdapter(commentsAdapter);

        //Gallery of images
        galleryRecycler = (ImageGalleryRecyclerView) itemView.findViewById(R.id.recycler_gallery);
        galleryRecycler.setCallback(this);
        galleryRecycler.setHasFixedSize(true);
        galleryRecycler.setNestedScrollingEnabled(false);
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);

        // Prefetching 3 pages lets the next gallery images start loading before the user swipes to
        // them.
        horizontalLayoutManager.setInitialPrefetchItemCount(3);
        horizontalLayoutManager.setItemPrefetchEnabled(true);
        galleryRecycler.setLayoutManager(horizontalLayoutManager);

        // The gallery is a square as wide as the screen, e.g. 1080 by 1080 on a 1080 pixel wide
        // screen.
        RelativeLayout.LayoutParams galleryLayout = (RelativeLayout.LayoutParams) galleryRecycler.getLayoutParams();
        galleryLayout.width = AppUtils.getScreenWidth(context);
        galleryLayout.height = AppUtils.getScreenWidth(context);

        int gSwipesSize = galleryLayout.width;
        // The adapter gets the page width so each swipe page fills the square.
        GalleryAdapter2 galleryAdapter = new GalleryAdapter2(context, gSwipesSize, numColumns);
        galleryRecycler.setAdapter(galleryAdapter);

        galleryPagerIndicator = (ScrollingPagerIndicator) itemView.findViewById(R.id.indicator);
        galleryIndicatorContainer = itemView.findViewById(R.id.container_gallery_indicator);

        galleryPageIndicator = itemView.findViewById(R.id.gallery_page_indicator);
        // The page indicator starts invisible; onProgress fades it in and out whenever the page
        // changes.
        galleryPageIndicator.setAlpha(0f);
        galleryPageIndicatorText = (TextView) itemView.findViewById(R.id.gallery_page_indicator_text);
        nameText.setTypeface(FontProvider.getInstance().medium);

        // Every view registered here ends in the else branch of onClick, which opens the item.
        infoButton.setOnClickListener(this);
        webviewDescriptionContainer.setOnClickListener(this);
        thumbnail.setOnClickListener(this);
        detailLayout.setOnClickListener(this);
        placeholderImage.setOnClickListener(this);
        nameText.setOnClickListener(this);
        imageGalleryContainer.setOnClickListener(this);

        // The listener removes itself after its first pass, and bind adds it again and
        // dispatches a global layout to run the check again for new text.
        globalLayoutObserver = descriptionText.getViewTreeObserver();
        // Runs after the description text has been laid out, when its Layout and line ellipsis
        // data are available.
        globalLayoutObserver.addOnGlobalLayoutListener(descriptionLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            @SuppressWarnings("deprecation")
            public void onGlobalLayout()
            {
                //Show the expand arrow only when the last line of the description got ellipsized
                Layout layout = descriptionText.getLayout();
                int totalLines;
                if(layout != null)
                {
                    totalLines = layout.getLineCount();
                    if(totalLines > 0)
                    {
                        // The last visible line reports an ellipsis only when maxLines cut the
                        // text, so an arrow appears only if there is hidden text.
                        int ellipsisCount = layout.getEllipsisCount(totalLines -1);
                        if(ellipsisCount > 0)
                        {
                            arrowDown.setVisibility(View.VISIBLE);
                            arrowDown.setOnClickListener(AdvancedDocumentViewHolder.this);
                            // Resets the state to collapsed so the first arrow click expands.
                            descriptionExpanded = true;
                        }
                        else
                        {
                            arrowDown.setVisibility(View.GONE);
                        }
                    }
                }
                // One-shot: bind removes and re-adds this listener and posts a dispatch for each
                // new item.
                descriptionText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public void scrollGallery(int position, int offset) {
        if (galleryRecycler != null && galleryRecycler.getLayoutManager() instanceof androidx.recyclerview.widget.LinearLayoutManager)
            ((androidx.recyclerview.widget.LinearLayoutManager) galleryRecycler.getLayoutManager()).scrollToPositionWithOffset(position, offset);
    }

    @Override
    public void onAction(String action)
    {
        switch(action)
        {
            case "SEND_TO_CHAT":
                callback.getItemActionListener().onTimeUpdated(document2.getId());
                break;
            case "SHARE_LINK_OPEN_DETAILS":
            case "SHARE_LINK":
            case "VIEW_LAST_COMMENT":
            case "MAKE_COMMENT":
                onDocumentAction(action, document2);
                break;

        }
    }

    @Override
    public void onClick(View v)
    {
        int viewId = v.getId();
        if(viewId == R.id.arrow_down)
        {
            if(descriptionExpanded)
            {
                arrowDown.setImageDrawable(context.getResources().getDrawable(R.drawable.arrow_up));
                // 1000 lines acts as no practical limit, so the full description shows.
                descriptionText.setMaxLines(1000);
                descriptionExpanded = false;
            }
            else
            {
                arrowDown.setImageDrawable(context.getResources().getDrawable(R.drawable.arrow_down));
                descriptionText.setMaxLines(3);
                descriptionExpanded = true;
            }
        }
        else
        {
            ItemActionListener actionListener = callback.getItemActionListener();
            if(actionListener != null)
            {
                // The item action listener is told before the item opens; it can be null, so it is
                // checked first.
                actionListener.onFinish3();
            }

            callback.openItem(document2, 0, 0, null);
            // The player is closed after the open request so playback in the row stops while the
            // item is shown elsewhere.
            multimediaPlayer.closePlayer();
        }
    }

    /**
     * totalItems is compared with getItemCount() - 1 below, so it acts as this row's position;
     * recommendedContent suppresses the extended bottom divider.
     */
    public void bind(Content document, DocumentViewHolder.ActionListener listener, Context context, int totalItems, boolean recommendedContent)
    {

        AppLog.logDebug("recycler_onbind advanced_normal");

        this.callback = listener;

        // Returns with no session before document2 is stored, leaving the previous item's views in
        // place.
        if(QuizSession.getCurrent() == null) return;
        this.document2 = document;

        if(document == null || document.getId() == -1) return;

        thumbnail.setVisibility(View.GONE);

        // When the item has a last comment, the adapter is emptied and given only that comment,
        // and the total count link opens the item in comment mode.
        if(document.getLastComment() != null)
        {
            commentsRecycler.setVisibility(View.VISIBLE);
            commentsAdapter.items.clear();
            commentsAdapter.items.add(document.getLastComment());
            commentsAdapter.notifyDataSetChanged();
            totalCommentsText.setVisibility(View.VISIBLE);
            totalCommentsText.setOnClickListener(view -> listener.openItem(document, 0, 0, "MAKE_COMMENT"));
            totalCommentsText.setText(String.format(AppUtils.translate(StringIds.TR_VER_LOS_X_COMENTARIOS), document.getCommentCount()));
        }
        else
        {
            totalCommentsText.setVisibility(View.GONE);
            commentsRecycler.setVisibility(View.GONE);
        }


        lineDown.setBackgroundColor(!AppUtils.isBlank(dividerColor) ? AppUtils.parseColor(dividerColor) : context.getResources().getColor(R.color.lineDivider));
        infoBarController.bind(document);

        // With a parent folder, the first tile is read, so a parent with no tiles would fail here.
        testBarController.applyTheme(document, document.getFolderParent(),  document.getFolderParent() == null ? null : (DashboardTile)(document.getFolderParent().getTiles().get(0)));
        actionBarController.bind(document);
        // Only the first game is shown as the test result; null when there are none.
        QuizResult2 testResult = document.getGames().size() > 0 ? (QuizResult2) document.getGames().get(0) : null;
        testBarController.bindTestResult(testResult, null);


        finalDivider.setBackgroundColor(!dividerColor.equals("") ? AppUtils.parseColor(dividerColor) : context.getResources().getColor(R.color.colorGrayBackground));


        // Header height is screen width times a ratio: the item's own height/width for images and
        // videos with both sizes set, 1 for galleries, otherwise 0.5625.
        int imageHeight = 0;
        ViewGroup.LayoutParams headerLayoutParams = headerContainer.getLayoutParams();

        headerLayoutParams.width = AppUtils.getScreenWidth(context);

        double multiplier;
        // The null checks must come before the zero checks, because the sizes are compared with
        // null and so are objects that would fail to unbox.
        if(document.getHeight() != null && document.getWidth() != null && document.getHeight() != 0 && document.getWidth() != 0 && (document.getType().equals(ItemType.IMAGE) || document.getType().equals(ItemType.VIDEO)))
        {
            multiplier = (double)document.getHeight() / (double)document.getWidth();
        }
        else if(document.getType().equals(ItemType.GALLERY))
        {
            multiplier = 1;
        }
        else
        {
            multiplier = 0.5625;
        }

        // E.g. a 1920 high, 1080 wide video on a 1080 wide screen gives 1.777... and a 1920 pixel
        // header; the default gives 1080 * 0.5625 = 607.5, cut to 607.
        imageHeight = (int) (AppUtils.getScreenWidth(context) * multiplier);
        headerLayoutParams.height = imageHeight;


        // Builds the author header from the item and its first world entry, or from null when it
        // has none.
        new DocumentHeaderHolder(context, itemView.findViewById(R.id.header_author), document, document.getWorlds().size() > 0 ? (WorldInfo) document.getWorlds().get(0) :null);

        updateStatus(document);

        // Hidden for every type; only the gallery branch shows it again, when there is more than
        // one page.
        galleryIndicatorContainer.setVisibility(View.GONE);

        if (multimediaPlayer != null)
        {
            multimediaPlayer.hideControls();
        }

        // Re-registered on each bind because the audio branch clears both listeners and rows are
        // reused for other items.
        thumbnail.setOnClickListener(this);
        placeholderImage.setOnClickListener(this);
        if(document.getType().equals(ItemType.IMAGE))
        {
            infoButton.setVisibility(View.GONE);
            imageGalleryContainer.setVisibility(View.GONE);
            thumbnail.setClickable(true);
            AppUtils.loadDocumentMedia(context, document, document.getUrl(), AppUtils.getScreenWidth(context), imageHeight, false, placeholderImage, thumbnail);
        }
        else if (document.isAudioOrVideo() && !(Boolean) document.flags.get(document.info.flagKey))
        {
            // The child video container is sized to the header box computed above.
            ViewGroup.MarginLayoutParams videoContainerParams = (ConstraintLayout.LayoutParams) childVideoContainer.getLayoutParams();
            videoContainerParams.width = AppUtils.getScreenWidth(context);
            videoContainerParams.height = imageHeight;

            imageGalleryContainer.setVisibility(View.GONE);
            multimediaPlayer.bindItem(document);
            infoButton.setVisibility(View.GONE);
            surfaceContainer.setVisibility(View.VISIBLE);

            // Video hides the image views so the texture surface shows; audio keeps a cover image
            // but makes it ignore taps.
            if(!document.getType().equals(ItemType.AUDIO))
            {
                placeholderImage.setVisibility(View.GONE);
                thumbnail.setVisibility(View.GONE);
            }
            else
            {
                thumbnail.setClickable(false);
                thumbnail.setFocusable(false);
                thumbnail.setFocusableInTouchMode(false);
                thumbnail.setOnClickListener(null);
                placeholderImage.setOnClickListener(null);

                // Audio with a local file path loads media from that path; otherwise a generic
                // upload icon goes into the placeholder.
                if(!AppUtils.isBlank(document.getFilePath()))
                {
                    AppUtils.loadDocumentMedia(context, document, document.getFilePath(), videoContainerParams.width, videoContainerParams.height, true,  placeholderImage, thumbnail);
                }
                else
                {
                    Glide.with(context)
                            .load(Integer.valueOf(R.drawable.generic_icon_upload))
                            .into(placeholderImage);
                }
            }

        }
        else if(document.getType().equals(ItemType.GALLERY))
        {
            // Each bind starts the gallery at page 0, then loads and sorts the item's gallery
            // pages.
            int selectedPosition = 0;
            galleryRecycler.setSelectedItem(selectedPosition);
            ((GalleryAdapter) galleryRecycler.getAdapter()).setItems(document.getGalleryItems());
            ((GalleryAdapter) galleryRecycler.getAdapter()).sortItems();
            infoButton.setVisibility(View.GONE);
            imageGalleryContainer.setVisibility(View.VISIBLE);
            placeholderImage.setVisibility(View.GONE);
            thumbnail.setVisibility(View.GONE);

            if(!AppUtils.isBlank(document.getUuid()))
            {
                galleryRecycler.setBackgroundColor(document.getDurationText());
            }

            RecyclerView.ItemAnimator animator = galleryRecycler.getItemAnimator();
            if (animator instanceof SimpleItemAnimator) {
                //disable "changed" animation to prevent blink when refreshing items
                ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
            }

            // The pager dots follow the gallery's scroll position once attached.
            galleryPagerIndicator.attachToRecyclerView(galleryRecycler);
            if(document.getGalleryItems().size() > 1) galleryIndicatorContainer.setVisibility(View.VISIBLE);
        }
        else
        {
            // Any other type shows the info button and a non-clickable preview loaded from the
            // file path.
            imageGalleryContainer.setVisibility(View.GONE);
            infoButton.setVisibility(View.VISIBLE);
            thumbnail.setClickable(false);
            thumbnail.setFocusable(false);
            thumbnail.setFocusableInTouchMode(false);

            AppUtils.loadDocumentMedia(context, document, document.getFilePath(), AppUtils.getScreenWidth(context), imageHeight, true, placeholderImage, thumbnail);
        }

        // Resets the description to the collapsed state for the new item, since a reused row may
        // hold the previous item's expanded state.
        arrowDown.setImageDrawable(context.getResources().getDrawable(R.drawable.arrow_down));
        descriptionText.setMaxLines(3);
        descriptionExpanded = true;
        // Removing before adding keeps exactly one registration even if the listener has not yet
        // removed itself.
        descriptionText.getViewTreeObserver().removeOnGlobalLayoutListener(descriptionLayoutListener);
        descriptionText.getViewTreeObserver().addOnGlobalLayoutListener(descriptionLayoutListener);

        if(document.getSubtitle2() != null && !AppUtils.isBlank(document.getSubtitle2()))
        {
            descriptionText.setText(document.getSubtitle2());
            webviewDescriptionContainer.setVisibility(View.VISIBLE);
        }
        else
        {
            webviewDescriptionContainer.setVisibility(View.GONE);
            // With no description there is nothing to expand, so the arrow is hidden outright.
            arrowDown.setVisibility(View.GONE);
        }

        // Posting the dispatch runs the ellipsis check after the new text has been queued for
        // layout.
        descriptionText.post(new Runnable() {
            @Override
            public void run() {
                descriptionText.getViewTreeObserver().dispatchOnGlobalLayout();
            }
        });

        // Measures the row so that the runnable posted below can read its measured height.
        itemView.measure(AppUtils.getScreenWidth(context), AppUtils.getScreenHeight(context));

        // True when the item is marked with its own parent folder's id; such rows drop the pre and
        // post containers and keep the final divider only on the last row.
        boolean isFolderItself = document.getFolderParent() != null && document.isMarkedAs(document.getFolderParent().getId());

        if(isFolderItself)
        {
            preDocumentContainer.setVisibility(View.GONE);
            postDocumentContainer.setVisibility(View.GONE);
            // E.g. with 10 rows the last position is 9, so only position 9 shows the divider.
            if(totalItems == listener.getItemCount() -1)
            {
                finalDivider.setVisibility(View.VISIBLE);
            }
            else
            {
                finalDivider.setVisibility(View.GONE);
            }
        }
        else
        {
            preDocumentContainer.setVisibility(View.VISIBLE);
            postDocumentContainer.setVisibility(View.VISIBLE);
            finalDivider.setVisibility(View.VISIBLE);

            // Internal links show neither the info bar nor the action bar.
            if(!document.getType().equals(ItemType.INTERNAL_LINK))
            {
                infoBar.setVisibility(View.VISIBLE);
                actionBar.setVisibility(View.VISIBLE);
            }
            else
            {
                infoBar.setVisibility(View.GONE);
                actionBar.setVisibility(View.GONE);
            }
        }

        //The last item gets an extended divider that fills the remaining height
        if(totalItems != listener.getItemCount() -1 || recommendedContent)
        {
            extendedDivider.setVisibility(View.GONE);
        }
        else
        {
            // Posted so the height is read after the row has been laid out.
            preDocumentContainer.post(new Runnable() {
                @Override
                public void run()
                {
                    int itemHeight = itemView.getMeasuredHeight();
                    extendedDivider.setVisibility(View.VISIBLE);
                    // getSourceId() is used as a height: when it exceeds the row height, the
                    // divider takes the difference, e.g. 1800 - 1200 = 600; otherwise it is 80 dp.
                    int extendedDividerHeight = listener.getSourceId() > itemHeight ? listener.getSourceId() - itemHeight : AppUtils.dpToPx(80);
                    extendedDivider.setLayoutParams(new LinearLayout.LayoutParams(AppUtils.getScreenWidth(context), extendedDividerHeight));
                }
            });
        }
    }

    /** A download or erase of this document ended: the row shows its new state. */
    @Override
    public void reload()
    {
        updateStatus(document2);
    }

    @Override
    public void refresh()
    {
        updateStatus(document2);
    }

    @Override
    public void onRefresh()
    {
        updateStatus(document2);
    }

    @Override
    public void close()
    {
        updateStatus(document2);
    }

    /** A download or erase of this document starts: the player lets go of its file first. */
    @Override
    public void prepareDownload()
    {
        multimediaPlayer.closePlayer();
    }

    @Override
    public void openSection(int index)
    {

    }

    @Override
    public void onProgress(int currentPosition, int availablePosition)
    {
        if(currentPosition != -1)
        {
            galleryPageIndicatorText.setText(String.format("%s/%s", currentPosition + 1, galleryRecycler.getAdapter().getItemCount()));
            AppUtils.animateAlpha(galleryPageIndicator, 1f, 0f, 1750);
            // version keeps the highest one-based page reached, e.g. viewing page index 4 raises
            // it to 5 if it was lower.
            if(currentPosition + 1 > document2.version)
            {
                document2.version = currentPosition + 1;
            }
            // Page 1 reports a first view and the final page a last view; a one-page gallery
            // reports only the first view.
            if(currentPosition + 1 == 1)
            {
                WikiQuizApplication.appHelper.trackFirstView(context, document2);
            }
            else if(currentPosition + 1 == galleryRecycler.getAdapter().getItemCount())
            {
                WikiQuizApplication.appHelper.trackLastView(context, document2);
            }
        }
    }

    @Override
    public void onRated(int action, Content document)
    {
        infoBarController.updateRating();
    }

    @Override
    public void onDocumentReady(Content document)
    {
        infoBarController.updateFavsText();
    }

    @Override
    public void onVisibilityChanged(boolean visible)
    {

    }

    @Override
    public void onLikeChanged(Content document)
    {
        infoBarController.updateLikesText();

    }

    @Override
    public void onDocumentAction(String action, Content document)
    {
        switch(action)
        {
            case "SHARE_LINK_OPEN_DETAILS":
            case "SHARE_LINK":
            case "VIEW_LAST_COMMENT":
            case "MAKE_COMMENT":
                callback.openItem(document, 0, 0, action);
                break;
            case "SHOW_RATING_CONTAINER":
            case "SHOW_RATING_CONTAINER_OPEN_DETAILS":
                actionBarController.handleAction(action, (View) null);
                break;
        }
    }

    /**
     * Each payload equal to "PAYLOAD_PROGRESS" refreshes the status of the item at position; other
     * payloads are ignored.
     */
    public void onPayloads(List<Object> payloads, List<Content> values, int position)
    {
        for(Object o : (payloads))
        {
            // The same item is read on every pass, so repeated progress payloads refresh it
            // repeatedly.
            Content document = values.get(position);
            if(o.equals("PAYLOAD_PROGRESS") && document != null)
            {
                updateStatus(document);
            }
        }
    }

    @Override
    public void onLoadingChanged(boolean playing)
    {

    }

    @Override
    public void updateStatus(Content mediaDocument)
    {
        super.updateStatus(mediaDocument);
        // Beyond the base status update, the test bar is rebound from the first game only when
        // progress is enabled and the item is unlocked.
        if(app.text.StringUtils.isProgressEnabled() && mediaDocument.isUnlocked())
        {
            testBarController.bindTestResult(mediaDocument.getGames().size() > 0 ? (QuizResult2) mediaDocument.getGames().get(0) : null , null);
        }
    }

    public void onHide()
    {

    }

    public void onShow()
    {

    }

    @Override
    public void onDetach()
    {

    }

    @Override
    public void onDetachedFromGallery()
    {

    }

    public View getAuthorView()
    {
        return null;
    }
}
