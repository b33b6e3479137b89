package app.session;

/**
 * Item with an index
 */
public
class IndexedItem extends d.g.g.a.a.b_2 {

    /**
     * Returned by b().
     */
    public int index;

    public IndexedItem(d.g.g.a.a.a_2 data, int index) {
        super(data);
        this.index = index;
    }

    @Override
    public int b() {
        return index;
    }
}
