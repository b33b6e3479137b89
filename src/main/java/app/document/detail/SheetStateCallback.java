/*
 * Bottom sheet callback that ties a DocDetailsSheet's state to the screen: expanding shows the
 * sheet's content view, while collapsing hides it, closes an open comment layout and, when
 * finishOnClose is set, finishes the host activity. Other states and sliding are ignored.
 */
package app.document.detail;

import android.app.Activity;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.document.view.DocumentPanel;

public class SheetStateCallback extends BottomSheetBehavior.BottomSheetCallback {
    public final DocDetailsSheet sheet;

    public SheetStateCallback(DocDetailsSheet sheet) {
        super();
        this.sheet = sheet;
    }

    @Override
    public void onStateChanged(View bottomSheet, int newState) {
        switch (newState) {
            case BottomSheetBehavior.STATE_EXPANDED:
                sheet.contentView.setVisibility(View.VISIBLE);
                break;
            case BottomSheetBehavior.STATE_COLLAPSED:
                sheet.contentView.setVisibility(View.GONE);
                // Requires the sheet's host to be a DetailSheet; the comment layout is closed by a
                // simulated click on its container, and only when it is visible.
                DocumentPanel dash = ((DetailSheet) sheet.host).dashboard;
                if (dash.commentLayout.getVisibility() == View.VISIBLE) {
                    dash.commentContainer.callOnClick();
                }

                if (sheet.finishOnClose) {
                    ((Activity) sheet.context).finish();
                }
            case BottomSheetBehavior.STATE_DRAGGING:
                break;
            case BottomSheetBehavior.STATE_HALF_EXPANDED:
                break;
            case BottomSheetBehavior.STATE_HIDDEN:
                break;
            case BottomSheetBehavior.STATE_SETTLING:
                break;
        }
    }

    @Override
    public void onSlide(View bottomSheet, float slideOffset) {
    }
}
