/*
 * Dialog that sets the TR_ATENCION title and the TR_PLATAFORMA_EN_MANTENIMIENTO text on the shared
 * update-app layout. It is not cancellable and installs no click handlers, so the code shown here
 * gives no way to close it once shown.
 */
package app.dialog2;

import android.content.Context;
import android.widget.TextView;

import common.util.AppUtils;

import app.core2.LayoutIds;
import app.core2.StringIds;
import app.core2.ViewIds;

public class MaintenanceDialog extends BaseDialog {

	public MaintenanceDialog(Context context) {
		super(context, null);

		// Back presses and outside taps cannot cancel the dialog.
		dialog.setCancelable(false);

		TextView   tv_dialog_download_attention_title        = contentView.findViewById(ViewIds.tv_dialog_download_attention_title);

		String title = AppUtils.getString(StringIds.TR_ATENCION);

		tv_dialog_download_attention_title.setText(title);

		TextView tv_dialog_download_attention_description1        = contentView.findViewById(ViewIds.tv_dialog_download_attention_description1);

		String description1 = AppUtils.getString(StringIds.TR_PLATAFORMA_EN_MANTENIMIENTO);

		tv_dialog_download_attention_description1.setText(description1);
	}

	@Override
	public int getLayoutId() {
		// UpdateAppDialog uses the same layout; only the description string differs.
		return LayoutIds.dialog_update_app;
	}

}
