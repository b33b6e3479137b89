/*
 * Marker interface without methods; SqliteDatabaseWrapper implements it.
 */
package app.db.sqlite;

public interface DbConnection {

}
