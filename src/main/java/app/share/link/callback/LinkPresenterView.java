package app.share.link.callback;

import app.api.base.ApiRequest;
import app.api.base.ResponseParser;

/**
 * View side of a link presenter. It sends requests and handles errors, back and reload.
 */
public interface LinkPresenterView {

  void showError();

  void sendRequest(ApiRequest request, ResponseParser parser);

  void onBack();

  void onReload();

}
