/*
 * Turns one answer review into JSON, treating Long.MIN_VALUE and Integer.MIN_VALUE as unset
 * markers.
 */
package d.f.d.v0.review;

import org.json.JSONException;
import org.json.JSONObject;

public class AnswerReview {
    public long id = Long.MIN_VALUE;
    public boolean correct = false;
    public int reviewCalification = Integer.MIN_VALUE;

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // With no id set it returns null, not an object, so callers must handle null.
        if (id == Long.MIN_VALUE) {
            return null;
        }
        json.put("id", id);
        json.put("is_correct", correct);

        // review_calification is left out of the JSON when it is unset.
        if (reviewCalification != Integer.MIN_VALUE) {
            json.put("review_calification", reviewCalification);
        }

        return json;
    }
}
