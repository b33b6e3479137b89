/*
 * Result of an achievement list request; achievements is null when the reply had no array.
 */
package app.api.achievements;

import app.api.base.ServiceResponse;
import app.model2.KnowledgeSettings;

import java.util.List;

public class AchievementListResponse extends ServiceResponse {
    public List<KnowledgeSettings> achievements;
}
