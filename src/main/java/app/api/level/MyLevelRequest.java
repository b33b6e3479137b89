/*
 * Builds an uncached GET whose path is the level endpoint with the token appended directly, with
 * no separator added.
 */
package app.api.level;

import app.api.base.ApiEndpoints;
import app.api.base.ApiRequest;

public class MyLevelRequest extends ApiRequest {
    public MyLevelRequest(String token) {
        this.url = "MY_LEVEL";
        this.method = "GET";
        this.path = ApiEndpoints.MY_LEVEL + token;
        this.cacheable = false;
    }
}
