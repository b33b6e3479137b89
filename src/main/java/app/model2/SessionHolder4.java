package app.model2;

/**
 * Table definition
 */
public class SessionHolder4 extends QuestionQuestionCategoryBase {
    {
        // The most recently built instance becomes the shared one.
        instance = this;
    }
    public static SessionHolder4 instance; // Active instance
}
