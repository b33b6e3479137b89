package app.model2;

public class PointValues extends BaseContentValues {

    /**
     * Stores both coordinates under the schema's x and y columns.
     */
    public PointValues(int x, int y) {
        columnValues.put(schema.x, x);
        columnValues.put(schema.y, y);
    }

    /**
     * Leaves the column values unset.
     */
    public PointValues() {

    }

}
