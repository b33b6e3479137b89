/*
 * Handles a tap on a category row by passing the item captured at bind time to the adapter's
 * listener, if one is set.
 */
package app.ui.category;

import android.view.View;

import app.model2.ColoredItem;

public class CategoryClickListener implements View.OnClickListener {

    public final CategoryAdapter adapter;
    public final ColoredItem category;

    public CategoryClickListener(CategoryAdapter adapter, ColoredItem category) {
        this.adapter = adapter;
        this.category = category;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null){
            adapter.listener.onCategorySelected(category);
        }
    }
}
