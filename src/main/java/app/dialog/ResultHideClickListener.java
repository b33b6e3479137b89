/*
 * Click handler that stops the animation on the activity's animatedView, makes resultView
 * invisible while it keeps its layout space, and sets the game controller inactive.
 */
package app.dialog;

import android.view.View;

import com.zenmeren.wikiquiz.play.ChallengeGameActivity;

public class ResultHideClickListener implements View.OnClickListener {

    public final ChallengeGameActivity activity;

    public ResultHideClickListener(ChallengeGameActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        activity.animatedView.clearAnimation();

        activity.resultView.setVisibility(View.INVISIBLE);

        activity.gameController.setActive(false);
    }
}
