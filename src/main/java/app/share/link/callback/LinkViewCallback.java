package app.share.link.callback;

import app.model2.Content;

/**
 * Callback for a document change or a refresh request.
 */
public interface LinkViewCallback {

  void onDocumentChanged(Content document);

  void onRefreshRequested();

}
