/*
 * On confirmation, refreshes the owning panel's download state, then asks the panel's listener to
 * reload.
 */
package app.document.view;

import app.docs.download.DocumentationDownloadManager;

public class FolderActionListener implements DocumentationDownloadManager.DownloadFinishListener {

    public final DocumentPanel owner;


    public FolderActionListener(DocumentPanel owner) {
        this.owner = owner;
    }


    public void onConfirm() {
        DocumentPanel.refreshDownloadState(owner);
        this.owner.listener.reload();
    }
}
