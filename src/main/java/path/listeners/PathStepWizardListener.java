/*
 * Opens one given step of the path. In mode two it stores the path in the static
 * PathDetailWizardActivity.sharedPathData before starting the wizard at this step. It passes the
 * step's order, the path's document count and 4, then plays a slide-from-right transition.
 * Otherwise it opens the step through the activity with false as the second argument.
 */
package path.listeners;

import android.view.View;

import com.zenmeren.wikiquiz.document_path.PathDetailActivity;
import com.zenmeren.wikiquiz.document_path.PathDetailWizardActivity;

import app.core2.AnimIds;
import app.model2.Content;
import app.model2.DocumentPath;

public class PathStepWizardListener implements View.OnClickListener {

    public final PathDetailActivity activity;

    public final Content step;

    public PathStepWizardListener(PathDetailActivity pathDetailActivity, Content step) {
        activity = pathDetailActivity;
        this.step = step;
    }

    @Override
    public void onClick(View v) {
        if (activity.pathState.isModeTwo()) {
            DocumentPath path = activity.pathState;
            PathDetailWizardActivity.sharedPathData = path;
            PathDetailWizardActivity.start(
                    activity,
                    step,
                    step.order,
                    path.countDocuments(),
                    4
            );
            // The transition is set right after start so that it applies to the wizard being
            // launched.
            activity.overridePendingTransition(AnimIds.enter_from_right, AnimIds.exit_to_left);
        }else {
            activity.openDocument(step, false);
        }
    }
}
