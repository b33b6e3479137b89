/*
 * Click handler that closes the given ChallengeGameActivity by calling finish on it.
 */
package app.dialog;

import android.view.View;

import com.zenmeren.wikiquiz.play.ChallengeGameActivity;

public class BackClickListener implements View.OnClickListener {

    public final ChallengeGameActivity activity;


    public BackClickListener(ChallengeGameActivity activity) {
        super();

        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        this.activity.finish();
    }
}
