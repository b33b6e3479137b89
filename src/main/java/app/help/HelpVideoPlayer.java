/*
 * Plays one video URL into a slide holder's main or background TextureView, creating a fresh
 * MediaPlayer and TextureVideoPlayer on each play call. Playback events arrive through an
 * anonymous PlaybackReporter: onStart resumes playback and hides the dialog's wheel, position
 * updates pause the video and record where it stopped, and completion resets that position and,
 * when looping, scrolls the recycler to the next slide. The host must be a
 * HelpAdapter.HelpViewHolder and a non-null listener must be a HelpDialog, because both are cast
 * to those types.
 */
package app.help;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;

import app.help.adapter.HelpAdapter;
import app.common.model.KnowledgeMarker;
import app.media.player.TextureVideoPlayer;
import app.play.media.PlaybackReporter;

/**
 * Player class for controlling the video player bounded to a specific TextureView.
 * It contains its own TextureVideoPlayer and MediaPlayer.
 */
public class HelpVideoPlayer {
    public TextureVideoPlayer player;
    public KnowledgeMarker host;
    public MediaPlayer mediaPlayer;
    public Context context;
    /**
     * Last position reported through onPositionUpdate. HelpDialog reads it when leaving a slide to
     * resume there later.
     */
    public int playbackPosition;
    public PlayerListener listener;
    /**
     * Set by onComplete so that the one position update that follows does not overwrite the reset
     * position of 0.
     */
    public boolean resumeFromStart;

    /**
     * Any earlier player and MediaPlayer are torn down first, so this object owns only one
     * MediaPlayer at a time. startAt is the resume position, backgroundVideo picks the surface,
     * and videoIndex is the slide index used to find the next slide on completion.
     */
    public void play(final String urlVideo, boolean autostart, final boolean loop, int startAt, boolean backgroundVideo, final int videoIndex) {
        try {
            // Teardown errors are printed and swallowed so that a new player is still created.
            if (player != null) {
                player.release();
            }
            if (mediaPlayer != null) {
                mediaPlayer.reset();
                mediaPlayer.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mediaPlayer = null;
        mediaPlayer = new MediaPlayer();

        player = new TextureVideoPlayer(context, mediaPlayer, true, !loop, autostart, startAt);
        player.videoUrl = urlVideo;
        // Chooses videoSurfaceBackground for background playback and videoSurface otherwise.
        player.textureView = !backgroundVideo ? ((HelpAdapter.HelpViewHolder)host).videoSurface : ((HelpAdapter.HelpViewHolder)host).videoSurfaceBackground;
        player.playbackReporter = new PlaybackReporter() {
            @Override
            public void onFullscreenChanged(boolean fullScreen) {
            }

            @Override
            public void onStart() {
                // resume video
                player.resume();
                if (listener != null) {
                    ((HelpDialog) listener).progressWheel.setVisibility(View.GONE);
                }
            }

            // Pauses the video and stores resumeAt as playbackPosition. An IllegalStateException
            // from a released MediaPlayer is printed instead of thrown.
            @Override
            public void onPositionUpdate(int resumeAt) {
                try {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    }

                    // if the state is not resumedFromStart, it was paused normally
                    if (!resumeFromStart) {
                        playbackPosition = resumeAt;
                    }
                    // The flag is cleared after one update. After a completion, the next reported
                    // position is dropped and playbackPosition stays 0.
                    resumeFromStart = false;
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReady() {
            }

            @Override
            public void onStop() {
            }

            // With loop set, completion moves to the next slide only while one exists. For
            // videoIndex 2 of 4 items it scrolls to slide 3, and for videoIndex 3 it stays put.
            @Override
            public void onComplete() {
                playbackPosition = 0;
                resumeFromStart = true;
                if (loop) {
                    if (listener != null && (videoIndex + 1) < ((HelpDialog)listener).items.size()) {
                        ((HelpDialog) listener).recyclerView.getLayoutManager().smoothScrollToPosition(((HelpDialog) listener).recyclerView, null, videoIndex + 1);
                    }
                }
            }

            @Override
            public void onProgress(int msec) {
            }

            @Override
            public void onLoadingFinished(boolean playing) {
            }

            @Override
            public void onError() {
            }

            @Override
            public void onLoading() {
            }

            @Override
            public void onPlaybackStarted() {
            }
        };
        player.setupSurfaceListener();
    }

    public HelpVideoPlayer(Context context, KnowledgeMarker view) {
        this.context = context;
        this.host = view;
    }

    /**
     * Unlike play, this also nulls mediaPlayer, so a second release skips it. The player reference
     * is kept.
     */
    public void release() {
        try {
            if (player != null) {
                player.release();
            }
            if (mediaPlayer != null) {
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Interface for callbacks parent of this generic video player
     */
    public interface PlayerListener {

    }
}
