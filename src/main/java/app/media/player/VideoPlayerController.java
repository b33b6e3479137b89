/*
 * Runs video playback for a document list item whose AdvancedDocumentViewHolder serves as both
 * host and hostView. bindItem loads a preview image. play, when autoPlay is set, creates the
 * MediaController if needed and calls startPlayback. startPlayback releases any previous players
 * and builds a TextureVideoPlayer on the shared static MediaPlayer. Its reporter hides the loading
 * and preview views, marks the item completed, notifies the callback and list listener, and hands
 * the item to the adapter on a fullscreen change. closePlayer tears both players down and shows
 * the preview again.
 */
package app.media.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.zenmeren.wikiquiz.WikiQuizApplication;

import app.play.media.PlaybackReporter;
import app.docs.model.ItemType;
import app.model2.Content;
import app.play.ui.QuizProgressListener;
import app.quiz.listener.SmartListAdapter;
import app.share.link.callback.ActionMarker;
import app.share.link.callback.LinkViewCallback;
import app.share.link.callback.ViewMarkerC;
import app.ui.document.AdvancedDocumentViewHolder;
import app.util.AppLog;

import com.bumptech.glide.Glide;

public class VideoPlayerController {

    public Context context;
    public Handler handler;
    public ActionMarker host;
    public ViewMarkerC hostView;
    public TextureVideoPlayer playerCore;
    public int position = 0;
    public boolean fullscreen;
    public LinkViewCallback callback;
    /**
     * Makes onMediaOpened fire at most once per controller; nothing here resets it.
     */
    public boolean notified;
    public Content item;
    public QuizProgressListener overlayListener;
    /**
     * Read and cleared in onComplete; when true, the overlay listener is dropped and the holder
     * shown.
     */
    public boolean resumePending;
    public MediaController controls;
    /**
     * Static and shared by all controllers, so starting or closing one releases the player another
     * may be using.
     */
    public static MediaPlayer mediaPlayer;

    public VideoPlayerController(Context context, Handler handler, AdvancedDocumentViewHolder advancedDocumentViewHolder ) {
        this.context = context;
        this.handler = handler;
        // The same holder is stored under both types; every cast back to
        // AdvancedDocumentViewHolder depends on this.
        this.host = advancedDocumentViewHolder;
        this.hostView = advancedDocumentViewHolder;
    }

    /**
     * The UI is reset before the players are released, so a failing release, which is only logged,
     * still leaves the preview visible and the controls hidden.
     */
    public void closePlayer(){
        ((AdvancedDocumentViewHolder) host).loadingLayout.setVisibility(View.GONE);
        ((AdvancedDocumentViewHolder) hostView).videoPreviewImage.setVisibility(View.VISIBLE);
        hideControls();
        try {
            if (playerCore != null) {
                playerCore.release();
            }
            if (mediaPlayer != null) {
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }catch( Exception e ){
            e.printStackTrace();
        }
    }

    public void startPlayback(String sourceUrl) {
        ((AdvancedDocumentViewHolder) host).loadingLayout.setVisibility(View.VISIBLE);
        final QuizProgressListener progressListener = new QuizProgressListener() {
            @Override
            public void updateProgress(int newState) {
                // State 2 is treated as landscape.
                applyOrientation(newState == 2);
            }
        };
        try {
            if (playerCore != null) {
                playerCore.release();
            }
            if (mediaPlayer != null) {
                mediaPlayer.reset();
                mediaPlayer.release();
            }
        }catch( Exception e ){
            e.printStackTrace();
        }
        // Cleared unconditionally so the reference is replaced even if the release above threw.
        mediaPlayer = null;
        mediaPlayer = new MediaPlayer();
        // controls must already exist; play creates it through setFullscreen when null, but direct
        // callers of startPlayback must call setFullscreen first.
        controls.setAnchorView((ViewGroup)((AdvancedDocumentViewHolder) host).detailLayout);
        // fullscreen, position and item are captured here, so changes made after this call do not
        // reach this player.
        playerCore = new TextureVideoPlayer(context, mediaPlayer, controls, fullscreen, position, item);
        playerCore.setDataSource(sourceUrl);
        playerCore.setDisplay(((AdvancedDocumentViewHolder) host).videoSurface);
        playerCore.setPlaybackReporter(new PlaybackReporter() {

            @Override
            public void onLoadingFinished(boolean fullscreen) {
                ((AdvancedDocumentViewHolder) host).loadingLayout.setVisibility(View.GONE);
                if (listener != null) listener.onLoadingChanged(false);
                if (!fullscreen) {
                    controls.show();
                }
            }

            @Override
            public void onProgress(int progress) {
                // item must have been bound; with getSizeId 3000, progress of 2900 or more marks
                // it completed.
                if (progress >= (item.getSizeId() - 100L)) {
                    WikiQuizApplication.appHelper.setDocumentCompleted(context, item);
                }

            }

            // Whatever the flag, the item and current position are handed to the adapter's
            // openItem.
            @Override
            public void onFullscreenChanged(boolean portrait) {
                ((AdvancedDocumentViewHolder) host).getAuthorView();
                ((SmartListAdapter) ((AdvancedDocumentViewHolder) host).callback).openItem(item, position, 0, null);
            }

            @Override
            public void onStart() {
                ((AdvancedDocumentViewHolder) host).onHide();
                // The listener is attached on start and detached on completion only when
                // resumePending is set.
                overlayListener = progressListener;

                playerCore.resume();
            }

            @Override
            public void onComplete() {
                if (resumePending) {
                    overlayListener = null;
                    ((AdvancedDocumentViewHolder) host).onShow();
                }

                // Items that are not unlocked are also marked completed when playback ends,
                // besides the progress threshold.
                if (!item.isUnlocked()) {
                    WikiQuizApplication.appHelper.setDocumentCompleted(context, item);
                }

                resumePending = false;
                if (listener != null) listener.onPlaybackFinished();
            }

            @Override
            public void onReady() {
                ((AdvancedDocumentViewHolder) hostView).videoPreviewImage.setVisibility(View.GONE);
            }

            @Override
            public void onPlaybackStarted() {
                if (callback != null) {
                    callback.onMediaStarted();
                    // The first start sends onMediaOpened as well; later starts send only
                    // onMediaStarted.
                    if (!notified) {
                        notified = true;
                        callback.onMediaOpened(item);
                    }
                }
            }

            @Override
            public void onStop() {
            }

            @Override
            public void onLoading() {
                AppLog.logWithSource("MULTIMEDIA", "LOAD");
                if (listener != null) listener.onLoadingChanged(true);
            }

            @Override
            public void onError() {
                AppLog.logWithSource("MULTIMEDIA", "ERROR");
            }

            @Override
            public void onPositionUpdate(int percent) {
                try {
                    if( mediaPlayer.isPlaying()){
                        mediaPlayer.pause();
                    }
                    // Skipped when the player throws IllegalStateException, so position keeps its
                    // previous value.
                    position = (int) (percent);
                }catch( IllegalStateException e ){
                    e.printStackTrace();
                }
            }
        });
        // Called after the reporter is installed, so surface events can already be reported.
        playerCore.setupSurfaceListener();
        ((AdvancedDocumentViewHolder) host).surfaceContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the surface container and on the detail layout both just show the
                // controls.
                controls.show();
            }
        });
        ((AdvancedDocumentViewHolder) host).detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controls.show();
            }
        });
    }

    /** The documents list screen told about loading and the end of playback. */
    public app.document.list.adapter.DocumentListListener listener;
    /** Whether play starts the media at once; otherwise the preview waits for the user. */
    public boolean autoPlay;

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void bind(Content item) {
        bindItem(item);
    }

    public void play(String sourceUrl) {
        // Without autoPlay nothing starts and the preview stays until the user acts.
        if (!autoPlay)
            return;
        // The controller is created lazily with the current fullscreen flag.
        if (controls == null)
            setFullscreen(fullscreen);
        startPlayback(sourceUrl);
    }

    public void pause() {
        pausePlayer();
    }

    public void stop() {
        closePlayer();
    }

    public void stopPlayback() {
        stop();
    }

    public void pausePlayer() {
        if (playerCore != null) {
            playerCore.onPause();
        }
    }

    /**
     * Non-media items hide the loading layout; video items with a preview view load getDescription
     * through Glide as the preview image; audio leaves the views as they are.
     */
    public void bindItem( Content item ){
        this.item = item;
        if( item.isAudioOrVideo() ){
            if (item.getType().equals(ItemType.VIDEO) && ((AdvancedDocumentViewHolder) hostView).videoPreviewImage != null ) {
                Glide.with(context)
                        .load(item.getDescription())
                        .into(((AdvancedDocumentViewHolder) hostView).videoPreviewImage);
                ((AdvancedDocumentViewHolder) hostView).videoPreviewImage.setVisibility(View.VISIBLE);
            }
        }else{
            ((AdvancedDocumentViewHolder) host).loadingLayout.setVisibility(View.GONE);
        }
    }

    public void hideControls(){
        // Hides only a showing controller, and removes its play button at the same time.
        if( controls != null && controls.isShowing() ) {
            controls.hide();
            controls.setVisibilityPlayButton(View.GONE);
        }
    }

    public final void applyOrientation(boolean landscape) {
        ActionMarker currentHost;
        try {
            int orientation = this.context.getResources().getConfiguration().orientation;
            currentHost = this.host;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        AdvancedDocumentViewHolder viewHolder = (AdvancedDocumentViewHolder) currentHost;
        try {
            viewHolder.getAuthorView();
            // always raises a NullPointerException, which is only logged
            throw null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setFullscreen(boolean fullscreen){
        // Each call builds a new MediaController using the bound item's display date, so bindItem
        // must run first.
        controls = new MediaController(context, true, fullscreen, item.getDisplayDate());
        this.fullscreen = fullscreen;
    }

    /**
     * Delegates to resume on the player core.
     */
    public void resumePlayer() {
        if (playerCore != null) {
            playerCore.resume();
        }
    }
}
