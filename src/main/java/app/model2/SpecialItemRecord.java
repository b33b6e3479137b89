package app.model2;

/**
 * Adds no state; it only takes RankingBaseParcelable's behaviour.
 */
public class SpecialItemRecord extends RankingBaseParcelable {

    public SpecialItemRecord() {
    }

}
