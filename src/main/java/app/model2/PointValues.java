/*
 * The two-argument constructor stores x in the answer type column and y in the votes column. The
 * empty constructor leaves both unset.
 */
package app.model2;

public class PointValues extends ParcelableRecord3 {

    public PointValues(int x, int y) {
        columnValues.put(schema.answerTypeColumn, x);
        columnValues.put(schema.votes, y);
    }

    public PointValues() {

    }

}
