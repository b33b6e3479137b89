/*
 * Posted on the count view during binding. It cuts the folder name to one line when fitsOneLine
 * reports the count does not fit; otherwise the name keeps the two lines set in binding.
 */
package app.ui.adapters;

import common.util.AppUtils;

public class SingleLineRunnable implements Runnable {

        public final FolderAdapter.FolderViewHolder holder;

        public SingleLineRunnable(FolderAdapter adapter, FolderAdapter.FolderViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void run() {
            if (!AppUtils.fitsOneLine(holder.count, holder.itemView))
                holder.name.setMaxLines(1);
        }
    }
