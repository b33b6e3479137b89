/*
 * Receives the device picker's outcome for an ExternalAssetUploader: a saved image's path goes to
 * the uploader's host and closes any open dialogs, while a failure shows a short toast.
 */
package app.session;

import android.widget.Toast;

import app.core2.StringIds;

public class ImageCaptureCallback implements PhotoManager.Callback {

    public final ExternalAssetUploader uploader;

    public ImageCaptureCallback(ExternalAssetUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void onImageSaved(final String path) {
        // Posted to the uploader's handler, so the host call and the dismissals run on that
        // handler's thread.
        uploader.handler.post(new Runnable() {
            @Override
            public void run() {
                // The host gets the local path before the dialogs close.
                uploader.host.onAssetSelected(path);
                if (uploader.randomImagesDialog != null) {
                    uploader.randomImagesDialog.dismiss();
                }
                if (uploader.assetDialog != null) {
                    uploader.assetDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onError() {
        // The StringIds constant is used here as a resource id with getText, not through
        // translate.
        Toast.makeText(uploader.context, uploader.context.getResources().getText(StringIds.TR_ERROR_NO_HA_PODIDO_TOMARSE_LA_IMAGEN),
                Toast.LENGTH_SHORT).show();
    }
}
