package app.core.upload;

import app.util.AppLog;
import app.util.Services;

import j.a.a.c0.g_2;
import j.a.a.c0.j.d_2;
import j.a.a.c_2;
import j.a.a.i0.a_2;

import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Sums the byte sizes of all items; items whose size can't be found are skipped rather than
 * failing the whole total.
 */
public class ContentSizeTask implements Callable {
  public ArrayList<UploadItem> items;

  public ContentSizeTask(ArrayList<UploadItem> items) {
    this.items = items;
  }

  @Override
  public Object call() {
    g_2 client = Services.getClient();
    long total = 0L;

    for (UploadItem item : this.items) {
      try {
        long size;
        // A known size is used as is, with no network request.
        if (item.size != null) {
          size = item.size;
        } else {
          // ask the server for the length first, fall back to opening a connection
          c_2 header = ((a_2) client.execute(new d_2(item.url))).b("Content-Length");
          Long connectionLength = null;
          Long headerLength;
          if (header == null) {
            headerLength = null;
          } else {
            // A malformed header throws and is caught below, so that item adds nothing to the
            // total.
            headerLength = Long.parseLong(header.getValue());
          }

          if (headerLength != null) {
            size = headerLength;
          } else {
            URL url = new URL(item.url);

            try {
              URLConnection connection = url.openConnection();
              connection.connect();
              // getContentLength returns -1 when the length is unknown, and that -1 is added to
              // the total as is.
              connectionLength = (long) connection.getContentLength();
            } catch (Exception e) {
              AppLog.logException(e);
            }

            // Null only when opening the connection threw; the item is then skipped.
            if (connectionLength == null) {
              continue;
            }
            size = connectionLength;
          }
        }

        total += size;
      } catch (Exception e) {
        AppLog.logException(e);
      }
    }

    return total;
  }
}
