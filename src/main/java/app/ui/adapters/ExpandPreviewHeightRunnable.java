/*
 * Meant to run after a carousel row is measured. It shows the row's icon and, when the adapter's
 * content list is taller than the row, sizes the icon to the screen width and the leftover height.
 * Example: a 1000 px list and a 300 px row give a 700 px icon.
 */
package app.ui.adapters;

import android.view.View;
import android.widget.LinearLayout;

import common.util.AppUtils;

public class ExpandPreviewHeightRunnable implements Runnable {

        public final DocumentAdapter.CarouselViewHolder holder;

        public ExpandPreviewHeightRunnable(DocumentAdapter.CarouselViewHolder holder) {
            this.holder =  holder;
        }

        @Override
        public void run() {
            int textHeight = holder.itemView.getMeasuredHeight();

            holder.iconView.setVisibility(View.VISIBLE);

            // If the list is not taller than the row, the icon keeps its current layout params.
            if (holder.adapter.contentList.getHeight() > textHeight) {
                int imageHeight = holder.adapter.contentList.getHeight() - textHeight;
                holder.iconView.setLayoutParams(new LinearLayout.LayoutParams(AppUtils.getScreenWidth(holder.adapter.context), imageHeight));
            }
        }
    }
