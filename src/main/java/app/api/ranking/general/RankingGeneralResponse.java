/*
 * Result of a rankings request.
 */
package app.api.ranking.general;

import app.api.base.ServiceResponse;
import ranking.data.RankingSummary;

import java.util.ArrayList;

public class RankingGeneralResponse extends ServiceResponse {
    public ArrayList<RankingSummary> rankings;

    /**
     * Starting with an empty list keeps rankings non-null even when parsing fails before
     * assignment.
     */
    public RankingGeneralResponse() {
        rankings = new ArrayList<>();
    }
}
