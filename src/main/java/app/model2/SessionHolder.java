/*
 * WorldProfileTable subclass; each construction points both instance and DEFAULT at the new
 * object.
 */
package app.model2;

public class SessionHolder extends WorldProfileTable {

    public static SessionHolder instance;
    public static SessionHolder DEFAULT;

    public SessionHolder() {
        instance = this;
        DEFAULT = this;
    }

}
