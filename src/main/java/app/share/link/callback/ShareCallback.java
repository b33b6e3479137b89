package app.share.link.callback;

import app.api.base.ApiRequest;
import app.api.base.ResponseParser;
import app.model2.DocumentSource;

/**
 * Share flow callbacks for sending requests, picking a source, and reporting start, failure and
 * finish.
 */
public interface ShareCallback {

  void sendRequest(ApiRequest request, ResponseParser parser);

  void onSourceSelected(DocumentSource source);

  void onShareStarted();

  void onShareFailed();

  void onShareFinished();
}
