/*
 * Stops the download service's downloads for the manager's context and, when the manager has a
 * listener, calls that FolderActionListener's onConfirm.
 */
package app.docs.download;

import com.zenmeren.wikiquiz.docs.download.FileDownloaderService;

import app.document.view.FolderActionListener;

public class DownloadFinishedRunnable implements Runnable {
  public final DocumentationDownloadManager manager;

  public DownloadFinishedRunnable(DocumentationDownloadManager manager) {
    this.manager = manager;
  }

  @Override
  public void run() {
    FileDownloaderService.stopDownloads(this.manager.context);
    if (this.manager.listener != null) {
      ((FolderActionListener) this.manager.listener).onConfirm();
    }
  }
}
