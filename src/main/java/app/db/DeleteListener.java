/*
 * A one-method callback, so it can be supplied as a lambda.
 */
package app.db;

/**
 * Told about a record once it has been soft deleted from its table.
 */
public interface DeleteListener {
    void onDeleted(DbRecord record);
}
