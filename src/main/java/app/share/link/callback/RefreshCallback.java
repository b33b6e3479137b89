package app.share.link.callback;

/**
 * Single callback that fires when a refresh is requested.
 */
public interface RefreshCallback {

  void onRefresh();

  /** The name the document list adapter calls it by. */
  default void refresh() {
    onRefresh();
  }
}
