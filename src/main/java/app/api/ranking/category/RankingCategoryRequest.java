/*
 * Builds a POST for one page of a ranking category, identified by ranking and category ids.
 */
package app.api.ranking.category;

import app.api.base.ApiEndpoints;
import app.api.base.ApiRequest;

public class RankingCategoryRequest extends ApiRequest {
    public RankingCategoryRequest(String worldToken, Long rankingId, Long categoryId, int limit, int offset) {
        url = "RANKING_CATEGORY";
        method = "POST";
        path = ApiEndpoints.URL_RANKING_CATEGORY;
        cacheable = false;

        addBody("world_token", worldToken);
        addBody("world_token", worldToken);
        addBody("ranking_id", rankingId);
        addBody("ranking_category_id", categoryId);
        // limit and offset are sent exactly as given, with no range check here.
        addBody("limit", limit);
        addBody("offset", offset);
    }
}
