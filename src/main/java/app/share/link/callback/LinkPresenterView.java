/*
 * Host callbacks for sending a request with its parser, handling background requests, showing the
 * navigation bar and refreshing.
 */
package app.share.link.callback;

import app.api.base.ApiRequest;
import app.api.base.ResponseParser;

public interface LinkPresenterView {

  void onBackgroundRequest();

  void loadData(ApiRequest request, ResponseParser parser);

  void showNavBar();

  void onRefresh();

}
