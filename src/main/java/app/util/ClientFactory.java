/*
 * Builds an Apache HttpClient backed by a ThreadSafeClientConnManager that reuses a default
 * client's parameters and scheme registry, so one client can serve requests from several threads.
 */
package app.util;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;

public class ClientFactory {
  public HttpClient createClient() {
    DefaultHttpClient builder = new DefaultHttpClient();
    ClientConnectionManager params = builder.getConnectionManager();
    ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(builder.getParams(), params.getSchemeRegistry());
    DefaultHttpClient client = new DefaultHttpClient(manager, builder.getParams());
    return client;
  }
}
