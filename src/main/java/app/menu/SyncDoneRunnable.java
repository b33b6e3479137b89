/*
 * Shows an attention dialog telling the user that their tracking data has already been
 * synchronized; the same dialog as MenuSyncDoneRunnable, for a FragmentContainerActivity.
 */
package app.menu;

import android.content.Context;

import common.util.AppUtils;

import com.zenmeren.wikiquiz.menu.FragmentContainerActivity;

import app.core2.StringIds;
import app.dialog2.ActionDialog;

public class SyncDoneRunnable implements Runnable {

    /**
     * Keeps the context for run, which builds the dialog whenever the runnable is executed.
     */
    public final Context context;

    public SyncDoneRunnable(FragmentContainerActivity container, Context context) {
        this.context = context;
    }

    @Override
    public void run() {

        // Title and message are translated when run executes, not when the runnable is created.
        ActionDialog.create(context,
                null,
                AppUtils.getTranslation(StringIds.TR_ATENCION),
                AppUtils.getTranslation(StringIds.TR_YA_HEMOS_SINCRONIZADO_TUS_DATOS_DE_SEGUIMIENTO),
                null,
                null,
                true).show();
    }
}
