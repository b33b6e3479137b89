/*
 * Carries the user profile and game stats decoded by UserGameStatsParser.
 */
package app.api.userstats;

import app.model2.ColorModel;
import app.model2.UserProfile;
import app.api.base.ServiceResponse;

public class UserGameStatsResult extends ServiceResponse {
    public UserProfile user;
    public ColorModel gameStats;
}
