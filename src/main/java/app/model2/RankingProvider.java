/*
 * Each new object replaces the static instance with itself on construction.
 */
package app.model2;

public class RankingProvider extends ReviewQuestionsResumeTable {
    public static RankingProvider instance = null;

    public RankingProvider() {
        instance = this;
    }
}
