/*
 * ScoredItem subclass whose constructor sets rankingType to RankingType.POINTS.
 */
package app.model2;

import app.ranking.RankingType;

public class PointsSettings extends ScoredItem {
    public RankingType rankingType;

    public PointsSettings() {
        this.rankingType = RankingType.POINTS;
    }
}
