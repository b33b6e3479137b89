package app.share.link.callback;

import app.model2.Content;

/**
 * Callback for a document change or a refresh request.
 */
public interface LinkViewCallback {

  void onDocumentChanged(Content document);

  void onRefreshRequested();

  /** Playback of the document's media started: the document counts as in progress. */
  default void onMediaStarted() {
    onRefreshRequested();
  }

  /** The media was opened for the first time by this player. */
  default void onMediaOpened(Content document) {
    onDocumentChanged(document);
  }

}
