/*
 * Builds a POST for a world's rankings, with the world token both in the path and in the body.
 */
package app.api.ranking.general;

import app.api.base.ApiEndpoints;
import app.api.base.ApiRequest;
import app.text.StringUtils;

public class RankingGeneralRequest extends ApiRequest {
    public RankingGeneralRequest(String worldToken) {
        url = "RANKING_GENERAL";
        method = "POST";
        // cacheable is not assigned here, so it keeps its inherited value.
        path = StringUtils.concat(new StringBuilder(), ApiEndpoints.URL_RANKING_GENERAL, worldToken);

        addBody("world_token", worldToken);
    }
}
