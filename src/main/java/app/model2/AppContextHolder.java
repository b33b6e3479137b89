/*
 * A ChatMessageTable subclass whose constructor stores the newest instance in a static field.
 */
package app.model2;

public class AppContextHolder extends ChatMessageTable {
    static public AppContextHolder instance;

    public AppContextHolder() {
        instance = this;
    }
}
