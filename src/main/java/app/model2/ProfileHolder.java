/*
 * An AnswerTable subclass whose constructor stores the newest instance in a static field.
 */
package app.model2;

public class ProfileHolder extends AnswerTable {
    
    static public ProfileHolder instance;

    public ProfileHolder() {
        instance=this;
    }
}
