/*
 * Binds each Banner to a slide view: background color, title, description, a background image or a
 * main image loaded with Glide, and the visibility of the main and background video areas. It only
 * prepares the views for video; HelpDialog.onProgress starts playback through the two
 * HelpVideoPlayer objects each holder creates with itself as host. Item ids equal positions, and
 * the item list is the object the caller passes in.
 */
package app.help.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import common.util.AppUtils;

import com.bumptech.glide.Glide;
import app.core2.LayoutIds;
import app.core2.ViewIds;
import app.help.HelpVideoPlayer;
import app.common.model.KnowledgeMarker;
import app.model2.Banner;
import app.session.FontProvider;
import app.content.marker.Displayable;

import java.util.List;

/**
 * Adapter for {@link ImageGalleryRecyclerView} of {@link HelpDialog}
 */
public class HelpAdapter extends RecyclerView.Adapter implements Displayable {

    public Context context;
    public List<Banner> items;

    public HelpAdapter(Context context, List<Banner> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so RecyclerView adds the view itself while the parent still
        // supplies layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.fragment_help, parent, false);
        final HelpViewHolder holder = new HelpViewHolder(view);
        final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        holder.itemView.setLayoutParams(layoutParams);
        return holder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Returns the position as the id, so with stable ids an item's id depends on its slot, not
        // on which Banner fills it.
        return position;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder1, int position) {
        // Holders are always created as HelpViewHolder in onCreateViewHolder, so this cast holds.
        final HelpViewHolder holder = (HelpViewHolder) holder1;
        final Banner banner = items.get(position);

        // The slide background uses the banner's title background color.
        holder.rootView.setBackgroundColor(AppUtils.parseColor(banner.getTitleBackgroundColor()));

        //When we change between contents, we reset the scroll to top of the description
        holder.descriptionScroll.scrollTo(0, 0);

        // One parsed color is shared by the title and the description.
        int textColor = AppUtils.parseColor(banner.getTextColor());

        // An empty title is made INVISIBLE rather than GONE, so it still takes up its space and
        // the layout does not shift between slides.
        if (!AppUtils.isEmpty(banner.getTitle())) {
            holder.titleView.setText(AppUtils.isEmpty(banner.getTitle()) ? "" : (banner.getTitle()));
            holder.titleView.setTypeface(FontProvider.getInstance().regular);
            holder.titleView.setTextColor(textColor);
            holder.titleView.setVisibility(View.VISIBLE);
        } else {
            holder.titleView.setVisibility(View.INVISIBLE);
        }

        // The description follows the same rule: an empty one keeps its space but shows nothing.
        if (!AppUtils.isEmpty(banner.getDescription())){
            holder.descriptionView.setText(AppUtils.isEmpty(banner.getDescription()) ? "" : (banner.getDescription()));
            holder.descriptionView.setTypeface(FontProvider.getInstance().regular);
            holder.descriptionView.setTextColor(textColor);
            holder.descriptionView.setVisibility(View.VISIBLE);
        } else {
            holder.descriptionView.setVisibility(View.INVISIBLE);
        }

        //Default hide all content media
        holder.videoContainer.setVisibility(View.GONE);
        holder.videoBackgroundContainer.setVisibility(View.GONE);
        holder.imageView.setVisibility(View.GONE);
        holder.imageBackground.setVisibility(View.GONE);

        //Check if has visual background and set the visible image of the current position.
        if (banner.getBackgroundType() == 5) {
            Glide.with(context).load(banner.getImageUrl()).asBitmap().dontAnimate().into(holder.imageBackground);
            holder.imageBackground.setVisibility(View.VISIBLE);
        }

        //Check if has defined one of non video elements
        if (banner.getMediaType() == 1 || banner.getMediaType() == 2) {

            if (banner.isAutoPlay()) {
                Glide.with(context)
                        .load(banner.getMediaUrl())
                        .asBitmap()
                        .into(holder.imageView);
            } else {
                Glide.with(context)
                        .load(banner.getMediaUrl())
                        .asBitmap()
                        .dontAnimate()
                        .into(holder.imageView);
            }
            holder.imageView.setVisibility(View.VISIBLE);
        }

        //Check if has defined one of video elements
        if (!AppUtils.isEmpty(banner.getMediaUrl()) && (banner.getMediaType() == 3 || banner.getMediaType() == 4)) {
            holder.videoContainer.setVisibility(View.VISIBLE);
            holder.mainProgressBar.setVisibility(View.VISIBLE);
        } else {
            holder.videoContainer.setVisibility(View.GONE);
            holder.mainProgressBar.setVisibility(View.GONE);
        }

        //Check if has defined background video
        if (banner.getBackgroundType() == 6) {
            holder.videoBackgroundContainer.setVisibility(View.VISIBLE);
            holder.backgroundProgressBar.setVisibility(View.VISIBLE);
        } else {
            holder.videoBackgroundContainer.setVisibility(View.GONE);
            holder.backgroundProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Callbacks for this adapter
     */
    public interface AdapterListener {

    }

    /**
     * Helper class to easy manage the info bounded on each {@link HelpDialog}'s recycler item.<br>
     * It contains references to the current specific video players for this view
     */
    public class HelpViewHolder extends RecyclerView.ViewHolder implements KnowledgeMarker {
        public View rootView;
        public TextView titleView;
        public TextView descriptionView;
        public TextureView videoSurface;
        public ImageView imageBackground;
        public TextureView videoSurfaceBackground;
        public ImageView imageView;
        public View videoContainer;
        public View videoBackgroundContainer;
        public HelpVideoPlayer videoPlayer;
        public HelpVideoPlayer backgroundVideoPlayer;
        public ProgressBar backgroundProgressBar;
        public ProgressBar mainProgressBar;
        public ScrollView descriptionScroll;

        public HelpViewHolder(View view) {
            super(view);

            titleView = (TextView) view.findViewById(ViewIds.tv_fragment_help_title);
            descriptionScroll = (ScrollView) view.findViewById(ViewIds.sv_description);
            descriptionView = (TextView) view.findViewById(ViewIds.tv_fragment_help_description);
            videoSurface = (TextureView) view.findViewById(ViewIds.video_surface);
            videoSurfaceBackground = (TextureView) view.findViewById(ViewIds.video_surface_background);
            imageBackground = (ImageView) view.findViewById(ViewIds.img_fragment_help_image_background);
            imageView = (ImageView) view.findViewById(ViewIds.img_fragment_help_image);
            videoContainer = view.findViewById(ViewIds.container_fragment_help_video);
            videoBackgroundContainer = view.findViewById(ViewIds.container_fragment_help_video_background);
            backgroundProgressBar = (ProgressBar) view.findViewById(ViewIds.progress_bg_video);
            mainProgressBar = (ProgressBar) view.findViewById(ViewIds.progress_main_video);

            // Both progress bars get the same white and gray tint.
            AppUtils.tintProgressBar(backgroundProgressBar, Color.WHITE, Color.GRAY);
            AppUtils.tintProgressBar(mainProgressBar, Color.WHITE, Color.GRAY);

            // Each holder owns two players that share this holder as host. HelpVideoPlayer.play
            // picks the main or background surface from its backgroundVideo flag.
            videoPlayer = new HelpVideoPlayer(context, this);
            backgroundVideoPlayer = new HelpVideoPlayer(context, this);
            rootView = view;
        }
    }
}
