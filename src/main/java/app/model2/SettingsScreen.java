/*
 * Ranking table; each construction stores the new instance in current.
 */
package app.model2;

public class SettingsScreen extends RankingTable {

    static public SettingsScreen current;

    public SettingsScreen() {
        super();
        current = this;
    }
}
