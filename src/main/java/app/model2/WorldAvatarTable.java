/*
 * Schema of the world_avatar table, whose rows become ChatOrder records. The constructor sets the
 * table name and sync mode. defineColumns registers the id, icon, sort and world_id columns plus
 * the status, user and date columns, and assigns four of them to roles on the base table.
 * defineRelations ties world_id many-to-one to the id of the share table. readRow and createEntity
 * build a record only when the cursor has a key, and loadAll queries without conditions.
 * defineRelations reads worldIdColumn, so defineColumns has to run first.
 */
package app.model2;

import android.database.Cursor;

import java.util.ArrayList;

import app.db.CascadeType;
import app.db.Column;
import app.db.DbRecord;
import app.db.FieldType;
import app.db.Relation;
import app.db.RelationType;
import app.db.SqlType;
import app.db.SyncMode;
import app.db.Table;
import app.db.query.QueryBuilder;

public abstract class WorldAvatarTable extends Table {

    /**
     * These column fields stay null until defineColumns builds them.
     */
    public Column idColumn;
    public Column worldIdColumn;
    public Column iconColumn;
    public Column sortColumn;

    /**
     * Stays null until defineRelations runs.
     */
    public Relation avatarRelation;

    public Column statusColumn;
    public Column userAltaColumn;
    public Column userModColumn;
    public Column userBajaColumn;
    public Column creationDateColumn;
    public Column modificationDateColumn;
    public Column deletionDateColumn;
    public Column versionColumn;

    public WorldAvatarTable() {
        lastId = 5L;
        tableName = "world_avatar";
        cacheRef = SyncMode.TableSyncModeReadWrite;
    }

    @Override
    public DbRecord readRow(Cursor cursor) {
        ChatOrder record = null;
        // Passes a null ref, unlike createEntity; returns null when hasKey finds no key in the
        // row.
        if (hasKey(cursor, null)) {
            // createRecord is the one place the ChatOrder type is chosen, and createEntity shares
            // it.
            record = createRecord();
            fillFields(record, cursor, null);
        }
        return record;
    }

    @Override
    public void defineColumns() {

        // id is the only column here that is nullable, writable and indexed; every other column is
        // non-null, read-only and not indexed.
        idColumn = new Column();
        idColumn.setName("id");
        idColumn.setTitle("oid");
        idColumn.setComment("Oid");
        idColumn.setFieldType(FieldType.PKInteger);
        idColumn.setPrefix("PKINT");
        idColumn.setSqlType(SqlType.Integer);
        idColumn.setNullable(true);
        idColumn.setReadOnly(false);
        idColumn.setIndexed(true);
        addColumn(idColumn);

        // Each column is named, titled, typed and prefixed, then added; after id, the columns are
        // added as icon, sort, then world_id.
        iconColumn = new Column();
        iconColumn.setName("icon");
        iconColumn.setTitle("icon");
        iconColumn.setComment("Icon");
        iconColumn.setFieldType(FieldType.Varchar);
        iconColumn.setPrefix("VARCHAR");
        iconColumn.setSqlType(SqlType.Varchar);
        iconColumn.setNullable(false);
        iconColumn.setIndexed(false);
        iconColumn.setReadOnly(true);
        iconColumn.setIndexed(false);
        addColumn(iconColumn);

        sortColumn = new Column();
        sortColumn.setName("sort");
        sortColumn.setTitle("sort");
        sortColumn.setComment("Sort");
        sortColumn.setFieldType(FieldType.Integer);
        sortColumn.setPrefix("INTEGER");
        sortColumn.setSqlType(SqlType.Integer);
        sortColumn.setNullable(false);
        sortColumn.setIndexed(false);
        sortColumn.setReadOnly(true);
        sortColumn.setIndexed(false);
        addColumn(sortColumn);

        // world_id is typed PKInteger like id and serves as the source column of the avatar
        // relation.
        worldIdColumn = new Column();
        worldIdColumn.setName("world_id");
        worldIdColumn.setTitle("world_id");
        worldIdColumn.setComment("World_id");
        worldIdColumn.setFieldType(FieldType.PKInteger);
        worldIdColumn.setPrefix("PKINT");
        worldIdColumn.setSqlType(SqlType.Integer);
        worldIdColumn.setNullable(false);
        worldIdColumn.setIndexed(false);
        worldIdColumn.setReadOnly(true);
        worldIdColumn.setIndexed(false);
        addColumn(worldIdColumn);

        // From here on, the columns follow one pattern: non-null, read-only and not indexed.
        statusColumn = new Column();
        statusColumn.setName("status");
        statusColumn.setTitle("status");
        statusColumn.setComment("Estado registro");
        statusColumn.setFieldType(FieldType.Char);
        statusColumn.setPrefix("STATUS");
        statusColumn.setSqlType(SqlType.Char);
        statusColumn.setNullable(false);
        statusColumn.setIndexed(false);
        statusColumn.setReadOnly(true);
        statusColumn.setIndexed(false);
        addColumn(statusColumn);

        userAltaColumn = new Column();
        userAltaColumn.setName("useralta");
        userAltaColumn.setTitle("useralta");
        userAltaColumn.setComment("Usuario alta");
        userAltaColumn.setFieldType(FieldType.PKInteger);
        userAltaColumn.setPrefix("USER_ALTA");
        userAltaColumn.setSqlType(SqlType.Integer);
        userAltaColumn.setNullable(false);
        userAltaColumn.setIndexed(false);
        userAltaColumn.setReadOnly(true);
        userAltaColumn.setIndexed(false);
        addColumn(userAltaColumn);

        userModColumn = new Column();
        userModColumn.setName("usermod");
        userModColumn.setTitle("usermod");
        userModColumn.setComment("Usuario modificaci\u00f3n");
        userModColumn.setFieldType(FieldType.PKInteger);
        userModColumn.setPrefix("USER_MOD");
        userModColumn.setSqlType(SqlType.Integer);
        userModColumn.setNullable(false);
        userModColumn.setIndexed(false);
        userModColumn.setReadOnly(true);
        userModColumn.setIndexed(false);
        addColumn(userModColumn);

        userBajaColumn = new Column();
        userBajaColumn.setName("userbaja");
        userBajaColumn.setTitle("userbaja");
        userBajaColumn.setComment("Usuario baja");
        userBajaColumn.setFieldType(FieldType.PKInteger);
        userBajaColumn.setPrefix("USER_BAJA");
        userBajaColumn.setSqlType(SqlType.Integer);
        userBajaColumn.setNullable(false);
        userBajaColumn.setIndexed(false);
        userBajaColumn.setReadOnly(true);
        userBajaColumn.setIndexed(false);
        addColumn(userBajaColumn);

        creationDateColumn = new Column();
        creationDateColumn.setName("fechaalta");
        creationDateColumn.setTitle("fechaalta");
        creationDateColumn.setComment("Fecha alta");
        creationDateColumn.setFieldType(FieldType.Integer);
        creationDateColumn.setPrefix("CREATION_DATE");
        creationDateColumn.setSqlType(SqlType.Integer);
        creationDateColumn.setNullable(false);
        creationDateColumn.setIndexed(false);
        creationDateColumn.setReadOnly(true);
        creationDateColumn.setIndexed(false);
        addColumn(creationDateColumn);

        modificationDateColumn = new Column();
        modificationDateColumn.setName("fechamod");
        modificationDateColumn.setTitle("fechamod");
        modificationDateColumn.setComment("Fecha modificaci\u00f3n");
        modificationDateColumn.setFieldType(FieldType.Integer);
        modificationDateColumn.setPrefix("MODIFICATION_DATE");
        modificationDateColumn.setSqlType(SqlType.Integer);
        modificationDateColumn.setNullable(false);
        modificationDateColumn.setIndexed(false);
        modificationDateColumn.setReadOnly(true);
        modificationDateColumn.setIndexed(false);
        addColumn(modificationDateColumn);

        deletionDateColumn = new Column();
        deletionDateColumn.setName("fechabaja");
        deletionDateColumn.setTitle("fechabaja");
        deletionDateColumn.setComment("Fecha baja");
        deletionDateColumn.setFieldType(FieldType.Integer);
        deletionDateColumn.setPrefix("DELETION_DATE");
        deletionDateColumn.setSqlType(SqlType.Integer);
        deletionDateColumn.setNullable(false);
        deletionDateColumn.setIndexed(false);
        deletionDateColumn.setReadOnly(true);
        deletionDateColumn.setIndexed(false);
        addColumn(deletionDateColumn);

        versionColumn = new Column();
        versionColumn.setName("sin_version");
        versionColumn.setTitle("sin_version");
        versionColumn.setComment("Versi\u00f3n registro");
        versionColumn.setFieldType(FieldType.Integer);
        versionColumn.setPrefix("VERSION");
        versionColumn.setSqlType(SqlType.Integer);
        versionColumn.setNullable(false);
        versionColumn.setIndexed(false);
        versionColumn.setReadOnly(true);
        versionColumn.setIndexed(false);
        addColumn(versionColumn);

        // Assigns roles on the base table: defaultColumn to fechaalta, modificationColumn to
        // fechamod, ownerColumn to fechabaja and ownerTable to the status column.
        defaultColumn = creationDateColumn;
        modificationColumn = modificationDateColumn;
        ownerColumn = deletionDateColumn;
        ownerTable = statusColumn;
    }

    @Override
    public void defineRelations() {

        avatarRelation = new Relation();
        // The source table is DatabaseHolder.instance and the target is WorldTable.instance, so
        // both must be built before this runs.
        avatarRelation.setSourceTable(DatabaseHolder.instance);
        avatarRelation.setTargetTable(WorldTable.instance);
        avatarRelation.setRelationName("avatar");
        avatarRelation.setTargetTableName("avatar");
        // Many rows here may point to one target row, and no cascade action applies to them.
        avatarRelation.setKind(RelationType.ManyToOne);
        avatarRelation.setCascadeType(CascadeType.CascadeTypeNoAction);
        // The target column comes from the share table of database, which must be a SchemaRegistry
        // or the cast throws ClassCastException.
        Column targetColumn = ((SchemaRegistry) database).shareTable.idColumn;
        avatarRelation.getTargetColumns().add(targetColumn);
        // Each side holds one column: the share table's id on the target side and world_id on the
        // source side.
        avatarRelation.getSourceColumns().add(worldIdColumn);
        addRelation(avatarRelation);

    }

    @Override
    public DbRecord createEntity(Cursor cursor, String ref) {
        ChatOrder record = null;

        // ref is passed to both hasKey and fillFields; null comes back when the cursor has no key
        // for it.
        if (hasKey(cursor, ref)) {
            record = createRecord();
            fillFields(record, cursor, ref);
        }

        return record;
    }

    public ChatOrder createRecord() {
        // Every row of this table is read into a new ChatOrder.
        return new ChatOrder();
    }

    public ArrayList<ChatOrder> loadAll() {
        ArrayList<ChatOrder> resultList = new ArrayList<>();
        // No conditions are added to the builder before loadRelations fills resultList.
        QueryBuilder select = new QueryBuilder(this);
        loadRelations(select, resultList);
        return resultList;
    }
}
