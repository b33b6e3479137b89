/*
 * Receives the media picker's video result for DocumentUploadView. An error resets the upload to
 * step 1, while a non-blank path is stored, the upload type is set to video and the upload
 * controller is notified.
 */
package app.post.ui;

import app.docs.model.ItemType;
import app.session.MediaPicker;
import common.util.AppUtils;

public class VideoSelectionHandler implements MediaPicker.PickerCallback {
    public final DocumentUploadView host;

    public VideoSelectionHandler(DocumentUploadView host) {
        this.host = host;
    }

    @Override
    public void onError() {
        host.uploadInProgress = false;
        host.setUploadStep(1);
    }

    @Override
    public void onFileSelected(String url, String name) {
        if(!AppUtils.isBlank(url)) {
            host.videoFilePath = url;
            // uploadType is static, so this choice is shared by every DocumentUploadView.
            DocumentUploadView.uploadType = ItemType.VIDEO;
            host.uploadController.onVideoSelected();
        }
    }
}
