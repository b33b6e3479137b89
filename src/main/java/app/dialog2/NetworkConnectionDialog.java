package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import common.util.AppUtils;

import app.core2.ColorRes;
import app.core2.LayoutIds;
import app.core2.StringIds;
import app.core2.ViewIds;

public class NetworkConnectionDialog extends BaseDialog {

	public View.OnClickListener cancelListener;
	public View                   cancelView;
	/** The cancel view under the name the test bar reads it by. */
	public View                   cancelButton;
	// The one button of the dialog and its listener, under the names SplashActivity uses.
	public View                   acceptButton;
	public View.OnClickListener onAcceptListener;
	// The same stored listener under the names the play screen and the dialogs' request helper use.
	public View.OnClickListener acceptListener, acceptClickListener;

	/**
	 * The title text goes into the description view; the heading always shows the fixed attention
	 * string.
	 */
	public NetworkConnectionDialog(Context context, String title, String textCTA) {

		super(context, null);

		Dialog dialog = this.dialog;

		if (dialog != null) {
			dialog.setCanceledOnTouchOutside(false);
		}

		TextView titleTV = contentView.findViewById(ViewIds.tv_dialog_download_attention_title);
		titleTV.setTextColor(context.getResources().getColor(ColorRes.colorApp));

		String titleStr = AppUtils.getString(StringIds.TR_ATENCION);

		titleTV.setText(titleStr);

		TextView descriptionTV = contentView.findViewById(ViewIds.tv_dialog_download_attention_description);
		descriptionTV.setTextColor(context.getResources().getColor(ColorRes.colorApp));

		descriptionTV.setText(title);


		cancelView = contentView.findViewById(ViewIds.container_download_docs_attention_cancel_view);
		acceptButton = cancelView;
		cancelButton = cancelView;

		TextView cancelTextView = (TextView) contentView.findViewById(ViewIds.tv_download_docs_attention_cancel_view);
		cancelTextView.setText(textCTA);

		cancelTextView.setTextColor(context.getResources().getColor(ColorRes.colorApp));

		// The listener is still null here, so the cancel view gets no handler until
		// setCancelListener is called.
		cancelView.setOnClickListener(cancelListener);

	}

	public void setCancelListener(View.OnClickListener cancelListener) {
		this.cancelListener = cancelListener;
		this.cancelView.setOnClickListener(cancelListener);
	}

	@Override
	public int getLayoutId() {
		return LayoutIds.dialog_network_connection;
	}
}
