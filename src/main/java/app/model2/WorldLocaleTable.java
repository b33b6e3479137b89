/*
 * Describes the world_locale table for the app.db layer: a key name, a world id, and the same
 * audit columns as SharedDocLinkTable. The constructor sets the table metadata, defineColumns
 * builds and registers every column, and defineRelations links worldIdColumn to another table's id
 * as a many-to-one "locale" relation. The two row readers turn cursor rows into ExtraRecord2
 * records. defineRelations reads worldIdColumn, so it must run after defineColumns.
 */
package app.model2;

import android.database.Cursor;

import app.db.CascadeType;
import app.db.Column;
import app.db.DbRecord;
import app.db.FieldType;
import app.db.Relation;
import app.db.RelationType;
import app.db.SqlType;
import app.db.SyncMode;
import app.db.Table;

public abstract class WorldLocaleTable extends Table{
	
	public Column oidColumn;
	public Column statusColumn;
	public Column userAltaColumn;
	public Column userModColumn;
	public Column userBajaColumn;
	public Column creationDateColumn;
	public Column modificationDateColumn;
	public Column deletionDateColumn;
	public Column sinVersionColumn;
	public Column keyNameColumn;
	public Column worldIdColumn;
	
	/**
	 * Null until defineRelations runs; it is also registered with the table through addRelation.
	 */
	public Relation localeRelation;
	
	/**
	 * The single place that picks the record class for both row readers.
	 */
	public ExtraRecord2 newExtraRecord() {
		return new ExtraRecord2();
	}
	
	/**
	 * Sets only table-level metadata, with read-write sync mode for the cache; the columns and the
	 * relation are created later by their define methods.
	 */
	public WorldLocaleTable() {
        lastId = 5L;
        tableName = "world_locale";
        cacheRef = SyncMode.TableSyncModeReadWrite;
    }

	@Override
	public void defineColumns() {
		// The primary key is stored under the SQL name "id" with the title "oid"; unlike every
		// other column here, it is nullable, writable and indexed.
		oidColumn = new Column();
        oidColumn.name = "id";
        oidColumn.title = "oid";
        oidColumn.setComment("Oid");
        oidColumn.fieldType = FieldType.PKInteger;
        oidColumn.setPrefix("PKINT");
        oidColumn.sqlType = SqlType.Integer;
        oidColumn.nullable = true;
        oidColumn.readOnly = false;
        oidColumn.indexed = true;
        addColumn(oidColumn);
        keyNameColumn = new Column();
        keyNameColumn.name = "key_name";
        keyNameColumn.title = "key_name";
        keyNameColumn.setComment("Key_name");
        keyNameColumn.fieldType = FieldType.Varchar;
        keyNameColumn.setPrefix("VARCHAR");
        keyNameColumn.sqlType = SqlType.Varchar;
        keyNameColumn.nullable = false;
        keyNameColumn.indexed = false;
        keyNameColumn.readOnly = true;
        keyNameColumn.indexed = false;
        addColumn(keyNameColumn);
        // Typed PKInteger like a key, it is the source column of localeRelation, matched against
        // the target table's id column.
        worldIdColumn = new Column();
        worldIdColumn.name = "world_id";
        worldIdColumn.title = "world_id";
        worldIdColumn.setComment("World_id");
        worldIdColumn.fieldType = FieldType.PKInteger;
        worldIdColumn.setPrefix("PKINT");
        worldIdColumn.sqlType = SqlType.Integer;
        worldIdColumn.nullable = false;
        worldIdColumn.indexed = false;
        worldIdColumn.readOnly = true;
        worldIdColumn.indexed = false;
        addColumn(worldIdColumn);
        // The audit columns start here and mirror SharedDocLinkTable: a Char status, three
        // PKInteger user columns and three Integer dates.
        statusColumn = new Column();
        statusColumn.name = "status";
        statusColumn.title = "status";
        statusColumn.setComment("Estado registro");
        statusColumn.fieldType = FieldType.Char;
        statusColumn.setPrefix("STATUS");
        statusColumn.sqlType = SqlType.Char;
        statusColumn.nullable = false;
        statusColumn.indexed = false;
        statusColumn.readOnly = true;
        statusColumn.indexed = false;
        addColumn(statusColumn);
        userAltaColumn = new Column();
        userAltaColumn.name = "useralta";
        userAltaColumn.title = "useralta";
        userAltaColumn.setComment("Usuario alta");
        userAltaColumn.fieldType = FieldType.PKInteger;
        userAltaColumn.setPrefix("USER_ALTA");
        userAltaColumn.sqlType = SqlType.Integer;
        userAltaColumn.nullable = false;
        userAltaColumn.indexed = false;
        userAltaColumn.readOnly = true;
        userAltaColumn.indexed = false;
        addColumn(userAltaColumn);
        userModColumn = new Column();
        userModColumn.name = "usermod";
        userModColumn.title = "usermod";
        userModColumn.setComment("Usuario modificación");
        userModColumn.fieldType = FieldType.PKInteger;
        userModColumn.setPrefix("USER_MOD");
        userModColumn.sqlType = SqlType.Integer;
        userModColumn.nullable = false;
        userModColumn.indexed = false;
        userModColumn.readOnly = true;
        userModColumn.indexed = false;
        addColumn(userModColumn);
        userBajaColumn = new Column();
        userBajaColumn.name = "userbaja";
        userBajaColumn.title = "userbaja";
        userBajaColumn.setComment("Usuario baja");
        userBajaColumn.fieldType = FieldType.PKInteger;
        userBajaColumn.setPrefix("USER_BAJA");
        userBajaColumn.sqlType = SqlType.Integer;
        userBajaColumn.nullable = false;
        userBajaColumn.indexed = false;
        userBajaColumn.readOnly = true;
        userBajaColumn.indexed = false;
        addColumn(userBajaColumn);
        creationDateColumn = new Column();
        creationDateColumn.name = "fechaalta";
        creationDateColumn.title = "fechaalta";
        creationDateColumn.setComment("Fecha alta");
        creationDateColumn.fieldType = FieldType.Integer;
        creationDateColumn.setPrefix("CREATION_DATE");
        creationDateColumn.sqlType = SqlType.Integer;
        creationDateColumn.nullable = false;
        creationDateColumn.indexed = false;
        creationDateColumn.readOnly = true;
        creationDateColumn.indexed = false;
        addColumn(creationDateColumn);
        modificationDateColumn = new Column();
        modificationDateColumn.name = "fechamod";
        modificationDateColumn.title = "fechamod";
        modificationDateColumn.setComment("Fecha modificación");
        modificationDateColumn.fieldType = FieldType.Integer;
        modificationDateColumn.setPrefix("MODIFICATION_DATE");
        modificationDateColumn.sqlType = SqlType.Integer;
        modificationDateColumn.nullable = false;
        modificationDateColumn.indexed = false;
        modificationDateColumn.readOnly = true;
        modificationDateColumn.indexed = false;
        addColumn(modificationDateColumn);
        deletionDateColumn = new Column();
        deletionDateColumn.name = "fechabaja";
        deletionDateColumn.title = "fechabaja";
        deletionDateColumn.setComment("Fecha baja");
        deletionDateColumn.fieldType = FieldType.Integer;
        deletionDateColumn.setPrefix("DELETION_DATE");
        deletionDateColumn.sqlType = SqlType.Integer;
        deletionDateColumn.nullable = false;
        deletionDateColumn.indexed = false;
        deletionDateColumn.readOnly = true;
        deletionDateColumn.indexed = false;
        addColumn(deletionDateColumn);
        // The record version is stored under the SQL name sin_version.
        sinVersionColumn = new Column();
        sinVersionColumn.name = "sin_version";
        sinVersionColumn.title = "sin_version";
        sinVersionColumn.setComment("Versión registro");
        sinVersionColumn.fieldType = FieldType.Integer;
        sinVersionColumn.setPrefix("VERSION");
        sinVersionColumn.sqlType = SqlType.Integer;
        sinVersionColumn.nullable = false;
        sinVersionColumn.indexed = false;
        sinVersionColumn.readOnly = true;
        sinVersionColumn.indexed = false;
        addColumn(sinVersionColumn);
        // Hands the creation date, modification date, deletion date and status to the base-class
        // fields defaultColumn, modificationColumn, ownerColumn and ownerTable. These lines must
        // stay after those columns are created.
        defaultColumn = creationDateColumn;
        modificationColumn = modificationDateColumn;
        ownerColumn = deletionDateColumn;
        ownerTable = statusColumn;
		
	}

	@Override
	public void defineRelations() {
		//--------------- locale -------------------------
		localeRelation = new Relation();
		// Source and target are taken from static instance fields rather than from this object, so
		// both instances must already be set when defineRelations runs, or the relation gets null
		// tables.
		localeRelation.sourceTable = WorldLocaleTableImpl.instance;
		localeRelation.targetTable = ChatState.instance;
		localeRelation.relationName = "locale";
		localeRelation.targetTableName = "locale";
		// Many-to-one: many world_locale rows can point at the same target row through their world
		// id.
		localeRelation.kind = RelationType.ManyToOne;
		// No cascade: changes to one side are not carried over to the other.
		localeRelation.cascadeType = CascadeType.CascadeTypeNoAction;
		// The target column is the id column of shareTable on the database cast to SchemaRegistry;
		// any other database type fails the cast here.
		Column column = ((SchemaRegistry) database).shareTable.idColumn;
		localeRelation.targetColumns.add(column);
		// Source and target columns are added in matching order, so position 0 in each list forms
		// the one key pair.
		localeRelation.sourceColumns.add(worldIdColumn);
		addRelation(localeRelation);
	}

	@Override
	public DbRecord readRow(Cursor cursor) {
		DbRecord entity = null;
        // hasKey with a null prefix checks the unprefixed key columns; when it fails, null is
        // returned instead of a record.
        if (hasKey(cursor, null)) {
            entity = newExtraRecord();
            fillFields(entity, cursor, null);
        }
        return entity;
	}

	@Override
	public DbRecord createEntity(Cursor cursor, String prefix) {
		DbRecord entity = null;
        // Works like readRow, but both the key check and fillFields look the columns up under the
        // given prefix.
        if (hasKey(cursor, prefix)) {
            entity = newExtraRecord();
            fillFields(entity, cursor, prefix);
        }
        return entity;
	}
	
	
}
