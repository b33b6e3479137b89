/*
 * Refreshes the chat room list and its empty state on run. An empty visibleRooms shows a
 * placeholder image and text in place of the list. The text depends on whether a search found
 * nothing or the user has never chatted. A non-empty list is sorted and shown. In both cases the
 * view cache is cleared and the adapter redrawn.
 */
package app.chat.fragment;

import android.view.View;
import android.widget.TextView;

import app.core2.StringIds;

import common.util.AppUtils;

public class ChatListEmptyUpdater implements Runnable {

    public final ChatFragment owner;
    public final boolean noResults;

    public ChatListEmptyUpdater(ChatFragment owner, boolean noResults) {
        this.owner = owner;
        this.noResults = noResults;
    }

    @Override
    public void run() {
        if(owner.visibleRooms.size()==0){
            // The empty list is still given to the adapter so that stale rows from an earlier list
            // are removed.
            owner.roomAdapter.setItems(owner.visibleRooms);
            owner.placeholderImage.setVisibility(View.VISIBLE);
            owner.placeholderText.setVisibility(View.VISIBLE);
            owner.recyclerView.setVisibility(View.GONE);
            // noResults chooses the no-results text over the never-chatted text.
            owner.placeholderText.setText(noResults? AppUtils.getTranslation(StringIds.TR_NO_RESULTS_FOUND) : AppUtils.getTranslation(StringIds.TR_NO_HAS_CHATEADO_CON_NADIE));
        }
        else {
            // Sorting happens in place, before the list is handed to the adapter.
            owner.sortRooms(owner.visibleRooms);
            owner.roomAdapter.setItems(owner.visibleRooms);

            owner.placeholderImage.setVisibility(View.GONE);
            owner.placeholderText.setVisibility(View.GONE);
            owner.recyclerView.setVisibility(View.VISIBLE);
        }

        // Cached views from the previous list are dropped, not reused, before the full refresh.
        owner.recyclerView.getRecycledViewPool().clear();
        owner.roomAdapter.notifyDataSetChanged();
        // A one-pixel vertical scroll after the refresh.
        owner.recyclerView.scrollBy(0,1);


    }

}
