/*
 * Describes one table by its columns and relations and converts between cursor rows and DbRecord
 * objects. Subclasses supply the columns, relations and createEntity; addColumn indexes each
 * column by several names and gathers the key columns, whose first entry readKey and findInList
 * use. The CREATE, DELETE and DROP statements are built once, cached on sqlBuilder fields and run
 * through database. loadRelations walks a joined query row by row, reusing records already seen
 * and linking them both ways through their related maps, while fillFields and toDbValue convert
 * values read from and written to the database.
 */
package app.db;

import android.database.Cursor;

import app.db.query.Join;
import app.db.query.QueryBuilder;
import app.db.query.SqlWithArgs;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public abstract class Table {
    public String getTableName() {
        return tableName;
    }

    public String tableName;

    public HashMap<String, Relation> relationsByName = new HashMap<>();
    public HashMap<Column, Relation> relationsByColumn = new HashMap<>();

    public Column defaultColumn;
    public Column modificationColumn;
    public Column ownerTable;
    public Column ownerColumn;
    public Column secondaryColumn;

    public ArrayList<Column> columns = new ArrayList<>();

    public HashMap<String, Column> columnsByName = new HashMap<>();
    public HashMap<String, Column> columnsByLabel = new HashMap<>();

    public HashMap<String, Column> columnsByAlias = new HashMap<>();
    public abstract void defineColumns();
    public abstract void defineRelations();


    public Column getPrimaryKeyColumn() {
        return defaultColumn;
    }
    public long lastIdMarker = Integer.MIN_VALUE;
    /**
     * Maps a negative Long id to another id; findEntity and toDbValue substitute the mapped value
     * when an entry exists.
     */
    public HashMap<Long,Long> idMap = new HashMap<>();
    public Database database;
    /**
     * defineColumns runs from this base constructor before any subclass constructor body or
     * subclass field initializer has run, so it can only rely on state declared in Table.
     */
    public Table() {
        defineColumns();
    }
    public RecordStatements sqlBuilder =  new RecordStatements(this);
    public Boolean nullableOverride;
    public Boolean hardDelete;
    public CascadeDeleter softDeleter;
    public DeleteListener deleteListener;
    /**
     * Falls back to database.defaultFlag, so when no override is set the table must already be
     * added to a Database.
     */
    public boolean isNullable(){
        return (nullableOverride != null)?nullableOverride:database.defaultFlag;
    }
    public Long lastId;
    public OperationResult deleteAll()
    {
        // The DELETE statement is built on first use and kept in sqlBuilder.idColumn; later calls
        // reuse it. The parent's deleteAll result is not merged, so the returned result reflects
        // only this table.
        if(sqlBuilder.idColumn == null)
            sqlBuilder.idColumn = String.format("DELETE FROM %s",sqlBuilder.table.tableName);
        OperationResult result = sqlBuilder.table.database.executeSql(sqlBuilder.idColumn);
        if(parentRelation != null)
            parentRelation.deleteAll();
        return result;
    }

    /** Empties the table, as deleteAll does. */
    public OperationResult clear()
    {
        return deleteAll();
    }

    public SyncEntityTable parentRelation;
    public OperationResult dropTable()
    {
        // Cached the same way in sqlBuilder.aliasName; as with deleteAll, only this table's result
        // is returned after the parent table is dropped.
        if(sqlBuilder.aliasName == null)
            sqlBuilder.aliasName = String.format("DROP TABLE IF EXISTS %s",sqlBuilder.table.tableName);
        OperationResult result = sqlBuilder.table.database.executeSql(sqlBuilder.aliasName);
        if(parentRelation != null)
            parentRelation.dropTable();
        return result;
    }
    public void addColumn(Column column )
    {
        // Besides the list, the column is indexed three ways: columnsByName by title,
        // columnsByLabel by name, and columnsByAlias by comment, falling back to name when comment
        // is null. A repeated key replaces the earlier map entry, while the list keeps both
        // columns.
        columns.add(column);
        columnsByName.put(column.title,column);
        columnsByLabel.put(column.name,column);
        columnsByAlias.put((column.comment ==null)?column.name:column.comment,column);
        column.table = this;
        // Columns whose nullable flag is set become key columns, in the order they were added;
        // readKey and findInList use only the first.
        if(column.nullable){
            keyColumns.add(column);
        }
    }
    /**
     * Adds the column to the table and returns a fresh column, the next link of the chain.
     */
    public static Column bindColumn(Table table, Column column) {
        table.addColumn(column);
        return new Column();
    }
    public void defineColumn(Column column) {
        addColumn(column);
    }
    public void addRelation(Relation relation)
    {
        relationsByName.put(relation.relationName,relation);
        // Each source column points to this relation; a column shared by two relations keeps the
        // one added last.
        for(Column column:relation.sourceColumns)
            relationsByColumn.put(column,relation);
    }

    public SyncMode cacheRef;
    public Relation getRelation(String name) {
                return  relationsByName.get(name);

    }
    public abstract DbRecord createEntity(Cursor cursor, String prefix);

    /**
     * True when the row's first key column holds a value. Only the first key column is checked;
     * with no key columns the result is false.
     */
    public boolean hasKey(Cursor cursor, String prefix)
    {

        for(Column c: keyColumns){
            int index = cursor.getColumnIndex((prefix != null)?c.aliasFor(prefix):c.name);
            return !cursor.isNull(index);
        }
        return false;
    }
    public final Object readKey(Cursor cursor,String prefix)
    {
        // Requires at least one key column. PKInteger keys are read as long and all other key
        // types as String.
        Column c = keyColumns.get(0);
        int index = cursor.getColumnIndex(c.aliasFor(prefix));
        if(c.fieldType == FieldType.PKInteger)
            return cursor.getLong(index);
        else
            return cursor.getString(index);
    }
    public DbRecord readRow( Cursor cursor)
    {
        return createEntity(cursor, null);
    }

    public ArrayList<OrderColumn> orderTerms = new ArrayList<>();
    public String getQuerySuffix() {
        return orderClause();
    }
    public long getTimestamp(){
        return database.currentTimestamp();
    }

    /**
     * Builds a clause with a leading space so it can be appended to a query. Terms (name
     * ascending, age descending) give " ORDER BY name ASC, age DESC"; with no terms the result is
     * an empty string.
     */
    public String orderClause() {

        if (this.orderTerms.size() == 0)
            return "";
        StringBuilder clause = new StringBuilder(" ORDER BY ");
        for (int i = 0; i < this.orderTerms.size(); i++) {
            OrderColumn vr = orderTerms.get(i);
            clause.append(String.format("%s %s",vr.column.name,vr.ascending?"ASC":"DESC"));
            if(i < orderTerms.size()-1)
                clause.append(", ");
        }
        return clause.toString();
    }
    public OperationResult createTable()
    {
        // The statement is built once and cached in sqlBuilder.tableName, so columns added
        // afterwards do not change it.
        if(sqlBuilder.tableName == null){
            StringBuilder sb = new StringBuilder();
            sb.append(String.format("CREATE TABLE %s (",sqlBuilder.table.tableName));
            // Counts columns whose nullable flag is set. An inline PRIMARY KEY is written only
            // when exactly one such column exists, so a table with two of them gets no primary key
            // clause.
            int id_count= 0;
            for(int i=0;i<sqlBuilder.table.columns.size();i++){
                Column v = sqlBuilder.table.columns.get(i);
                if(v.nullable)
                    id_count++;
            }

            for (int i = 0; i < sqlBuilder.table.columns.size(); i++) {
                Column f = sqlBuilder.table.columns.get(i);
                sb.append(String.format("\n\t%s %s", f.name, f.getSqlType().sqlName));
                if(f.getLength() != null)
                    sb.append(String.format(" (%d)", f.getLength()));
                if (f.nullable && id_count == 1) {
                    sb.append(" PRIMARY KEY");
                }
                // Indexed columns get AUTOINCREMENT, and every column whose readOnly flag is clear
                // gets NOT NULL.
                if(f.isIndexed())
                    sb.append(" AUTOINCREMENT");

                if(!f.readOnly){
                  sb.append(" NOT NULL");
                }

                if (i < sqlBuilder.table.columns.size()- 1)
                    sb.append(", ");

            }
            sb.append(")");
            sqlBuilder.tableName = sb.toString();
        }
        return sqlBuilder.table.database.executeSql(sqlBuilder.tableName);
    }
    public ArrayList<Column> keyColumns = new ArrayList<>();
    public final DbRecord findInList(Object key, Table table, ArrayList<DbRecord> entities) {

        // Linear search comparing with equals against the first key column's value. The first
        // match wins, and key must not be null.
        Column pk = table.keyColumns.get(0);
        for (DbRecord entity : entities) {
            if (key.equals( entity.getValue(pk))) {
                return entity;
            }
        }
        return null;
    }
    /**
     * Fills records, the caller's list of base records, from the query's result. Each row yields
     * the base record, either found by key in records or created and appended. Each outer join
     * then attaches its joined record to the record for the join's source alias; other joins are
     * not followed.
     */
    public void loadRelations(QueryBuilder query, ArrayList records){
        //executar consulta
        SqlWithArgs spec = query.buildSelect();
        Cursor cursor = database.query(spec);
        ArrayList<Join> joins = new ArrayList<>();
        for(Join join:query.joins){
            if(join.outerJoin)
                joins.add(join);
        }
        // currents holds, per alias, the record built or reused for the current row. Each join
        // reads its source record from here, so a join's tableName must be the base alias or the
        // alias of a join listed earlier.
        HashMap<String,DbRecord> currents = new HashMap<> ();
        // With query.enabled, pending keeps per-alias lists of the joined records created so far.
        // A joined key reached again from a different parent then reuses the same record instead
        // of creating a copy.
        HashMap<String,ArrayList> pending = new HashMap<>();
        if(query.enabled) {
            pending.put(query.baseAlias, new ArrayList ());
            for (Join join : joins) {
                pending.put(join.otherTableName, new ArrayList ());
            }
        }
        try {
            ArrayList plist = null;
            while (cursor.moveToNext()) {
                Object key = readKey(cursor,query.baseAlias);
                DbRecord entity = findInList(key, query.baseTable,records);
                // A base record not in records is looked for in the pending list for the base
                // alias; a record found there is not added to records.
                if(query.enabled) {
                    if(entity == null) {
                        plist = pending.get(query.baseAlias);
                        entity = findInList(key, query.baseTable,plist);
                    }
                }
                if (entity == null) {
                    entity = createEntity(cursor, query.baseAlias);
                    records.add(entity);
                }
                currents.put(query.baseAlias, entity);
                for (Join join: joins) {
                    Relation relation = join.joinContext;
                    Relation inverseRelation = relation.resolveTarget();
                    Object otherKey = join.getOtherTable().readKey(cursor, join.otherTableName);
                    boolean usePending = false;
                    // A null joined key skips this join for the row.
                    if(otherKey == null)
                        continue;
                    if(query.enabled){

                        // Reuse through pending applies only when the query is enabled and the
                        // join's manyToOne flag is null or true.
                        usePending = (join.manyToOne == null || join.manyToOne.booleanValue() == true);

                    }


                    // One-to-many: the source record is the container. The joined record is looked
                    // up in the container's list for this relation, then in pending; otherwise it
                    // is created, appended, and given a back link to the container under the
                    // inverse relation.
                    if (relation.kind.equals(RelationType.OneToMany)) {

                        DbRecord container = currents.get(join.tableName);
                        ArrayList dependents = null;
                        dependents = container.getRelatedList(join.joinContext);
                        if (dependents == null) {
                            dependents = new ArrayList ();
                            container.related.put(join.joinContext,dependents);
                        }
                        DbRecord dependent = findInList(otherKey, join.getOtherTable(),dependents);
                        if(usePending && dependent == null){
                            plist = pending.get(join.otherTableName);
                            dependent = findInList(otherKey, join.getOtherTable(),plist);
                        }
                        if (dependent == null) {
                            dependent = join.getOtherTable().createEntity(cursor, join.otherTableName);
                            if(usePending && dependent !=null)
                                plist.add(dependent);
                            if (dependent != null) {
                                dependents.add(dependent);
                                dependent.related.put(inverseRelation, container);
                            }
                        }
                        if(dependent !=null) {
                            currents.put(join.otherTableName, dependent);
                        }
                    }
                    else
                    {
                        // Many-to-one: the source record is the dependent. Its container comes
                        // from its own related map, then from pending, or else is created; the
                        // dependent is then added once to the container's inverse list.
                        if (relation.kind.equals(RelationType.ManyToOne)) {
                            DbRecord dependent = currents.get(join.tableName);
                            DbRecord container = (DbRecord) dependent.related.get(relation);
                            if (container == null && usePending ) {
                                plist = pending.get(join.otherTableName);
                                container = findInList(otherKey, join.getOtherTable(),plist);
                            }
                            if (container == null) {
                                container = join.getOtherTable().createEntity(cursor, join.otherTableName);
                                if(usePending && container !=null)
                                    plist.add(container);
                            }
                            if(container !=null){
                                dependent.related.put(relation, container);
                                ArrayList dependents = container.getRelatedList(inverseRelation);
                                if (dependents == null) {
                                    dependents = new ArrayList ();
                                    container.related.put(inverseRelation,dependents);
                                }
                                if (!dependents.contains(dependent))
                                    dependents.add(dependent);

                                currents.put(join.otherTableName, container);
                            }
                        }
                    }

                }

            }

        } catch (Exception e) {
            // Any failure clears the caller's records list, including entries it held before the
            // call, and rethrows wrapped in a RuntimeException; the cursor is closed in finally.
            records.clear();
            throw new RuntimeException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }
    /**
     * Copies every column from the cursor into target.values, looking columns up by
     * aliasFor(qualification) when a qualification is given, and then marks target as persisted.
     */
    public void fillFields(DbRecord target, Cursor cursor, String qualification)
    {
        int columnIndex;
            for (Column field : columns) {
                columnIndex = cursor.getColumnIndex((qualification != null) ? field.aliasFor(qualification) : field.name);
                // A NULL cell stores an explicit null for the column rather than leaving the key
                // absent.
                if (cursor.isNull(columnIndex)) {
                    target.values.put(field, null);
                    continue;
                }

                // cases follow the declaration order of FieldType
                switch (field.fieldType.ordinal()) {
                    case 0:
                    case 17:
                        Integer iv = cursor.getInt(columnIndex);
                        target.values.put(field, iv);
                        break;
                    case 1:
                        Long lv = cursor.getLong(columnIndex);
                        target.values.put(field, lv);
                        break;
                    case 2:
                        target.values.put(field, new RecordId(cursor.getLong(columnIndex), this));
                        break;
                    case 3:
                        target.values.put(field, cursor.getFloat(columnIndex));
                        break;
                    case 4:
                    case 14:
                        target.values.put(field, cursor.getDouble(columnIndex));
                        break;
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 18:
                    case 19:
                    case 20:
                    case 21:
                    case 22:
                    case 24:
                    case 25:
                        target.values.put(field, cursor.getString(columnIndex));
                        break;
                    case 15:
                        // The stored number is treated as milliseconds since the epoch, as Date's
                        // constructor expects; toDbValue writes Date values back with getTime.
                        Long t = cursor.getLong(columnIndex);
                        if (t != null) {
                            Date d = new Date(t);
                            target.values.put(field, d);
                        }
                        break;

                    case 16:
                        Long t1 = cursor.getLong(columnIndex);
                        if (t1 != null) {
                            Date d1 = new Date(t1);
                            target.values.put(field, d1);
                        }
                        break;
                    case 23:
                        // Only a stored 1 reads as true; 0 and any other number read as false.
                        target.values.put(field, cursor.getInt(columnIndex) == 1);
                        break;
                    default:
                        // An ordinal with no case throws. Because cases are matched by position,
                        // inserting or reordering FieldType constants changes which branch each
                        // type takes.
                        throw new RuntimeException("Tipo inesperado" + field.fieldType);

                }

            }
            target.persisted = true;
        }

    public ArrayList<Long> queryIds(Column field, QueryBuilder builder)
    {

        ArrayList<Long> result = new ArrayList <Long> ();
        // The builder's select list is replaced by the single field, so this call changes the
        // caller's builder. NULL values are skipped, and any exception while reading returns null
        // instead of a partial list.
        builder.selectColumns.clear();
        builder.selectColumns.add(field);
        SqlWithArgs spec = builder.buildSelect();
        Cursor cursor = database.query(spec);
        try
        {
            while (cursor.moveToNext()) {
                if(!cursor.isNull(0)){
                    result.add(cursor.getLong(0));
                }
            }
        } catch (Exception e) {
            if (cursor != null)
                cursor.close();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    // negative Long identifiers are resolved through idMap when a mapping exists
    public DbRecord findEntity(Object  identifier)
    {
        // With idMap holding -3 to 42, findEntity(-3L) looks up 42, while -4 with no entry and any
        // non-negative id pass through unchanged. Non-Long identifiers go straight to findByKey.
        if(identifier instanceof Long) {
            Long key = (Long) identifier;
            key = (key == null) ? null : (key < 0 && idMap.get(key) != null) ? idMap.get(key) : key;
            return sqlBuilder.findByKey(key);
        }
        return sqlBuilder.findByKey(identifier);
    }
    public DbRecord findById(Long id) {
        return findEntity(id);
    }
    public Object toDbValue(Column column, Object value) {
        if (value == null) {
            return null;
        }
        // cases follow the declaration order of FieldType
        switch (column.fieldType.ordinal()){
            // A RecordId yields its entity id. A Long is mapped through an idMap: the column's own
            // table's map when its nullable flag is set, otherwise the map of this column's
            // relation target table. With no such relation the Long is returned unchanged.
            case 2:
                if(value instanceof RecordId)
                     return ((RecordId)value).getEntityId();
                else
                    if(value instanceof Long){

                        if(column.nullable){
                            Long key = (Long) value;
                            HashMap<Long,Long> index = column.table.idMap;
                            key = (key == null) ? null : (key < 0 && index.get(key) != null) ? index.get(key) : key;
                            return key;
                        }
                        else{
                            Relation relation  = this.relationsByColumn.get(column);
                            Table table = (relation != null) ? relation.targetTable : null;
                            if(table != null){
                                Long key = (Long) value;
                                HashMap<Long,Long> index = table.idMap;
                                key = (key == null) ? null : (key < 0 && index.get(key) != null) ? index.get(key) : key;

                                return key;
                            }
                        }
                    }
             break;
             case 0:
             // Integer and Long pass through as they are; any other type throws
             // ClassCastException.
             case 17: if(value instanceof Integer)  return((Integer)value);
                             else
                          if(value instanceof Long) return ((Long)value);
                             else
                                 throw new ClassCastException();
           case 15:
           // Dates become milliseconds through getTime; a value of any other type fails the cast.
           case 16: return ((Date)value).getTime();
           case 23:
            // A Boolean becomes 1 or 0; any other value is returned unchanged.
            if(value instanceof Boolean)
                         return (((Boolean)value) == true) ? 1 : 0;
            break;
        }
        return value;
    }

}
