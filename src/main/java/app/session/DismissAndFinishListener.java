/*
 * Dialog button listener that dismisses the dialog and then finishes the activity it holds.
 */
package app.session;

import android.app.Activity;
import android.content.DialogInterface;

public final class DismissAndFinishListener implements DialogInterface.OnClickListener {
  public final Activity activity;

  public DismissAndFinishListener(Activity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int which) {
    // Dismissing first means the dialog's window is not still showing when its activity finishes.
    dialogInterface.dismiss();
    activity.finish();
  }
}
