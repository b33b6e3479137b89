package app.share.link.callback;

import app.model2.Content;

/**
 * User actions from a link list: cancel, retry, item clicks, removal and opening a URL.
 */
public interface LinkActions {

  void onCancel();

  void onDocumentClick(Content content);

  void onItemClick(int position);

  void onItemClick(int position, Content content);

  void onDocumentRemove(Content content);

  void onRetry();

  void onUrlClick(String url);
}
