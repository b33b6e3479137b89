/*
 * Builds a POST for one group within a ranking category, sending the world token with the ranking,
 * category and group ids in the body.
 */
package app.api.ranking.category;

import app.api.base.ApiEndpoints;
import app.api.base.ApiRequest;

public class RankingGroupRequest extends ApiRequest {
    public RankingGroupRequest(String worldToken, Long rankingId, Long categoryId, Long groupId) {
        url = "RANKING_GROUP";
        method = "POST";
        path = ApiEndpoints.URL_RANKING_GROUP;
        cacheable = false;

        addBody("world_token", worldToken);
        addBody("ranking_id", rankingId);
        addBody("ranking_category_id", categoryId);
        addBody("group_id", groupId);
    }
}
