package app.ui.adapters;

import b.y.n0;

/**
 * Posted so that the check runs after layout. The name shrinks to one line only when n0.b reports
 * a problem between the count and the item view.
 */
public class SingleLineRunnable implements Runnable {

        public final FolderAdapter.FolderViewHolder holder;

        public SingleLineRunnable(FolderAdapter adapter, FolderAdapter.FolderViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void run() {
            if (!n0.b(holder.count, holder.itemView))
                holder.name.setMaxLines(1);
        }
    }
