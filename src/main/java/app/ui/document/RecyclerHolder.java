/*
 * Row holder for a horizontally scrolling nested list backed by a CarouselAdapter created with the
 * given colour. The constructor configures the inner RecyclerView once: fixed size, nested
 * scrolling off, and a horizontal layout manager with prefetch. It also keeps the context,
 * listener and extended divider in fields.
 */
package app.ui.document;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core2.ViewIds;
import app.ui.adapters.CarouselAdapter;

public class RecyclerHolder extends RecyclerView.ViewHolder {
    public RecyclerView recycler;
    public CarouselAdapter adapter;

    public View divider;

    public DocumentViewHolder.ActionListener listener;
    public Context context;

    public RecyclerHolder(View itemView, Context ctx, DocumentViewHolder.ActionListener listener, int color) {
        super(itemView);
        context = ctx;
        this.listener = listener;

        View decorator = itemView.findViewById(ViewIds.item_decorator);

        recycler = (RecyclerView) itemView.findViewById(ViewIds.recycler_gallery);

        // Declares that content changes do not alter the inner list's own size, so RecyclerView
        // can skip resizing it on adapter updates.
        recycler.setHasFixedSize(true);
        // Nested scrolling is turned off so the inner horizontal list does not take part in the
        // enclosing list's nested scrolling.
        recycler.setNestedScrollingEnabled(false);

        LinearLayoutManager layoutManagerProgress = new LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false);
        // Prefetches 3 items.
        layoutManagerProgress.setInitialPrefetchItemCount(3);
        // Item prefetch on.
        layoutManagerProgress.setItemPrefetchEnabled(true);

        recycler.setLayoutManager(layoutManagerProgress);

        adapter = new CarouselAdapter(ctx, color);
        recycler.setAdapter(adapter);

        divider = itemView.findViewById(ViewIds.view_extended_divider);
    }
}
