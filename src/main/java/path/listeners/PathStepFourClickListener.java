/*
 * On click, opens the item of the activity's pathState.testBlock with false as openDocument's
 * second argument, so testBlock must be set when the view is tapped.
 */
package path.listeners;

import android.view.View;

import com.zenmeren.wikiquiz.document_path.PathDetailActivity;

public class PathStepFourClickListener implements View.OnClickListener {
    public final PathDetailActivity activity;

    public PathStepFourClickListener(PathDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openDocument(activity.pathState.testBlock.item, false);
    }
}
