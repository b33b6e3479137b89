/*
 * Shows a dialog of horizontally paged help slides, one Banner each, sorted by id value, with a
 * dot indicator and snap-to-page scrolling. The constructor wires up the recycler, adapter, layout
 * manager, indicator and snap helper. After that, onProgress switches the active slide, and the
 * first layout pass calls it with index 0. On each switch it saves the playback positions of the
 * previous holder's main and background players into two maps keyed by slide index, then starts or
 * releases the new slide's players through HelpVideoPlayer. The index and holder fields carry this
 * state between calls, so the holder saved last must be the one whose players were started.
 */
package app.help;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import common.util.AppUtils;

import com.zenmeren.wikiquiz.utils.ImageGalleryRecyclerView;
import com.zenmeren.wikiquiz.utils.PrecacheLinearLayoutManager;

import app.core2.LayoutIds;
import app.core2.ViewIds;
import app.dialog2.BaseDialog2;
import app.help.adapter.HelpAdapter;
import app.help.adapter.PositionComparator;
import app.media.player.TextureVideoPlayer;
import app.model2.Banner;
import app.model2.ColorSettings;
import app.session.ViewStateListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

/**
 * Class for managing app's instructions/help.
 * It loads videos, images and text as horizontally paged slides.
 */
public class HelpDialog extends BaseDialog2 implements HelpAdapter.AdapterListener, ViewStateListener, HelpVideoPlayer.PlayerListener {

    /**
     * List of help elements that will be displayed
     */
    public List<Banner> items;
    /**
     * Playback positions saved when leaving a slide, keyed by slide index, to resume the main video later
     */
    public HashMap<Integer, Integer> pendingVideoPositions;
    // same as above, for the background video
    public HashMap<Integer, Integer> pendingImagePositions;

    /**
     * Loads the first slide on the first layout pass of the recycler.
     *
     * After first onLayout, leave to false forever
     */
    public boolean firstLayout = true;

    /**
     * Recycler to manage the behaviour, items to load, graphic details of each video/image
     */
    public ImageGalleryRecyclerView recyclerView;
    /**
     * Adapter to show the items on the recycler
     */
    public HelpAdapter adapter;
    /**
     * Index of the slide whose main video is playing
     */
    public Integer pageIndex;
    // index of the slide whose background video is playing
    public Integer lastPageIndex;
    // index of the last handled slide
    public Integer currentPageIndex;
    // holder of the last handled slide
    public HelpAdapter.HelpViewHolder currentHolder;

    /**
     * Builds and shows the whole dialog here. The context must be an Activity, because it is cast
     * to one to read the display size.
     */
    @SuppressLint({"StringFormatInvalid", "UseSparseArrays"})
    public HelpDialog(Context context, List<Banner> items) {
        super(context);
        if (ColorSettings.getFirstInstance() != null) {
            //We set the loader color
            progressWheel.setBarColor(ColorSettings.getFirstInstance().getTextColor());
        }
        this.items = items;

        // An empty list dismisses the dialog and skips loading the first slide; the rest of the
        // constructor still runs and builds an adapter with no items.
        if (items == null || items.size() == 0) {
            dismissDialog();
            firstLayout = false;
        }

        pendingVideoPositions = new HashMap<>();
        pendingImagePositions = new HashMap<>();

        // The window is sized to the display minus 10 pixels in each direction, and the dialog is
        // shown only when a window exists.
        Display display = ((Activity) this.context).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(size.x - 10, size.y - 10);
            dialog.show();
        }

        ImageView closeImageView = (ImageView) rootView.findViewById(ViewIds.img_dialog_help_close);
        // Notifies the session, when there is one, before dismissing.
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (session != null) {
                    session.onDismiss();
                }
                dismissDialog();
            }
        });

        recyclerView = (ImageGalleryRecyclerView) rootView.findViewById(ViewIds.recycler_dialog_help);
        recyclerView.setItemViewCacheSize(2);
        // This listener is never removed and runs on every layout pass. The firstLayout flag
        // limits it to a single onProgress(0, 0) call, which activates the first slide once views
        // exist to take a holder from.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (firstLayout) {
                    onProgress(0, 0);
                    firstLayout = false;
                }
            }
        });
        // Registers this dialog as the recycler's callback, which is how slide changes reach
        // onProgress.
        recyclerView.setCallback(this);

        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        // Turning off change animations stops the notifyDataSetChanged posted by onProgress from
        // cross-fading the visible slide.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        if (recyclerView != null) {
            recyclerView.setMotionEventSplittingEnabled(false);
            recyclerView.setHasFixedSize(true);
        }

        PrecacheLinearLayoutManager llm = new PrecacheLinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false);
        llm.setPrecacheSize(300);

        recyclerView.setLayoutManager(llm);
        adapter = new HelpAdapter(this.context, items);
        // Item ids are the positions (see getItemId), so they follow slot order rather than the
        // Banner itself.
        adapter.setHasStableIds(true);
        // The adapter holds the same list object as items, so this in-place sort by ascending id
        // value also reorders items. HelpVideoPlayer reads that list for its size.
        Collections.sort(adapter.items, new PositionComparator(adapter));
        adapter.notifyDataSetChanged();
        recyclerView.setAdapter(adapter);
        recyclerView.getLayoutManager().setAutoMeasureEnabled(true);

        ScrollingPagerIndicator indicator = (ScrollingPagerIndicator) rootView.findViewById(ViewIds.indicator);
        indicator.setSelectedDotColor(Color.DKGRAY);
        indicator.setVisibleDotCount(21);
        indicator.attachToRecyclerView(recyclerView);
        indicator.setVisibility(View.VISIBLE);

        // Makes each fling or drag settle on a single slide.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.dialog_help;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {

    }

    /**
     * Activates the slide whose index arrives as percent. A value of -1 and the index that is
     * already current are ignored. Otherwise it saves the previous slide's video positions, then
     * shows and plays or releases the new slide's main and background videos, and finally records
     * the new slide as current.
     */
    @Override
    public void onProgress(int percent, int mSimpleExoPlayer) {
        // The wheel is hidden on every call, including ignored ones. It is shown again below while
        // a video loads, and HelpVideoPlayer's onStart hides it again.
        progressWheel.setVisibility(View.GONE);

        if (percent != -1) {
            if (currentPageIndex != null && currentPageIndex == percent) {
                return;
            }
        } else {
            return;
        }
        if (this.recyclerView != null) {
            // A finishing Activity returns here, before any position is saved or player touched.
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                // return if the activity is finishing
                return;
            }

            // Saves the previous main video position under its slide index. For example, leaving
            // slide 2 with playbackPosition 15000 stores {2: 15000}, which is used when slide 2
            // becomes current again.
            if (pageIndex != null) {
                int currentVideoPosition = this.currentHolder.videoPlayer.playbackPosition;
                pendingVideoPositions.put(pageIndex, currentVideoPosition);
                pageIndex = null;
            }
            // lastPageIndex is set only for slides whose background video plays without a main
            // media URL, so background positions are saved only for such slides.
            if (lastPageIndex != null) {
                int currentBackgoundVideoPosition = this.currentHolder.backgroundVideoPlayer.playbackPosition;
                pendingImagePositions.put(lastPageIndex, currentBackgoundVideoPosition);
                lastPageIndex = null;
            }

            // The index refers to the sorted adapter list, so it must be below its size.
            Banner banner = adapter.items.get(percent);

            //We get the holder of the current visible position
            View v = this.recyclerView.getChildAt(0);
            // The first attached child is taken as the current slide's holder.
            HelpAdapter.HelpViewHolder holder = (HelpAdapter.HelpViewHolder) recyclerView.getChildViewHolder(v);

            // Media types 3 and 4 with a non-empty URL mean a main video, matching the adapter's
            // visibility rule for the video container.
            if (holder != null && !AppUtils.isEmpty(banner.getMediaUrl()) && (banner.getMediaType() == 3 || banner.getMediaType() == 4)) {
                progressWheel.setVisibility(View.VISIBLE);
                holder.videoPlayer.listener = this;

                // remove consumes the saved position, so it is applied once. Later visits start at
                // 0 unless a new position is saved on the way out.
                Integer pending = pendingVideoPositions.remove(percent);
                // An auto-play banner passes false as the autostart argument, and any other banner
                // passes true. Both pass true for loop, so when the video completes it scrolls on
                // to the next slide.
                if (banner.isAutoPlay()) {
                    holder.videoPlayer.play(banner.getMediaUrl(), false, true, pending != null ? pending : 0, false, percent);
                } else {
                    holder.videoPlayer.play(banner.getMediaUrl(), true, true, pending != null ? pending : 0, false, percent);
                }

                //Assignation of main progress bar
                TextureVideoPlayer mainPlayer = holder.videoPlayer.player;
                if (mainPlayer != null) {
                    mainPlayer.progressBar = holder.mainProgressBar;
                }
                holder.videoPlayer.player.progressBar.setVisibility(View.VISIBLE);
                holder.videoContainer.setVisibility(View.VISIBLE);

                // Marks this slide's main player as the one whose position is saved on the next
                // switch.
                pageIndex = percent;

            } else if (holder != null) {
                holder.mainProgressBar.setVisibility(View.GONE);
                holder.videoContainer.setVisibility(View.GONE);
                holder.videoPlayer.release();
            }

            // Background type 6 is a background video.
            if (banner.getBackgroundType() == 6 && holder != null) {
                progressWheel.setVisibility(View.VISIBLE);

                holder.backgroundVideoPlayer.listener = this;

                Integer pending = pendingImagePositions.remove(percent);
                // The background video passes loop as true only when the slide has no main media
                // URL. In that case its completion advances to the next slide, and its own
                // progress bar is shown.
                holder.backgroundVideoPlayer.play(banner.getBackgroundUrl(), true, AppUtils.isEmpty(banner.getMediaUrl()), pending == null ? 0 : pending, true, percent);

                //Assignation of background progress bar
                TextureVideoPlayer backgroundPlayer = holder.backgroundVideoPlayer.player;
                if (backgroundPlayer != null) {
                    backgroundPlayer.progressBar = holder.backgroundProgressBar;
                }
                holder.backgroundVideoPlayer.player.progressBar.setVisibility(AppUtils.isEmpty(banner.getMediaUrl()) ? View.VISIBLE : View.GONE);
                holder.videoBackgroundContainer.setVisibility(View.VISIBLE);

                if (AppUtils.isEmpty(banner.getMediaUrl())) {
                    lastPageIndex = percent;
                }
            } else if (holder != null) {
                holder.backgroundProgressBar.setVisibility(View.GONE);
                holder.backgroundVideoPlayer.release();
                holder.videoBackgroundContainer.setVisibility(View.GONE);
            }

            try {
                // The refresh is posted to run after this call returns. Any exception from
                // creating the Handler is printed and does not stop the state update below.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            // These are updated only after a non-ignored switch. The next call reads positions
            // from this holder's players.
            currentHolder = holder;
            currentPageIndex = percent;
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }
}
