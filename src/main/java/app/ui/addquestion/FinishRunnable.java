/*
 * Closes the add-question activity when run, so its finish can be handed anywhere a Runnable is
 * accepted.
 */
package app.ui.addquestion;

import com.zenmeren.wikiquiz.wikiquiz.AddQuestionActivity;

public class FinishRunnable implements Runnable {
    public final AddQuestionActivity activity;

    public FinishRunnable(final AddQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
