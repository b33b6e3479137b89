/*
 * Switches the list header between a shown layout and a compact layout each time its view is
 * clicked. Each click flips itemView's visibility and rewrites the toolbar's height, title margin
 * and gravity, along with the top margins of the users number and the collapsing icon. It works on
 * the params objects passed in at construction, which are changed in place and reused on every
 * click.
 */
package app.lists.ui;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import common.util.AppUtils;

import com.zenmeren.wikiquiz.lists.ListActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public class ToolbarToggleListener implements View.OnClickListener
{
	public final ListActivity activity;
	public final View itemView;
	public final AppBarLayout appBar;
	public final ViewGroup.LayoutParams params;
	public final CollapsingToolbarLayout.LayoutParams titleParams;
	public final CollapsingToolbarLayout.LayoutParams buttonParams;

	@Override
	public void onClick(View view)
	{
		if (itemView.getVisibility() == View.VISIBLE)
		{
			activity.toolbar.setTitleMargin(0, 0, 0, 0);

			itemView.setVisibility(View.GONE);

			// Collapsing is skipped while activity.loading is true, which AppBarExpandListener
			// sets when the bar last reached full expansion.
			if (!activity.loading)
				appBar.setExpanded(false);

			activity.collapsingToolbar.setCollapsedTitleGravity(Gravity.CENTER);
			activity.collapsingToolbar.setExpandedTitleMarginTop(AppUtils.dpToPx(218));

			params.height = AppUtils.dpToPx(60);

			titleParams.setMargins(0, AppUtils.dpToPx(275), 0, 0);
			buttonParams.setMargins(0, AppUtils.dpToPx(131), 0, 0);
		}
		else
		{
			activity.toolbar.setTitleMargin(0, AppUtils.dpToPx(15), 0, 0);
			activity.collapsingToolbar.setCollapsedTitleGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

			itemView.setVisibility(View.VISIBLE);

			activity.collapsingToolbar.setExpandedTitleMarginTop(AppUtils.dpToPx(111));
			params.height = AppUtils.dpToPx(100);

			titleParams.setMargins(0, AppUtils.dpToPx(219), 0, 0);
			buttonParams.setMargins(0, AppUtils.dpToPx(75), 0, 0);
		}

		// Changing the params alone does not lay the views out again; setting them again applies
		// the new sizes and margins.
		activity.toolbar.setLayoutParams(params);
		activity.usersNumber.setLayoutParams(titleParams);
		activity.collapsingIcon.setLayoutParams(buttonParams);
	}

	public ToolbarToggleListener(final ListActivity activity, final View itemView, final AppBarLayout appBar,
			final ViewGroup.LayoutParams params, final CollapsingToolbarLayout.LayoutParams titleParams,
			final CollapsingToolbarLayout.LayoutParams buttonParams)
	{
		this.activity = activity;
		this.itemView = itemView;
		this.appBar = appBar;
		this.params = params;
		this.titleParams = titleParams;
		this.buttonParams = buttonParams;
	}
}
