/*
 * Runs a service reply on the activity's handler. It first clears the loading state through
 * onRetry, then chooses a follow-up from the action name and the outcome. Successful upload, save,
 * edit, delete and tag replies each post their own runnable, and the folder-tree reply hides the
 * transition directly. Failed upload, save, edit or delete replies post HideProgressRunnable, and
 * any other failed action needs nothing further.
 */
package app.content.create;

import app.api.base.ServiceResponse;

public class PostResultRunnable implements Runnable {

    public final BaseDocActivity activity;
    public final ServiceResponse response;
    public final String action;

    public PostResultRunnable(BaseDocActivity activity, ServiceResponse response, String action) {

        this.activity = activity;
        this.response = response;
        this.action = action;
    }

    @Override
    public void run() {

        activity.onRetry();

        // A null response counts as a failure. For example, UPLOAD with success false falls
        // through to the failure switch and posts HideProgressRunnable.
        if (response != null && response.success)
            switch (action) {
                case "CREATE_CONTENT_EXTERNAL":
                case "EDIT_CONTENT_EXTERNAL":
                case "UPLOAD_DRAFT":
                case "UPLOAD":
                    activity.handler.post(new ShowProgressRunnable(this));
                    return;
                case "DOCUMENTATION_SPINNER":
                    activity.hideTransition();
                    return;
                case "DELETE_DOCUMENT":
                    activity.handler.post(new ShowDialogRunnable(this));
                    return;
                case "GET_DOCUMENTATION_TAGS":
                    activity.handler.post(new ReloadTagsRunnable(this));
                    return;
            }
        else switch (action) {
            case "CREATE_CONTENT_EXTERNAL":
            case "EDIT_CONTENT_EXTERNAL":
            case "UPLOAD_DRAFT":
            case "UPLOAD":
            case "DELETE_DOCUMENT":
                activity.handler.post(new HideProgressRunnable(this));
        }
    }
}
