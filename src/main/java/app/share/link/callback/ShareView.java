/*
 * Callbacks for a share view: folder results with a type, visibility changes, dismissal, the
 * current list mode and refresh.
 */
package app.share.link.callback;

import app.model2.Folder;

public interface ShareView {

  void onFolderResult(Folder folder, int type);

  void onOperationFinished(Boolean visible);

  void onStateChanged(boolean visible);

  void onDismissed();

  int getListMode();

  void refresh();
}
