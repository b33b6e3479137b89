/*
 * A playback-control overlay that inflates a control layout, wires its buttons and seek bars to a
 * PlayerControl, and attaches itself at the bottom of an anchor view group. setAnchorView must run
 * first: it inflates the layout and calls initControls, which finds the views and sets listeners;
 * setMediaPlayer then supplies the player. showController adds this view to the anchor and
 * hideController removes it, while a MessageHandler queues the fade-out and the once-a-second
 * progress refresh. Seek and volume bars both use a 0..1000 scale, and volume goes to the music
 * stream, with the static muted and savedVolume shared by all instances. The layout switches
 * between a play overlay while paused and the control containers while playing, varying with
 * orientation and fullscreen state.
 */
package app.media.player;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import common.util.AppUtils;

import app.core2.DrawableResources;
import app.core2.LayoutIds;
import app.core2.ViewIds;

import java.lang.ref.WeakReference;
import java.util.Formatter;
import java.util.Locale;

public class MediaController extends FrameLayout {

    /**
     * Only stores settings that initControls reads later; skipVisible starts true, so the skip
     * buttons show unless it is changed before setAnchorView.
     */
    public MediaController(Context context, boolean fullscreenEnabled, boolean autoPlay, String title) {
        super(context);
        this.context = context;
        skipVisible = true;
        this.fullscreenEnabled = fullscreenEnabled;
        this.autoPlay = autoPlay;
        this.title = title;
        Log.i("CustomMediaController", "CustomMediaController");
    }
    /**
     * FinishClickListener casts this to Activity, so it must be an Activity once the fullscreen
     * collapse button is in use; it also supplies the audio and inflater services.
     */
    public Context context;
    /**
     * Null until setMediaPlayer; most handlers and the message handler return early while it is
     * null.
     */
    public PlayerControl mediaPlayer;
    /**
     * Parent that showController adds this view to; while it is null, showing and hiding do
     * nothing.
     */
    public ViewGroup anchorView;
    public View rootView;
    public ProgressBar progressBar, volumeBar;
    public ImageView playButton, pauseButton, fullscreenButton, fullscreenSecondaryButton, rewindButton, forwardButton, volumeButton;
    public ImageButton nextButton, prevButton;
    public TextView titleView, durationView, positionView;
    public View volumeContainer, closeContainer, controlsContainer, playContainer;
    /**
     * True while the progress seek bar is being dragged; updateProgress then returns 0 without
     * touching the bar, so it does not fight the user's thumb.
     */
    public boolean dragging;
    /**
     * Read only by initControls: minimal leaves the skip buttons' visibility as inflated, and
     * either flag stops prev/next from being hidden.
     */
    public boolean minimal, compact;
    public boolean fullscreenEnabled;
    /**
     * Backing buffer for formatter, both created in initControls, so formatTime can only run after
     * that.
     */
    public StringBuilder formatBuilder;
    public Formatter formatter;
    /**
     * attached tracks whether this view is currently added to anchorView; viewReady is set at the
     * end of initControls or through setReady.
     */
    public boolean attached, viewReady;
    /**
     * Static and tri-state: null means the user has not muted or set volume yet in this process,
     * which makes initControls either mute for autoplay or mirror the system volume.
     */
    public static Boolean muted;
    /**
     * Last volume bar position on the 0..1000 scale, restored by later controllers once muted is
     * non-null.
     */
    public static int savedVolume;
    /**
     * Level restored when the volume icon unmutes; starts at 300 and follows every non-zero volume
     * drag.
     */
    public int lastVolume;
    public View.OnClickListener prevListener, nextListener;
    public String title;
    public boolean autoPlay;
    public boolean skipVisible;

    /**
     * Must run after inflation and before showPlayOverlay-dependent calls; it finds all views,
     * then sets the initial play overlay, listeners, seek scales and volume.
     */
    public final void initControls(View v) {

        pauseButton = (ImageView) v.findViewById(ViewIds.pause);
        fullscreenButton = (ImageView) v.findViewById(ViewIds.fullscreen);
        fullscreenSecondaryButton = (ImageView) v.findViewById(ViewIds.fullscreen_secondary);
        forwardButton = (ImageView) v.findViewById(ViewIds.ffwd);
        rewindButton = (ImageView) v.findViewById(ViewIds.rew);
        // Both are forced to null here, so the prev/next visibility and listener blocks below do
        // not run.
        prevButton = null;
        nextButton = null;
        progressBar = (ProgressBar) v.findViewById(ViewIds.mediacontroller_progress);
        volumeBar = (ProgressBar) v.findViewById(ViewIds.custom_mc_volume_bar);
        volumeButton = (ImageView) v.findViewById(ViewIds.volume_icon);
        durationView = (TextView) v.findViewById(ViewIds.time);
        positionView = (TextView) v.findViewById(ViewIds.time_current);
        playButton = (ImageView) v.findViewById(ViewIds.custom_mc_play);
        playContainer = v.findViewById(ViewIds.container_play);
        titleView = (TextView) v.findViewById(ViewIds.tv_item_document_duration_center);
        titleView.setText(title);
        // The title line is hidden when AppUtils.isNullOrEmptyOrNullLiteral reports the title
        // absent.
        titleView.setVisibility(AppUtils.isNullOrEmptyOrNullLiteral(title) ? View.GONE : View.VISIBLE);
        closeContainer = v.findViewById(ViewIds.custom_mc_container_close);
        volumeContainer = v.findViewById(ViewIds.custom_mc_container_volume);
        controlsContainer = v.findViewById(ViewIds.custom_mc_container_controls);

        // showPlayOverlay dereferences all four containers without null checks, so the inflated
        // layout must contain each of them.
        showPlayOverlay();


        // The same listener sits on the button and its container, so a tap anywhere on the overlay
        // starts playback; playContainer is assumed present whenever playButton is.
        if (playButton != null) {
            playButton.requestFocus();
            playButton.setOnClickListener(playContainerListener);
            playContainer.setOnClickListener(playContainerListener);
        }

        // Several buttons request focus in turn, so focus ends on the last of them that accepts
        // it.
        if (pauseButton != null) {
            pauseButton.requestFocus();
            pauseButton.setOnClickListener(playPauseListener);
        }

        // Both fullscreen buttons share fullscreenListener; showPlayingLayout may later give the
        // primary one a FinishClickListener instead.
        if (fullscreenButton != null) {
            fullscreenButton.requestFocus();
            fullscreenButton.setOnClickListener(fullscreenListener);
        }

        if (fullscreenSecondaryButton != null) {
            fullscreenSecondaryButton.requestFocus();
            fullscreenSecondaryButton.setOnClickListener(fullscreenListener);
        }

        if (forwardButton != null) {
            forwardButton.setOnClickListener(forwardListener);
            // skipVisible only takes effect outside minimal mode.
            if (!minimal)
                forwardButton.setVisibility(skipVisible ? View.VISIBLE : View.GONE);
        }

        if (rewindButton != null) {
            rewindButton.setOnClickListener(rewindListener);
            if (!minimal)
                rewindButton.setVisibility(skipVisible ? View.VISIBLE : View.GONE);
        }

        // Hide the previous/next buttons outside minimal and compact modes
        if (prevButton != null && !minimal && !compact) {
            prevButton.setVisibility(View.GONE);
        }
        if (nextButton != null && !minimal && !compact) {
            nextButton.setVisibility(View.GONE);
        }

        if (progressBar != null) {
            // Only a SeekBar can be dragged, so only then is it tinted white and given
            // seekBarListener.
            if (progressBar instanceof SeekBar) {
                SeekBar seeker = (SeekBar) progressBar;
                seeker.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                seeker.setOnSeekBarChangeListener(seekBarListener);
            }
            // A 0..1000 maximum makes progress a per-mille of duration, the scale updateProgress
            // and onProgressChanged both use.
            progressBar.setMax(1000);
        }

        if (volumeBar != null) {
            if (volumeBar instanceof SeekBar) {
                SeekBar seeker = (SeekBar) volumeBar;
                seeker.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                seeker.setOnSeekBarChangeListener(volumeSeekListener);
                // The audio manager and maxVolume are captured by the volume icon listener below.
                final AudioManager audioManager = (AudioManager) context
                        .getSystemService(Context.AUDIO_SERVICE);


                final int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                volumeBar.setMax(1000);
                // Default unmute level on the 0..1000 bar until the user drags the volume.
                lastVolume = 300;

                // While muted is still null, an autoplay controller starts silent and zeroes the
                // stream; muted stays null, so each later autoplay controller mutes again.
                if ((muted == null && autoPlay)) {
                    volumeBar.setProgress(0);
                    savedVolume = 0;
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                } else {
                    // Non-autoplay with no user choice yet: the bar mirrors the current system
                    // volume.
                    if (muted == null) {
                        // The bar works on a 0..1000 scale, so scale the stream volume to it
                        volumeBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 1000 / Math.max(maxVolume, 1));
                        // savedVolume takes the same scaled value; with stream volume 7 of a
                        // maximum 15 it is 7 * 1000 / 15 = 466, and Math.max avoids a division by
                        // zero.
                        savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 1000 / Math.max(maxVolume, 1);
                    } else {
                        // After a user choice the saved bar level is pushed back to the stream;
                        // 466 * 15 / 1000 = 6, so integer truncation can land one step below the
                        // original 7.
                        volumeBar.setProgress(savedVolume);
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeBar.getProgress() * maxVolume / 1000, 0);
                    }
                }

                // The icon follows the bar: any non-zero level shows the high-volume image.
                if (volumeBar.getProgress() != 0) {
                    volumeButton.setImageDrawable(getResources().getDrawable(DrawableResources.volume_high));
                } else {
                    volumeButton.setImageDrawable(getResources().getDrawable(DrawableResources.volume_off));
                }

                // Toggles between 0 and lastVolume; with lastVolume 300 and maximum 15 the stream
                // is set to 300 * 15 / 1000 = 4. savedVolume is not updated here.
                volumeButton.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        if (volumeBar.getProgress() == 0) {
                            volumeBar.setProgress(lastVolume);
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, lastVolume * maxVolume / 1000, 0);
                            volumeButton.setImageDrawable(getResources().getDrawable(DrawableResources.volume_high));
                            muted = false;
                        } else {
                            volumeBar.setProgress(0);
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                            volumeButton.setImageDrawable(getResources().getDrawable(DrawableResources.volume_off));
                            muted = true;
                        }
                    }
                });

            }
        }

        // formatTime reuses this single formatter, clearing the builder on each call.
        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());

        // Prev/next are enabled only when a listener exists.
        if (prevButton != null) {
            prevButton.setOnClickListener(prevListener);
            prevButton.setEnabled(prevListener != null);
        }

        if (nextButton != null) {
            nextButton.setOnClickListener(nextListener);
            nextButton.setEnabled(nextListener != null);
        }

        // Marks the controls as wired; isReady reports this flag.
        viewReady = true;


    }

    /**
     * Attached to the pause button only; the play overlay uses playContainerListener.
     */
    public View.OnClickListener playPauseListener = new View.OnClickListener() {
        public void onClick(View v) {
            togglePlayback();
        }
    };

    /**
     * Pausing keeps the controller up with no timeout and switches to the play overlay; starting
     * hides the overlay and removes the controller. Nothing happens without a player.
     */
    public final void togglePlayback() {
        if (mediaPlayer == null) {
            return;
        }

        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            // A timeout of 0 also cancels any fade-out already queued.
            showController(0);
            updateLayout();
            showController(0);

        } else {
            // playContainer is not null-checked here, so this requires initControls to have run.
            mediaPlayer.start();
            updateLayout();
            playContainer.setVisibility(View.GONE);
            hideController();
        }
    }

    /**
     * With no player every key is consumed. Play/pause keys act once per press, volume keys pass
     * straight to the superclass, back and menu hide the controller, and any other key re-shows it
     * for 3 s before normal dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (mediaPlayer == null) {
            return true;
        }

        int keyCode = event.getKeyCode();
        // Only the first ACTION_DOWN counts, so key repeats and key-up events never toggle
        // playback a second time.
        final boolean uniqueDown = event.getRepeatCount() == 0
                && event.getAction() == KeyEvent.ACTION_DOWN;
        if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
                || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                || keyCode == KeyEvent.KEYCODE_SPACE) {
            if (uniqueDown) {
                togglePlayback();
                showController(3000);
                if (pauseButton != null) {
                    pauseButton.requestFocus();
                }
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
            if (uniqueDown && !mediaPlayer.isPlaying()) {
                mediaPlayer.start();
                updateLayout();
                playContainer.setVisibility(View.GONE);
                showController(3000);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP
                || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
            if (uniqueDown && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                // The later showController(3000) replaces the fade cancelled by showController(0),
                // so the controller ends up fading after 3 s.
                showController(0);
                updateLayout();
                showController(3000);

            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {
            // Returns without re-showing the controller, so volume keys leave its timeout alone.
            return super.dispatchKeyEvent(event);
        } else if (keyCode == KeyEvent.KEYCODE_BACK
                || keyCode == KeyEvent.KEYCODE_MENU) {
            // Both down and up events are consumed, so back and menu never reach the superclass
            // dispatch here; only the first down hides the controller.
            if (uniqueDown) {
                hideController();
            }
            return true;
        }

        // Unhandled keys extend visibility by 3 s before falling through to normal dispatch.
        showController(3000);
        return super.dispatchKeyEvent(event);
    }


    /**
     * Acts only while playing. Landscape hides the close and secondary fullscreen controls;
     * portrait then depends on the player's fullscreen state.
     */
    public void showPlayingLayout() {
        if (mediaPlayer.isPlaying()) {
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                closeContainer.setVisibility(View.INVISIBLE);
                volumeContainer.setVisibility(View.VISIBLE);
                playContainer.setVisibility(View.GONE);
                controlsContainer.setVisibility(View.VISIBLE);
                fullscreenSecondaryButton.setVisibility(View.INVISIBLE);
            } else {
                if (mediaPlayer.isFullScreen()) {
                    if (fullscreenEnabled) {
                        // When fullscreenEnabled is true in portrait fullscreen, the primary
                        // button now finishes the Activity instead of toggling, and shows the
                        // collapse icon.
                        fullscreenButton.setOnClickListener(new FinishClickListener(this));
                        fullscreenButton.setImageResource(DrawableResources.arrow_collapse);
                    }
                    closeContainer.setVisibility(View.VISIBLE);
                    volumeContainer.setVisibility(View.VISIBLE);
                    playContainer.setVisibility(View.GONE);
                    controlsContainer.setVisibility(View.VISIBLE);
                    fullscreenSecondaryButton.setVisibility(View.INVISIBLE);
                } else {
                    // Portrait and not fullscreen: the secondary fullscreen button becomes visible
                    // and the close container stays hidden.
                    closeContainer.setVisibility(View.INVISIBLE);
                    volumeContainer.setVisibility(View.VISIBLE);
                    playContainer.setVisibility(View.GONE);
                    controlsContainer.setVisibility(View.VISIBLE);
                    fullscreenSecondaryButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * performClick runs playContainerListener; the overlay is then hidden even when no player is
     * set.
     */
    public void clickPlayButton() {
        playButton.performClick();
        playContainer.setVisibility(View.GONE);
    }

    /**
     * Each call rebuilds the controls: it clears earlier children, inflates a fresh layout and
     * runs initControls before adding it.
     */
    public void setAnchorView(ViewGroup view) {
        anchorView = view;
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        removeAllViews();
        LayoutInflater inflate = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root gets its size only from frameParams when added
        // below.
        rootView = inflate.inflate(LayoutIds.container_media_doc_controller, null);
        initControls(rootView);
        addView(rootView, frameParams);
    }

    /**
     * The change lands 1.5 s later through the play button's message queue, so a visibility set in
     * the meantime is overwritten.
     */
    public void setVisibilityPlayButton(final int visibility) {
        playButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                playContainer.setVisibility(visibility);
            }
        }, 1500);
    }

    public void setPlayEnabled(boolean enabled) {
        playButton.setEnabled(enabled);
    }

    /**
     * The operations the controller calls on the player; positions and durations are in
     * milliseconds, as formatTime and the skip listeners treat them.
     */
    public interface PlayerControl {
        void start();

        void pause();

        int getDuration();

        int getCurrentPosition();

        void seekTo(int pos);

        boolean isPlaying();

        boolean isPrepared();

        /**
         * Treated as 0..100: updateProgress multiplies it by 10 onto the 0..1000 bar.
         */
        int getBufferPercentage();

        boolean canPause();

        boolean canSeekBackward();

        boolean canSeekForward();

        boolean isFullScreen();

        void toggleFullScreen();

    }

    /**
     * Shows the controller for 3 seconds.
     */
    public void show() {
        showController(3000);
    }

    /**
     * A timeout of 0 keeps the controller shown until hide is called.
     */
    public void show(int timeout) {
        showController(timeout);
    }

    public void hide() {
        hideController();
    }

    /**
     * Reports attachment to the anchor, not the visibility of the inner containers.
     */
    public boolean isShowing() {
        return attached;
    }

    /**
     * Brings the play/pause layout and the progress in line with the player.
     */
    public void updateControls() {
        updateLayout();
        updateProgress();
    }

    /**
     * Lays the controls out again after a fullscreen or orientation change.
     */
    public void resetLayout() {
        updateFullscreenIcon();
        updateLayout();
    }

    public void setReady(boolean ready) {
        viewReady = ready;
    }

    /**
     * While the player loads, neither the play overlay nor the controls are shown.
     */
    public void showLoading() {
        // The null checks let this run before setAnchorView has inflated anything.
        if (playContainer != null) {
            playContainer.setVisibility(View.GONE);
        }
        if (controlsContainer != null) {
            controlsContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * At the end of playback the play overlay comes back and the controller stays up.
     */
    public void onPlaybackCompleted() {
        // With playback finished, the updateLayout call inside showController picks the play
        // overlay, and timeout 0 keeps it up.
        showController(0);
    }

    /**
     * A timeout of 0 cancels an already queued fade-out. A non-zero timeout replaces it.
     */
    public void showController(int timeout) {
        // Attaches only once: before the first add it refreshes progress and button states, so
        // later calls just refresh layout and timers.
        if (!attached && anchorView != null) {
            updateProgress();
            if (pauseButton != null) {
                pauseButton.requestFocus();
            }
            updateButtonStates();
            // Spans the anchor's width at the bottom, with height wrapping the controls.
            FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            anchorView.addView(this, frameParams);
            attached = true;
        }
        updateLayout();
        updateFullscreenIcon();
        // Starts the once-a-second progress loop run by MessageHandler.
        handler.sendEmptyMessage(SHOW_PROGRESS);
        // A timeout of 0 keeps the controller shown until hidden explicitly
        Message msg = handler.obtainMessage(FADE_OUT);
        // msg is a new message not yet queued, so this removal clears only the earlier fade before
        // the new one is scheduled; show(3000) followed by show(0) leaves no fade at all.
        handler.removeMessages(FADE_OUT);
        if (timeout != 0) {
            handler.sendMessageDelayed(msg, timeout);
        }
    }

    /**
     * 3725000 ms gives 3725 s and "1:02:05"; 65000 ms gives "01:05", since hours are shown only
     * when non-zero.
     */
    public final String formatTime(int timeMs) {
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;


        // The formatter appends to the shared builder, so it is emptied first or the previous text
        // would stay in front.
        formatBuilder.setLength(0);
        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : formatter.format("%02d:%02d", minutes, seconds).toString();


    }

    /**
     * Returns the current position in ms, or 0 when there is no player or a drag is in progress;
     * the message handler uses it to time the next refresh.
     */
    public final int updateProgress() {
        if (mediaPlayer == null || dragging) {
            return 0;
        }
        int position = 0;
        int duration = 0;
        try {
            position = mediaPlayer.getCurrentPosition();
            duration = mediaPlayer.getDuration();

            if (progressBar != null) {
                // A zero duration leaves the bar untouched. The long product matters because 1000
                // * position overflows an int past 2147483 ms, about 35.8 minutes.
                if (duration > 0) {
                    // use long to avoid overflow
                    long pos = 1000L * position / duration;
                    // For position 30000 of duration 120000 the bar shows 250 of 1000.
                    progressBar.setProgress((int) pos);
                }
                // A 40% buffer draws the secondary progress at 400, on the same 0..1000 scale.
                int percent = mediaPlayer.getBufferPercentage();
                progressBar.setSecondaryProgress(percent * 10);
            }

            if (durationView != null) {
                durationView.setText(formatTime(duration));
            }
            if (positionView != null) {
                positionView.setText(formatTime(position));
            }
        } catch (IllegalStateException ex) {
            // A player that throws IllegalStateException leaves the bar and time labels at their
            // previous values.
            ex.printStackTrace();
        }
        return position;
    }


    /**
     * Acts only for a prepared player: playing gives a 3 s timeout, paused keeps the controller
     * up, unprepared does nothing.
     */
    public void autoShowController() {
        if (mediaPlayer != null && mediaPlayer.isPlaying() && mediaPlayer.isPrepared())
            showController(3000);
        else if (mediaPlayer != null && !mediaPlayer.isPlaying() && mediaPlayer.isPrepared())
            showController(0);
    }

    /**
     * Removing this view also stops the progress loop; an IllegalArgumentException from removeView
     * is logged, and attached is cleared regardless.
     */
    public void hideController() {
        if (anchorView == null) {
            return;
        }

        try {
            anchorView.removeView(this);
            handler.removeMessages(SHOW_PROGRESS);
        } catch (IllegalArgumentException ex) {
            Log.w("MediaController", "already removed");
        }

        attached = false;

    }

    /**
     * Hides the close, volume and control containers and shows only the play overlay; none are
     * null-checked.
     */
    public void showPlayOverlay() {
        closeContainer.setVisibility(View.INVISIBLE);
        volumeContainer.setVisibility(View.INVISIBLE);
        controlsContainer.setVisibility(View.INVISIBLE);
        playContainer.setVisibility(View.VISIBLE);
    }

    public boolean isReady() {
        return viewReady;
    }

    /**
     * Does nothing until the layout, button and player all exist; otherwise the icon shows
     * collapse in fullscreen and expand outside it.
     */
    public final void updateFullscreenIcon() {
        if (rootView == null || fullscreenButton == null || mediaPlayer == null) {
            return;
        }
        if (mediaPlayer.isFullScreen()) {
            fullscreenButton.setImageResource(DrawableResources.arrow_collapse);
        } else {
            fullscreenButton.setImageResource(DrawableResources.arrow_expand);
        }
    }

    /**
     * Picks the playing layout or the play overlay from the player's state; a no-op until both the
     * layout and a player exist.
     */
    public void updateLayout() {
        if (rootView == null || pauseButton == null || mediaPlayer == null) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            showPlayingLayout();
        } else {
            showPlayOverlay();
        }
    }

    /**
     * Message codes for the handler: FADE_OUT hides the controller, SHOW_PROGRESS refreshes
     * progress.
     */
    private static final int FADE_OUT = 1;
    private static final int SHOW_PROGRESS = 2;

    /**
     * Built with the no-argument Handler constructor, so it posts to the looper of the thread that
     * constructs the controller.
     */
    public Handler handler = new MessageHandler(this);

    /**
     * Static, and holds the controller only weakly, so queued messages do not keep a discarded
     * controller alive.
     */
    public static class MessageHandler extends Handler {
        public final WeakReference<MediaController> controllerWeakReference;

        public MessageHandler(MediaController controller) {
            this.controllerWeakReference = new WeakReference<>(controller);
        }

        @Override
        public void handleMessage(Message msg) {
            final MediaController controller = controllerWeakReference.get();
            // Messages are dropped once the controller is collected or has no player.
            if (controller == null || controller.mediaPlayer == null)
                return;
            int pos;
            switch (msg.what) {
                case FADE_OUT:
                    controller.hideController();
                    break;
                case SHOW_PROGRESS:
                    // Reschedules only while not dragging, attached and playing; showController
                    // and onStopTrackingTouch restart the loop after it stops.
                    pos = controller.updateProgress();
                    try {
                        if (!controller.dragging && controller.attached && controller.mediaPlayer.isPlaying()) {
                            msg = obtainMessage(SHOW_PROGRESS);
                            // Aligns refreshes to whole seconds: at position 12345 the next
                            // message comes after 1000 - 345 = 655 ms, at 13000.
                            sendMessageDelayed(msg, 1000 - (pos % 1000));
                        }
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * Starting playback resets the containers and removes the controller; when already playing it
     * only hides the overlay, and with no player nothing changes.
     */
    public View.OnClickListener playContainerListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mediaPlayer != null) {
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                    showPlayOverlay();
                    hideController();
                }
                playContainer.setVisibility(View.GONE);
            }
        }
    };

    public View.OnClickListener fullscreenListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (mediaPlayer != null) {
                mediaPlayer.toggleFullScreen();
            }
            // Re-shows even without a player; showController also refreshes the fullscreen icon
            // for the new state.
            showController(3000);
        }
    };

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Only re-wires controls if setAnchorView has already inflated a root.
        if (rootView != null)
            initControls(rootView);
    }

    /**
     * Accessibility services see this class's name as the view's class.
     */
    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(MediaController.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(MediaController.class.getName());
    }

    public SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        public void onStartTrackingTouch(SeekBar bar) {
            // 3600000 ms (one hour) keeps the controller up for the whole drag; stopping the
            // progress loop keeps refreshes from moving the thumb.
            showController(3600000);
            dragging = true;
            handler.removeMessages(SHOW_PROGRESS);
        }

        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            if (mediaPlayer == null || !fromuser) {
                // We're not interested in programmatically generated changes to
                // the progress bar's position.
                return;
            }

            long duration = mediaPlayer.getDuration();
            // Seeks live as the thumb moves; with duration 200000 ms and progress 250 the target
            // is 50000 ms.
            long newPos = (duration * progress) / 1000L;
            mediaPlayer.seekTo((int) newPos);
            if (positionView != null) {
                positionView.setText(formatTime((int) newPos));
            }

        }

        public void onStopTrackingTouch(SeekBar bar) {
            // dragging must be cleared before updateProgress, which otherwise returns at once
            // without refreshing.
            dragging = false;
            updateProgress();
            updateLayout();
            showController(3000);
            handler.sendEmptyMessage(SHOW_PROGRESS);
        }
    };

    public SeekBar.OnSeekBarChangeListener volumeSeekListener = new SeekBar.OnSeekBarChangeListener() {
        public void onStartTrackingTouch(SeekBar bar) {
            // As with the seek bar, a one-hour timeout keeps the controller up while the volume is
            // dragged.
            showController(3600000);
        }

        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            if (mediaPlayer == null || !fromuser) {
                // We're not interested in programmatically generated changes to
                // the progress bar's position.
                return;
            }

            final AudioManager audioManager = (AudioManager) context
                    .getSystemService(Context.AUDIO_SERVICE);
            final int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            volumeBar.setMax(1000);
            // Progress 500 with maximum 15 sets the stream to 500 * 15 / 1000 = 7.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress * maxVolume / 1000, 0);
            volumeBar.setProgress(progress);

            // Static, so the next controller restores this bar position instead of reading the
            // system volume.
            savedVolume = progress;

            // Zero marks the state muted; any other level also becomes the level the icon toggle
            // restores.
            if (progress == 0) {
                muted = true;
                volumeButton.setImageDrawable(getResources().getDrawable(DrawableResources.volume_off));
            } else {
                muted = false;
                lastVolume = progress;
                volumeButton.setImageDrawable(getResources().getDrawable(DrawableResources.volume_high));
            }

        }

        // Same ending as the progress bar: refresh, reschedule a 3 s fade and restart the progress
        // loop.
        public void onStopTrackingTouch(SeekBar bar) {
            dragging = false;
            updateProgress();
            updateLayout();
            showController(3000);
            handler.sendEmptyMessage(SHOW_PROGRESS);
        }
    };

    /**
     * Only disables buttons the player cannot use; it never re-enables them, so setEnabled(true)
     * calls it afterwards to reapply these limits.
     */
    public final void updateButtonStates() {
        if (mediaPlayer == null) {
            return;
        }
        try {
            if (pauseButton != null && !mediaPlayer.canPause()) {
                pauseButton.setEnabled(false);
            }
            if (rewindButton != null && !mediaPlayer.canSeekBackward()) {
                rewindButton.setEnabled(false);
            }
            if (forwardButton != null && !mediaPlayer.canSeekForward()) {
                forwardButton.setEnabled(false);
            }

        } catch (IncompatibleClassChangeError ex) {
            // Leave the buttons as they are if the player lacks these methods.
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (pauseButton != null) {
            pauseButton.setEnabled(enabled);
        }
        if (forwardButton != null) {
            forwardButton.setEnabled(enabled);
        }
        if (rewindButton != null) {
            rewindButton.setEnabled(enabled);
        }
        if (prevButton != null) {
            prevButton.setEnabled(enabled && prevListener != null);
        }
        if (nextButton != null) {
            nextButton.setEnabled(enabled && nextListener != null);
        }
        if (progressBar != null) {
            progressBar.setEnabled(enabled);
        }
        // Runs after the loop-free enabling above, so player capabilities override a blanket
        // enable.
        updateButtonStates();
        super.setEnabled(enabled);
    }

    /**
     * Refreshes layout and icon at once; both are no-ops until setAnchorView has inflated the
     * controls.
     */
    public void setMediaPlayer(PlayerControl player) {
        mediaPlayer = player;
        updateLayout();
        updateFullscreenIcon();
    }


    /**
     * Every touch re-shows the controller for 3 s and is consumed here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        showController(3000);
        return true;
    }

    /**
     * Re-shows for 3 s but returns false, so the trackball event is still left unhandled.
     */
    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        showController(3000);
        return false;
    }

    /**
     * Jumps back 5 s; within the first 5 s the negative target is passed to seekTo as is.
     */
    public View.OnClickListener rewindListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (mediaPlayer == null) {
                return;
            }

            int pos = mediaPlayer.getCurrentPosition();
            pos -= 5000; // milliseconds
            mediaPlayer.seekTo(pos);
            updateProgress();

            showController(3000);
        }
    };

    public View.OnClickListener forwardListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (mediaPlayer == null) {
                return;
            }

            int pos = mediaPlayer.getCurrentPosition();
            // Jumps ahead 15 s; a target past the duration is passed to seekTo as is.
            pos += 15000; // milliseconds
            mediaPlayer.seekTo(pos);
            updateProgress();

            showController(3000);
        }
    };
}
