package app.model2;

public class DatabaseHolder extends WorldAvatarTable {

    /**
     * Holds the most recently constructed instance, with no check for earlier ones.
     */
    public static DatabaseHolder instance;

    public DatabaseHolder() {
        instance = this;
    }
}
