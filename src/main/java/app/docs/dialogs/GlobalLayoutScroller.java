/*
 * Global layout listener that jumps the folder description's ScrollView to its top whenever the
 * view tree lays out, followed by a zero-distance smooth scroll.
 */
package app.docs.dialogs;

import android.view.View;
import android.view.ViewTreeObserver;

public class GlobalLayoutScroller implements ViewTreeObserver.OnGlobalLayoutListener {
    public final FolderDescriptionDialog dialog;

    public GlobalLayoutScroller(FolderDescriptionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onGlobalLayout() {
                dialog.scrollView.fullScroll(View.FOCUS_UP);
                dialog.scrollView.smoothScrollBy(0, 0);
            }
}
