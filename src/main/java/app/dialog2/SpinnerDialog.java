/*
 * Loading dialog with a transparent window and overlay. Its progress area is shown during
 * construction, and outside taps do not close it. setMessage adds black text and turns the window
 * into a white box.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import app.core2.ColorRes;
import app.core2.LayoutIds;
import app.core2.ViewIds;

public class SpinnerDialog extends BaseDialog {

	public final TextView spinnerText;
	public final View overlay;

	public SpinnerDialog(Context context) {
		super(context, null);

		Dialog dialog = this.dialog;

		if (dialog != null) {
			dialog.setCanceledOnTouchOutside(false);
		}

		spinnerText = (TextView) contentView.findViewById(ViewIds.spinner_text);

		// The layout must contain this view, since its background is set here without a null
		// check.
		overlay = (View) contentView.findViewById(ViewIds.container_fragment_challenges_progress_loading);
		overlay.setBackgroundColor(context.getResources().getColor(ColorRes.colorTransparent));

		if (dialog.getWindow() != null) {
			// Makes the window itself see-through, so only the spinner is visible until setMessage
			// runs.
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}

		showProgressBar();
	}

	@Override
	public int getLayoutId() {
		return LayoutIds.dialog_spinner;
	}

	/** Readies the spinner before it is shown: its progress area is visible. */
	public void prepare() {
		showProgressBar();
	}

	public void onHidden() {

	}

	public void setMessage(String message) {
		spinnerText.setText(message);
		spinnerText.setTextColor(Color.BLACK);
		// Replaces the transparent window background set in the constructor, so the message
		// appears inside a white box.
		if (dialog.getWindow() != null) dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		spinnerText.setVisibility(View.VISIBLE);
	}
}
