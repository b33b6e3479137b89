/*
 * Click listener for a category row: without a controller it starts the knowledge activity from
 * the adapter's context; with one, it forwards the clicked item and its children unless
 * selectionMode is 2.
 */
package app.knowledge.ui.adapter;

import android.view.View;

import com.zenmeren.wikiquiz.knowledge.MyKnowledgeActivity;

/**
 * Click listener that opens the clicked category
 *
 */
public class CategoryClickListener implements View.OnClickListener {
    public final CategoryAdapter adapter;
    public final CategoryAdapter.CategoryViewHolder holder;

    public CategoryClickListener(CategoryAdapter adapter, CategoryAdapter.CategoryViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }


    @Override
    public void onClick(View view) {
        if (adapter.controller == null) {
            MyKnowledgeActivity.start(adapter.context);
        } else {
            // The item is looked up by the holder's adapter position at click time, so a reused
            // holder always reports the row it currently shows.
            if (adapter.selectionMode != 2)
                adapter.controller.onItemClick(adapter.items.get(holder.getAdapterPosition()), adapter.items.get(holder.getAdapterPosition()).children);
        }
    }
}
