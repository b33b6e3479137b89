/*
 * Starts a new search when the keyboard's search or done action, or an Enter key press, reaches
 * the search field.
 */
package app.lists.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import common.util.AppUtils;

import com.zenmeren.wikiquiz.lists.ListActivity;

public class SearchEditorActionListener implements TextView.OnEditorActionListener
{
	public final ListActivity activity;

	@Override
	public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent)
	{
		// && binds tighter than ||, so the Enter test applies only when there is a key event,
		// which may be null for IME actions.
		if (actionId == EditorInfo.IME_ACTION_SEARCH
				|| actionId == EditorInfo.IME_ACTION_DONE
				|| keyEvent != null
				&& keyEvent.getAction() == KeyEvent.ACTION_DOWN
				&& keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)
		{
			AppUtils.hideKeyboard(activity);

			// offset is reset before loadItems, so the new query loads from 0.
			activity.offset = 0;

			activity.loadItems();

			return true;
		}
		// Returning false leaves other actions to the default handling.
		return false;
	}

	public SearchEditorActionListener(final ListActivity activity)
	{
		this.activity = activity;
	}
}
