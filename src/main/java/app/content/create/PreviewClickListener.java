/*
 * Preview click: the hosting activity shows its loading dialog, then the media picker opens the
 * upload dialog. The sheet's context must be a ContentHost.
 */
package app.content.create;

import android.view.View;

public class PreviewClickListener implements View.OnClickListener {

    public final CreateContentView content;

    public PreviewClickListener(CreateContentView content) {
        this.content = content;
    }

    @Override
    public void onClick(View view) {
        ((CreateContentView.ContentHost)content.context).showLoading();
        content.mediaPicker.showUploadDialog();
    }
}
