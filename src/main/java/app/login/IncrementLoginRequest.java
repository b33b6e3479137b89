/*
 * Builds an uncached GET that appends the numeric user id to the increment-login path and sends no
 * body.
 */
package app.login;

import app.api.base.ApiEndpoints;
import app.api.base.ApiRequest;

public class IncrementLoginRequest extends ApiRequest {

    public IncrementLoginRequest(long userId) {
        url = "INCREMENT_LOGIN";
        method = "GET";
        path = ApiEndpoints.INCREMENT_LOGIN_PATH + userId;
        cacheable = false;
    }
}
