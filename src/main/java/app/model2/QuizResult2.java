/*
 * Builds a stats record from one quiz result JSON object by storing each value in the inherited
 * column map under the schema's columns. It also exposes the stored values through many getter
 * names that forward to a few accessors. The id is wrapped in a RecordId bound to
 * DocumentSettings.instance, and the parent document relation is set to null rather than read from
 * the JSON. The duration text comes from getDate() and the stored start date.
 */
package app.model2;

import app.db.RecordId;
import common.util.AppUtils;
import java.util.Date;
import org.json.JSONObject;

public class QuizResult2 extends StatsRecord {

    public QuizResult2(JSONObject resultObject)
    {
        // A null argument is reported before throwing, so the caller gets a NullPointerException
        // from the throw of null.
        if (resultObject == null) {
            AppUtils.reportNullArgument(QuizResult2.class);
            throw null;
        }
        // optLong yields a primitive long that is boxed here, so entityId is never null and the
        // null branch of the next line never runs.
        Long entityId = resultObject.optLong("id");
        RecordId objId = entityId == null ? null : new RecordId(entityId, DocumentSettings.instance);
        columnValues.put(schema.idColumn, objId);
        relatedValues.put(schema.documentParentRelation, null);

        // optLong gives 0 for a missing or non-numeric key, so total_questions, answered_correctly
        // and total_points are stored as 0, never null.
        Long totalQuestions = resultObject.optLong("total_questions");
        columnValues.put(schema.totalQuestions, totalQuestions);
        Long answeredCorrectly = resultObject.optLong("answered_correctly");
        columnValues.put(schema.answeredCorrectly, answeredCorrectly);
        // The qualification goes through setValue rather than straight into columnValues.
        Double qualification = resultObject.optDouble("qualification");
        setValue(qualification);
        Long totalPoints = resultObject.optLong("total_points");
        columnValues.put(schema.totalPoints, totalPoints);
        // optLong returns 0 for a missing key, so an absent end_date becomes the epoch rather than
        // null.
        Date endDate = new Date(resultObject.optLong("end_date"));
        columnValues.put(schema.endDate, endDate);
        Date startDate = new Date(resultObject.optLong("start_date"));
        columnValues.put(schema.startDate, startDate);
    }

    public String getDurationText() {
        // Both getTime values are multiplied by 1000 before subtracting, so the difference passed
        // on is 1000 times the millisecond gap; 60000 ms apart gives 60000000.
        long endMillis = getDate().getTime() * 1000;
        // Needs a start date in columnValues; with none the cast yields null and getTime throws
        // NullPointerException.
        long startMillis = ((Date)columnValues.get(schema.startDate)).getTime() * 1000;
        long difMiliseconds = endMillis - startMillis;

        return AppUtils.formatDuration(difMiliseconds);
    }

    /**
     * Leaves every column unset, so getDurationText on such a record throws until the dates are
     * filled in.
     */
    public QuizResult2() {
    }

    /** The value map and the table under the names the path result dialog reads the most by. */
    public java.util.HashMap<app.db.Column, Object> maxPoints = columnValues;
    public DocumentGameTable quiz = schema;

    /** The points the game gave (total_points). */
    public Long getAvailablePoints() {
        return getTotalLong();
    }

    /** The questions answered right (answered_correctly), counted against total_questions. */
    public Long getPoints() {
        return getHits();
    }

    /**
     * Correct answers of the round (answered_correctly).
     */
    public Long getHits() {
        return getCountLong();
    }

    /**
     * The time the game took, from its start to its end date.
     */
    public String getEndDate() {
        // Returns the formatted duration, not a date: the same text as getName, getTime and
        // getTitle.
        return getDurationText();
    }

    /** Correct answers of the game (answered_correctly). */
    public Long getTotal() {
        // Gives the same value as getPoints and getHits, all reaching getCountLong.
        return getHits();
    }

    /** The time the game took, as text. */
    public String getName() {
        return getDurationText();
    }

    /** The mark of the game (qualification). */
    public Double getRatio() {
        // getRatio, getMark and getGrade all return getValue(), which the constructor fed through
        // setValue.
        return getValue();
    }

    /** The mark of the game (qualification), as the test screen reads it. */
    public Double getMark() {
        return getValue();
    }

    /** The time the game took, as text. */
    public String getTime() {
        return getDurationText();
    }

    /** The time the game took, as the documents list's game card shows it. */
    public String getTitle() {
        return getDurationText();
    }

    /** The mark of the game (qualification). */
    public Double getGrade() {
        return getValue();
    }
}
