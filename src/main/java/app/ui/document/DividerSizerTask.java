/*
 * Runnable that shows a decorator row's divider and, when needed, lengthens it so the row plus
 * divider reach the target height from the adapter's getSourceId. It reads the row's measured
 * height, which is only meaningful once the row has been measured.
 */
package app.ui.document;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import common.util.AppUtils;

import app.quiz.listener.SmartListAdapter;

public class DividerSizerTask implements Runnable {

    public final DecoratorHolder holder;
    public final Context context;

    public DividerSizerTask(DecoratorHolder holder, Context context) {
        this.holder = holder;
        this.context = context;
    }

    @Override
    public void run() {

        int h = holder.itemView.getMeasuredHeight();

        holder.divider.setVisibility(View.VISIBLE);
        // Example: a target of 1200 with a row of 800 gives a 400-pixel divider; if the row is
        // already at least as tall, the divider stays visible with its current size.
        if (((SmartListAdapter) holder.listener).getSourceId() > h) {
            int ext = (((SmartListAdapter) holder.listener).getSourceId() - h);

            holder.divider.setLayoutParams(new LinearLayout.LayoutParams(AppUtils.getScreenWidth(context), ext));
        }
    }
}
