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

  /** The upload sheet's names for sending a request and for submitting the picked source. */
  default void deliver(ApiRequest request, ResponseParser parser) {
    sendRequest(request, parser);
  }

  default void submit(DocumentSource source) {
    onSourceSelected(source);
  }

  /** Notices from the upload sheet (form shown, sheet opened or closed, video picked); a host may react. */
  default void showUploadForm() {
  }

  default void onSheetOpened() {
  }

  default void onSheetClosed() {
  }

  default void onVideoSelected() {
  }
}
