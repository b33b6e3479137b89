/*
 * Click listener that dismisses the PathCompleteDialog it was built with.
 */
package app.dialog2;

import android.view.View;

public class DismissClickListener implements View.OnClickListener {

	public final PathCompleteDialog dialog;

	public DismissClickListener(PathCompleteDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
