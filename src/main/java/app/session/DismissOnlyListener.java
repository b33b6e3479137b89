/*
 * Dialog button listener that closes the dialog and does nothing else, whatever the button.
 */
package app.session;

import android.content.DialogInterface;

public final class DismissOnlyListener implements DialogInterface.OnClickListener {
  @Override
  public void onClick(DialogInterface dialogInterface, int which) {
    dialogInterface.dismiss();
  }
}
