/*
 * Editor action listener for the search field: on the keyboard's search or done action, or an
 * Enter key press, it restarts the photo search at page 0 with the field's text.
 */
package app.session;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import common.util.AppUtils;

import com.zenmeren.wikiquiz.utils.ExternalAssetActivity;

public class SearchActionListener implements TextView.OnEditorActionListener {
  public final ExternalAssetActivity activity;

  public SearchActionListener(ExternalAssetActivity activity_) {
    this.activity = activity_;
  }

  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    // event is null for IME actions, hence the null check; reacting only to ACTION_DOWN keeps one
    // Enter press, which also sends ACTION_UP, from searching twice.
    if (actionId == EditorInfo.IME_ACTION_SEARCH ||
      actionId == EditorInfo.IME_ACTION_DONE ||
      event != null &&
      event.getAction() == KeyEvent.ACTION_DOWN &&
      event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {

      activity.currentPage = 0;
      AppUtils.hideKeyboard( activity );
      activity.pendingQuery = activity.searchField.getText().toString();
      ExternalAssetActivity.requestPhotos( activity, 0, activity.searchField.getText().toString() );

      // Returning true consumes the action, so the editor skips its default handling.
      return true;
    }
    return false;
  }
}
