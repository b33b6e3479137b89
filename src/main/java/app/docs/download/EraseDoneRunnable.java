/*
 * Tells the user the documentation was erased, then refreshes and closes the owning panel if the
 * eraser has a listener; DocumentEraser posts it to its handler once erase progress reaches 100%.
 */
package app.docs.download;

import common.util.AppUtils;

import app.core2.StringIds;
import app.dialog2.ActionDialog;
import app.document.view.ConfirmListener;
import app.document.view.DocumentPanel;

public class EraseDoneRunnable implements Runnable
{
	public final DocumentEraser controller;

	public EraseDoneRunnable(DocumentEraser controller)
	{
		super();

		this.controller = controller;
	}

	public void run()
	{
		ActionDialog confirmDialog = ActionDialog.create(controller.context, AppUtils.translate(StringIds.TR_ATENCION), AppUtils.translate(StringIds.TR_LA_DOCUMENTACION_HA_SIDO_BORRADA),
		null, null, true);
		confirmDialog.show();

		if(controller.listener != null)
		{
			// The listener must be a ConfirmListener: its owner's download state is refreshed
			// before that owner's listener closes it.
			ConfirmListener confirmListener = (ConfirmListener) controller.listener;

			DocumentPanel.refreshDownloadState(confirmListener.owner);

			confirmListener.owner.listener.close();

		}
	}
}
