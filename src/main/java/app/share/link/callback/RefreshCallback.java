package app.share.link.callback;

/**
 * Single callback that fires when a refresh is requested.
 */
public interface RefreshCallback {

  void onRefresh();
}
