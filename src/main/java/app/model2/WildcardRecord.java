/*
 * Gives RankingBaseParcelable a distinct type, built with no arguments.
 */
package app.model2;

/**
 * Adds no state; it only takes RankingBaseParcelable's behaviour.
 */
public class WildcardRecord extends RankingBaseParcelable {

    public WildcardRecord() {
    }

}
