/*
 * Dialog button listener that finishes its activity on any button press; the dialog itself is not
 * dismissed here.
 */
package app.session;

import android.app.Activity;
import android.content.DialogInterface;

public final class FinishActivityListener implements DialogInterface.OnClickListener {
  public final Activity activity;

  public FinishActivityListener(Activity activity) {
    this.activity = activity;
  }

  public void onClick(DialogInterface dialogInterface, int which){
    activity.finish();
  }
}
