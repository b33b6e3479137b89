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

  /** The picked source; the chat screen takes it as an attachment (sendAttachment). */
  default void onSourceSelected(DocumentSource source) {
    sendAttachment(source);
  }

  default void onShareStarted() {
  }

  default void onShareFailed() {
  }

  /** The sheet finished its share: the chat screen's onBottomSheetDismissed. */
  default void onShareFinished() {
    onBottomSheetDismissed();
  }

  /** The chat screen's names for the picked source and the sheet's opened, closed and finished notices. */
  default void sendAttachment(DocumentSource source) {
  }

  default void onBottomSheetShown() {
  }

  default void onBottomSheetHidden() {
  }

  default void onBottomSheetDismissed() {
  }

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
    onBottomSheetShown();
  }

  default void onSheetClosed() {
    onBottomSheetHidden();
  }

  default void onVideoSelected() {
  }
  /** Host notices of the upload sheet: stop the playing videos, load the folder tree, the picked source loaded or not, a parent type picked. */
  default void pauseVideo() {
  }
  default void loadDocumentation() {
  }
  default void onNothingLoaded() {
  }
  default void onDataLoaded(DocumentSource source) {
  }
  default void onParentTypeSelected(int parentType) {
  }
}
