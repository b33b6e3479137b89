/*
 * Runnable that dialogs post when a request fails; it shows the TR_ERROR_OBTENIENDO_INFORMACION
 * string as a toast using its owner's context.
 */
package app.dialog2;

import common.util.AppUtils;

import app.core2.StringIds;

public class ErrorRunnable implements Runnable {

	private final BaseDialog owner;

	public ErrorRunnable(BaseDialog owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		String message = AppUtils.getString(StringIds.TR_ERROR_OBTENIENDO_INFORMACION);
		AppUtils.showToast(owner.context, message);
	}
}
