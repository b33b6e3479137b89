/*
 * Orders ColoredItem objects ascending by getLevel. An item with a null level sorts before any
 * non-null one, and two null levels compare as equal.
 */
package app.model2;

import java.util.Comparator;

public class IntegerKeyComparator implements Comparator
{
    @Override
    public int compare(Object obj1, Object obj2)
    {
        ColoredItem typedObj1 = (ColoredItem)obj1;
        ColoredItem typedObj2 = (ColoredItem)obj2;

        if (typedObj1.getLevel() == null && typedObj2.getLevel() == null) return 0;
        else if (typedObj1.getLevel() == null) return Integer.MIN_VALUE;
        else if (typedObj2.getLevel() == null) return Integer.MAX_VALUE;
        return Integer.compare(typedObj1.getLevel(), typedObj2.getLevel());
    }
}
