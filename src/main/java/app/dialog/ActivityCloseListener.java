/*
 * Click listener that ends the given game activity by calling its finish method whenever the view
 * it is attached to is clicked.
 */
package app.dialog;

import android.view.View;

import com.zenmeren.wikiquiz.play.IndividualGameActivity;

public class ActivityCloseListener implements View.OnClickListener {
    public final IndividualGameActivity activity;

    public ActivityCloseListener(IndividualGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
