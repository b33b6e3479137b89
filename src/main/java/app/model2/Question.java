package app.model2;

import org.json.JSONException;
import org.json.JSONObject;

import app.text.StringUtils;

public class Question extends RankingEntry {

    /**
     * When full is false, points holds getCategory(); otherwise it holds the raw Float from the
     * points column.
     */
    public JSONObject toJson(boolean full) {
        JSONObject json = new JSONObject();
        try {
            json.put("question_id", getCreationDate());
            json.put("response_time", getModificationDate());
            json.put("answer_type", getPosition());
            json.put("points", !full ? (Object) getCategory() : (Float) columnValues.get(columns.points));
        } catch (JSONException e) {
            // A JSONException is only printed; the partly filled object is still returned.
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public String toString() {
        return StringUtils.startBuilder("Question ")
                .append("Oid: ").append(getCreationDate())
                .append(" Time: ").append(getModificationDate())
                .append(" Points: ").append(getCategory())
                .append(" AnswerType: ").append(getPosition()).
                        toString();
    }

}
