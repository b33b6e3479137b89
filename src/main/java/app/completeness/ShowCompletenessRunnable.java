/*
 * Wraps a CompletenessActivity in a Runnable that, when run, first refreshes the activity's data
 * through the static refreshData and then makes its recyclerView visible.
 */
package app.completeness;

import android.view.View;

import com.zenmeren.wikiquiz.completeness.CompletenessActivity;

public class ShowCompletenessRunnable implements Runnable {

    public final CompletenessActivity activity;

    public ShowCompletenessRunnable(CompletenessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CompletenessActivity.refreshData(activity);
        // The list is revealed only after refreshData returns, so it is not shown before that
        // refresh.
        activity.recyclerView.setVisibility(View.VISIBLE);
    }
}
