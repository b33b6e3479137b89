/*
 * Click handler that closes a GenericResultDialog, then tells the dialog's actionListener, if one
 * is set, that it was dismissed.
 */
package app.dialog2;

import android.view.View;

public class AcceptClickListener implements View.OnClickListener
{
  public final GenericResultDialog dialog;

  @Override
  public void onClick(View v)
  {
    dialog.dismissDialog();
    if (dialog.actionListener != null)
      dialog.actionListener.onDismiss();

  }

  public AcceptClickListener(GenericResultDialog dialog){
    this.dialog = dialog;
  }
}
