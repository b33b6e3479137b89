package app.docs.dialogs;

import android.view.HapticFeedbackConstants;
import android.view.View;

import common.util.AppUtils;

import app.docs.download.DocumentationDownloadManager;

/**
 * Accept button of the download prompt: it starts the download on Wi-Fi, and otherwise shows the
 * attention dialog that asks whether to go on over mobile data.
 */
public class AcceptClickListener implements View.OnClickListener {

    public final DownloadAttentionDialog dialog;
    public final View acceptContainer;

    public AcceptClickListener(DownloadAttentionDialog dialog, View acceptViewContainer) {
        this.dialog = dialog;
        acceptContainer = acceptViewContainer;
    }

    @Override
    public void onClick(View view) {
        // The flag makes the haptic confirm fire even when system haptics are turned off.
        acceptContainer.performHapticFeedback(HapticFeedbackConstants.CONFIRM, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);

        // The prompt is closed first so the AttentionDialog does not stack on top of it.
        dialog.dismiss();

        DocumentationDownloadManager presenter = (DocumentationDownloadManager) dialog.presenter;

        if (AppUtils.isWifiConnected(presenter.context)) {
            presenter.startDownload();
        } else {
            AttentionDialog stateHandle = new AttentionDialog(presenter.context, presenter, presenter.flag);
            stateHandle.show();
        }
    }
}
