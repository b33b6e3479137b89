package app.setup;

import app.api.base.ApiEndpoints;
import app.api.base.ApiRequest;

import app.text.StringUtils;

public class ThemeRequest extends ApiRequest {

    /**
     * Requests the theme and world settings for the given server identifier.
     */
    public ThemeRequest(String serverIdentifier) {
        super();
        url = "GET_THEME";
        method = "POST";
        // The server identifier is appended directly to the theme base path.
        path = StringUtils.append(new StringBuilder(), ApiEndpoints.themeBase, serverIdentifier);
        // Not cacheable, so the theme is fetched fresh each time.
        cacheable = false;
    }
}
