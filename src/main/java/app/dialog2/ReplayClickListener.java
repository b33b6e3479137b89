/*
 * Click listener that closes the challenge resume dialog and reports its result through
 * dismissWithResult.
 */
package app.dialog2;

import android.view.View;

public class ReplayClickListener implements View.OnClickListener
{
    public final ChallengeResumeDialog dialog;

    public ReplayClickListener(ChallengeResumeDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        this.dialog.dismissWithResult();
    }
}
