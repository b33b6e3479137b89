/*
 * On a tap, walks every entry of the adapter, which must be a SmartListAdapter, and flips isNew on
 * each non-section entry whose stats title equals the section's title, then redraws the list.
 */
package app.ui.document;

import android.view.View;

import app.docs.model.ItemType;
import app.model2.Content;
import app.model2.ItemSection;
import app.quiz.listener.SmartListAdapter;

public class SectionToggleListener implements View.OnClickListener {

    public final DocumentViewHolder.ActionListener callback;
    public final ItemSection section;

    public SectionToggleListener(SectionHolder holder, DocumentViewHolder.ActionListener callback, ItemSection section) {
        this.callback = callback;
        this.section = section;
    }

    @Override
    public void onClick(View v) {
        DocumentViewHolder.ActionListener listener = this.callback;
        // Matching uses equals, so it is exact and case-sensitive; a null section title matches
        // nothing, since equals(null) is false.
        String sectionName = section.getTitle();

        SmartListAdapter adapter = (SmartListAdapter) listener;
        // Flip the flag of every non-section item that belongs to the clicked section
        for (Content item : adapter.items){
            if (item.getType().equals(ItemType.SECTION)) continue;

            // Entries with no stats or no stats title are skipped and never toggle.
            if (item.stats != null && item.stats.getTitle() != null){
                if (item.stats.getTitle().equals(sectionName)){
                    item.isNew = !item.isNew;
                }
            }

        }
        // Rebinds every row, because the toggled entries may sit anywhere in the list.
        adapter.notifyDataSetChanged();
    }
}
