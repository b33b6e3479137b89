/*
 * Sends a captured image to the photo editor instead of showing it. Errors show a toast and reset
 * the upload to step 1, while a saved image opens PhotoEditorActivity with its path.
 */
package app.post.ui;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import app.core2.StringIds;
import app.session.PhotoManager;

import com.zenmeren.wikiquiz.photoeditor.PhotoEditorActivity;

public class PhotoEditorLauncher implements PhotoManager.Callback {
    public final DocumentUploadView host;

    public PhotoEditorLauncher(DocumentUploadView host) {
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
    public void onImageSaved(String imagePath) {
        // host.context must be an Activity here, or the cast throws ClassCastException.
        PhotoEditorActivity.start(((Activity) host.context),  imagePath);
    }
}
