/*
 * Click handler for a completeness row. Unless the current QuizSession mode is "ASSESSMENT", it
 * stores the row's ColoredItem as GameState's current game and then opens the individual game
 * screen.
 */
package app.completeness.levels;

import android.app.Activity;
import android.view.View;

import app.dialog.GameState;
import app.model2.ColoredItem;
import app.model2.QuizSession;
import app.session.Navigator;

public class LevelClickListener implements View.OnClickListener {

    public final CompletenessAdapter adapter;
    public final ColoredItem item;

    public LevelClickListener(CompletenessAdapter adapter, ColoredItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        if (!QuizSession.getCurrent().getMode().equals("ASSESSMENT")) {
            GameState.instance.currentGame = this.item;
            // Casts the adapter's context, so a context that is not an Activity throws
            // ClassCastException here.
            Navigator.openIndividualGame((Activity) adapter.context);
        }
    }
}
