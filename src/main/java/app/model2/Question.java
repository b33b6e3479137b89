/*
 * An answer record that exposes RankingEntry's fields under quiz names. The question id is the
 * creation date, time is the modification date, result and selected answer are the position, and
 * points are the category. toJson and toString render those same fields.
 */
package app.model2;

import org.json.JSONException;
import org.json.JSONObject;

import app.text.StringUtils;

public class Question extends RankingEntry {

    /**
     * With full false, points is the category value; with full true, it is the raw Float in the
     * points column. A JSONException is printed, and the object built so far is returned.
     */
    public JSONObject toJson(boolean full) {
        JSONObject json = new JSONObject();
        try {
            json.put("question_id", getCreationDate());
            json.put("response_time", getModificationDate());
            json.put("answer_type", getPosition());
            json.put("points", !full ? (Object) getCategory() : (Float) columnValues.get(columns.points));
        } catch (JSONException e) {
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

    /**
     * Accessors under the names the quiz player uses, on the answer table columns.
     */
    public void setQuestionId(Long value) {
        setCreationDate(value);
    }

    public Long getQuestionId() {
        return getCreationDate();
    }

    public void setTime(long value) {
        setModificationDate(value);
    }

    public long getTime() {
        return getModificationDate();
    }

    /**
     * Result code (answer_type): 1 correct, 2 to 4 the answer chosen, 5 timeout.
     */
    public void setResult(int value) {
        setPosition(value);
    }

    public int getResult() {
        return getPosition();
    }

    /**
     * Same value as getResult.
     */
    public int getSelectedAnswer() {
        return getPosition();
    }

    public void setScore(int value) {
        setCategory(value);
    }

    public int getPoints() {
        return getCategory();
    }
}
