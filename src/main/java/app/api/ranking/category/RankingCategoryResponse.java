/*
 * Result of a category request; category holds the standings built from the reply.
 */
package app.api.ranking.category;

import app.api.base.ServiceResponse;
import ranking.data.RankingStandings;

public class RankingCategoryResponse extends ServiceResponse {
    public RankingStandings category;
}
