/*
 * Handles a tap on the header row by calling onEmpty on the adapter's listener, if one is set.
 */
package app.ui.category;

import android.view.View;

public class CategoryHeaderClickListener implements View.OnClickListener {

    public final CategoryAdapter adapter;

    public CategoryHeaderClickListener(CategoryAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null){
            adapter.listener.onEmpty();
        }
    }
}
