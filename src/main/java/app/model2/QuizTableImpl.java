package app.model2;

/**
 * Each construction overwrites the static instance with the newest object.
 */
public class QuizTableImpl extends QuizTable {
    public static QuizTableImpl instance;

    public QuizTableImpl() {
        instance = this;
    }
}
