/*
 * Debounces typing in the search field. Each change cancels the activity's previous pending task
 * and posts a new one 400 ms later, so only a pause in typing runs the work. The task reloads page
 * 0 of photos and clears the selected topic when the text is empty, or requests page 0 for the
 * text otherwise.
 */
package app.session;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import com.zenmeren.wikiquiz.utils.ExternalAssetActivity;

public class SearchTextWatcher implements TextWatcher {
  public final ExternalAssetActivity activity;
  public final ImageView clearButton;

  public SearchTextWatcher( ExternalAssetActivity activity_, ImageView clearButton ){
    this.activity = activity_;
    this.clearButton = clearButton;
  }

  @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
    @Override
    public void afterTextChanged(final Editable editable) {
      // pendingTask lives on the activity, so storing the new task there is what lets the next
      // change cancel it.
      activity.handler.removeCallbacks( activity.pendingTask );

      activity.pendingTask = new Runnable() {
        @Override
        public void run() {
          // When searching is true, the run only clears the flag, so exactly one debounced change
          // is skipped.
          if ( !activity.searching ) {
            activity.currentPage = 0;
            if( editable.length() == 0 ){
              clearButton.setVisibility( View.GONE );
              activity.loadPhotos(0);
              // Clearing selectedTopic and notifying the adapter redraws the tag list with no
              // topic highlighted.
              activity.tagAdapter.selectedTopic = null;
              activity.tagAdapter.notifyDataSetChanged();
            } else {
              clearButton.setVisibility( View.VISIBLE );
              activity.pendingQuery = editable.toString();
              ExternalAssetActivity.requestPhotos(activity, 0, editable.toString());
            }
          }else{
            activity.searching = false;
          }
        }
      };

      activity.handler.postDelayed( activity.pendingTask, 400 );
    }
  }
