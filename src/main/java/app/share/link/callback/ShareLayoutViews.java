package app.share.link.callback;

import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import app.media.player.MediaController;

/**
 * Gives access to the media player views and controller inside a share layout. releasePlayer frees
 * the player.
 */
public interface ShareLayoutViews {

  View getContainer();

  void showPlayer();

  void hideControls();

  SurfaceView getSurfaceView();

  View getControlsView();

  View getDurationView();

  MediaController getMediaController();

  View getTitleView();

  View getProgressView();

  ViewGroup getRootLayout();

  void releasePlayer();

}
