/*
 * Fades the activity's collapsing icon and users number as the app bar collapses, and records
 * whether the bar is fully collapsed.
 */
package app.lists.ui;

import com.zenmeren.wikiquiz.lists.ListActivity;
import com.google.android.material.appbar.AppBarLayout;

public class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener
{
	public final ListActivity activity;
	public boolean isCollapsed;
	public int scrollRange;

	@Override
	public void onOffsetChanged(AppBarLayout appBarLayout, int offset)
	{
		// The range is read on the first callback, with -1 marking it unset, and reused after
		// that.
		if (scrollRange == -1)
			scrollRange = appBarLayout.getTotalScrollRange();

		// Fade the header views out while the bar collapses
		float alpha = 1f - (float) (Math.abs(offset) * 2) / scrollRange;

		// Alpha falls linearly and reaches 0 at half the range: with range 300, offset -75 gives 1
		// - 150/300 = 0.5, and offset -150 gives 0.
		activity.collapsingIcon.setAlpha(alpha);
		activity.usersNumber.setAlpha(alpha);

		// Offsets are zero or negative, so range plus offset is 0 only at full collapse.
		if (scrollRange + offset == 0)
			isCollapsed = true;
		else
		{
			if (!isCollapsed)
				return;

			isCollapsed = false;
		}
	}

	public AppBarOffsetListener(final ListActivity activity)
	{
		this.activity = activity;

		isCollapsed = false;
		scrollRange = -1;
	}
}
