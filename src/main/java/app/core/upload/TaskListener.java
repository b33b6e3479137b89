/*
 * Callbacks for reporting each upload item's progress, completion, error or cancellation; onStart
 * alone has an empty default body.
 */
package app.core.upload;

public abstract class TaskListener {
	public void onStart() {
	}

	public abstract void onItemFinished(final UploadItem item);

	public abstract void onItemProgress(final UploadItem item,
			Long numBytesTransferred, Long totalNumBytes);

	public abstract void onItemError(final UploadItem item, String message);

	public abstract void onItemCancelled(final UploadItem item);	
}
