/*
 * Click listener that empties the held activity's search field.
 */
package app.session;

import android.view.View;

import com.zenmeren.wikiquiz.utils.ExternalAssetActivity;

public class ClearTextListener implements View.OnClickListener {
  public final ExternalAssetActivity activity;

  public ClearTextListener( ExternalAssetActivity activity_ ){
    this.activity = activity_;
  }

  @Override
  public void onClick(View view) {
    // Android notifies any TextWatcher attached to the field of this change, just as it would for
    // typed text.
    activity.searchField.setText("");
  }
}
