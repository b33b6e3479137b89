package app.share.link.callback;

import app.model2.Content;

/**
 * Events of a document action panel: download, favourite, section, rating, like and menu actions.
 */
public interface LinkActions {

  void prepareDownload();

  void onDocumentReady(Content content);

  void openSection(int position);

  void onRated(int rating, Content content);

  void onLikeChanged(Content content);

  /** The favourite mark of the document changed; the host shows the document again. */
  default void onFavouriteChanged(Content content) {
    onDocumentReady(content);
  }

  void onAction(String action);

  /** A download or erase of the document ended; the host shows the new state. */
  void reload();

  void refresh();

  void onRefresh();

  void close();
}
