/*
 * Builds, caches and runs the SQLite statements that write one Table's rows. INSERT, UPDATE and
 * DELETE are compiled on first use and reused, and the SELECT by key is built once as text.
 * Parameters are bound by position, table.columns order first and then keyColumns for a WHERE
 * clause, with values converted by table.toDbValue. The synchronized methods serialize use of the
 * shared compiled statements, which every call rebinds. Execution errors come back as a failed
 * OperationResult, except in findByKey, which wraps them in RuntimeException.
 */
package app.db;

import android.database.Cursor;

import app.db.query.QueryBuilder;
import app.db.query.SqlWithArgs;
import app.db.sqlite.SqliteStatementWrapper;
import app.util.AppLog;

import java.util.List;

public class RecordStatements {


    public Table table;
    /**
     * Each statement is compiled by the first method that needs it and reused afterwards.
     */
    public SqliteStatementWrapper insertStatement;
    public SqliteStatementWrapper deleteStatement;
    public SqliteStatementWrapper updateStatement;
    /**
     * SELECT text built and cached by findByKey.
     */
    public String selectSql;
    public String tableName;
    public String aliasName;
    public String idColumn;

    public RecordStatements(Table table) {
        this.table = table;
    }


    /**
     * Clears old bindings first, so a column that bindValue skips as null is bound as SQL NULL;
     * SQLite parameters are 1-based, hence i + 1.
     */
    public void bindValues(SqliteStatementWrapper statement, DbRecord current) {
        statement.statement.clearBindings();
        for (int i = 0; i < this.table.columns.size(); i++) {

            Column column = this.table.columns.get(i);

            bindValue(statement, i + 1, current, column);

        }
    }

    /**
     * Fits the UPDATE text of buildUpdateSql: column values fill the SET placeholders and key
     * values fill the WHERE ones after them. With 4 columns and 1 key column, the key goes to
     * position 5.
     */
    public void bindAllValues(SqliteStatementWrapper statement, DbRecord current) {
        statement.statement.clearBindings();
        for (int i = 0; i < this.table.columns.size(); i++) {

            Column column = this.table.columns.get(i);

            bindValue(statement, i + 1, current, column);

        }
        for (int i = 0; i < this.table.keyColumns.size(); i++) {

            Column column = this.table.keyColumns.get(i);

            bindValue(statement, this.table.columns.size() + i + 1, current, column);

        }
    }

    /**
     * With columns a, b and key id this gives UPDATE t SET a = ?, b = ? WHERE id = ?.
     */
    public String buildUpdateSql() {
        StringBuilder builder = new StringBuilder();
        builder.append(String.format("UPDATE %s ", this.table.tableName));
        builder.append("SET ");
        for (int i = 0; i < this.table.columns.size(); i++) {
            Column column = this.table.columns.get(i);
            builder.append(String.format("%s = ?", column.name));
            if (i < this.table.columns.size() - 1) {
                builder.append(", ");
            }
        }
        builder.append(" WHERE ");

        for (int i = 0; i < this.table.keyColumns.size(); i++) {
            Column column = this.table.keyColumns.get(i);
            builder.append(String.format("%s = ?", column.name));
            if (i < this.table.keyColumns.size() - 1) {
                builder.append(" AND ");
            }
        }
        return builder.toString();
    }

    /**
     * Leaves the parameter untouched when the record has no value, relying on an earlier
     * clearBindings for NULL. The converted value must be an Integer, Long, Double, Float or
     * String; a Float is bound as a double, and anything else throws with both values in the
     * message.
     */
    public void bindValue(SqliteStatementWrapper statement,
                          int index, DbRecord current, Column column) {
        Object originalValue = current.columnValues.get(column);
        if (originalValue == null) {
            return;
        }
        Object value = this.table.toDbValue(column,
                originalValue);

        if (value instanceof Integer) {
            statement.statement.bindLong(
                    index, (Integer) value);
        } else if (value instanceof Long) {
            statement.statement.bindLong(
                    index, (Long) value);
        } else if (value instanceof Double) {
            Double val = (Double) value;
            statement.statement.bindDouble(index, val);
        } else if (value instanceof Float) {
            Float val = (Float) value;
            statement.statement.bindDouble(index, val);
        } else if (value instanceof String) {
            String val = (String) value;
            statement.statement.bindString(index,
                    val);
        } else {
            throw new RuntimeException(
                    "Valor inesperado "
                            + value
                            + " original " + originalValue);
        }
    }

    /**
     * With columns a, b this gives INSERT INTO t (a, b) VALUES (?, ?), in the same order
     * bindValues uses.
     */
    public String buildInsertSql() {
        StringBuilder builder = new StringBuilder();
        builder.append(String.format("INSERT INTO %s ", this.table.tableName));

        builder.append("(");
        for (int i = 0; i < this.table.columns.size(); i++) {
            Column column = this.table.columns.get(i);
            builder.append(column.name);
            if (i < this.table.columns.size() - 1) {
                builder.append(", ");
            }
        }
        builder.append(")");

        builder.append(" VALUES (");
        for (int i = 0; i < this.table.columns.size(); i++) {
            builder.append("?");
            if (i < this.table.columns.size() - 1) {
                builder.append(", ");
            }
        }
        builder.append(")");
        return builder.toString();
    }

    public final void bindInsertArgs(SqliteStatementWrapper statement,
                                     DbRecord current, Long newRowId) {
        bindAllValues(statement, current);

        // In updates the modification column is rebound to the new row id and the owner column is
        // set to "M", overriding the bound record values.
        int pos = this.table.columns.indexOf(this.table.modificationColumn);

        // indexOf gives -1 when the table has no such column, and then the record's own value
        // stays bound; when the column exists, newRowId must be non-null because bindLong unboxes
        // it.
        if (pos != -1) {
            statement.statement.bindLong(
                    pos + 1, newRowId);
        }

        int posOwner = this.table.columns.indexOf(this.table.ownerTable);

        if (posOwner != -1) {
            statement.statement.bindString(
                    posOwner + 1, "M");
        }
    }

    /**
     * Runs the shared UPDATE with the record's own values, without the owner or row-id overrides
     * that updateWithState applies.
     */
    public synchronized OperationResult updateRecord(DbRecord current) {

        if (updateStatement == null) {
            updateStatement =
                    this.table.database.compileStatement(buildUpdateSql());
        }

        SqliteStatementWrapper statement = updateStatement;

        bindAllValues(statement, current);
        try {
            statement.statement.execute();
            return OperationResult.success();
        } catch (Exception ex) {
            return OperationResult.failure(ex.getMessage());
        }

    }

    /**
     * With key id this gives a DELETE on t WHERE id = ?, and several key columns are joined with
     * AND.
     */
    public String buildDeleteSql() {
        StringBuilder builder = new StringBuilder();
        builder.append(String.format("DELETE FROM %s ", this.table.tableName));

        builder.append(" WHERE ");

        for (int i = 0; i < this.table.keyColumns.size(); i++) {
            Column column = this.table.keyColumns.get(i);
            builder.append(String.format("%s = ?", column.name));
            if (i < this.table.keyColumns.size() - 1) {
                builder.append(" AND ");
            }
        }
        return builder.toString();
    }

    /**
     * Inserts the record's values exactly as stored; on failure the record is written to the debug
     * log before the failure is returned.
     */
    public synchronized OperationResult insertRecord(DbRecord current) {

        if (insertStatement == null) {
            insertStatement = this.table.database.compileStatement(buildInsertSql());
        }

        SqliteStatementWrapper statement = insertStatement;

        bindValues(statement, current);


        try {
            statement.statement.execute();
            return OperationResult.success();
        } catch (Exception ex) {
            AppLog.logDebug(current.toString());
            return OperationResult.failure(ex.getMessage());
        }
    }

    /**
     * Shares the compiled UPDATE with updateRecord and differs only in the bindings that
     * bindInsertArgs overrides.
     */
    public synchronized OperationResult updateWithState(DbRecord current, Long nextId) {
        if (updateStatement == null) {
            updateStatement =
                    this.table.database.compileStatement(buildUpdateSql());
        }

        SqliteStatementWrapper statement = updateStatement;

        bindInsertArgs(statement, current, nextId);

        try {
            statement.statement.execute();
            return OperationResult.success();
        } catch (Exception ex) {
            return OperationResult.failure(ex.getMessage());
        }
    }

    /**
     * Each key condition is followed by AND, and the owner filter or 1 = 1 closes the last one, so
     * with an owner column, rows marked D are not found. With key id and owner column own the text
     * ends WHERE id = ? AND own != 'D'.
     */
    public DbRecord findByKey(Object key) {
        if (selectSql == null) {
            StringBuilder sqlBuilder = new StringBuilder();

            sqlBuilder.append(String.format("SELECT * FROM %s ", this.table.tableName));
            sqlBuilder.append(" WHERE ");
            for (int i = 0; i < this.table.keyColumns.size(); i++) {
                Column column = this.table.keyColumns.get(i);
                sqlBuilder.append(String.format("%s = ?", column.name));
                sqlBuilder.append(" AND ");
            }

            if (this.table.ownerTable != null) {
                sqlBuilder.append(String.format("%s != '%s'", this.table.ownerTable.name, "D"));
            } else {
                sqlBuilder.append(" 1 = 1 ");
            }

            selectSql = sqlBuilder.toString();
        }

        // A composite key comes as the list of its parts (DbRecord.getKey), one per placeholder.
        Object[] args = new Object[this.table.keyColumns.size()];
        for (int i = 0; i < args.length; i++) {
            args[i] = this.table.toDbValue(this.table.keyColumns.get(i), args.length > 1 ? ((List<?>) key).get(i) : key);
        }

        Cursor cursor = this.table.database.rawQuery(selectSql, args);

        // Returns the first matching row built by table.readRow, or null when none matches; the
        // cursor is closed in every case.
        try {
            if (cursor.moveToNext()) {
                return this.table.readRow(cursor);
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * Binds only the key columns, at positions 1 to keyColumns.size(), matching buildDeleteSql.
     */
    public synchronized OperationResult deleteRecord(DbRecord current) {

        if (deleteStatement == null) {
            deleteStatement =
                    this.table.database.compileStatement(buildDeleteSql());
        }

        SqliteStatementWrapper statement = deleteStatement;

        for (int i = 0; i < this.table.keyColumns.size(); i++) {

            Column column = this.table.keyColumns.get(i);

            bindValue(statement, i + 1, current, column);
        }

        try {
            statement.statement.execute();
            return OperationResult.success();
        } catch (Exception ex) {
            return OperationResult.failure(ex.getMessage());
        }
    }

    /**
     * Runs the query as a DELETE built by buildDelete; errors are returned as a failure.
     */
    public synchronized OperationResult executeStatement(QueryBuilder queryBuilder) {

        SqlWithArgs spec = queryBuilder.buildDelete();
        try {
            return this.table.database.executeSpec(spec);
        } catch (Exception ex) {
            return OperationResult.failure(ex.getMessage());
        }
    }

    public synchronized OperationResult insertRecordAsync(DbRecord current, Long rowidNormal) {
        if (insertStatement == null) {
            insertStatement = this.table.database.compileStatement(buildInsertSql());
        }

        SqliteStatementWrapper statement = insertStatement;
        // Unboxed here, so rowidNormal must not be null.
        long rowid = rowidNormal;

        bindValues(statement, current);

        // New rows are marked "A" and given the caller's row id in the modification column,
        // overriding the record's own values.
        int pos = this.table.columns.indexOf(this.table.ownerTable);
        if (pos != -1) {
            statement.statement.bindString(pos + 1, "A");
        }

        // The row id goes into whichever column getPrimaryKeyColumn returns.
        pos = this.table.columns.indexOf(this.table.getPrimaryKeyColumn());
        if (pos != -1) {
            statement.statement.bindLong(pos + 1, rowid);
        }

        try {
            statement.statement.execute();
            return OperationResult.success();
        } catch (Exception ex) {
            return OperationResult.failure(ex.getMessage());
        }
    }

    /**
     * Runs the query as an UPDATE built by buildUpdate with the given row id; errors are returned
     * as a failure.
     */
    public synchronized OperationResult executeStatementWithId(QueryBuilder queryBuilder, Long rowid) {

        SqlWithArgs spec = queryBuilder.buildUpdate(rowid);
        try {
            return this.table.database.executeSpec(spec);
        } catch (Exception ex) {
            return OperationResult.failure(ex.getMessage());
        }
    }

}
