/*
 * Pairs a column with a sort direction; QueryBuilder turns each into an ORDER BY term.
 */
package app.db;

// class OrderColumn
//    Column with ascending
//
public class OrderColumn {

    public Column column;

    public boolean ascending;

    public Column getColumn() {
        return column;
    }

    public boolean isAscending() {
        return this.ascending;
    }
}
