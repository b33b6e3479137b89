/*
 * Builds an uncached POST request for the category item endpoint. The path holds the world token
 * and, when supplied, a category id.
 */
package app.api.categories;

import app.api.base.ApiEndpoints;
import app.api.base.ApiRequest;

public class CategoryItemRequest extends ApiRequest {
    public CategoryItemRequest(String worldToken) {
        this(worldToken, Long.MIN_VALUE);
        cacheable = false;
    }

    public CategoryItemRequest(String worldToken, long categoryId) {
        url = "CATEGORY_ITEM";
        method = "POST";

        // The one-argument constructor passes Long.MIN_VALUE, so that sentinel drops the id
        // segment from the path.
        if (categoryId != Long.MIN_VALUE) {
            path = ApiEndpoints.categoryItemUrl + worldToken + "/" + categoryId;
        } else {
            path = ApiEndpoints.categoryItemUrl + worldToken;
        }

        cacheable = false;
    }
}
