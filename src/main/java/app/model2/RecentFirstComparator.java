/*
 * Sorts RankingSettings newest first: timestamps 200 and 100 compare as -1, so 200 comes first.
 * Any other argument type throws ClassCastException.
 */
package app.model2;

import java.util.Comparator;

public class RecentFirstComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        RankingSettings message = (RankingSettings) o1;
        RankingSettings message2 = (RankingSettings) o2;
        return message.getTimestamp() > message2.getTimestamp() ? -1 : message.getTimestamp() < message2.getTimestamp() ? 1 : 0;
    }

}
