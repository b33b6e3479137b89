/*
 * Runnable that stops and unbinds the erase downloads service through the context held by the
 * given eraser.
 */
package app.docs.download;

import com.zenmeren.wikiquiz.docs.download.EraseDownloadsService;

public class ClearDownloadsRunnable implements Runnable
{
	public final DocumentEraser controller;

	public ClearDownloadsRunnable(DocumentEraser controller)
	{
		super();

		this.controller = controller;
	}

	public void run()
	{
		EraseDownloadsService.stopAndUnbind(controller.context);
	}
}
