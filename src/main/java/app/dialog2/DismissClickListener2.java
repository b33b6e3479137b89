/*
 * Closes the given GenericResultDialog and then, when one is set, notifies its actionListener,
 * taking the same steps as AcceptClickListener.
 */
package app.dialog2;

import android.view.View;

public class DismissClickListener2 implements View.OnClickListener
{
  public final GenericResultDialog dialog;

  @Override
  public void onClick(View v)
  {
    dialog.dismissDialog();
    if (dialog.actionListener != null)
      dialog.actionListener.onDismiss();
  }

  public DismissClickListener2(GenericResultDialog dialog){
    this.dialog = dialog;
  }
}
