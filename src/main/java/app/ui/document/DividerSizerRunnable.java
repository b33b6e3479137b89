/*
 * Runs after a carousel row is measured and sizes its divider. The divider is always made visible.
 * When the adapter's getSourceId exceeds the row's measured height, the divider gets that
 * difference as its height and the screen width as its width.
 */
package app.ui.document;

import android.view.View;
import android.widget.LinearLayout;

import common.util.AppUtils;

import app.quiz.listener.SmartListAdapter;

/**
 * Same divider stretching as DividerSizerTask, for carousel rows.
 */
public class DividerSizerRunnable implements Runnable {
    public final RecyclerHolder holder;

    public DividerSizerRunnable(RecyclerHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {

        // Read after layout; before measurement it is zero.
        int h = holder.itemView.getMeasuredHeight();

        holder.divider.setVisibility(View.VISIBLE);
        // holder.listener must be a SmartListAdapter. A source of 300 and a row height of 200 give
        // a divider 100 tall; a source of 200 or less leaves its current size.
        if (((SmartListAdapter) holder.listener).getSourceId() > h) {
            // The gap between source height and row height, used only when positive.
            int ext = (((SmartListAdapter) holder.listener).getSourceId() - h);

            holder.divider.setLayoutParams(new LinearLayout.LayoutParams(AppUtils.getScreenWidth(holder.context), ext));
        }
    }
}
