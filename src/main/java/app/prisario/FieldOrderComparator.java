/*
 * Sorts SelectableItem entries by ascending count: a smaller count sorts first and equal counts
 * compare as 0. The dialog argument passed to the constructor is ignored.
 */
package app.prisario;

import app.model2.SelectableItem;

import java.util.Comparator;

public class FieldOrderComparator implements Comparator {

    @Override
    public int compare(Object arg0, Object arg1) {

        SelectableItem f1 = (SelectableItem)arg0;
        SelectableItem f2 = (SelectableItem)arg1;

        float sign =  f2.getCount() - f1.getCount();

        return sign < 0 ? 1 : sign == 0 ? 0 : -1;
    }

    public FieldOrderComparator(PrisaRioDialog dialog) {}

}
