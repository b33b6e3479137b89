/*
 * Each construction stores the new object in the static instance field, replacing any earlier one.
 */
package app.model2;

public class DocumentHolder extends CommentTable {
    public static DocumentHolder instance;

    public DocumentHolder() {
        instance = this;
    }
}
