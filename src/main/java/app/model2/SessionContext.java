package app.model2;

/**
 * Each construction replaces the shared static instance with the newest one.
 */
public class SessionContext extends BaseManager {

    public static SessionContext instance;

    public SessionContext() {
        SessionContext.instance = this;
    }
}
