/*
 * Builds a POST request for help content, appending the world token directly to the help path and
 * leaving caching at the base default.
 */
package app.api.help;

import app.api.base.ApiEndpoints;
import app.api.base.ApiRequest;

public class HelpRequest extends ApiRequest {

    public HelpRequest(String worldToken) {
        url = "HELP";
        method = "POST";
        path = ApiEndpoints.helpUrl + worldToken;
    }

}
