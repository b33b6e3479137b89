/*
 * Callback that reports a named action performed on a given document.
 */
package app.share.link.callback;

import app.model2.Content;

public interface DocumentCallback {

  void onDocumentAction(String action, Content document);
}
