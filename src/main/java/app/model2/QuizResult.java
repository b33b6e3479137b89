/*
 * Fills a quiz result record's columns from server JSON; its getters read the values back through
 * inherited MediaRecord accessors.
 */
package app.model2;

import java.util.Date;

import org.json.JSONObject;

public class QuizResult extends MediaRecord {

    public QuizResult(JSONObject data) {

        // optLong gives 0 for missing counts, so absent tries or answers read as zero.
        Long tries = data.optLong("tries");
        columnValues.put(columns.triesColumn, tries);
        // optDouble gives NaN, not 0, when qualification is missing or not a number.
        Double qualification = data.optDouble("qualification");
        columnValues.put(columns.qualificationColumn, qualification);
        Long totalPoints = data.optLong("total_points");
        columnValues.put(columns.totalPointsColumn, totalPoints);
        Long correctAnswers = data.optLong("correct_answers");
        columnValues.put(columns.correctAnswersColumn, correctAnswers);
        Long incorrectAnswers = data.optLong("incorrect_answers");
        columnValues.put(columns.incorrectAnswersColumn, incorrectAnswers);
        // end_date is used as milliseconds as given, with no seconds scaling; absent means the
        // epoch.
        Date endDate = new Date(data.optLong("end_date", 0));
        columnValues.put(columns.endDateColumn, endDate);
    }

    public QuizResult() {

    }

    /** The grade of the test (qualification). */
    public Double getGrade() {
        return getRatioValue();
    }

    /** Correct answers (correct_answers). */
    public Long getCorrect() {
        return getWidthValue();
    }

    /** Wrong answers (incorrect_answers). */
    public Long getErrors() {
        return getHeightValue();
    }

    /** Points earned (total_points). */
    public Long getPoints() {
        return getIdValue();
    }
}
