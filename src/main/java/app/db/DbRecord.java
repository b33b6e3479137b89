/*
 * Holds one table row as a map from Column to value, converts it to and from an Android Parcel,
 * and saves it together with its related rows. A full save runs saveDefault, then
 * saveInTransaction when transactional, which calls saveParents, save, attachRelations and
 * saveChildren in that order. That order means parent keys exist before this row is written, and
 * this row's key exists before its children are written. Related records waiting to be saved sit
 * in dirtyValues under relation names and are cleared only after the whole chain succeeds. Row ids
 * come from the database timestamp (getRevision), and new rows without a key get negative
 * temporary ids counted on the Table.
 */
package app.db;

import android.os.Parcel;
import android.os.Parcelable;

import common.util.AppUtils;

import app.util.AppLog;
import app.db.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public abstract class DbRecord implements Parcelable {
    public Table table;
    /**
     * Values are stored as given except in PKInteger columns, where setValue wraps them in
     * RecordId; read through getValue to get the plain id back.
     */
    public HashMap<Column, Object> columnValues = new HashMap<Column, Object>();
    public HashMap<Relation, Object> relatedValues = new HashMap<Relation, Object>();
    // The same maps under the names other code reads them by.
    public HashMap<Column, Object> values = columnValues;
    public HashMap<Relation, Object> related = relatedValues;
    public HashMap<Relation, Object> relations = relatedValues;
    public Boolean pending;
    public Boolean hardDelete;
    /**
     * True once the row is known to exist, set by a successful insert in save or by markIfKeyed;
     * while false, save takes the insert path even when a key is set.
     */
    public boolean persisted;
    /**
     * Pending related records keyed by relation name: a DbRecord for a ManyToOne parent, an
     * ArrayList of DbRecord for OneToMany children. Every key must resolve through
     * table.getRelation. Cleared only when saveInTransaction finishes its children successfully.
     */
    public HashMap<String, Object> dirtyValues = new HashMap<String, Object>();
    /**
     * Picks the saveDefault path: false saves only this row; true also saves parents and children
     * inside a transaction of its own.
     */
    public boolean transactional;

    public DbRecord(Table table) {
        this.table = table;
    }

    /**
     * Does nothing while the map is null; putValue is the only method here that creates it.
     */
    public void removeValue(String key) {
        if (this.dirtyValues == null) {
            return;
        }
        this.dirtyValues.remove(key);
    }

    /** Records a changed value under its JSON key while the record is tracked (transactional). */
    public void markChanged(String key, Object value) {
        putValue(key, value);
    }

    /** Records a changed relation (by name) so that it is saved with this record. */
    public void markRelationChanged(String relationName, Object value) {
        putValue(relationName, value);
    }

    /**
     * Creates the map on first use, so dirtyValues may be reset to null; a second put under the
     * same key replaces the first.
     */
    public void putValue(String key, Object value) {
        if (this.dirtyValues == null) {
            this.dirtyValues = new HashMap<String, Object>();
        }
        this.dirtyValues.put(key, value);
    }

    /**
     * Recupera los datos de la parcela.
     */
    public void readFromParcel(Parcel in) {
        // Reads one string per column in table.columns order, which must match the order
        // writeToParcel wrote them in; a null string leaves the column null.
        for (int i = 0; i < table.columns.size(); i++) {
            Column c = table.columns.get(i);
            Object value = null;
            String text;
            // Los casos corresponden al ordinal del tipo de campo
            switch (c.fieldType.ordinal()) {
                case 0:
                case 17:
                    text = in.readString();
                    if (text != null) {
                        value = Integer.valueOf(text);
                    }
                    break;
                case 1:
                    text = in.readString();
                    if (text != null) {
                        value = Long.valueOf(text);
                    }
                    break;
                case 2:
                    text = in.readString();
                    Long id = text == null ? null : Long.valueOf(text);
                    // A non-null id is stored as a RecordId bound to this table and skips the
                    // generic put below; a null id falls through and stores null.
                    if (id != null) {
                        columnValues.put(c, new RecordId(id, table));
                        continue;
                    }
                    break;
                case 3:
                    text = in.readString();
                    if (text != null) {
                        value = Float.parseFloat(text);
                    }
                    break;
                case 4:
                case 14:
                    text = in.readString();
                    if (text != null) {
                        value = Double.parseDouble(text);
                    }
                    break;
                case 5:
                case 6:
                case 7:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 18:
                case 19:
                case 20:
                case 22:
                    value = in.readString();
                    break;
                case 15:
                case 16:
                    text = in.readString();
                    if (text != null) {
                        value = new Date(Long.parseLong(text));
                    }
                    break;
                case 23:
                    text = in.readString();
                    if (text != null) {
                        // Only the exact text TRUE gives true; any other non-null text, such as
                        // FALSE, gives false.
                        value = "TRUE".equals(text);
                    }
                    break;
                // Field types without a case read nothing and leave the map untouched, matching
                // writeToParcel, which writes nothing for them.
                default:
                    continue;
            }
            columnValues.put(c, value);
        }
    }

    public void readRecord(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Pasa los datos de la parcela.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Writes one entry per column in table.columns order, with numbers, dates and booleans
        // sent as text so that null travels as a null string. Each cast assumes the stored value
        // has the Java type readFromParcel produces for that ordinal.
        for (int i = 0; i < table.columns.size(); i++) {
            Column c = table.columns.get(i);
            String text = null;
            // Los casos corresponden al ordinal del tipo de campo
            switch (c.fieldType.ordinal()) {
                case 0:
                case 17: {
                    Integer value = (Integer) columnValues.get(c);
                    if (value != null) {
                        text = value.toString();
                    }
                    out.writeString(text);
                    break;
                }
                case 1:
                    AppUtils.writeLong(out, (Long) columnValues.get(c));
                    break;
                case 2: {
                    RecordId recordId = (RecordId) columnValues.get(c);
                    // Only the entity id of the RecordId is written; on read it is rebuilt as a
                    // RecordId of this table.
                    if (recordId != null) {
                        AppUtils.writeLong(out, recordId.getEntityId());
                    } else {
                        AppUtils.writeLong(out, null);
                    }
                    break;
                }
                case 3: {
                    Float value = (Float) columnValues.get(c);
                    if (value != null) {
                        text = value.toString();
                    }
                    out.writeString(text);
                    break;
                }
                case 4:
                case 14: {
                    Double value = (Double) columnValues.get(c);
                    if (value != null) {
                        text = value.toString();
                    }
                    out.writeString(text);
                    break;
                }
                case 5:
                case 6:
                case 7:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 18:
                case 19:
                case 20:
                case 22:
                    out.writeString((String) columnValues.get(c));
                    break;
                case 15:
                case 16: {
                    Date value = (Date) columnValues.get(c);
                    if (value != null) {
                        // Dates travel as epoch milliseconds, so a Date of 1000 ms becomes the
                        // text 1000.
                        text = Long.toString(value.getTime());
                    }
                    out.writeString(text);
                    break;
                }
                case 23: {
                    Boolean value = (Boolean) columnValues.get(c);
                    if (value != null) {
                        if (value) {
                            text = "TRUE";
                        } else {
                            text = "FALSE";
                        }
                    }
                    out.writeString(text);
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Raises database.minSyncTime to rowId only when cacheRef is neither TableSyncModeRead nor
     * TableSyncModeNone, the database mode is MANUAL, and minSyncTime already has a value. With
     * minSyncTime 100, rowId 120 gives 120 and rowId 90 leaves 100. rowId must be non-null once
     * the comparison is reached.
     */
    public final void updateLastSync(Long rowId) {
        // Actualiza el rowid nominal si la tabla es de sincronizacion
        if (table.cacheRef.equals(SyncMode.TableSyncModeRead) ||
                table.cacheRef.equals(SyncMode.TableSyncModeNone)) {
            return;
        }
        Database database = this.table.database;

        if (database.mode.equals(IdStrategy.DATABASE) || !database.mode.equals(IdStrategy.MANUAL)) {
            return;
        }
        if (database.minSyncTime == null) {
            return;
        }

        if (rowId > database.minSyncTime) {
            database.minSyncTime = rowId;
        }
    }

    /**
     * Called by saveInTransaction only for a row inserted in that call, so its key now exists. For
     * each dirty relation holding a list, it copies this record's target-column value into every
     * listed record through setForeignKeys, before saveChildren writes them.
     */
    public final void attachRelations() {

        if (this.dirtyValues == null) {
            return;
        }

        //Inicializamos las relaciones
        for (String key : this.dirtyValues.keySet()) {
            Object value = this.dirtyValues.get(key);
            Relation relation = this.table.getRelation(key);

            boolean save = false;

            // A OneToMany counts when its target is this table and a ManyToOne when it points at
            // another table; other kinds are skipped.
            if (relation.kind.equals(app.db.RelationType.OneToMany)) {
                save = (relation.targetTable == this.table);
            } else if (relation.kind.equals(app.db.RelationType.ManyToOne)) {
                save = (relation.targetTable != this.table);
            }

            // A single ManyToOne parent is not a list; saveParents has already filled its key.
            if (!save || !(value instanceof ArrayList)) {
                continue;
            }

            // The value under the key is cast to a list; only relations that stored an
            // ArrayList reach here.
            setForeignKeys(relation, (ArrayList<DbRecord>) value);
        }
    }

    /**
     * Returns the proposed row id unless the database's last sync id has caught up with it, and
     * then one past the last sync id. Last 100 with proposed 50 gives 101, and last 100 with
     * proposed 100 gives 101. Last 40 or null with proposed 50 gives 50.
     */
    public final Long resolveId(Long proposedRowId) {
        Long lastRownId = this.table.database.getLastSync();

        if ((lastRownId == null) || (lastRownId < proposedRowId)) {
            return proposedRowId;
        } else {
            return ++lastRownId;
        }
    }

    /**
     * Equal when both are of exactly the same class and their getKey results are equal. Composite
     * keys compare list element by element. Two single-key records of the same class with no key
     * yet are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        DbRecord other = (DbRecord) obj;

        Object key = this.getKey();
        Object keyOther = other.getKey();

        if (key == null) {
            if (keyOther != null)
                return false;
        } else if (!key.equals(keyOther))
            return false;

        return true;
    }

    /**
     * Hashes only getKey, matching equals, so the hash follows the key and changes when save or
     * setId assigns one.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;

        Object key = this.getKey();

        result = prime * result + ((key == null) ? 0 : key.hashCode());

        return result;
    }

    /**
     * Supports single-column relations only and throws otherwise. It reads this record's value in
     * the relation's target column and writes it into the source column of every listed record. If
     * this record holds 7, each child's source column becomes 7, wrapped in a RecordId when that
     * column is PKInteger.
     */
    public final void setForeignKeys(Relation relation, ArrayList<DbRecord> list) {
        if (relation.targetColumns.size() > 1) {
            throw new RuntimeException("Not supported yet");
        }

        Column foreignColumn = relation.sourceColumns.get(0);
        Object foreignValue = getValue(relation.targetColumns.get(0));

        for (DbRecord rec : list) {
            rec.setValue(foreignColumn, foreignValue);
        }

    }

    /**
     * Casts whatever relatedValues holds for the relation, so a list stored there throws
     * ClassCastException; list relations go through getRelatedList.
     */
    public DbRecord getRelated(Relation relation) {
        return (DbRecord) relatedValues.get(relation);
    }

    /**
     * Saves only this row, choosing UPDATE when it has a key and is persisted and INSERT
     * otherwise; parents and children are left to saveInTransaction. newRowid is the revision
     * bound into the statement; after success it goes through resolveId before being stored on the
     * record.
     */
    public OperationResult save(Long newRowid) {
        boolean created = this.getKey() == null || !this.persisted;
        OperationResult operationResult;

        if (!created) {
            // On failure the record's own values are left untouched and the failure is returned as
            // is.
            operationResult = this.table.sqlBuilder.updateWithState(this, newRowid);

            if (operationResult.isSuccess()) {
                Long rowId = this.resolveId(newRowid);
                // An update marks the owner column "M" and rewrites the modification column with the
                // resolved row id, after the statement has succeeded.
                this.setValue(this.table.ownerTable, "M");
                this.setValue(this.table.modificationColumn, rowId);
                if (this.table.parentRelation != null) {
                    this.table.parentRelation.updateRecord(this);
                }
                this.updateLastSync(rowId);
            }
        } else {

            // Es nulo, seteamos las claves
            for (Column column : this.table.keyColumns) {
                // Only indexed key columns that are still empty get a temporary id; other key
                // columns must already be set.
                if (column.indexed && this.getValue(column) == null) {

                    // Integer.MIN_VALUE marks that the table's counter has not been loaded yet. It
                    // is loaded once from the smallest negative first-key value in the table, or
                    // set to 0 when there is none.
                    if (this.table.lastIdMarker == Integer.MIN_VALUE) {
                        String statement = String.format("SELECT MIN(%s) FROM %s WHERE %s < 0",
                                this.table.keyColumns.get(0).name,
                                this.table.tableName,
                                this.table.keyColumns.get(0).name);
                        Long result = this.table.database.queryLong(statement);

                        if (result == null) {
                            this.table.lastIdMarker = 0;
                        } else {
                            this.table.lastIdMarker = result;
                        }
                    }

                    //Revisamos si esta en el mapa de ids
                    if (this.table.idMap.containsKey(this.table.lastIdMarker - 1)) {
                        // Drops any idMap entry for the id about to be handed out.
                        this.table.idMap.remove(this.table.lastIdMarker - 1);
                    }

                    // Temporary ids count down from the loaded minimum. With -3 already in the
                    // table the next new row gets -4, then -5; with no negative keys the first
                    // gets -1.
                    this.table.lastIdMarker -= 1;

                    this.setValue(column, new RecordId(this.table.lastIdMarker, this.table));
                }
            }

            // The record's values are bound as they stand, and insertRecordAsync then overrides
            // the owner column with A.
            operationResult = this.table.sqlBuilder.insertRecordAsync(this, newRowid);

            if (operationResult.isSuccess()) {
                Long rowId = this.resolveId(newRowid);
                // Set only after the insert succeeds, so a later save of the same object takes the
                // update path.
                this.persisted = true;
                this.setValue(this.table.ownerTable, "A");
                this.setValue(this.table.defaultColumn, rowId);

                if (this.table.parentRelation != null) {
                    this.table.parentRelation.insertRecord(this);
                }

                this.updateLastSync(rowId);
            }
        }

        return operationResult;
    }

    /**
     * For each dirty ManyToOne relation pointing at another table, saves the parent inside the
     * caller's transaction before this row is written. It then fills this record's foreign column
     * with the parent's key, unless the column already holds a value; a null parent clears the
     * column. For example, a parent saved with key -4 fills an empty foreign column with -4. Stops
     * at the first failure.
     */
    public OperationResult saveParents(Long lastRowid) {
        if (this.dirtyValues == null) {
            return OperationResult.success();
        }

        //Inicializamos las relaciones
        for (String key : this.dirtyValues.keySet()) {
            Object value = this.dirtyValues.get(key);
            Relation relation = table.getRelation(key);
            if (!relation.kind.equals(RelationType.ManyToOne)) {
                continue;
            }

            if (relation.targetTable == table) {
                continue;
            }

            // The dirty value for a ManyToOne must be a DbRecord or null; a list here fails the
            // cast.
            DbRecord current = (DbRecord) value;
            if (relation.targetColumns.size() > 1) {
                throw new RuntimeException("Not supported yet");
            }
            Column foreignColumn = relation.sourceColumns.get(0);
            OperationResult operationResult;
            if (current != null) {
                // The parent's own dirty entry under the target table name is dropped before it
                // saves and, on failure, put back pointing at the parent itself.
                current.removeValue(relation.targetTableName);
                operationResult = current.saveInTransaction(lastRowid, false);
                if (!operationResult.isSuccess()) {
                    //Se regresa a reconstituir
                    current.putValue(relation.targetTableName, current);
                    operationResult = OperationResult.failure("Error inesperado al guardar las relaciones (2)");
                } else {
                    Object currentValue = getValue(foreignColumn);
                    if (currentValue == null) {
                        Object foreignValue = current.getKey();
                        this.setValue(foreignColumn, foreignValue);
                    }
                }
            } else {
                this.setValue(foreignColumn, null);
                operationResult = OperationResult.success();
            }

            if (!operationResult.isSuccess()) {
                // Callers get a generic message; the message from the parent's save is not passed
                // on.
                return OperationResult.failure("Error inesperado");
            }
        }

        return OperationResult.success();

    }

    /**
     * A single key column gives its plain value, with any RecordId unwrapped. Several key columns
     * give an ArrayList of values in keyColumns order. That list is never null even when every
     * part is null, so for composite keys save decides insert or update from persisted alone.
     */
    public Object getKey() {
        if (table.keyColumns.size() == 1) {
            return getValue(table.keyColumns.get(0));
        } else {
            ArrayList<Object> result = new ArrayList<Object>();

            for (Column column : table.keyColumns) {
                Object value = this.getValue(column);

                result.add(value);
            }

            return result;
        }
    }

    /**
     * The value of the first key column as a Long; null when it is unset or not a number.
     */
    public Long getId() {
        // A PKInteger key stored as a RecordId unwraps to a Long through getValue and is returned;
        // a String key gives null.
        Object key = table.keyColumns.isEmpty() ? null : getValue(table.keyColumns.get(0));
        return (key instanceof Number) ? ((Number) key).longValue() : null;
    }

    /** Sets the first key column (the record's id); a fixed id makes later saves replace the same row. */
    public void setId(Long id) {
        // Goes through setValue, so on a PKInteger key the Long is wrapped in a RecordId.
        setValue(table.keyColumns.get(0), id);
    }

    /** Saves this record: saveDefault under the names the callers use; a row with its key is replaced. */
    public OperationResult save() {
        // Looks the key up in the table first, so a record built with an existing key is updated
        // rather than inserted again.
        markIfKeyed();
        return saveDefault();
    }

    public OperationResult persist() {
        return save();
    }

    /**
     * Saves the related records waiting in dirtyValues, after the record itself: the ManyToOne parents,
     * then the OneToMany children with this record's key.
     */
    public OperationResult saveRelations() {
        // The database timestamp serves as the row id for every record saved in this call.
        Long rowId = getRevision();
        OperationResult result = saveParents(rowId);
        // Children are saved only after every parent succeeded; a parent failure is returned
        // unchanged.
        return result.isSuccess() ? saveChildren(rowId) : result;
    }

    public OperationResult persistRelations() {
        return saveRelations();
    }

    public OperationResult saveRelated() {
        return saveRelations();
    }

    /**
     * Saves the pending relations through saveRelations; nothing is reloaded from the database.
     */
    public OperationResult refresh() {
        return saveRelations();
    }

    /**
     * Casts to a raw ArrayList, so the element type is not checked.
     */
    public ArrayList getRelatedList(Relation relation) {
        return (ArrayList) relatedValues.get(relation);
    }

    /**
     * Sets persisted when table.findEntity finds a row with this key. It never clears the flag,
     * and a record without a key is left as it is.
     */
    public void markIfKeyed() {
        Object key = this.getKey();
        if (key != null) {
            DbRecord instance = table.findEntity(key);
            if (instance != null) {
                this.persisted = true;
            }
        }
    }

    /**
     * The database's current timestamp, used as the row id stamped on saved rows.
     */
    public Long getRevision() {
        return this.table.database.currentTimestamp();
    }

    /**
     * For each dirty OneToMany relation whose target is this table, first removes or rewrites the
     * existing child rows of this parent that are no longer listed. It then saves every listed
     * child inside the caller's transaction, with this record's key in its foreign column. It
     * stops at the first child that fails, putting the list back into that child's dirty values.
     */
    public OperationResult saveChildren(Long newRowId) {

        if (this.dirtyValues == null) {
            return OperationResult.success();
        }

        //Inicializamos las relaciones
        for (String key : this.dirtyValues.keySet()) {
            Object value = this.dirtyValues.get(key);
            Relation relation = this.table.getRelation(key);

            if (!relation.kind.equals(RelationType.OneToMany)) {
                continue;
            }

            if (relation.targetTable != this.table) {
                continue;
            }

            // The value must be an ArrayList of DbRecord. An empty list keeps no keys, so every
            // existing child row of this parent is selected below.
            ArrayList<DbRecord> root = (ArrayList<DbRecord>) value;
            if (relation.targetColumns.size() > 1) {
                throw new RuntimeException("Not supported yet");
            }

            // targetColumn is the children's foreign column and idColumn their first key column;
            // when both are the same column, the child is keyed by its parent.
            Column targetColumn = relation.sourceColumns.get(0);
            Column idColumn = relation.sourceTable.keyColumns.get(0);

            OperationResult operationResult;

            ArrayList<String> keys = new ArrayList<String>();

            for (DbRecord child : root) {
                // A child keyed by its parent (a world's privacy configuration) takes that key first,
                // so the row it already has is kept below and updated, not deleted.
                if (targetColumn == idColumn && child.getKey() == null) {
                    child.setValue(targetColumn, this.getKey());
                    child.markIfKeyed();
                }
                Object currentValue = child.getKey();
                if (currentValue != null) {
                    // Keys are kept as text, so a key 5 goes into the list as the string 5.
                    keys.add(currentValue.toString());
                }
            }

            // With parent key 7 and listed children keyed 3 and 5, this selects source rows whose
            // foreign column is 7 and whose id is neither 3 nor 5.
            QueryBuilder freeQuery = new QueryBuilder(relation.sourceTable);
            freeQuery.whereEquals(targetColumn, this.getKey());
            freeQuery.ensureWhere();
            // Picks rows of the source table that belong to this parent and whose ids are not in
            // the kept keys.
            freeQuery.whereClause.addNotInCondition(idColumn, keys);

            Table table = this.table;
            // One timestamp is shared by everything done to the stale children of this relation.
            Long currentTime = table.getTimestamp();

            // When this record's table is nullable, the stale ids are removed by cascadeDelete.
            // Otherwise the query is first passed to parentRelation when there is one, then run as
            // an update stamped with the current time.
            if (table.isNullable()) {
                CascadeDeleter cd = table.database.getSessionManager();
                // A transaction is begun, committed or rolled back here only if none was open, so
                // inside saveInTransaction the outer transaction stays in charge.
                boolean transactionStarted = cd.queryBuilder.inTransaction();
                try {
                    if (!transactionStarted) {
                        cd.queryBuilder.beginTransaction();
                    }
                    ArrayList<Long> connectionSet = table.queryIds(idColumn, freeQuery);
                    if (cd.cascadeDelete(connectionSet, relation.sourceTable, currentTime, true, null)) {
                        if (!transactionStarted) {
                            cd.queryBuilder.commitTransaction();
                        }
                        operationResult = OperationResult.success();
                    } else {
                        if (!transactionStarted) {
                            cd.queryBuilder.rollbackTransaction();
                        }
                        operationResult = OperationResult.failure(null);
                    }
                } catch (Exception ex) {
                    if (!transactionStarted) {
                        cd.queryBuilder.rollbackTransaction();
                    }
                    operationResult = OperationResult.failure(ex.getMessage());
                }
            } else {
                if (this.table.parentRelation != null) {
                    this.table.parentRelation.executeSyncStatement(freeQuery);
                }

                operationResult = table.sqlBuilder.executeStatementWithId(freeQuery, currentTime);
            }

            operationResult = OperationResult.success();

            for (DbRecord details : root) {

                // Drops the child's dirty entry under the target table name before it saves; on
                // failure the whole list is put back under that name.
                if (details.dirtyValues != null) {
                    details.removeValue(relation.targetTableName);
                }

                Object currentValue = details.getValue(targetColumn);
                // A foreign key the child already has is kept; only an empty one takes this
                // record's key.
                if (currentValue == null) {
                    details.setValue(targetColumn, this.getKey());
                }

                // Passing false makes the child join the current transaction instead of opening
                // its own.
                operationResult = details.saveInTransaction(newRowId, false);
                if (!operationResult.isSuccess()) {
                    //Regenera los datos temporales
                    details.putValue(relation.targetTableName, root);
                    operationResult = OperationResult.failure("Error inesperado al guardar las relaciones");
                    break;
                }
            }

            if (!operationResult.isSuccess()) {
                return OperationResult.failure("Error inesperado");
            }
        }

        return OperationResult.success();
    }

    /**
     * null is stored as is. In a PKInteger column a RecordId is stored as given, and any other
     * value must be a Long. A nullable column wraps the Long in a RecordId of this table; a
     * non-nullable one uses the table its relation points at, so that column needs an entry in
     * relationsByColumn. Other field types store the value unchanged.
     */
    public void setValue(Column column, Object value) {

        if (value == null) {
            this.columnValues.put(column, null);
            return;
        }

        if (column.fieldType.equals(FieldType.PKInteger)) {
            if (value instanceof RecordId) {
                this.columnValues.put(column, value);
            } else {
                if (column.nullable) {
                    this.columnValues.put(column, new RecordId((Long) value, table));
                } else {
                    //La tabla destino se determina por la relacion
                    Relation relation = table.relationsByColumn.get(column);
                    this.columnValues.put(column, new RecordId((Long) value, relation.targetTable));
                }

            }
        } else {
            this.columnValues.put(column, value);
        }
    }

    /**
     * Unwraps a PKInteger column's RecordId to its entity id, so callers never see RecordId here,
     * while columnValues still holds the wrapper.
     */
    public Object getValue(Column column) {

        Object value = columnValues.get(column);
        if (value == null) {
            return null;
        }

        if (column.fieldType.equals(FieldType.PKInteger)) {
            RecordId recordId = (RecordId) value;
            return recordId.getEntityId();
        }

        return value;
    }

    /**
     * With transactional false only this row is saved, with no parents, children or transaction.
     * With true the whole chain runs in a transaction owned by this call.
     */
    public OperationResult saveDefault() {
        Long newRowId = this.getRevision();
        if (!transactional) {
            return this.save(newRowId);
        } else {
            return this.saveInTransaction(newRowId, true);
        }
    }

    /**
     * justThis true means this call owns the transaction: it begins it, commits on success and
     * rolls back on failure or exception. Nested calls from saveParents and saveChildren pass
     * false and leave commit or rollback to the outermost call. Any exception is logged and
     * returned as a failure carrying its message.
     */
    public OperationResult saveInTransaction(Long lastRowid, boolean justThis) {
        OperationResult operationResult;

        try {
            if (justThis) {
                this.table.database.beginTransaction();
            }

            // Taken before save, because save sets persisted and attachRelations must run only for
            // a row inserted in this call.
            boolean created = this.getKey() == null || !this.persisted;
            // Parents are saved first so their keys can fill this row's foreign columns before it
            // is written.
            operationResult = saveParents(lastRowid);
            if (operationResult.isSuccess()) {
                operationResult = save(lastRowid);

                if (!operationResult.isSuccess()) {
                    if (justThis && table.database.inTransaction()) {
                        table.database.rollbackTransaction();
                    }
                    return operationResult;
                }

                if (created) {
                    // Gives the listed children this record's new key before saveChildren writes
                    // them.
                    this.attachRelations();
                }

                operationResult = saveChildren(lastRowid);

                if (operationResult.isSuccess()) {
                    // After any failure the pending relations stay in place, so a later save can
                    // try them again.
                    if (this.dirtyValues != null) {
                        this.dirtyValues.clear();
                    }
                }
            }
        } catch (Exception ex) {
            AppLog.logException(ex);
            if (justThis) {
                if (table.database.inTransaction()) {
                    table.database.rollbackTransaction();
                }
            }
            return OperationResult.failure(ex.getMessage());
        }

        if (justThis) {
            if (operationResult.isSuccess()) {
                table.database.commitTransaction();
            } else {
                if (table.database.inTransaction()) {
                    table.database.rollbackTransaction();
                }
            }
        }

        return operationResult;
    }
}
