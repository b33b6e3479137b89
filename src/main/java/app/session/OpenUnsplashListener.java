/*
 * Click listener that opens the Unsplash site through Navigator.openUrl from the held activity.
 */
package app.session;

import android.view.View;

import com.zenmeren.wikiquiz.utils.ExternalAssetActivity;

public class OpenUnsplashListener implements View.OnClickListener {
  public final ExternalAssetActivity activity;

  public OpenUnsplashListener( ExternalAssetActivity activity_ ){
    this.activity = activity_;
  }

  @Override
  public void onClick(View view) {

    // The utm_source and utm_medium parameters mark the visit as a referral.
    Navigator.openUrl( activity, "https://unsplash.com/?utm_source=ExampleApp&utm_medium=referral");
  }
}
