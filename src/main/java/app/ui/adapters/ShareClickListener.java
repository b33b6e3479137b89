/*
 * Click listener that opens the given Content through the holder's DocumentAdapter, passing 0, 0
 * and null as the other openContent arguments.
 */
package app.ui.adapters;

import android.view.View;

import app.model2.Content;

public class ShareClickListener implements View.OnClickListener{
        public final Content content;
        public final DocumentAdapter.SectionViewHolder holder;

        public ShareClickListener(DocumentAdapter.SectionViewHolder holder, Content content) {
            this.holder = holder;
            this.content = content;
        }

        @Override
        public void onClick(View v) {
            holder.adapter.openContent(content, 0, 0, null);
        }
    }
