/*
 * Debounces typing in the search box: each edit cancels the task already scheduled on the
 * activity's handler and schedules a new one. When that task runs, an empty box reloads the last
 * searches. Otherwise it sends a suggestions request built from the trimmed input, unless a search
 * is already pending. The task is stored on the activity so the next edit can cancel it.
 */
package search;

import android.text.Editable;
import android.text.TextWatcher;

import com.zenmeren.wikiquiz.search.SearchActivity;

import app.model2.ItemFilter;
import d.f.d.u0.b.search.SearchCallback;
import d.f.d.u0.b.search.SearchSuggestionsRequest;

public class SearchTextWatcher implements TextWatcher {

    public final SearchActivity activity;

    public SearchTextWatcher(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(final Editable text) {
        // This has to happen before pendingRunnable is replaced, otherwise the earlier task could
        // no longer be cancelled and would also fire.
        activity.handler.removeCallbacks(activity.pendingRunnable);
        // launch the request once typing has paused for 400 ms
        activity.pendingRunnable = new Runnable() {
            @Override
            public void run() {
                if (text.length() == 0) {
                    SearchActivity.reloadLastSearches(activity);
                } else {
                    if (activity.searchPending) return;
                    //launch request
                    ItemFilter filter = new ItemFilter(false, activity.searchInput.getText().toString().trim());
                    SearchSuggestionsRequest request = new SearchSuggestionsRequest(filter);
                    activity.sendRequest(request, new SearchCallback(), activity);
                }
            }
        };
        activity.handler.postDelayed(activity.pendingRunnable, 400);
    }

}
