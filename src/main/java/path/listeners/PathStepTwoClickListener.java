/*
 * On click, opens the activity's pathState.introDocument directly with false as openDocument's
 * second argument, so that document must be set when tapped.
 */
package path.listeners;

import android.view.View;

import com.zenmeren.wikiquiz.document_path.PathDetailActivity;

public class PathStepTwoClickListener implements View.OnClickListener {
    public final PathDetailActivity activity;

    public PathStepTwoClickListener(PathDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openDocument(activity.pathState.introDocument, false);
    }
}
