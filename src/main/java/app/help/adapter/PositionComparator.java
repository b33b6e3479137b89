package app.help.adapter;

import app.model2.Banner;

import java.util.Comparator;

/**
 * Just a class for sorting the items of {@link HelpAdapter}
 */
public class PositionComparator implements Comparator<Banner> {
    @Override
    public int compare(Banner lhs, Banner rhs) {
        // Orders ascending by id value. The subtraction can overflow for ids far apart in sign,
        // which would make the order inconsistent.
        return lhs.getIdValue() - rhs.getIdValue();
    }

    /**
     * The adapter argument is not used.
     */
    public PositionComparator(HelpAdapter adapter) {
    }
}
