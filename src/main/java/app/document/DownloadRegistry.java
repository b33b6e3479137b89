/*
 * A process-wide set of document ids, reached through a lazily created singleton. getInstance is
 * synchronized on the class and the other methods on the instance, so the download service's
 * thread and the UI thread can add, remove and test ids concurrently. Adding an id twice keeps one
 * entry, so a single remove clears it.
 */
package app.document;

import java.util.HashSet;
import java.util.Set;

/**
 * The documents the file download service is fetching right now. The service adds a download's
 * documents when it starts and removes them when it sends the result, so a list can leave out
 * (or mark) the documents that are on their way.
 */
public class DownloadRegistry {

    private static DownloadRegistry instance;

    private final Set<Long> downloading = new HashSet<>();

    public static synchronized DownloadRegistry getInstance() {
        if (instance == null)
            instance = new DownloadRegistry();
        return instance;
    }

    public synchronized void add(long documentId) {
        downloading.add(documentId);
    }

    public synchronized void remove(long documentId) {
        downloading.remove(documentId);
    }

    public synchronized boolean isDownloading(long documentId) {
        return downloading.contains(documentId);
    }
}
