/*
 * Base for result dialogs that slide in, cannot be closed by the user, and dismiss themselves when
 * the timer started in the constructor calls onTime.
 */
package app.dialog;

import android.content.Context;

import app.core2.Styles;
import app.session.TimeCallback;
import app.dialog2.BaseDialog;
import common.util.AppUtils;

public abstract class BaseResultDialog extends BaseDialog implements TimeCallback {

    public BaseResultDialog(Context context) {
        super(context, null);

        if (dialog.getWindow() != null) {
            dialog.getWindow().getAttributes().windowAnimations = Styles.SlidingDialogAnimation;
        }

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // The 3000 and 1000 arguments go to AppUtils.startTimer, with this dialog as the callback
        // that receives onTime.
        AppUtils.startTimer(3000, 1000, this);
    }

    @Override
    public void onTime(long millisUntilFinished) {

        dismiss();

        // callbacks may be null when no listener was set, and the dialog is already dismissed
        // before any listener hears of it.
        if (callbacks != null) {
            callbacks.onDismiss();
        }
    }
}
