/*
 * RankingGameTable subclass that keeps its latest constructed instance in instance.
 */
package app.model2;

public class SessionTable extends RankingGameTable {

    public static SessionTable instance;

    public SessionTable() {
        instance = this;
    }

}
