/*
 * Callback that delivers a single integer rank once it is loaded.
 */
package app.share.link.callback;

public interface CountCallback {

  void onRankLoaded(int rank);

}
