/*
 * Sorts ItemSection objects by ascending getOrder(), returning the sign of the float difference:
 * orders 2.5 and 1 give delta 1.5, hence 1. The constructor keeps nothing.
 */
package app.model2;

import java.util.Comparator;

public class RankingComparator implements Comparator {
    public int compare(Object e1, Object e2) {
        SectionRecord item1 = (ItemSection) e1;
        SectionRecord item2 = (ItemSection) e2;
        float delta = item1.getOrder() - item2.getOrder();
        if (delta < 0.0f) {
            return -1;
        } else if (delta == 0.0f) {
            return 0;
        } else {
            return 1;
        }
    }

    public RankingComparator(DocumentPath sorter) {
    }
}
