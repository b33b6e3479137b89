/*
 * A two-button text dialog: the accept button opens the link described by a ShortcutItem, and the
 * cancel button only closes. The class extends AlertDialog, but the inflated view goes into a
 * separate AlertDialog built in the constructor and stored in dialog. show and dismiss are
 * overridden to act on that inner dialog, and create just calls the constructor.
 */
package app.dialog2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import common.util.AppUtils;

import app.core2.LayoutIds;
import app.core2.Styles;
import app.core2.ViewIds;
import app.model2.ShortcutItem;
import app.session.FontProvider;

public class GenericDialog extends AlertDialog {

  /**
   * The dialog actually displayed; the AlertDialog this class extends is not given the view here.
   */
  public Dialog dialog;
  public TextView cancelButton;
  public TextView acceptButton;

  public GenericDialog(final Context context, String title, String description, String acceptTitle, String cancelTitle, final ShortcutItem shortcut){
    super(context);

    View view = LayoutInflater.from(context).inflate(LayoutIds.dialog_generic, null);

    TextView titleView = view.findViewById(ViewIds.tv_generic_dialog_title);
    TextView descriptionView = view.findViewById(ViewIds.tv_generic_dialog_description);
    acceptButton = view.findViewById(ViewIds.tv_generic_dialog_accept);
    cancelButton = view.findViewById(ViewIds.tv_generic_dialog_cancel);
    cancelButton.setVisibility(View.GONE);

    titleView.setText(title);
    descriptionView.setText(description);
    acceptButton.setText(acceptTitle);

    titleView.setTypeface(FontProvider.getInstance().bold);
    descriptionView.setTypeface(FontProvider.getInstance().regular);
    acceptButton.setTypeface(FontProvider.getInstance().bold);
    cancelButton.setTypeface(FontProvider.getInstance().bold);

    AlertDialog.Builder builder = new AlertDialog.Builder(context, Styles.AlertDialogThemeDocs);
    builder.setView(view);

    dialog = builder.create();
    cancelButton.setText(cancelTitle);
    acceptButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Opens the link before dismissing; dismiss here is the override below, so it closes the
        // inner dialog.
        AppUtils.openLink(context, shortcut, -1, true);
        dismiss();
      }
    });
    cancelButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dismiss();
      }
    });
    cancelButton.setVisibility(View.VISIBLE);
  }

  public static GenericDialog create(Context context, String title, String description, String acceptTitle, String cancelTitle, final ShortcutItem shortcut){
    return new GenericDialog(context, title, description, acceptTitle, cancelTitle, shortcut);
  }

  /**
   * Delegates to the inner dialog and prints rather than rethrows any exception, so a failing
   * dismiss does not reach the caller.
   */
  @Override
  public void dismiss() {
    try
    {
      dialog.dismiss();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  @Override
  public void show()
  {
    // Same pattern as dismiss: a failure while showing is printed and swallowed.
    try
    {
      dialog.show();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
