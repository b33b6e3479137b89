/*
 * Meant to run after a section row is measured. It shows the row's icon and, when the adapter's
 * content list is taller than the row, sizes the icon to the screen width and the leftover height,
 * so the row and icon together fill the list. Example: a 1200 px list and a 400 px row give an 800
 * px icon.
 */
package app.ui.adapters;

import android.view.View;
import android.widget.LinearLayout;

import common.util.AppUtils;

public class ExpandFolderHeightRunnable implements Runnable {

        public final DocumentAdapter.SectionViewHolder holder;

        public ExpandFolderHeightRunnable(DocumentAdapter.SectionViewHolder holder) {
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
