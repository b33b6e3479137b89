/*
 * Builds an uncached POST request for category info, with the world token in the body and
 * user_world_id added only when userId is not null.
 */
package app.api.categoriesuser;

import app.api.base.ApiEndpoints;
import app.api.base.ApiRequest;

public class CategoriesInfoRequest extends ApiRequest {
    public CategoriesInfoRequest(String worldToken, Long userId) {
        url = "CATEGORIES_INFO";
        method = "POST";
        path = ApiEndpoints.categoriesInfoUrl;
        addBody("world_token", (Object) worldToken);

        if (userId != null) {
            addBody("user_world_id", userId);
        }

        cacheable = false;
    }
}
