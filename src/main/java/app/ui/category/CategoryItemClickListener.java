/*
 * Handles a tap on a pending-category row by opening a screen through Navigator with the adapter's
 * activity and the captured item.
 */
package app.ui.category;

import android.view.View;

import app.model2.ColoredItem;
import app.session.Navigator;

public class CategoryItemClickListener implements View.OnClickListener {

    public final PendingCategoryAdapter adapter;
    public final ColoredItem category;

    public CategoryItemClickListener(PendingCategoryAdapter adapter, ColoredItem category) {
        this.adapter = adapter;
        this.category = category;
    }

    @Override
    public void onClick(View view) {
        // Mode 6688 opens the add-question screen, any other mode the rating screen
        if (adapter.mode == 6688){
            // The mode is read on each tap, so a change to adapter.mode takes effect without
            // rebinding.
            Navigator.openAddQuestion(adapter.activity,
                    category.getId(), category.getName(), category.getDefaultColor(), category.getImageUrl());
        } else {
            // Unlike the add-question call, this one does not pass the category name.
            Navigator.openRightQuestion(adapter.activity,
                    category.getId(), category.getDefaultColor(), category.getImageUrl());
        }
    }
}
