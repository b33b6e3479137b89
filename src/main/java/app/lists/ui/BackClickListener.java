/*
 * Sends a click on its view to the activity's back handling.
 */
package app.lists.ui;

import android.view.View;

import com.zenmeren.wikiquiz.lists.ListActivity;

public class BackClickListener implements View.OnClickListener
{
	public final ListActivity activity;

	@Override
	public void onClick(View view)
	{
		activity.onBackPressed();
	}

	public BackClickListener(final ListActivity activity)
	{
		this.activity = activity;
	}
}
