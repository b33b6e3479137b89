/*
 * Builds an uncached GET that asks for preview content of an external address, passed as the url
 * query parameter.
 */
package app.api.content;

import app.api.base.ApiEndpoints;
import app.api.base.ApiRequest;

public class ContentGetRequest extends ApiRequest {
    public ContentGetRequest(String url) {
        this.url = "GET_CONTENT_EXTERNAL";
        this.method = "GET";
        this.path = ApiEndpoints.GET_CONTENT_EXTERNAL;
        addParam("url", url);
        this.cacheable = false;
    }
}
