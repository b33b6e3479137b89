/*
 * Describes the "feed" table for the app's db layer. The constructor sets the table name and sync
 * mode, and defineColumns builds and registers every Column and points the base-class role fields
 * at the audit columns. readRow and createEntity turn cursor rows into FeedRecord objects through
 * createFeed. The public Column fields are the handles other code reads and writes values with, so
 * they mean something only after defineColumns has run. The table declares no relations.
 */
package app.model2;

import android.database.Cursor;

import app.db.Column;
import app.db.DbRecord;
import app.db.FieldType;
import app.db.SqlType;
import app.db.SyncMode;
import app.db.Table;

/**
 * Abstract, so only a concrete subclass can be instantiated; it adds the feed schema on top of
 * Table and keeps no other state of its own.
 */
public abstract class FeedTable extends Table {

	/**
	 * Every Column field here is assigned only inside defineColumns, so code that dereferences
	 * one, such as a record reading its value, must run after that method.
	 */
	public Column userNameColumn;
	public Column worldIdColumn;
	public Column userWorldIdColumn;
	public Column worldNameColumn;
	public Column documentIdColumn;
	public Column commentIdColumn;
	public Column commentTextColumn;
	public Column statusColumn;
	public Column createdByUserColumn;
	public Column modifiedByUserColumn;
	public Column deletedByUserColumn;
	public Column creationDateColumn;
	public Column modificationDateColumn;
	public Column deletionDateColumn;
	public Column versionColumn;

	/**
	 * These five are declared apart from the audit block but are registered first by
	 * defineColumns, so the order of the addColumn calls, not this declaration order, is the order
	 * the table receives its columns.
	 */
	public Column idColumn;
	public Column dateColumn;
	public Column activityTypeColumn;
	public Column userIdColumn;
	public Column userAvatarColumn;

	/**
	 * The three assignments run after super() returns, so code inside the Table constructor cannot
	 * see the table name, lastId or sync mode set here.
	 */
	public FeedTable() {
		super();
		this.lastId = 29L;
		this.tableName = "feed";
		this.cacheRef = SyncMode.TableSyncModeReadWrite;
	}

	/**
	 * Builds a record only when hasKey accepts the row under no alias; otherwise null is
	 * returned, so callers must handle a null row.
	 */
	@Override
	public DbRecord readRow(Cursor cursor) {
		FeedRecord obj = null;
		if (hasKey(cursor, null)) {
			obj = createFeed();
			// fillFields runs only after hasKey has accepted the row, so a rejected row yields
			// null rather than a partly filled record.
			fillFields(obj, cursor, null);
		}
		return obj;
	}
	
	/**
	 * Same as readRow, but the caller's alias is passed to both hasKey and fillFields, so one row
	 * can be read under an alias; a null alias behaves exactly like readRow.
	 */
	@Override
	public DbRecord createEntity(Cursor cursor, String alias) {
		FeedRecord obj = null;
		if (hasKey(cursor, alias)) {
			obj = createFeed();
			fillFields(obj, cursor, alias);
		}
		return obj;
	}

	@Override
	public void defineColumns() {

		// Each column goes through the same steps: create, set name, title, comment, field type,
		// prefix, SQL type, nullability, read-only and index flags, then addColumn. A Column
		// assigned but never passed to addColumn is not registered with the table.
		idColumn = new Column();
		// The id column is the only one here that is nullable, writable and mobile-indexed, and
		// the only one whose name ("id") differs from its title ("oid").
		idColumn.setName("id");
		idColumn.setTitle("oid");
		idColumn.setComment("Oid");
		idColumn.setFieldType(FieldType.PKInteger);
		idColumn.setPrefix("PKINT");
		idColumn.setSqlType(SqlType.Integer);
		idColumn.setNullable(true);
		idColumn.setReadOnly(false);
		idColumn.setMobileIndex(true);
		addColumn(idColumn);
		// The date is typed DateTime at field level but stored as SqlType.Integer, so the database
		// holds it as a number. Every column after id is non-nullable and read-only.
		dateColumn = new Column();
		dateColumn.setName("date");
		dateColumn.setTitle("date");
		dateColumn.setComment("Date");
		dateColumn.setFieldType(FieldType.DateTime);
		dateColumn.setPrefix("DATETIME");
		dateColumn.setSqlType(SqlType.Integer);
		dateColumn.setNullable(false);
		dateColumn.setMobileIndex(false);
		dateColumn.setReadOnly(true);
		dateColumn.setMobileIndex(false);
		addColumn(dateColumn);
		// Text columns (activity_type, user_avatar, user_name, world_name and comment_text) all
		// pair FieldType.Varchar with SqlType.Varchar and the prefix "VARCHAR".
		activityTypeColumn = new Column();
		activityTypeColumn.setName("activity_type");
		activityTypeColumn.setTitle("activity_type");
		activityTypeColumn.setComment("Activity_type");
		activityTypeColumn.setFieldType(FieldType.Varchar);
		activityTypeColumn.setPrefix("VARCHAR");
		activityTypeColumn.setSqlType(SqlType.Varchar);
		activityTypeColumn.setNullable(false);
		activityTypeColumn.setMobileIndex(false);
		activityTypeColumn.setReadOnly(true);
		activityTypeColumn.setMobileIndex(false);
		addColumn(activityTypeColumn);
		// Reference columns (user_id, world_id, user_world_id, document_id and comment_id) use
		// FieldType.Long over SqlType.Integer, unlike the PKInteger field type of the primary key.
		userIdColumn = new Column();
		userIdColumn.setName("user_id");
		userIdColumn.setTitle("user_id");
		userIdColumn.setComment("User_id");
		userIdColumn.setFieldType(FieldType.Long);
		userIdColumn.setPrefix("LONG");
		userIdColumn.setSqlType(SqlType.Integer);
		userIdColumn.setNullable(false);
		userIdColumn.setMobileIndex(false);
		userIdColumn.setReadOnly(true);
		userIdColumn.setMobileIndex(false);
		addColumn(userIdColumn);
		userAvatarColumn = new Column();
		userAvatarColumn.setName("user_avatar");
		userAvatarColumn.setTitle("user_avatar");
		userAvatarColumn.setComment("User_avatar");
		userAvatarColumn.setFieldType(FieldType.Varchar);
		userAvatarColumn.setPrefix("VARCHAR");
		userAvatarColumn.setSqlType(SqlType.Varchar);
		userAvatarColumn.setNullable(false);
		userAvatarColumn.setMobileIndex(false);
		userAvatarColumn.setReadOnly(true);
		userAvatarColumn.setMobileIndex(false);
		addColumn(userAvatarColumn);
		userNameColumn = new Column();
		userNameColumn.setName("user_name");
		userNameColumn.setTitle("user_name");
		userNameColumn.setComment("User_name");
		userNameColumn.setFieldType(FieldType.Varchar);
		userNameColumn.setPrefix("VARCHAR");
		userNameColumn.setSqlType(SqlType.Varchar);
		userNameColumn.setNullable(false);
		userNameColumn.setMobileIndex(false);
		userNameColumn.setReadOnly(true);
		userNameColumn.setMobileIndex(false);
		addColumn(userNameColumn);
		worldIdColumn = new Column();
		worldIdColumn.setName("world_id");
		worldIdColumn.setTitle("world_id");
		worldIdColumn.setComment("World_id");
		worldIdColumn.setFieldType(FieldType.Long);
		worldIdColumn.setPrefix("LONG");
		worldIdColumn.setSqlType(SqlType.Integer);
		worldIdColumn.setNullable(false);
		worldIdColumn.setMobileIndex(false);
		worldIdColumn.setReadOnly(true);
		worldIdColumn.setMobileIndex(false);
		addColumn(worldIdColumn);
		userWorldIdColumn = new Column();
		userWorldIdColumn.setName("user_world_id");
		userWorldIdColumn.setTitle("user_world_id");
		userWorldIdColumn.setComment("User_world_id");
		userWorldIdColumn.setFieldType(FieldType.Long);
		userWorldIdColumn.setPrefix("LONG");
		userWorldIdColumn.setSqlType(SqlType.Integer);
		userWorldIdColumn.setNullable(false);
		userWorldIdColumn.setMobileIndex(false);
		userWorldIdColumn.setReadOnly(true);
		userWorldIdColumn.setMobileIndex(false);
		addColumn(userWorldIdColumn);
		worldNameColumn = new Column();
		worldNameColumn.setName("world_name");
		worldNameColumn.setTitle("world_name");
		worldNameColumn.setComment("World_name");
		worldNameColumn.setFieldType(FieldType.Varchar);
		worldNameColumn.setPrefix("VARCHAR");
		worldNameColumn.setSqlType(SqlType.Varchar);
		worldNameColumn.setNullable(false);
		worldNameColumn.setMobileIndex(false);
		worldNameColumn.setReadOnly(true);
		worldNameColumn.setMobileIndex(false);
		addColumn(worldNameColumn);
		documentIdColumn = new Column();
		documentIdColumn.setName("document_id");
		documentIdColumn.setTitle("document_id");
		documentIdColumn.setComment("Document_id");
		documentIdColumn.setFieldType(FieldType.Long);
		documentIdColumn.setPrefix("LONG");
		documentIdColumn.setSqlType(SqlType.Integer);
		documentIdColumn.setNullable(false);
		documentIdColumn.setMobileIndex(false);
		documentIdColumn.setReadOnly(true);
		documentIdColumn.setMobileIndex(false);
		addColumn(documentIdColumn);
		commentIdColumn = new Column();
		commentIdColumn.setName("comment_id");
		commentIdColumn.setTitle("comment_id");
		commentIdColumn.setComment("Comment_id");
		commentIdColumn.setFieldType(FieldType.Long);
		commentIdColumn.setPrefix("LONG");
		commentIdColumn.setSqlType(SqlType.Integer);
		commentIdColumn.setNullable(false);
		commentIdColumn.setMobileIndex(false);
		commentIdColumn.setReadOnly(true);
		commentIdColumn.setMobileIndex(false);
		addColumn(commentIdColumn);
		// comment_text is read-only like every other non-key column, so any change to it goes
		// through the db layer's own handling of read-only columns.
		commentTextColumn = new Column();
		commentTextColumn.setName("comment_text");
		commentTextColumn.setTitle("comment_text");
		commentTextColumn.setComment("Comment_text");
		commentTextColumn.setFieldType(FieldType.Varchar);
		commentTextColumn.setPrefix("VARCHAR");
		commentTextColumn.setSqlType(SqlType.Varchar);
		commentTextColumn.setNullable(false);
		commentTextColumn.setMobileIndex(false);
		commentTextColumn.setReadOnly(true);
		commentTextColumn.setMobileIndex(false);
		addColumn(commentTextColumn);
		// status is the single Char column and is assigned to ownerTable below;
		// ShortcutLinkTable's findByColumn filters its own status column, set the same way,
		// against 'D'.
		statusColumn = new Column();
		statusColumn.setName("status");
		statusColumn.setTitle("status");
		statusColumn.setComment("Estado registro");
		statusColumn.setFieldType(FieldType.Char);
		statusColumn.setPrefix("STATUS");
		statusColumn.setSqlType(SqlType.Char);
		statusColumn.setNullable(false);
		statusColumn.setMobileIndex(false);
		statusColumn.setReadOnly(true);
		statusColumn.setMobileIndex(false);
		addColumn(statusColumn);
		// The three audit user columns share the PKInteger field type with the id column but are
		// non-nullable and read-only, with prefixes USER_ALTA, USER_MOD and USER_BAJA.
		createdByUserColumn = new Column();
		createdByUserColumn.setName("useralta");
		createdByUserColumn.setTitle("useralta");
		createdByUserColumn.setComment("Usuario alta");
		createdByUserColumn.setFieldType(FieldType.PKInteger);
		createdByUserColumn.setPrefix("USER_ALTA");
		createdByUserColumn.setSqlType(SqlType.Integer);
		createdByUserColumn.setNullable(false);
		createdByUserColumn.setMobileIndex(false);
		createdByUserColumn.setReadOnly(true);
		createdByUserColumn.setMobileIndex(false);
		addColumn(createdByUserColumn);
		modifiedByUserColumn = new Column();
		modifiedByUserColumn.setName("usermod");
		modifiedByUserColumn.setTitle("usermod");
		modifiedByUserColumn.setComment("Usuario modificación");
		modifiedByUserColumn.setFieldType(FieldType.PKInteger);
		modifiedByUserColumn.setPrefix("USER_MOD");
		modifiedByUserColumn.setSqlType(SqlType.Integer);
		modifiedByUserColumn.setNullable(false);
		modifiedByUserColumn.setMobileIndex(false);
		modifiedByUserColumn.setReadOnly(true);
		modifiedByUserColumn.setMobileIndex(false);
		addColumn(modifiedByUserColumn);
		deletedByUserColumn = new Column();
		deletedByUserColumn.setName("userbaja");
		deletedByUserColumn.setTitle("userbaja");
		deletedByUserColumn.setComment("Usuario baja");
		deletedByUserColumn.setFieldType(FieldType.PKInteger);
		deletedByUserColumn.setPrefix("USER_BAJA");
		deletedByUserColumn.setSqlType(SqlType.Integer);
		deletedByUserColumn.setNullable(false);
		deletedByUserColumn.setMobileIndex(false);
		deletedByUserColumn.setReadOnly(true);
		deletedByUserColumn.setMobileIndex(false);
		addColumn(deletedByUserColumn);
		// The three audit date columns use FieldType.Integer, unlike dateColumn's DateTime, with
		// the role prefixes CREATION_DATE, MODIFICATION_DATE and DELETION_DATE.
		creationDateColumn = new Column();
		creationDateColumn.setName("fechaalta");
		creationDateColumn.setTitle("fechaalta");
		creationDateColumn.setComment("Fecha alta");
		creationDateColumn.setFieldType(FieldType.Integer);
		creationDateColumn.setPrefix("CREATION_DATE");
		creationDateColumn.setSqlType(SqlType.Integer);
		creationDateColumn.setNullable(false);
		creationDateColumn.setMobileIndex(false);
		creationDateColumn.setReadOnly(true);
		creationDateColumn.setMobileIndex(false);
		addColumn(creationDateColumn);
		modificationDateColumn = new Column();
		modificationDateColumn.setName("fechamod");
		modificationDateColumn.setTitle("fechamod");
		modificationDateColumn.setComment("Fecha modificación");
		modificationDateColumn.setFieldType(FieldType.Integer);
		modificationDateColumn.setPrefix("MODIFICATION_DATE");
		modificationDateColumn.setSqlType(SqlType.Integer);
		modificationDateColumn.setNullable(false);
		modificationDateColumn.setMobileIndex(false);
		modificationDateColumn.setReadOnly(true);
		modificationDateColumn.setMobileIndex(false);
		addColumn(modificationDateColumn);
		deletionDateColumn = new Column();
		deletionDateColumn.setName("fechabaja");
		deletionDateColumn.setTitle("fechabaja");
		deletionDateColumn.setComment("Fecha baja");
		deletionDateColumn.setFieldType(FieldType.Integer);
		deletionDateColumn.setPrefix("DELETION_DATE");
		deletionDateColumn.setSqlType(SqlType.Integer);
		deletionDateColumn.setNullable(false);
		deletionDateColumn.setMobileIndex(false);
		deletionDateColumn.setReadOnly(true);
		deletionDateColumn.setMobileIndex(false);
		addColumn(deletionDateColumn);
		// The version column is stored under the name "sin_version" and carries the prefix
		// "VERSION".
		versionColumn = new Column();
		versionColumn.setName("sin_version");
		versionColumn.setTitle("sin_version");
		versionColumn.setComment("Versión registro");
		versionColumn.setFieldType(FieldType.Integer);
		versionColumn.setPrefix("VERSION");
		versionColumn.setSqlType(SqlType.Integer);
		versionColumn.setNullable(false);
		versionColumn.setMobileIndex(false);
		versionColumn.setReadOnly(true);
		versionColumn.setMobileIndex(false);
		addColumn(versionColumn);

		// These role fields map onto the audit columns, not onto the columns their names suggest:
		// modificationColumn is the modification date, and ownerTable is the status column. Code in the
		// base class that relies on these roles acts on those columns.
		defaultColumn = creationDateColumn;
		// These assignments come after every audit column has been created, so each role field
		// receives a constructed Column; moved above the creation code, they would copy the fields
		// before those fields were assigned.
		modificationColumn = modificationDateColumn;
		ownerColumn = deletionDateColumn;
		ownerTable = statusColumn;

	}

	/**
	 * Feed declares no relations, so addRelation is never called for this table.
	 */
	@Override
	public void defineRelations() {

	}

	/**
	 * Both readRow and createEntity build their records through this method, so a subclass that
	 * overrides it changes the record type every read returns.
	 */
	public FeedRecord createFeed() {
		FeedRecord obj;
		obj = new FeedRecord();
		return obj;
	}

}
