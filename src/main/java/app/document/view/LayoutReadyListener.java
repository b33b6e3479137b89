/*
 * Fires on every global layout pass but acts only while the fragment's listRebuilt flag is set.
 */
package app.document.view;

import android.view.ViewTreeObserver;

public class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final DocumentFragment fragment;

    public LayoutReadyListener(DocumentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        if (fragment.listRebuilt) {
            fragment.onItemSnapped(0,0);
            // Clearing the flag after the call limits onItemSnapped(0, 0) to one call per rebuild.
            fragment.listRebuilt = false;
        }
    }
}
