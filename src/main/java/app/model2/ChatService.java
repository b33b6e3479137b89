/*
 * QuestionCategoryTable subclass whose constructor publishes the most recently built object
 * through the static instance field.
 */
package app.model2;

public class ChatService extends QuestionCategoryTable {

    public static ChatService instance;

    public ChatService() {
        instance = this;
    }

}
