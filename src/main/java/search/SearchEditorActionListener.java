/*
 * Runs a document search when the keyboard's search or done action fires, or when an Enter
 * key-down arrives. It resets the activity's filters first, then searches, and returns true to
 * consume the event.
 */
package search;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.zenmeren.wikiquiz.search.SearchActivity;

public class SearchEditorActionListener implements TextView.OnEditorActionListener {

    public final SearchActivity activity;

    public SearchEditorActionListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Any other action, including the release of Enter, returns false so the default editor
        // handling still runs.
        if (actionId != EditorInfo.IME_ACTION_SEARCH && actionId != EditorInfo.IME_ACTION_DONE && (event == null || event.getAction() != KeyEvent.ACTION_DOWN || event.getKeyCode() != KeyEvent.KEYCODE_ENTER)) {
            return false;
        } else {
            SearchActivity.resetFiltersFromTask(activity);
            activity.searchDocuments();
            return true;
        }
    }

}
