/*
 * Handles a service response on the handler's thread. It first hides the owner's progress area,
 * then checks the response's flags and opens the matching screen through AppUtils. Maintenance
 * takes precedence over a version error. A null response, or one with neither flag set, only hides
 * the progress area.
 */
package app.dialog2;

import android.view.View;

import common.util.AppUtils;

import app.api.base.ServiceResponse;
import app.util.AppLog;

public class MaintenanceRunnable implements Runnable {

	private final BaseDialog      owner;
	private final ServiceResponse response;

	public MaintenanceRunnable(BaseDialog owner, ServiceResponse response) {
		this.owner = owner;
		this.response = response;
	}

	@Override
	public void run() {

		if (owner.progressContainer != null && owner.progressBar != null) {
			owner.progressContainer.setVisibility(View.GONE);
		}

		// Example: a response with both maintenance and versionError set opens only the
		// maintenance screen.
		if (response != null && response.maintenance) {
			AppLog.logDebug("[RoundBaseDialog] appInMaintenance");
			AppUtils.showMaintenance(owner.context);
		}
		else if (response != null && response.versionError) {
			AppLog.logWithSource("[RoundBaseDialog] received version_error: ", Boolean.toString(response.versionError));
			AppUtils.showUpdateApp(owner.context);
		}
	}
}
