/*
 * Extends GameQuestionUserAnswerTable; each construction overwrites the static instance field with
 * the new object.
 */
package app.model2;

public class ActiveDatabaseHolder extends GameQuestionUserAnswerTable {
    public static ActiveDatabaseHolder instance;

    public ActiveDatabaseHolder() {
        ActiveDatabaseHolder.instance = this;
    }
}
