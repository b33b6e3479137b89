/*
 * Keeps the activity's loading flag in step with the app bar. It sets the flag when the bar is
 * fully expanded, clears it when fully collapsed and leaves it unchanged in between.
 */
package app.lists.ui;

import com.zenmeren.wikiquiz.lists.ListActivity;
import com.google.android.material.appbar.AppBarLayout;

public class AppBarExpandListener implements AppBarLayout.OnOffsetChangedListener
{
	public final ListActivity activity;

	@Override
	public void onOffsetChanged(AppBarLayout appBarLayout, int offset)
	{
		if (offset == 0)
			activity.loading = true;
		else if (Math.abs(offset) >= appBarLayout.getTotalScrollRange())
			activity.loading = false;
	}

	public AppBarExpandListener(final ListActivity activity)
	{
		this.activity = activity;
	}
}
