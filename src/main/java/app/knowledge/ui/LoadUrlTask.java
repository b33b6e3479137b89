/*
 * Runnable that loads a URL into the activity's web view at minimum initial scale with software
 * rendering, toggles the activity's view state, then records RADAR in the mode fields according to
 * the resulting state. It reads and writes the activity's public fields directly, and WebView
 * calls belong on the UI thread.
 */
package app.knowledge.ui;

import android.view.View;

import com.zenmeren.wikiquiz.knowledge.MyKnowledgeActivity;

/**
 * Task that loads the url in the web view and switches to the radar mode
 *
 */
public class LoadUrlTask implements Runnable {
    public final MyKnowledgeActivity activity;
    public final String url;

    public LoadUrlTask(MyKnowledgeActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        activity.webView.setInitialScale(1);
        activity.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        activity.webView.loadUrl(url);
        activity.toggleViewState();
        // Checked after toggleViewState, so it sees the new state: in state 2 only previousMode
        // becomes RADAR, otherwise mode itself does.
        if (activity.viewState == 2) {
            activity.previousMode = "RADAR";
            if (!activity.mode.equals("RADAR"))
                activity.secondaryToolbar.setVisibility(View.VISIBLE);
        } else {
            activity.mode = "RADAR";
        }
    }
}
