/*
 * Reacts to the upload bottom sheet's state changes and drag movement on behalf of
 * DocumentUploadView. Expanding switches the document icon to close. Collapsing clears
 * host.sharedDocument, switches the icon back to add and hides the keyboard. Hiding does the same
 * icon and keyboard work, but only once host.sheetOpened is set. While the sheet is marked opened,
 * dragging fades host.loadingOverlay in step with the slide offset; otherwise any slide collapses
 * the sheet.
 */
package app.post.ui;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import app.core2.DrawableResources;
import app.util.AppLog;
import common.util.AppUtils;

import com.zenmeren.wikiquiz.custom.CustomBottomSheetBehavior;

public class UploadBottomSheetCallback extends CustomBottomSheetBehavior.BottomSheetCallback {
    public final DocumentUploadView host;

    public UploadBottomSheetCallback(DocumentUploadView host) {
        this.host = host;
    }

    @Override
    public void onStateChanged(View bottomSheet, int newState) {

        String stateString;

        // newState values 1 to 5 map to the labels assigned below, and any other value returns
        // early.
        switch (newState) {
            case 1:
                stateString = "STATE_DRAGGING";
                break;
            case 2:
                stateString = "STATE_SETTLING";
                break;
            case 3:
                stateString = "STATE_EXPANDED";
                ((Activity) host.context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                host.docIcon.setImageResource(DrawableResources.ico_close);
                break;
            case 4:
                // Collapsing drops the shared document, so anything that reads host.sharedDocument
                // afterwards gets null until it is set again.
                host.sharedDocument = null;
                stateString = "STATE_COLLAPSED";
                host.docIcon.setImageResource(DrawableResources.ico_add);
                EditText descriptionInput = host.descriptionInput;
                // The keyboard is hidden only when the description field and its context exist.
                // Any exception from hiding is printed and ignored, so the state change still
                // completes.
                if(descriptionInput != null && descriptionInput.getContext() != null) {
                    try {
                        AppUtils.hideKeyboard(AppUtils.getInputMethodManager(host.descriptionInput.getContext()), host.descriptionInput);
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
                ((Activity) host.context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                break;

            case 5 :
                // A hidden state arriving before sheetOpened is set returns without logging or
                // touching the icon.
                if (!host.sheetOpened) return;
                stateString = "STATE_HIDDEN";
                host.docIcon.setImageResource(DrawableResources.ico_add);
                EditText hiddenDescriptionInput = host.descriptionInput;
                if(hiddenDescriptionInput != null && hiddenDescriptionInput.getContext() != null) {
                    try{
                        AppUtils.hideKeyboard(AppUtils.getInputMethodManager(host.descriptionInput.getContext()), host.descriptionInput);
                    }catch(Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            default:
                // Returning here is also required, because stateString would otherwise be
                // unassigned at the log call below.
                return;
        }

        Log.e("Bottom Sheet Behaviour", stateString);

    }

    @Override
    public void onSlide(View bottomSheet, float slideOffset) {
        // slideOffset is used directly as the overlay alpha; for example, 0.5 draws it half
        // transparent.
        if(host.sheetOpened) {
            AppLog.logWithSource("ONSLIDE", "onSlide: slideOffset" + slideOffset);
            host.loadingOverlay.setVisibility(View.VISIBLE);
            host.loadingOverlay.setAlpha(slideOffset);
        } else {
            // Until the sheet counts as opened, any slide pushes it back to collapsed.
            host.collapseBottomSheet();
        }
    }
}
