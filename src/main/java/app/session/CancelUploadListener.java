/*
 * Click listener that sends a local CANCEL_UPLOAD_EXTERNAL_ASSET broadcast and then closes the
 * ExternalAssetActivity it was built with.
 */
package app.session;

import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenmeren.wikiquiz.utils.ExternalAssetActivity;

public class CancelUploadListener implements View.OnClickListener {
  public final ExternalAssetActivity activity;

  public CancelUploadListener( ExternalAssetActivity activity_ ){
    this.activity = activity_;
  }

  @Override
  public void onClick(View view) {

    Intent intent = new Intent("CANCEL_UPLOAD_EXTERNAL_ASSET");
    // LocalBroadcastManager keeps the intent inside this app process, and it is sent before
    // finish() is called.
    LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    activity.finish();
  }
}
