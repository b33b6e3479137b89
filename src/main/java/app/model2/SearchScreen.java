/*
 * Ranking info table; each new instance replaces the one in current.
 */
package app.model2;

public class SearchScreen extends RankingInfoTable {

    static public SearchScreen current;

    public SearchScreen() {
        super();
        current = this;
    }
}
