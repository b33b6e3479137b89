package app.lists.ui;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import b.y.n0;

import com.zenmeren.wikiquiz.lists.ListActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public class ToolbarToggleListener implements View.OnClickListener
{
	public final ListActivity activity;
	public final View itemView;
	public final AppBarLayout appBar;
	public final ViewGroup.LayoutParams params;
	public final CollapsingToolbarLayout.b_2 titleParams;
	public final CollapsingToolbarLayout.b_2 buttonParams;

	@Override
	public void onClick(View view)
	{
		// Toggles between a compact header, with the item hidden and the toolbar 60 dp tall, and a
		// tall header at 100 dp. The margin values in each branch are paired with that height.
		if (itemView.getVisibility() == View.VISIBLE)
		{
			activity.toolbar.a(0, 0, 0, 0);

			itemView.setVisibility(View.GONE);

			// The bar is collapsed only when the expand listener has not flagged it as fully
			// expanded.
			if (!activity.loading)
				appBar.setExpanded(false);

			activity.collapsingToolbar.setCollapsedTitleGravity(Gravity.CENTER);
			activity.collapsingToolbar.setExpandedTitleMarginTop(n0.d(218));

			params.height = n0.d(60);

			titleParams.setMargins(0, n0.d(275), 0, 0);
			buttonParams.setMargins(0, n0.d(131), 0, 0);
		}
		else
		{
			activity.toolbar.a(0, n0.d(15), 0, 0);
			activity.collapsingToolbar.setCollapsedTitleGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

			itemView.setVisibility(View.VISIBLE);

			activity.collapsingToolbar.setExpandedTitleMarginTop(n0.d(111));
			params.height = n0.d(100);

			titleParams.setMargins(0, n0.d(219), 0, 0);
			buttonParams.setMargins(0, n0.d(75), 0, 0);
		}

		// The params objects are changed in place, so they are reassigned to their views to apply
		// the new values.
		activity.toolbar.setLayoutParams(params);
		activity.titleView.setLayoutParams(titleParams);
		activity.actionButton.setLayoutParams(buttonParams);
	}

	public ToolbarToggleListener(final ListActivity activity, final View itemView, final AppBarLayout appBar,
			final ViewGroup.LayoutParams params, final CollapsingToolbarLayout.b_2 titleParams,
			final CollapsingToolbarLayout.b_2 buttonParams)
	{
		this.activity = activity;
		this.itemView = itemView;
		this.appBar = appBar;
		this.params = params;
		this.titleParams = titleParams;
		this.buttonParams = buttonParams;
	}
}
