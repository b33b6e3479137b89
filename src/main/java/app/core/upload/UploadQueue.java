/*
 * Runs a batch of uploads on a five-thread pool and reports the batch's state to a
 * DownloadListener. Items are added with enqueueIfChanged. start2 then resets the counters and
 * calls queryServer, which gets the total size either from a POST to requestUrl or from a
 * ContentSizeTask awaited by a FutureWaiter. uploadAll then submits one ItemTask per item. Errors
 * and cancellations pass through retryOrFail, and completions and final failures reach
 * notifyProgress, which decides whether the batch is done.
 */
package app.core.upload;

import java.util.zip.GZIPInputStream;

import download.manifest.ManifestParser;
import download.manifest.ManifestResult;
import app.util.Services;
import app.xml.XmlWriter;

import common.util.AppUtils;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class UploadQueue extends TaskListener {
	public Long totalSize;

	public ExecutorService executor;

	public ArrayList<UploadItem> allItems = new ArrayList<UploadItem>();
	public ArrayList<UploadItem> completedItems = new ArrayList<UploadItem>();
	public ArrayList<UploadItem> failedItems = new ArrayList<UploadItem>();

	public HashMap<UploadItem, Long> bytesByItem = new HashMap<UploadItem, Long>();
	public HashMap<UploadItem, Integer> retryCounts = new HashMap<UploadItem, Integer>();

	public DownloadListener listener;
	public int maxRetries;
	public long retryDelayMs;
	public boolean cancelled;
	public String requestUrl;

	public static void uploadAll(UploadQueue uploadQueue) {
		for (final UploadItem item : uploadQueue.allItems) {
			// Every item starts at 0 bytes so onItemProgress can sum all entries before each item
			// has reported; a missing entry would fail when unboxed.
			uploadQueue.bytesByItem.put(item, Long.valueOf(0));
		}
		for (final UploadItem item : uploadQueue.allItems) {
			try {
				uploadQueue.uploadItem(item);
			} catch (Exception e) {
				e.printStackTrace();
				// A submission that throws, for example after stop has shut the pool down, is
				// reported as a failure of that item.
				uploadQueue.notifyProgress(item, false);
			}
		}
	}

	public final void queryServer() {
		if (requestUrl != null) {

			ArrayList<Long> sizes = new ArrayList<Long>();

			ArrayList<UploadItem> items = allItems;

			HttpClient httpclient = Services.getClient();
			HttpEntityEnclosingRequestBase httpget = new HttpPost(requestUrl);

			Long size = Long.valueOf(0);
			HttpResponse response = null;
			try {
				// The body has the form <request><item url="..."/>...</request>, with one item
				// element per queued URL.
				StringWriter requestBuilder = new StringWriter();
				XmlWriter xmlWriter = new XmlWriter(requestBuilder);
				try {
					xmlWriter.serializer.startDocument("UTF-8", true);
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
				xmlWriter.openTag("request");
				{
					for (UploadItem item : items) {
						xmlWriter.openTag("item");
						String url1 = item.url;
						try {
							xmlWriter.serializer.attribute(null, "url", url1);
						} catch (IOException e) {							
							throw new RuntimeException(e);
						}
						xmlWriter.closeTag();
					}
				}
				xmlWriter.closeTag();
				try {
					xmlWriter.serializer.endDocument();
				} catch (IOException e) {
					throw new RuntimeException(e);
				}

				String bodyString = requestBuilder.toString();
				httpget.setEntity(new StringEntity(bodyString));
				httpget.addHeader("Accept-Encoding", "gzip");
				response = httpclient.execute(httpget);

				String errorMsg = null;
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					InputStream in;
					// The reply is unwrapped as gzip only when the Content-Encoding header says
					// gzip.
					Header contentEncoding = response.getFirstHeader("Content-Encoding");
					if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {		
						in = new GZIPInputStream(response.getEntity()
								.getContent());
					} else {
						in = response.getEntity().getContent();
					}

					ManifestResult queryItems = new ManifestParser().parse(in);
					if (queryItems.success) {
						HashMap<UploadItem, Long> bytesByItem = new HashMap<UploadItem, Long>();
						for (Map.Entry<String, Long> entry : queryItems.getItems()
								.entrySet()) {
							// The manifest maps each URL to its size, and their sum becomes
							// totalSize, the denominator passed to onProgress; for example, 100
							// and 250 bytes give 350.
							size += entry.getValue();
							String url2 = entry.getKey();
							UploadItem found = null;
							for (final UploadItem item : items) {
								if (item.url.equals(url2)) {
									found = item;
									break;
								}
							}
							bytesByItem.put(found, entry.getValue());
						}
						totalSize = size;
						uploadAll(this);
					} else {
						errorMsg = queryItems.message;
						listener.onMessage(errorMsg);
					}
				} else {
					// On a non-200 status errorMsg is still null, so the listener receives a null
					// message.
					listener.onMessage(errorMsg);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				listener.onMessage(ex.getMessage());
			} finally {
				if (response != null) {
					AppUtils.consumeEntity(response.getEntity());
				}
			}
		} else {
			// Without requestUrl the sizes come from a ContentSizeTask on the pool, and
			// FutureWaiter waits for it on its own thread, so this call returns at once.
			ContentSizeTask contentSize = new ContentSizeTask(allItems);
			Future future = executor.submit(contentSize);
			new FutureWaiter(this, future).start();
		}
	}

	public UploadQueue(DownloadListener listener) {
		this.listener = listener;
	}

	public void enqueueIfChanged(UploadItem uploadItem) {
		boolean modified = true;

		// An item is queued when it has no checksum, when its file does not exist, or when the
		// file's checksum differs ignoring case; only a matching checksum skips it.
		if (uploadItem.checksum != null && uploadItem.file.exists()) {
			String clientChksum = uploadItem.checksum;
			String serverChksum = AppUtils.fileChecksum(uploadItem.file);
			modified = !clientChksum.equalsIgnoreCase(serverChksum);
		}
		if (modified) {
			allItems.add(uploadItem);
		}
	}

	public final void notifyProgress(final UploadItem item, boolean success) {
		synchronized (this) {
			ArrayList<UploadItem> list = this.allItems;
			boolean finished = true;
			if (list != null) {
				int completed = this.completedItems.size();
				completed += this.failedItems.size();
				// The batch is finished once completed plus failed items equal all items. With 3
				// items, 2 completed and 1 failed call onError(1), while 3 completed call onStart.
				finished = completed == this.allItems.size();
			}
			if (finished) {
				if (this.listener != null) {
					if (failedItems.size() == 0) {
						this.listener.onStart();
					} else {
						this.listener.onError(failedItems.size());
					}
				}
			} else {
				if (this.listener != null) {
					// Before the batch ends, a success calls onFileStart and onStatus with the
					// completed count, and a final failure calls onFileDone.
					if (success) {
						this.listener.onFileStart(item);
						this.listener.onStatus(completedItems.size());
					} else {
						this.listener.onFileDone(item);
					}
				}
			}
		}
	}

	@Override
	public void onItemFinished(final UploadItem item) {
		synchronized (this) {
			completedItems.add(item);
			notifyProgress(item, true);
		}
	}

	@Override
	public synchronized void onItemProgress(final UploadItem item,
			Long numBytesTransferred, Long totalNumBytes) {
		bytesByItem.put(item, numBytesTransferred);
		long totalNumBytesTransferred = 0;
		for (final UploadItem eachItem : allItems) {
			Long numBytes = bytesByItem.get(eachItem);
			// Each item's latest count replaces its previous one, so a retried item's bytes are
			// not added twice.
			totalNumBytesTransferred += numBytes;
		}
		listener.onProgress(totalNumBytesTransferred, totalSize);
	}

	@Override
	public synchronized void onItemError(final UploadItem item, String message) {
		retryOrFail(item);
	}

	@Override
	public synchronized void onItemCancelled(final UploadItem item) {
		retryOrFail(item);
	}

	public void start2() {
		synchronized (this) {
			// An empty queue reports onStart immediately and creates no executor.
			if (allItems.size() == 0) {
				listener.onStart();
				return;
			}
			completedItems.clear();
			failedItems.clear();
			retryCounts.clear();
			cancelled = false;
			// A fresh pool is created on each start, since stop shuts the previous one down with
			// shutdownNow.
			executor = Executors.newFixedThreadPool(5);
			queryServer();
		}
	}

	public void stop() {
		// Setting cancelled first keeps retry threads that are already sleeping from resubmitting
		// after the pool stops.
		cancelled = true;
		if (executor != null) {
			executor.shutdownNow();
		}
	}

	public void uploadItem(final UploadItem item) {
		ItemTask itemTask = new ItemTask(item, this);
		// Needs the executor created by start2; the task is given this queue along with the item.
		executor.submit(itemTask);
	}

	public final void retryOrFail(final UploadItem item) {
		synchronized (this) {
			// With maxRetries 0, an error fails the item at once. With maxRetries 2, the first two
			// errors schedule retries (count 0 to 1, then 1 to 2) and the third marks the item
			// failed.
			if (maxRetries == 0) {
				failedItems.add(item);
			} else {
				Integer retries = retryCounts.get(item);
				if (retries == null) {
					retries = 0;
				}
				if (retries < maxRetries) {
					retryCounts.put(item, retries + 1);
					// Retry the item after a delay unless the queue was stopped meanwhile
					new Thread() {
						@Override
						public void run() {
							try {
								Thread.sleep(retryDelayMs);
								if (!cancelled) {
									uploadItem(item);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}.start();
					// A retried item is neither failed nor reported, so notifyProgress waits for
					// its final outcome.
					return;
				} else {
					failedItems.add(item);
				}
			}
			notifyProgress(item, false);
		}
	}
}
