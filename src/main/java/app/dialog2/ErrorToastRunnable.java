package app.dialog2;

import app.core2.StringIds;

import b.y.n0;

/**
 * Shows the generic "error fetching information" message in the context of the given dialog;
 * BaseDialog2 posts it on failure.
 */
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
        n0.b(this.baseDialog.context, n0.f(StringIds.TR_ERROR_OBTENIENDO_INFORMACION));
    }
}
