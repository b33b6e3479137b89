/*
 * Describes the world_tab table to the Table framework and reads its rows. The constructor fixes
 * the name, lastId and read-write sync mode; defineColumns registers nineteen columns, among them
 * name, type, visibility flags, sort, world_id and two tab-id columns, then sets the role fields;
 * defineRelations links world_id many-to-one to the shareTable id column. readRow and createEntity
 * build AnswerItem objects only when hasKey accepts the row, and queryRecordsBy filters by one
 * column while skipping rows whose status is 'D', using the ownerTable set in defineColumns.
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

/**
 * Abstract; subclasses supply instances and may override createRecord to change what createEntity
 * returns.
 */
public abstract class WorldTabTable extends Table {

	/**
	 * The many-to-one link set up by defineRelations.
	 */
	public Relation tabLink;
	/**
	 * Filled in by defineColumns and usable as the column argument of queryRecordsBy.
	 */
	public Column idField;
	public Column nameField;
	public Column typeField;
	public Column visibleField;
	public Column visibleInMenu;
	public Column showsSubTitle;
	public Column sort;
	public Column visibleInApp;
	public Column worldId;
	public Column folderTabId;
	public Column worldTabId;
	public Column statusField;
	public Column userCreatedBy;
	public Column userModifiedBy;
	public Column userDeletedBy;
	public Column creationDate;
	public Column modificationDate;
	public Column deletionDate;
	public Column version;

	public WorldTabTable() {
		super();
		lastId = 3L;
		// Spliced verbatim into the FROM clause of queryRecordsBy.
		tableName ="world_tab";
		cacheRef = SyncMode.TableSyncModeReadWrite;

	}

	/**
	 * Passes a null prefix to hasKey and fillFields, and builds AnswerItem directly instead of
	 * calling createRecord.
	 */
	@Override
	public AnswerItem readRow(Cursor cursor) {
		AnswerItem answerItem=null;
		// Rows that fail hasKey give null, and queryRecordsBy adds those nulls to its list.
		if (hasKey(cursor, null)) {
			answerItem = new AnswerItem();
			fillFields(answerItem, cursor, null);
		}

		return answerItem;
	}
	
	/**
	 * Example: for column=worldId and value 12L the SQL is SELECT * FROM world_tab WHERE world_id
	 * = ? AND status != 'D' followed by orderClause(), with "12" bound; a null value throws from
	 * toString before the try, so it escapes instead of yielding null.
	 */
	public ArrayList<AnswerItem> queryRecordsBy(Column column,Object value) {
		 ArrayList<AnswerItem> rows = new ArrayList<>();

		 // The value travels as a bound argument, while both column names and the order clause
		 // become part of the SQL string.
		 String query = String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", tableName, column.getName(),ownerTable.getName(), "D" ,orderClause() );
		 // An exception from rawQueryArgs itself is outside the try and reaches the caller.
		 Cursor cursor = database.rawQueryArgs(query, new String[] { value.toString() } );
		 try {
			// The loop advances the cursor from before the first row, so each row is read exactly
			// once.
			while (cursor.moveToNext()) {
				rows.add(readRow(cursor));
			}

		    // The finally block closes the cursor before this list is handed back.
		    return rows;
		  } catch (Exception exception) {
			  // a failed read yields null instead of a partial list
		 } finally {
		    // Guards a null cursor: moveToNext then threw inside the try, the catch took it, and
		    // the method falls through to return null.
		    if (cursor != null) {
		      cursor.close();
		    }
		  }
		  return null;
		
	}

	/**
	 * Columns are registered in this order; id is the only nullable, writable and indexed one, and
	 * all others are non-nullable, read-only and unindexed.
	 */
	@Override
	public void defineColumns() {
		idField = new Column();
		idField.setName("id");
		idField.setTitle("oid");
		idField.setComment("Oid");
		idField.setFieldType(FieldType.PKInteger);
		idField.setPrefix("PKINT");
		idField.setSqlType(SqlType.Integer);
		idField.setNullable(true);
		idField.setReadOnly(false);
		idField.setIndexed(true);
		addColumn(idField);

		// name is the one Varchar column here.
		nameField = new Column();
		nameField.setName("name");
		nameField.setTitle("name");
		nameField.setComment("Name");
		nameField.setFieldType(FieldType.Varchar);
		nameField.setPrefix("VARCHAR");
		nameField.setSqlType(SqlType.Varchar);
		nameField.setNullable(false);
		nameField.setIndexed(false);
		nameField.setReadOnly(true);
		nameField.setIndexed(false);
		addColumn(nameField);

		// Only type, visible_in_menu, shows_sub_title, visible_in_app, folder_tab_id and
		// world_tab_id get an explicit sequence; the others keep whatever Column sets by default.
		typeField = new Column();
		typeField.setSequence(22L);
		typeField.setName("type");
		typeField.setTitle("type");
		typeField.setComment("Type");
		typeField.setFieldType(FieldType.Integer);
		typeField.setPrefix("INTEGER");
		typeField.setSqlType(SqlType.Integer);
		typeField.setNullable(false);
		typeField.setIndexed(false);
		typeField.setReadOnly(true);
		typeField.setIndexed(false);
		addColumn(typeField);

		// visible, visible_in_menu, shows_sub_title and visible_in_app are the four Boolean
		// columns, stored as SqlType.Bool.
		visibleField = new Column();
		visibleField.setName("visible");
		visibleField.setTitle("visible");
		visibleField.setComment("Visible");
		visibleField.setFieldType(FieldType.Boolean);
		visibleField.setPrefix("BOOLEAN");
		visibleField.setSqlType(SqlType.Bool);
		visibleField.setNullable(false);
		visibleField.setIndexed(false);
		visibleField.setReadOnly(true);
		visibleField.setIndexed(false);
		addColumn(visibleField);

		visibleInMenu = new Column();
		visibleInMenu.setSequence(4L);
		visibleInMenu.setName("visible_in_menu");
		visibleInMenu.setTitle("visible_in_menu");
		visibleInMenu.setComment("Visible_in_menu");
		visibleInMenu.setFieldType(FieldType.Boolean);
		visibleInMenu.setPrefix("BOOLEAN");
		visibleInMenu.setSqlType(SqlType.Bool);
		visibleInMenu.setNullable(false);
		visibleInMenu.setIndexed(false);
		visibleInMenu.setReadOnly(true);
		visibleInMenu.setIndexed(false);
		addColumn(visibleInMenu);

		showsSubTitle = new Column();
		showsSubTitle.setSequence(4L);
		showsSubTitle.setName("shows_sub_title");
		showsSubTitle.setTitle("shows_sub_title");
		showsSubTitle.setComment("Shows_sub_title");
		showsSubTitle.setFieldType(FieldType.Boolean);
		showsSubTitle.setPrefix("BOOLEAN");
		showsSubTitle.setSqlType(SqlType.Bool);
		showsSubTitle.setNullable(false);
		showsSubTitle.setIndexed(false);
		showsSubTitle.setReadOnly(true);
		showsSubTitle.setIndexed(false);
		addColumn(showsSubTitle);

		sort = new Column();
		sort.setName("sort");
		sort.setTitle("sort");
		sort.setComment("Sort");
		sort.setFieldType(FieldType.Integer);
		sort.setPrefix("INTEGER");
		sort.setSqlType(SqlType.Integer);
		sort.setNullable(false);
		sort.setIndexed(false);
		sort.setReadOnly(true);
		sort.setIndexed(false);
		addColumn(sort);

		visibleInApp = new Column();
		visibleInApp.setSequence(11L);
		visibleInApp.setName("visible_in_app");
		visibleInApp.setTitle("visible_in_app");
		visibleInApp.setComment("Visible_in_app");
		visibleInApp.setFieldType(FieldType.Boolean);
		visibleInApp.setPrefix("BOOLEAN");
		visibleInApp.setSqlType(SqlType.Bool);
		visibleInApp.setNullable(false);
		visibleInApp.setIndexed(false);
		visibleInApp.setReadOnly(true);
		visibleInApp.setIndexed(false);
		addColumn(visibleInApp);

		// world_id is typed PKInteger and is the source column of tabLink.
		worldId = new Column();
		worldId.setName("world_id");
		worldId.setTitle("world_id");
		worldId.setComment("World_id");
		worldId.setFieldType(FieldType.PKInteger);
		worldId.setPrefix("PKINT");
		worldId.setSqlType(SqlType.Integer);
		worldId.setNullable(false);
		worldId.setIndexed(false);
		worldId.setReadOnly(true);
		worldId.setIndexed(false);
		addColumn(worldId);

		// folder_tab_id and world_tab_id are declared FieldType.Long while their SQL type is
		// Integer.
		folderTabId = new Column();
		folderTabId.setSequence(22L);
		folderTabId.setName("folder_tab_id");
		folderTabId.setTitle("folder_tab_id");
		folderTabId.setComment("Folder_tab_id");
		folderTabId.setFieldType(FieldType.Long);
		folderTabId.setPrefix("LONG");
		folderTabId.setSqlType(SqlType.Integer);
		folderTabId.setNullable(false);
		folderTabId.setIndexed(false);
		folderTabId.setReadOnly(true);
		folderTabId.setIndexed(false);
		addColumn(folderTabId);

		worldTabId = new Column();
		worldTabId.setSequence(22L);
		worldTabId.setName("world_tab_id");
		worldTabId.setTitle("world_tab_id");
		worldTabId.setComment("World_tab_id");
		worldTabId.setFieldType(FieldType.Long);
		worldTabId.setPrefix("LONG");
		worldTabId.setSqlType(SqlType.Integer);
		worldTabId.setNullable(false);
		worldTabId.setIndexed(false);
		worldTabId.setReadOnly(true);
		worldTabId.setIndexed(false);
		addColumn(worldTabId);

		// status is the column queryRecordsBy tests against 'D' via ownerTable.
		statusField = new Column();
		statusField.setName("status");
		statusField.setTitle("status");
		statusField.setComment("Estado registro");
		statusField.setFieldType(FieldType.Char);
		statusField.setPrefix("STATUS");
		statusField.setSqlType(SqlType.Char);
		statusField.setNullable(false);
		statusField.setIndexed(false);
		statusField.setReadOnly(true);
		statusField.setIndexed(false);
		addColumn(statusField);

		// The three user columns share id's PKInteger type.
		userCreatedBy = new Column();
		userCreatedBy.setName("useralta");
		userCreatedBy.setTitle("useralta");
		userCreatedBy.setComment("Usuario alta");
		userCreatedBy.setFieldType(FieldType.PKInteger);
		userCreatedBy.setPrefix("USER_ALTA");
		userCreatedBy.setSqlType(SqlType.Integer);
		userCreatedBy.setNullable(false);
		userCreatedBy.setIndexed(false);
		userCreatedBy.setReadOnly(true);
		userCreatedBy.setIndexed(false);
		addColumn(userCreatedBy);

		userModifiedBy = new Column();
		userModifiedBy.setName("usermod");
		userModifiedBy.setTitle("usermod");
		userModifiedBy.setComment("Usuario modificación");
		userModifiedBy.setFieldType(FieldType.PKInteger);
		userModifiedBy.setPrefix("USER_MOD");
		userModifiedBy.setSqlType(SqlType.Integer);
		userModifiedBy.setNullable(false);
		userModifiedBy.setIndexed(false);
		userModifiedBy.setReadOnly(true);
		userModifiedBy.setIndexed(false);
		addColumn(userModifiedBy);

		userDeletedBy = new Column();
		userDeletedBy.setName("userbaja");
		userDeletedBy.setTitle("userbaja");
		userDeletedBy.setComment("Usuario baja");
		userDeletedBy.setFieldType(FieldType.PKInteger);
		userDeletedBy.setPrefix("USER_BAJA");
		userDeletedBy.setSqlType(SqlType.Integer);
		userDeletedBy.setNullable(false);
		userDeletedBy.setIndexed(false);
		userDeletedBy.setReadOnly(true);
		userDeletedBy.setIndexed(false);
		addColumn(userDeletedBy);

		// The date columns and sin_version are all stored as SqlType.Integer.
		creationDate = new Column();
		creationDate.setName("fechaalta");
		creationDate.setTitle("fechaalta");
		creationDate.setComment("Fecha alta");
		creationDate.setFieldType(FieldType.Integer);
		creationDate.setPrefix("CREATION_DATE");
		creationDate.setSqlType(SqlType.Integer);
		creationDate.setNullable(false);
		creationDate.setIndexed(false);
		creationDate.setReadOnly(true);
		creationDate.setIndexed(false);
		addColumn(creationDate);

		modificationDate = new Column();
		modificationDate.setName("fechamod");
		modificationDate.setTitle("fechamod");
		modificationDate.setComment("Fecha modificación");
		modificationDate.setFieldType(FieldType.Integer);
		modificationDate.setPrefix("MODIFICATION_DATE");
		modificationDate.setSqlType(SqlType.Integer);
		modificationDate.setNullable(false);
		modificationDate.setIndexed(false);
		modificationDate.setReadOnly(true);
		modificationDate.setIndexed(false);
		addColumn(modificationDate);

		deletionDate = new Column();
		deletionDate.setName("fechabaja");
		deletionDate.setTitle("fechabaja");
		deletionDate.setComment("Fecha baja");
		deletionDate.setFieldType(FieldType.Integer);
		deletionDate.setPrefix("DELETION_DATE");
		deletionDate.setSqlType(SqlType.Integer);
		deletionDate.setNullable(false);
		deletionDate.setIndexed(false);
		deletionDate.setReadOnly(true);
		deletionDate.setIndexed(false);
		addColumn(deletionDate);

		version = new Column();
		version.setName("sin_version");
		version.setTitle("sin_version");
		version.setComment("Versión registro");
		version.setFieldType(FieldType.Integer);
		version.setPrefix("VERSION");
		version.setSqlType(SqlType.Integer);
		version.setNullable(false);
		version.setIndexed(false);
		version.setReadOnly(true);
		version.setIndexed(false);
		addColumn(version);

		// Assigned after every addColumn so each role refers to an already built column;
		// ownerTable here is what queryRecordsBy filters on.
		defaultColumn = creationDate;
		modificationColumn = modificationDate;
		ownerColumn = deletionDate;
		ownerTable = statusField;
	}

	/**
	 * Reads SessionContext.instance and ChatState.instance as they stand when called; the cast of
	 * database to SchemaRegistry throws ClassCastException if database is another type.
	 */
	@Override
	public void defineRelations() {
		tabLink = new Relation();
		tabLink.setSourceTable(SessionContext.instance);
		tabLink.setTargetTable(ChatState.instance);
		tabLink.setRelationName("tab");
		tabLink.setTargetTableName("tab");
		tabLink.setKind(RelationType.ManyToOne);
		tabLink.setCascadeType(CascadeType.CascadeTypeNoAction);
		// One target column, shareTable's id, and one source column, world_id, so the link rests
		// on a single key.
		tabLink.getTargetColumns().add(((SchemaRegistry) database).shareTable.idColumn);
		tabLink.getSourceColumns().add(worldId);
		addRelation(tabLink);
	}

	/**
	 * Mirrors readRow but uses the caller's prefix and createRecord, so only this path sees an
	 * overridden createRecord.
	 */
	@Override
	public DbRecord createEntity(Cursor cursor, String prefix) {
		AnswerItem answerItem=null;

		if (hasKey(cursor, prefix)) {
			answerItem = createRecord();
			fillFields(answerItem, cursor, prefix);
		}

		return answerItem;
	}
	/**
	 * Default factory used by createEntity, returning a new AnswerItem.
	 */
	public AnswerItem createRecord() {
		return new AnswerItem();
	}
}
