/*
 * Answer object with the parsed levels.
 */
package app.levels;

import app.api.base.ServiceResponse;
import app.model2.HashtagItem;

import java.util.List;

public class LevelsResult extends ServiceResponse {
    /**
     * Stays null unless the answer had a levels array.
     */
    public List<HashtagItem> levels;
}
