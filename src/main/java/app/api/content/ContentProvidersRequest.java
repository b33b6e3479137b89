/*
 * Builds an uncached GET for the list of external content providers. The lang parameter is read
 * from the application object held in TranslatedActivity.instance2.
 */
package app.api.content;

import com.zenmeren.wikiquiz.WikiQuizApplication;

import app.api.base.ApiEndpoints;
import app.api.base.ApiRequest;
import app.ui.addquestion.TranslatedActivity;

public class ContentProvidersRequest extends ApiRequest {
    public ContentProvidersRequest() {
        this.url = "GET_CONTENT_EXTERNAL_PROVIDERS";
        this.method = "GET";
        this.path = ApiEndpoints.CONTENT_PROVIDERS;
        this.cacheable = false;
        addParam("lang", ((WikiQuizApplication) TranslatedActivity.instance2).getLanguage());
    }
}
