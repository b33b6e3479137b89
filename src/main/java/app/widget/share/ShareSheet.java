/*
 * Couples an upload view with its overlay. activate marks the sheet active and shows a clickable
 * overlay. refresh then copies the active flag into the upload view and either shows it collapsed
 * or hides it.
 */
package app.widget.share;

import android.view.View;

import app.post.ui.DocumentUploadView;

/**
 * The menu's upload and share sheet. It is active only on the document tab; overlay is the sheet's
 * container, shown while active.
 */
public class ShareSheet {

    public final DocumentUploadView uploadView;
    public final View overlay;
    public boolean active;

    public ShareSheet(DocumentUploadView uploadView, View overlay) {
        this.uploadView = uploadView;
        this.overlay = overlay;
    }

    public void activate() {
        active = true;
        overlay.setVisibility(View.VISIBLE);
        // Being clickable, the overlay takes taps instead of passing them to the views underneath.
        overlay.setClickable(true);
    }

    /**
     * Shows the sheet collapsed while active, hides it otherwise.
     */
    public void refresh() {
        // refresh only reads active, so calling it before activate hides the upload view.
        uploadView.sheetOpened = active;
        if (active) {
            uploadView.rootView.setVisibility(View.VISIBLE);
            uploadView.collapseBottomSheet();
        } else {
            uploadView.rootView.setVisibility(View.GONE);
        }
    }
}
