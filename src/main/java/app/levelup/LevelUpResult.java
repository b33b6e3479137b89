/*
 * Answer object with the level reached by a level-up.
 */
package app.levelup;

import app.api.base.ServiceResponse;
import app.model2.HashtagItem;

public class LevelUpResult extends ServiceResponse {
    /**
     * Stays null when the answer had no level object.
     */
    public HashtagItem level;
}
