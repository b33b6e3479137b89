/*
 * Fetches one queued item over HTTP and writes it to disk, reporting each step back to the queue
 * that owns it. The body streams in 8 KB chunks. Before each chunk is written, the queue's
 * cancelled flag and the thread's interrupt flag are checked, and progress is reported after it. A
 * run ends by telling the queue the item finished, failed or was cancelled, and the connection is
 * always disconnected in the finally block.
 */
package app.core.upload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one item of the queue: the body of item.url goes to item.tempFile (or straight to
 * item.file when there is no temp file), which then replaces item.file. Progress, completion,
 * errors and cancellation are reported to the queue.
 */
public class ItemTask implements Runnable {
	public final UploadItem item;
	public final UploadQueue queue;

	public ItemTask(UploadItem item, UploadQueue queue) {
		this.item = item;
		this.queue = queue;
	}

	@Override
	public void run() {
		// Writing to the temp file first keeps a partial download from replacing item.file; the
		// finished temp file is renamed over it only after the stream ends.
		File target = item.tempFile != null ? item.tempFile : item.file;
		HttpURLConnection connection = null;
		try {
			// Creates missing parent directories. The result of mkdirs is not checked, so a
			// directory that cannot be made shows up as an exception when the output stream opens,
			// and that exception is handled by the catch below.
			if (target.getParentFile() != null)
				target.getParentFile().mkdirs();
			connection = (HttpURLConnection) new URL(item.url).openConnection();
			connection.connect();
			// Any status outside 200 to 299 is an error that carries the code: a 404 reports "HTTP
			// 404". Nothing is written, and the target file is left as it was.
			if (connection.getResponseCode() / 100 != 2) {
				queue.onItemError(item, "HTTP " + connection.getResponseCode());
				return;
			}
			// Content-Length is -1 when the server does not send it. The item's own size is used
			// instead, and -1 when that is null too, so the queue's progress handler must accept
			// an unknown total.
			long total = connection.getContentLength() >= 0 ? connection.getContentLength() : (item.size != null ? item.size : -1L);
			long done = 0;
			byte[] buffer = new byte[8192];
			try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
				int read;
				while ((read = in.read(buffer)) != -1) {
					// Checked before each write, so a cancel takes effect within one 8 KB chunk.
					// The partial file is closed and deleted before the queue hears of it.
					if (queue.cancelled || Thread.currentThread().isInterrupted()) {
						out.close();
						target.delete();
						queue.onItemCancelled(item);
						return;
					}
					out.write(buffer, 0, read);
					done += read;
					queue.onItemProgress(item, done, total);
				}
			}
			// Identity comparison: true only when a temp file was used.
			if (target != item.file) {
				// The old file is removed before the rename. If the rename then fails, the error
				// is reported, the downloaded temp file stays where it is, and item.file is
				// already gone.
				if (item.file.exists())
					item.file.delete();
				if (!target.renameTo(item.file)) {
					queue.onItemError(item, "rename failed: " + item.file);
					return;
				}
			}
			queue.onItemFinished(item);
		} catch (Exception e) {
			// Any exception, including an IO failure partway through the stream, deletes the
			// target so that no partial file remains. The exception's message, which may be null,
			// then goes to the queue.
			e.printStackTrace();
			target.delete();
			queue.onItemError(item, e.getMessage());
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}
}
