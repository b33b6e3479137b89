/*
 * A Table that hands inserts, updates and deletes of records straight to its own RecordStatements,
 * and runs queries with its linkedRelation joined in. createEntity returns null, so cursors never
 * produce records through this table.
 */
package app.db;

import android.database.Cursor;

import app.db.query.QueryBuilder;

abstract public class SyncEntityTable extends Table {

    public Relation linkedRelation;

    public void insertRecord(DbRecord record) {
        this.sqlBuilder.insertRecord(record);
    }

    @Override
    public DbRecord createEntity(Cursor cursor, String aliasName) {
        return null;
    }

    public void updateRecord(DbRecord record) {
        this.sqlBuilder.updateRecord(record);
    }

    public void deleteRecord(DbRecord record) {
        this.sqlBuilder.deleteRecord(record);
    }

    /**
     * Works on a copy, so the caller's query is left unchanged.
     */
    public void executeSyncStatement(QueryBuilder queryBuilder) {
        QueryBuilder syncQueryBuilder = new QueryBuilder(queryBuilder);
        syncQueryBuilder.ensureWhere();
        syncQueryBuilder.join(linkedRelation);
        this.sqlBuilder.executeStatement(syncQueryBuilder);
    }
}
