/*
 * Shows one audio or video document, or a user document given only by URL, and plays it inline.
 * The launch methods pack the document and its context into intent extras, and readIntentExtras
 * unpacks them into fields. initViews binds the views, and loadMedia builds a MediaController
 * anchored to the audio or video layout plus an InlineVideoController that gets the start position
 * and a local or remote URL. loadMedia runs from onCreate when the document or path item id is
 * missing, and from onPathItemLoaded and refreshDocument. The lifecycle and onShow/onHide
 * callbacks pause, resume and release that one shared player.
 */
package com.zenmeren.wikiquiz.docs.details;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import common.util.AppUtils;

import com.zenmeren.wikiquiz.WikiQuizApplication;

import app.core2.AnimIds;
import app.core2.DrawableResources;
import app.core2.LayoutIds;
import app.core2.ViewIds;
import app.core2.StringIds;
import app.document.detail.DocumentActivity;
import app.docs.download.DocumentationDownloadManager;
import app.docs.model.ItemType;
import app.media.player.InlineVideoController;
import app.media.player.MediaController;
import app.model2.Content;
import app.model2.DashboardTile;
import app.model2.Content;
import app.model2.DocumentPath;
import app.model2.DocumentSource;
import app.model2.Folder;
import app.model2.QuizResult2;
import app.model2.WorldInfo;
import app.share.link.callback.ShareLayoutViews;
import app.ui.addquestion.TranslatedActivity;
import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.io.File;

/**
 * Activity for audio documents. It shows a custom ui if it is a video or an audio document.
 */
public class MediaDetailActivity extends DocumentActivity implements ShareLayoutViews {

    // image with the background image
    public ImageView backgroundImage;
    // url param if the document is a user document
    public String url;
    // icon url param if the document is a user document
    public String iconUrl;
    // document is a user document
    public boolean isUserDocument2;
    // background color
    public int backgroundColor;
    // surface container
    public ViewGroup surfaceContainer;
    // video surface
    public SurfaceView videoSurface;
    // container of video surface and controller
    public View videoChildContainer;

    // the tile the document was opened from, whose colour tints the background
    public DashboardTile user;
    // an overlay laid over the player (none while it is null); playback resumes only without one
    public View activeOverlay;
    // loading wheel shown until the media is ready
    public ProgressWheel progressView;
    // media controller
    public MediaController mediaController;
    // video controller
    public InlineVideoController mediaPlayer;
    // media path
    public String mediaPath;
    // current position of the media player
    public int currentPosition;

    // detail layout
    public View detailLayout;
    // multimedia container
    public View mediaContainer;

    /**
     * Launches {@link MediaDetailActivity}.
     */
    public static void launch(Context context, Content document, Folder section, DashboardTile visualObject, QuizResult2 game, String eventAdvancedView, WorldInfo worldInfo, int currentPosition, boolean hasPathTest) {
        // The context is cast to Activity for the fade transition after startActivity, so callers
        // must pass an Activity. document must be non-null because its id, shared flag and section
        // name are read here.
        Intent intent = new Intent(context, MediaDetailActivity.class);
        intent.putExtra("DOCUMENT", document);
        intent.putExtra("PATH_ITEM_ID", document.id);
        intent.putExtra("HAS_KEEP_THE_LOOP", document.isShared);
        intent.putExtra("FOLDER", section);
        intent.putExtra("SECTION_NAME", document.sectionName);
        intent.putExtra("VISUAL_MODE", visualObject);
        intent.putExtra("DOCUMENT_GAME", game);
        intent.putExtra("EVENT_ADVANCED_VIEW", eventAdvancedView);
        intent.putExtra("CURRENT_POSITION", currentPosition);
        intent.putExtra("DOCUMENT_AUTHOR", worldInfo);
        intent.putExtra("HAS_PATH_TEST", hasPathTest);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(AnimIds.fade_in, AnimIds.fade_out);
    }

    /**
     * Launches {@link MediaDetailActivity} from a user document.
     */
    public static void launchUserDocument(Context context, DocumentSource source) {
        // Only the URL, the icon URL and the user-document flag are sent, so readIntentExtras
        // takes its user-document branch and leaves mediaPath, backgroundColor and currentPosition
        // at their defaults. No transition override is applied on this path.
        Intent intent = new Intent(context, MediaDetailActivity.class);
        intent.putExtra("URL", source.url);
        intent.putExtra("URL_ICON", source.iconUrl);
        intent.putExtra("IS_USER_DOCUMENT", true);
        context.startActivity(intent);
    }

    @Override
    public View getTouchTarget() {
        return findViewById(ViewIds.activity_media_detail_layout);
    }

    @Override
    public DocumentPath getPathSection() {
        return null;
    }

    @Override
    public int getContentViewId() {
        return ViewIds.activity_media_detail;
    }

    @Override
    public void initViews() {
        super.initViews();

        // Tints the whole content area with backgroundColor at alpha 75. That colour comes from
        // readIntentExtras and stays 0 for user documents or for tiles without a nickname.
        findViewById(android.R.id.content).setBackgroundColor(AppUtils.withAlpha(backgroundColor, 75));

        surfaceContainer = (ViewGroup) findViewById(ViewIds.container_surface);
        videoSurface = (SurfaceView) findViewById(ViewIds.video_surface);
        videoChildContainer = findViewById(ViewIds.container_multimedia_video_child);
        detailLayout = findViewById(ViewIds.activity_media_detail_layout);
        mediaContainer = findViewById(ViewIds.container_media);
        backgroundImage = (ImageView) findViewById(ViewIds.img_audio_detail_background);

        // Colour 0 is fully transparent, so the toolbar has no background of its own over the
        // media. The -1 below is opaque white as an ARGB int.
        toolbar.setBackgroundColor(0);
        progressView = (ProgressWheel) findViewById(ViewIds.progress_wheel);
        progressView.setBarColor(-1);
    }

    @Override
    public void onPathItemLoaded() {
        // Builds the player once the base activity reports the path item as loaded. onCreate skips
        // loadMedia when a document and path item id are already known, leaving it to this
        // callback.
        loadMedia();
    }

    @Override
    public void refreshDocument() {
        try {
            // Any exception from rebuilding the player is caught and dropped, so a refresh never
            // passes it on to the caller.
            loadMedia();

        } catch (Exception e) {
        }
    }

    /**
     * Inits the media controller and the video controller. Also loads the audio background image.
     */
    public void loadMedia() {
        // create the controller
        mediaController = new MediaController(this, true, true, document != null ?
                document.getDisplayDate() : "");

        // For non-user documents this dereferences document, so one must be present; user
        // documents short-circuit before any type check. Audio anchors the controls on the detail
        // layout and shows the background art, video and user documents anchor them on the media
        // container, and any other type gets no anchor.
        if (!isUserDocument2 && document.getType().equals(ItemType.AUDIO)) {
            // set the container
            mediaController.setAnchorView((ViewGroup) detailLayout);

            // for audio documents
            detailLayout.setVisibility(View.VISIBLE);

            BitmapTypeRequest request;
            // mediaPath is the document description. When a copy was stored, it is loaded from the
            // app images directory by its file name; otherwise the path itself is loaded with the
            // ic_trans placeholder.
            if (DocumentationDownloadManager.hasStoredImage(mediaPath)) {
                File imageFile = new File("file:///" + ((WikiQuizApplication) TranslatedActivity.instance2).getImagesDir() + File.separator + AppUtils.getFileName(mediaPath));
                // if has a stored image -> load the stored image
                request = Glide.with(this).load(imageFile.toString()).asBitmap();
            } else {
                // if it is not downloaded
                request = Glide.with(this).load(AppUtils.nullToEmpty(mediaPath)).asBitmap();
                request.placeholder(DrawableResources.ic_trans); // placeholder
            }

            request.into(backgroundImage);

            // if it is a user document or video -> set the media container
        } else if (isUserDocument2 || document.getType().equals(ItemType.VIDEO)) {
            mediaController.setAnchorView((ViewGroup) mediaContainer);
        } else {
            mediaController.setAnchorView(null);
        }

        // create the video controller
        if (mediaPlayer != null) {
            // loadMedia can run several times (onCreate, onPathItemLoaded, refreshDocument), so
            // the previous player is released before a new one replaces it.
            mediaPlayer.releasePlayer();
        }
        mediaPlayer = new InlineVideoController(this, new Handler(), true, true);

        // User documents get no media Content, only the finished flag, so the end-of-media check
        // below skips them.
        if (!isUserDocument2) {
            mediaPlayer.media = document;
        } else {
            mediaPlayer.finished = true;
        }

        // load the current position
        mediaPlayer.position = currentPosition;

        // mark as finished when the position is at the end of the media
        Content media = mediaPlayer.media;
        // Treats a resume position within 100 of getSizeId() as the end. With getSizeId() 5000,
        // any position of 4900 or more marks the document finished before playback starts.
        if (media != null && currentPosition >= media.getSizeId() - 100L) {
            WikiQuizApplication.appHelper.markFinished(mediaPlayer.context, mediaPlayer.media);
        }

        // play
        String url;
        // User documents play their own URL and downloaded documents play the local file. All
        // others stream from document.getUrl(), and only when the network is available.
        if (isUserDocument2) {
            url = this.url;
        } else {
            if (document.isDownloaded()) {
                url = "file:///" + document.getLocalPath();
            } else {
                if (!AppUtils.isNetworkAvailable(this)) {
                    AppUtils.showToast((Context) this, AppUtils.getTranslation(StringIds.TR_ESTE_DOCUMENTO_NO_ESTA_DISPONIBLE_SIN_CONEXION));
                    // Without a network the method returns after the toast. The new player exists
                    // with its position set, but nothing is played and the controller is not
                    // scheduled to hide.
                    return;
                }
                url = document.getUrl();
            }
        }

        mediaPlayer.play(url, false);

        // Hides the controls one second after playback is requested.
        hideControllerDelayed();
    }

    @Override
    public void readIntentExtras() {
        super.readIntentExtras();
        // Keeps the tile from the base class so its pathKey can become the background colour
        // below.
        user = visualMode;
        if (getIntent() != null) {
            if (getIntent().hasExtra("IS_USER_DOCUMENT")) {
                // hasExtra is already true inside this branch, so the flag is always set to true
                // here.
                this.isUserDocument2 = getIntent().hasExtra("IS_USER_DOCUMENT");
                this.url = getIntent().getStringExtra("URL");
                this.iconUrl = getIntent().getStringExtra("URL_ICON");
            } else {
                if (document != null) {
                    mediaPath = document.getDescription();
                    // backgroundColor takes the tile's pathKey only when both the tile and its
                    // nickname are present; otherwise it is 0.
                    backgroundColor = user != null &&
                            user.getNickname() != null ?
                            user.pathKey() : 0;
                    // Without the extra, currentPosition keeps its previous value, which is 0 on a
                    // fresh activity.
                    if (getIntent().hasExtra("CURRENT_POSITION")) {
                        currentPosition = getIntent().getIntExtra("CURRENT_POSITION", 0);
                    }
                }
            }
        }

    }

    /**
     * Auto-hides the controller
     */
    public final void hideControllerDelayed() {
        // Posts on the base class handler. When the runnable fires, getControls() returns
        // whichever controller the latest loadMedia call built.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getControls().hide();
            }
        }, 1000L);
    }

    @Override
    public void onShow() {
        if (mediaPlayer != null) {
            // onShow resumes through togglePlayback and onHide pauses. Both do nothing before
            // loadMedia has created a player.
            mediaPlayer.togglePlayback();
        }
    }

    @Override
    public void onTouchAreaClicked() {
        super.dispatchTouchEvent(getTouchTarget());
    }

    @Override
    public View getPlayerFrame() {
        return videoChildContainer;
    }

    @Override
    public void updatePointer(Content document, long timeInMillis) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // With an advanced view, the media and detail containers are hidden and no player is built
        // here. Otherwise the window goes fullscreen.
        super.onCreate(savedInstanceState);

        // if passed to an advanced view, hide again media
        if (hasAdvancedView) {
            findViewById(ViewIds.container_media).setVisibility(View.GONE);
            findViewById(ViewIds.activity_media_detail_layout).setVisibility(View.GONE);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // When a document and a path item id are both known, loading is left to
            // onPathItemLoaded.
            if (document == null || pathItemId == null) {
                loadMedia();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player after the base teardown, but only if loadMedia ever built one.
        if (mediaPlayer != null) {
            mediaPlayer.releasePlayer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mediaPlayer != null) {
            mediaPlayer.pausePlayback();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback resumes only when no overlay covers the player. While activeOverlay is set, the
        // player stays paused from onPause.
        if (activeOverlay == null) {
            if (mediaPlayer != null) {
                mediaPlayer.togglePlayback();
            }
        }
    }

    @Override
    public void onHide() {
        if (mediaPlayer != null) {
            mediaPlayer.pausePlayback();
        }
    }

    @Override
    public View getVideoContainer() {
        return mediaContainer;
    }

    @Override
    public View getTouchArea() {
        return detailLayout;
    }

    @Override
    public MediaController getControls() {
        return mediaController;
    }

    @Override
    public View getPlayerLayout() {
        return mediaContainer;
    }

    @Override
    public View getLoadingView() {
        return progressView;
    }

    @Override
    public SurfaceView getSurfaceView() {
        return videoSurface;
    }

    @Override
    public ViewGroup getPlayerOverlay() {
        return surfaceContainer;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // if orientation changes
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT
                || newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            if (mediaPlayer != null) {
                // Only portrait and landscape changes are passed to the player through
                // waitForLayout; other orientation values are ignored.
                mediaPlayer.waitForLayout(newConfig.orientation);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_media_detail;
    }
}
