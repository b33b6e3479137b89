package app.db;

import android.database.Cursor;

import app.db.sqlite.SqliteDatabaseWrapper;

import java.util.ArrayList;

/**
 * Класс для выполнения каскадных удалений
 *
 * @see CascadeType
 */
public class CascadeDeleter {

    /** @see SyncMode */
    public ArrayList<SyncMode> syncModes = new ArrayList<>();

    public Database queryBuilder;
    public Database connection;

    /**
     * Каскадное мягкое или жесткое удаление записей
     * @param recordIds - идентификаторы записей
     * @param ownerTable - таблица, которая проводит удаление
     * @param userId - пользователь
     * @param soft - признак мягкого удаления
     * @param syncModes - набор режимов синхронизации
     * @return - признак успешного выполнения
     */
    public final boolean cascadeDelete(
            ArrayList<Long> recordIds,
            final Table ownerTable,
            final Long userId,
            boolean soft,
            ArrayList<SyncMode> syncModes
    ) {
        // Joins ids as "1,2,3"; an empty list gives "IN ()", which the SQL cannot run.
        boolean success = false;
        // join record ids with commas
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < recordIds.size(); i++) {
            sb.append(recordIds.get(i).toString());
            if (i != recordIds.size() - 1) {
                sb.append(",");// separating with commas
            }
        }
        String recordsStr = sb.toString();

        // The parent link rows are deleted only after the main statement succeeds, so a failed
        // delete leaves the link in place.
        Table cascadeTable = ownerTable;
        String deleteLinkSql = null;

        // when we arrive to a child table, we should remove all rows in the linked table (for this child)
        if (cascadeTable.parentRelation != null) {
            deleteLinkSql = String.format(
                    "DELETE FROM %1$s WHERE %1s.%2$s IN (%3$s)",
                    cascadeTable.parentRelation.getTableName(),
                    cascadeTable.keyColumns.get(0).name,
                    recordsStr
            );
        }

        String updateSql = null;
        // Soft delete marks rows with 'D' in the ownerTable column and stores userId through the
        // bound parameter.
        if (soft) {
            // помечаем записи как удаленные ('D')
            updateSql = String.format(
                    "UPDATE %s SET %s = '%s', %s = ? WHERE %s IN (%s)",
                    cascadeTable.tableName,
                    cascadeTable.ownerTable.name,
                    "D",
                    cascadeTable.ownerColumn.name,
                    cascadeTable.keyColumns.get(0).name,
                    recordsStr
            );

            // Each statement runs separately, so an earlier recursive level already applied stays
            // in place if a later one fails.
            OperationResult result = queryBuilder.execute(updateSql, new Object[]{userId});
            if (result.isSuccess()) {
                if (deleteLinkSql != null) {
                    // удаляем сцепку таблиц
                    OperationResult linkResult = queryBuilder.execute(deleteLinkSql, null);
                    if (!linkResult.isSuccess()) {
                        return false;
                    }
                }
            } else {
                return false;
            }
        } else {
            // удаляем запись
            String deleteSql = String.format(
                    "DELETE FROM %s WHERE %s IN (%s)",
                    cascadeTable.tableName,
                    cascadeTable.keyColumns.get(0).name,
                    recordsStr
            );

            OperationResult result = queryBuilder.executeSql(deleteSql);
            if (result.isSuccess()) {
                if (deleteLinkSql != null) {
                    OperationResult linkResult = queryBuilder.execute(deleteLinkSql, null);
                    if (!linkResult.isSuccess()) {
                        return false;
                    }
                }
            } else {
                return false;
            }
        }


        // iterate over relations to find out which will be cascaded
        for (Relation relation : cascadeTable.relationsByName.values()) {
            // 1. наличие типа взаимосвязи:
            // 1.1 каскадного мягкого удаления
            // 1.2 каскадного жесткого удаления
            // 2. при наличии режимов синхрон. каскадное удаление происходит в пределах таких таблиц
            if (!relation.targetTable.equals(cascadeTable)) {
                continue;
            }
            if (!relation.cascadeType.equals(CascadeType.CascadeTypeHardDelete)
                    && !relation.cascadeType.equals(CascadeType.CascadeTypeSoftDelete)) {
                continue;
            }

            Table foreignTable = relation.sourceTable;

            // A null syncModes cascades into every table; otherwise a child table is visited only
            // when its cacheRef is in the list.
            if (syncModes != null && !syncModes.contains(foreignTable.cacheRef)) {
                continue;
            }

            // get all recordIds of the foreign table
            Column keyColumn = foreignTable.keyColumns.get(0);
            Column sourceColumn = relation.sourceColumns.get(0);
            ArrayList<Long> foreignRecordIds = new ArrayList<>();
            // Child rows already marked 'D' are skipped, which also stops the recursion from
            // looping over rows it has already soft deleted.
            String sql = String.format(
                    "SELECT %s FROM %s WHERE %s IN (%s) AND %s != '%s'",
                    keyColumn.name,
                    foreignTable.tableName,
                    sourceColumn.name,
                    recordsStr,
                    foreignTable.ownerTable.name,
                    "D"
            );

            // Assumes helper is a SqliteDatabaseWrapper; any other helper throws
            // ClassCastException.
            Cursor cursor = ((SqliteDatabaseWrapper) this.queryBuilder.helper).database.rawQuery(sql, null);
            try {
                while (cursor.moveToNext()) {
                    if (!cursor.isNull(0)) {
                        foreignRecordIds.add(cursor.getLong(0));
                    }
                }
                if (foreignRecordIds.size() > 0) {
                    boolean softArg = relation.cascadeType.equals(CascadeType.CascadeTypeSoftDelete);
                    // The child's own relation type decides soft or hard delete, whatever this
                    // level used.
                    success = this.cascadeDelete(foreignRecordIds, foreignTable, userId, softArg, syncModes);
                    if (!success) return false;
                }
            } catch (Exception ex) {
                // A failure inside a recursive call is rethrown unchecked, and the cursor is still
                // closed first.
                throw new RuntimeException(ex);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        success = true;
        return success;
    }

    public CascadeDeleter(Database queryBuilder) {
        this.queryBuilder = queryBuilder;
        this.connection = queryBuilder;
        // The default list holds only TableSyncModeNone, but cascadeDelete uses its syncModes
        // parameter, not this field.
        this.syncModes.add(SyncMode.TableSyncModeNone);
    }

    public final boolean delete(
            ArrayList<Long> recordIds,
            final Table ownerTable,
            final Long userId,
            boolean soft,
            ArrayList<SyncMode> syncModes
    ) {
        return cascadeDelete(recordIds, ownerTable, userId, soft, syncModes);
    }

    /**
     * Soft deletes one record, with its cascades, stamping it with the table's current timestamp.
     */
    public OperationResult markDeleted(DbRecord record) {
        ArrayList<Long> ids = new ArrayList<>();
        ids.add(record.getId());
        try {
            if (cascadeDelete(ids, record.table, record.table.getTimestamp(), true, null)) {
                return OperationResult.success();
            }
            return OperationResult.failure(null);
        } catch (Exception ex) {
            return OperationResult.failure(ex.getMessage());
        }
    }
}
