/*
 * Shows how a download ended: either the success text or the error text, plus one accept button.
 * The caller supplies that button's click handler; the manager's handler closes the dialog and
 * notifies its folder listener.
 */
package app.docs.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import common.util.AppUtils;

import app.core2.LayoutIds;
import app.core2.StringIds;
import app.core2.ViewIds;
import app.dialog2.BaseDialog;

public class DownloadResultDialog extends BaseDialog {

    public final boolean error;

    public DownloadResultDialog(Context context, boolean error, View.OnClickListener listener) {
        super(context, null);

        this.error = error;

        TextView description = (TextView) contentView.findViewById(ViewIds.tv_dialog_download_attention_description);
        // The error string is a format pattern, and String.format fills its placeholder with an
        // empty string, so no detail is shown.
        description.setText(!this.error ? AppUtils.getString(StringIds.TR_LA_DESCARGA_SE_HA_REALIZADO) : String.format(AppUtils.getString(StringIds.TR_SE_HA_PRODUCIDO_UN_ERROR_EN_LA_DESCARGA), ""));

        TextView accept = (TextView) contentView.findViewById(ViewIds.tv_download_docs_attention_accept_view);
        accept.setText(AppUtils.getString(StringIds.TR_ACEPTAR));

        View acceptContainer = contentView.findViewById(ViewIds.container_download_docs_attention_accept_view);
        acceptContainer.setOnClickListener(listener);
    }


    @Override
    public int getLayoutId() {
        return LayoutIds.dialog_download_docs_success;
    }

}
