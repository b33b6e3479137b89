/*
 * Receives a captured image for DocumentUploadView. On error it shows a toast and resets the
 * upload to step 1. On success it posts decoding of the file to host.mainHandler to show it in the
 * avatar image, and records the path with compression turned on.
 */
package app.post.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import app.core2.StringIds;
import app.session.PhotoManager;

public class ImageCaptureCallback implements PhotoManager.Callback {
    public final DocumentUploadView host;

    public ImageCaptureCallback(DocumentUploadView host) {
        this.host = host;
    }

    @Override
    public void onError() {
        Context context = host.context;
        Toast.makeText(context, context.getResources().getText(StringIds.TR_ERROR_NO_HA_PODIDO_TOMARSE_LA_IMAGEN), Toast.LENGTH_SHORT).show();
        host.uploadInProgress = false;
        host.setUploadStep(1);
    }

    @Override
    public void onImageSaved(final String imagePath) {
        host.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                host.avatarImage.setImageBitmap(BitmapFactory.decodeFile(imagePath));
            }
        });
        // filePath and compressImage are set right away, so they can change before the posted
        // decode has run.
        host.filePath = imagePath;
        host.compressImage = true;
    }
}
