/*
 * Filled by MyLevelParser. nextLevel is null without next_level, and categories is null without a
 * categories array.
 */
package app.api.level;

import app.api.base.ServiceResponse;
import app.rank.model.RankLevel;
import app.rank.model.TopicProgress;

import java.util.List;

public class MyLevelResult extends ServiceResponse {
    public List<TopicProgress> categories;
    public RankLevel level;
    public RankLevel nextLevel;
    public double userProgress;
}
