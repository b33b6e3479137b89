/*
 * Builds a GET request that is never cached and has no parameters. Its path is the
 * USER_DIRECTORY_CONFIG pattern filled with the current session's world token.
 */
package app.social.userdirectory;

import app.api.base.ApiEndpoints;
import app.api.base.ApiRequest;
import app.session.SessionManager;

public class UserDirectoryConfigRequest extends ApiRequest
{
    // ---- Constructors ---------------------------------------------------------------------------------------------------------------------------------

    public UserDirectoryConfigRequest()
    {
        this.url = "USER_DIRECTORY_CONFIGURATION";
        this.method = "GET";
        this.path = String.format(ApiEndpoints.USER_DIRECTORY_CONFIG, SessionManager.getInstance().getWorldToken());
        this.cacheable = false;
    }
}
