/*
 * Sorts Content items in ascending order of their order field.
 */
package app.model2;

import java.util.Comparator;

public class ItemOrderComparator implements Comparator {

    public ItemOrderComparator(ItemSection section) {
    }

    @Override
    public int compare(Object left, Object right) {
        Content first = (Content) left;
        Content second = (Content) right;
        float result = first.order - second.order;

        // The sign of the difference becomes -1, 0 or 1; for example, orders 2.5 and 1 give 1.
        return result < 0 ? -1 : (result == 0 ? 0 : 1);
    }
}
