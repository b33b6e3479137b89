/*
 * Waits off the calling thread for the queue's size computation, stores the total on the queue and
 * starts uploading; failures are logged and reported to its listener.
 */
package app.core.upload;

import app.util.AppLog;

import java.util.concurrent.Future;

public class FutureWaiter extends Thread {
	public final UploadQueue queue;
	public final Future future;

	public FutureWaiter(UploadQueue queue, Future future) {
		this.queue = queue;
		this.future = future;
	}

	@Override
	public void run() {
		try {
			@SuppressWarnings("unchecked")
			Long totalSize = (Long) future.get();
			queue.totalSize = totalSize;
			queue.uploadAll(queue);
		} catch (Exception e) {
			AppLog.logException(e);
			queue.listener.onMessage(e.getMessage());
		}
	}
}
