/*
 * Result of an achievement request; achievement stays null unless the parser found one.
 */
package app.api.achievement;

import app.api.base.ServiceResponse;
import app.model2.KnowledgeSettings;

public class AchievementResponse extends ServiceResponse {
    public KnowledgeSettings achievement;
}
