/*
 * Builds an uncached GET request for icons, with the world token and version both in the path and
 * as body fields.
 */
package app.api.icons;

import app.api.base.ApiEndpoints;
import app.api.base.ApiRequest;

public class IconsRequest extends ApiRequest {

    public IconsRequest(String worldToken, long version) {
        url = "ICONS";
        method = "GET";
        path = ApiEndpoints.iconsUrl + "/" + worldToken + "/" + version;
        cacheable = false;
        addBody("world_token", (Object) worldToken);
        // The version is sent under the body key "show_all".
        addBody("show_all", Long.valueOf(version));
    }
}
