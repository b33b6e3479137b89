/*
 * Each new SessionState sets itself as the shared instance.
 */
package app.model2;

public class SessionState extends RankingGroupTable {

    public static SessionState instance;

    public SessionState() {
    	instance = this;
    }
}
