package app.share.link.callback;

import android.view.SurfaceView;
import android.view.View;

import app.media.player.MediaController;

/**
 * Gives access to the media player views and controller inside a share layout.
 * InlineVideoController casts its host to this: it sizes the player layout, frame, overlay and
 * surface, shows the loading view until playback is ready, and tells the host when playback
 * starts (onHide), when it ends after a requested resume (onShow) and when the touch area is
 * clicked.
 */
public interface ShareLayoutViews {

  View getVideoContainer();

  void onShow();

  void onHide();

  SurfaceView getSurfaceView();

  View getLoadingView();

  View getTouchArea();

  MediaController getControls();

  View getPlayerLayout();

  View getPlayerFrame();

  View getPlayerOverlay();

  void onTouchAreaClicked();

}
