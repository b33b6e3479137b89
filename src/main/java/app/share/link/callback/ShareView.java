package app.share.link.callback;

import app.model2.Folder;

/**
 * Operations on a share screen covering folders, visibility, progress, dismissal and position.
 */
public interface ShareView {

  void showFolder(Folder folder, int type);

  void setVisible(Boolean visible);

  void setProgressVisible(boolean visible);

  void dismiss();

  int getPosition();

  void refresh();
}
