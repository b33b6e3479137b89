/*
 * Handles a successful tags reply. It hides the progress dialog through resetState, then shows the
 * tags on the sheet. The response must be a TagsResponse, and a null tag list leaves the sheet
 * unchanged.
 */
package app.content.create;

import java.util.ArrayList;

import app.api.tags.TagsResponse;

public class ReloadTagsRunnable implements Runnable {

    public final PostResultRunnable parent;

    public ReloadTagsRunnable(PostResultRunnable parent) {

        this.parent = parent;
    }

    @Override
    public void run() {

        BaseDocActivity.resetState(parent.activity);

        ArrayList<String> tags = ((TagsResponse) parent.response).tags;

        if (tags != null)
            parent.activity.helper.sheet.showTags(tags);
    }
}
