/*
 * Callable that totals the byte sizes of a list of upload items and returns the sum as a boxed
 * Long. A known item.size is used as is. Otherwise the Content-Length of a HEAD request supplies
 * it, and failing that the content length of a plain URL connection. Items whose lookups throw are
 * logged and add nothing.
 */
package app.core.upload;

import app.util.AppLog;
import app.util.Services;

import org.apache.http.Header;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.message.AbstractHttpMessage;

import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.concurrent.Callable;

public class ContentSizeTask implements Callable {
  public ArrayList<UploadItem> items;

  public ContentSizeTask(ArrayList<UploadItem> items) {
    this.items = items;
  }

  @Override
  public Object call() {
    // Services.getClient builds a new client on each call, so every run of this task gets its own
    // client.
    HttpClient client = Services.getClient();
    long total = 0L;

    for (UploadItem item : this.items) {
      try {
        long size;
        if (item.size != null) {
          size = item.size;
        } else {
          // ask the server for the length first, fall back to opening a connection
          Header header = ((AbstractHttpMessage) client.execute(new HttpHead(item.url))).getFirstHeader("Content-Length");
          Long connectionLength = null;
          Long headerLength;
          if (header == null) {
            headerLength = null;
          } else {
            // A non-numeric header value throws NumberFormatException. The outer catch logs it and
            // skips the item without trying the connection fallback.
            headerLength = Long.parseLong(header.getValue());
          }

          if (headerLength != null) {
            size = headerLength;
          } else {
            URL url = new URL(item.url);

            try {
              URLConnection connection = url.openConnection();
              connection.connect();
              connectionLength = (long) connection.getContentLength();
            } catch (Exception e) {
              AppLog.logException(e);
            }

            // The length is still null only if opening or connecting threw; the item is then
            // skipped.
            if (connectionLength == null) {
              continue;
            }
            size = connectionLength;
          }
        }

        // Example: sizes 100 and 250 plus one item whose HEAD request throws give a total of 350.
        total += size;
      } catch (Exception e) {
        AppLog.logException(e);
      }
    }

    return total;
  }
}
