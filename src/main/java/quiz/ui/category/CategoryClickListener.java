/*
 * Click listener bound to one category. It stores that category as the game to play in the shared
 * GameState, then opens the points selection screen when the adapter's selectType is 5577 and the
 * individual game screen otherwise.
 */
package quiz.ui.category;

import android.view.View;

import app.model2.ColoredItem;
import app.dialog.GameState;
import app.session.Navigator;

/**
 * Listener para cuando clickan sobre el view de la categoría
 */
public class CategoryClickListener implements View.OnClickListener {
    public final CategoryAdapter adapter;
    public final ColoredItem category;

    @Override
    public void onClick(View view) {
        //Establecemos la categoria a jugar
        GameState.instance.currentGame = category;

        if (adapter.selectType == 5577) {
            Navigator.openSelectPoints(adapter.activity);
        } else {
            Navigator.openIndividualGame(adapter.activity);
        }
    }

    public CategoryClickListener(CategoryAdapter adapter, ColoredItem category) {
        this.adapter = adapter;
        this.category = category;
    }

}
