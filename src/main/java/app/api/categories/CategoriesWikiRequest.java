/*
 * Builds an uncached POST request for the categories wiki endpoint. The path is the world token,
 * plus a category id when one is given.
 */
package app.api.categories;

import app.api.base.ApiEndpoints;
import app.api.base.ApiRequest;

public class CategoriesWikiRequest extends ApiRequest {
    public CategoriesWikiRequest(String worldToken) {
        this(worldToken, Long.MIN_VALUE);
        cacheable = false;
    }

    public CategoriesWikiRequest(String worldToken, long categoryId) {
        url = "CATEGORIES_WIKI";
        method = "POST";

        // Long.MIN_VALUE stands for "no id", which is what the one-argument constructor passes, so
        // its path stops after the token.
        if (categoryId != Long.MIN_VALUE) {
            path = ApiEndpoints.categoriesWikiUrl + worldToken + "/" + categoryId;
        } else {
            path = ApiEndpoints.categoriesWikiUrl + worldToken;
        }

        cacheable = false;
    }
}
