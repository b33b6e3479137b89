/*
 * Asks the activity for more items whenever the list's scroll state changes while the list cannot
 * scroll further down.
 */
package app.lists.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.zenmeren.wikiquiz.lists.ListActivity;

public class ListScrollListener extends RecyclerView.OnScrollListener
{
	public final ListActivity activity;

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView,
			int newState)
	{
		// Direction 1 is downward, and each state change at the bottom calls loadItems again.
		if (!recyclerView.canScrollVertically(1))
			activity.loadItems();
	}

	public ListScrollListener(final ListActivity activity)
	{
		this.activity = activity;
	}
}
