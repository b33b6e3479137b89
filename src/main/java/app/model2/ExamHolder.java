/*
 * Each construction stores the new object in the static instance field, replacing any earlier one.
 */
package app.model2;

public class ExamHolder extends RankingUserTable {
    public static ExamHolder instance;

    public ExamHolder() {
        instance = this;
    }
}
