package app.model2;

/**
 * Table definition
 */
public class AppContextHolder3 extends DocumentOwnGameTable {
    {
        // Each new instance replaces the shared static reference.
        instance = this;
    }
    public static AppContextHolder3 instance; // Active instance
}
