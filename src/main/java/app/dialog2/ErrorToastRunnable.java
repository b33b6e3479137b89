/*
 * Runnable that shows a translated error toast using the dialog's context, which is read when the
 * runnable runs.
 */
package app.dialog2;

import app.core2.StringIds;

import common.util.AppUtils;

public class ErrorToastRunnable implements Runnable
{
    public final BaseDialog2 baseDialog;

    public ErrorToastRunnable(BaseDialog2 baseDialog)
    {
        this.baseDialog = baseDialog;
    }

    @Override
    public void run()
    {
        AppUtils.showToast(this.baseDialog.context, AppUtils.getTranslation(StringIds.TR_ERROR_OBTENIENDO_INFORMACION));
    }
}
