/*
 * Starts the path from its first document. In mode two it stores the path in
 * PathDetailWizardActivity.sharedPathData and starts the wizard at position 1, passing the
 * document count and 4, with a slide-from-right transition. Otherwise it opens the first document
 * directly, after setting isShared to true whenever the path is not a single document.
 */
package path.listeners;

import android.view.View;

import com.zenmeren.wikiquiz.document_path.PathDetailActivity;
import com.zenmeren.wikiquiz.document_path.PathDetailWizardActivity;

import app.core2.AnimIds;
import app.model2.Content;

public class PathWizardClickListener implements View.OnClickListener {
    public final PathDetailActivity activity;

    public PathWizardClickListener(PathDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.pathState.isModeTwo()) {
            PathDetailWizardActivity.sharedPathData = activity.pathState;
            PathDetailWizardActivity.start(
                    activity,
                    activity.pathState.getFirstDocument(),
                    1,
                    activity.pathState.countDocuments(),
                    4
            );
            activity.overridePendingTransition(AnimIds.enter_from_right, AnimIds.exit_to_left);
        }else {
            Content document = activity.pathState.getFirstDocument();
            // This changes the Content object held by pathState, so the flag stays set on it after
            // this click.
            document.isShared = !activity.pathState.isSingleDocument();
            activity.openDocument(document, false);
        }
    }
}
