/*
 * Registered on the form's BottomSheetBehavior, it acts on state changes only and ignores slide
 * progress.
 */
package app.content.create;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import common.util.AppUtils;

/**
 * Closes the keyboard when the create form's sheet collapses or hides, so it does not stay over
 * the preview.
 */
public class BottomSheetStateCallback extends BottomSheetBehavior.BottomSheetCallback {

    public final CreateContentView view;

    public BottomSheetStateCallback(CreateContentView view) {
        this.view = view;
    }

    @Override
    public void onStateChanged(View bottomSheet, int newState) {
        // Expanded, dragging and settling states leave the keyboard alone, and nothing is done
        // while the form has no title input.
        if ((newState == BottomSheetBehavior.STATE_COLLAPSED || newState == BottomSheetBehavior.STATE_HIDDEN) && view.titleInput != null)
            AppUtils.hideKeyboard(view.context, view.titleInput);
    }

    @Override
    public void onSlide(View bottomSheet, float slideOffset) {
    }
}
