/*
 * Lazily creates a Services holder whose static ClientFactory supplies a new HttpClient on every
 * getClient call.
 */
package app.util;

import org.apache.http.client.HttpClient;

public class Services {
  public static ClientFactory factory;

  public static Services instance;

  public Services() {
    // Assigns the static field, so each construction replaces the shared factory.
    factory = new ClientFactory();
  }

  public static HttpClient getClient() {
    if(instance == null) {
      instance = new Services();
    }
    return instance.getFactory().createClient();
  }

  public ClientFactory getFactory() {
    return factory;
  }
}
