/*
 * Each new object replaces the static instance with itself on construction.
 */
package app.model2;

public class RankingManager extends UserTable {
    public static RankingManager instance = null;

    public RankingManager() {
        instance = this;
    }
}
