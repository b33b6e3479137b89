/*
 * Each new object replaces the static instance with itself on construction.
 */
package app.model2;

public class RankingHolder extends FeedTable {
    public static RankingHolder instance = null;

    public RankingHolder() {
        instance = this;
    }
}
