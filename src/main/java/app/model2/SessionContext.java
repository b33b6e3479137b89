package app.model2;

/**
 * Each construction replaces the shared static instance with the newest one.
 */
public class SessionContext extends WorldTabTable {

    public static SessionContext instance;

    public SessionContext() {
        SessionContext.instance = this;
    }

    /**
     * The menu tab stored under the given id (the achievements screen reads tab 8 for its title),
     * or null when that tab is not stored.
     */
    public AnswerItem getContent(int tabId) {
        return (AnswerItem) findEntity(Long.valueOf(tabId));
    }

    public AnswerItem get(Integer tabId) {
        return getContent(tabId);
    }
}
