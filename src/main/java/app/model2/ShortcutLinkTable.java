/*
 * Defines the "shortcut_link" table and a lookup over it. defineColumns builds and registers the
 * id, content and audit columns and assigns the base role fields. defineRelations then links the
 * id column to two other tables as many-to-one relations, and readRow and createEntity turn cursor
 * rows into ShortcutItem objects. findByColumn runs a parameterized SELECT that skips rows whose
 * status is 'D' and collects each row through readRow. Relations use idColumn and findByColumn
 * uses ownerTable, so defineColumns must run before either.
 */
package app.model2;

import android.database.Cursor;

import java.util.ArrayList;

import app.db.Column;
import app.db.CascadeType;
import app.db.DbRecord;
import app.db.FieldType;
import app.db.Relation;
import app.db.RelationType;
import app.db.SqlType;
import app.db.SyncMode;
import app.db.Table;

/**
 * Abstract, so only a concrete subclass is instantiated; defineRelations names
 * ShortcutLinkTableImpl.instance as the source table of both relations.
 */
public abstract class ShortcutLinkTable extends Table {

	/**
	 * Assigned only in defineColumns; until then findByColumn callers have no column to pass and
	 * defineRelations has no idColumn to link.
	 */
	public Column resourceColumn;
	public Column subTypeColumn;
	public Column isCompactViewColumn;
	public Column shortcutTabIdColumn;
	public Column statusColumn;
	public Column createdByUserColumn;
	public Column modifiedByUserColumn;
	public Column deletedByUserColumn;
	public Column creationDateColumn;
	public Column modificationDateColumn;
	public Column deletionDateColumn;
	public Column versionColumn;

	public Column idColumn;

	/**
	 * Both relations are created and registered only in defineRelations.
	 */
	public Relation documentRelation;
	public Relation galleryRelation;

	/**
	 * These assignments run after super() returns, so the Table constructor does not see this
	 * table name, lastId or sync mode.
	 */
	public ShortcutLinkTable() {
		super();
		this.lastId = 22L;
		this.tableName = "shortcut_link";
		this.cacheRef = SyncMode.TableSyncModeReadWrite;

	}

	/**
	 * Returns null for rows hasKey rejects, so the list from findByColumn can contain null
	 * entries.
	 */
	@Override
	public ShortcutItem readRow(Cursor cursor) {
		ShortcutItem obj = null;
		if (hasKey(cursor, null)) {
			// readRow builds with new ShortcutItem() directly, so an override of createShortcut
			// affects only createEntity.
			obj = new ShortcutItem();
			fillFields(obj, cursor, null);
		}
		return obj;
	}

	/**
	 * Returns the rows where column equals value and status is not 'D', in the order orderClause()
	 * gives. An empty list means no match, and null means an exception was thrown while reading
	 * rows.
	 */
	public ArrayList<ShortcutItem> findByColumn(Column column, Object value) {

		ArrayList<ShortcutItem> res = new ArrayList<>();

		// rows whose status is 'D' (deleted) are left out
		String sql = String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", tableName, column.name,
				ownerTable.name, "D", orderClause());

		// The value is bound through the ? placeholder as value.toString(). For
		// shortcutTabIdColumn and "tab1", the query is SELECT * FROM shortcut_link WHERE
		// shortcut_tab_id = ? AND status != 'D' plus orderClause(), with "tab1" bound. A null
		// value throws NullPointerException here, outside the try block.
		Cursor cursor = database.rawQueryArgs(sql, new String[]{value.toString()});

		// Any exception from moveToNext or readRow, including one from a null cursor, lands in the
		// catch block below.
		try {
			while (cursor.moveToNext()) {
				ShortcutItem obj = readRow(cursor);
				res.add(obj);
			}
		} catch (Exception e) {
			// Returning from catch still runs the finally block, so the cursor is closed on the
			// failure path as well as on success.
			return null;
		} finally {
			// The null check covers rawQueryArgs having returned no cursor.
			if (cursor != null) {
				cursor.close();
			}
		}

		return res;
	}

	@Override
	public void defineColumns() {
		// The id column is the only nullable, writable and mobile-indexed column, and it is
		// registered before the content and audit columns.
		idColumn = new Column();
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
		resourceColumn = new Column();
		resourceColumn.setName("resource");
		resourceColumn.setTitle("resource");
		resourceColumn.setComment("Resource");
		resourceColumn.setFieldType(FieldType.Varchar);
		resourceColumn.setPrefix("VARCHAR");
		resourceColumn.setSqlType(SqlType.Varchar);
		resourceColumn.setNullable(false);
		resourceColumn.setMobileIndex(false);
		resourceColumn.setReadOnly(true);
		resourceColumn.setMobileIndex(false);
		addColumn(resourceColumn);
		subTypeColumn = new Column();
		subTypeColumn.setName("sub_type");
		subTypeColumn.setTitle("sub_type");
		subTypeColumn.setComment("Sub_type");
		subTypeColumn.setFieldType(FieldType.Varchar);
		subTypeColumn.setPrefix("VARCHAR");
		subTypeColumn.setSqlType(SqlType.Varchar);
		subTypeColumn.setNullable(false);
		subTypeColumn.setMobileIndex(false);
		subTypeColumn.setReadOnly(true);
		subTypeColumn.setMobileIndex(false);
		addColumn(subTypeColumn);
		// is_compact_view is the only Boolean column and maps to SqlType.Bool.
		isCompactViewColumn = new Column();
		isCompactViewColumn.setName("is_compact_view");
		isCompactViewColumn.setTitle("is_compact_view");
		isCompactViewColumn.setComment("Is_compact_view");
		isCompactViewColumn.setFieldType(FieldType.Boolean);
		isCompactViewColumn.setPrefix("BOOLEAN");
		isCompactViewColumn.setSqlType(SqlType.Bool);
		isCompactViewColumn.setNullable(false);
		isCompactViewColumn.setMobileIndex(false);
		isCompactViewColumn.setReadOnly(true);
		isCompactViewColumn.setMobileIndex(false);
		addColumn(isCompactViewColumn);
		// shortcut_tab_id is stored as Varchar although its name reads like a reference, so
		// findByColumn compares it against the string form of the value it is given.
		shortcutTabIdColumn = new Column();
		shortcutTabIdColumn.setName("shortcut_tab_id");
		shortcutTabIdColumn.setTitle("shortcut_tab_id");
		shortcutTabIdColumn.setComment("Shortcut_tab_id");
		shortcutTabIdColumn.setFieldType(FieldType.Varchar);
		shortcutTabIdColumn.setPrefix("VARCHAR");
		shortcutTabIdColumn.setSqlType(SqlType.Varchar);
		shortcutTabIdColumn.setNullable(false);
		shortcutTabIdColumn.setMobileIndex(false);
		shortcutTabIdColumn.setReadOnly(true);
		shortcutTabIdColumn.setMobileIndex(false);
		addColumn(shortcutTabIdColumn);
		// This status column becomes ownerTable below, and findByColumn uses its name in the !=
		// 'D' filter.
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
		// The audit user and date columns match FeedTable's: PKInteger user columns and Integer
		// date columns, all non-nullable and read-only.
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

		// The role fields are assigned after every audit column exists, so findByColumn's
		// ownerTable.name refers to a constructed Column, "status".
		defaultColumn = creationDateColumn;
		modificationColumn = modificationDateColumn;
		ownerColumn = deletionDateColumn;
		ownerTable = statusColumn;
	}

	@Override
	public void defineRelations() {

		// Each relation is many-to-one with no cascade action, and pairs one source column with
		// one target column at the same position in sourceColumns and targetColumns.
		this.documentRelation = new Relation();
		// The source table is the static ShortcutLinkTableImpl.instance rather than this object,
		// so that instance must exist when defineRelations runs.
		documentRelation.setSourceTable(ShortcutLinkTableImpl.instance);
		documentRelation.setTargetTable(DocumentSettings.documentSettingsInstance);
		documentRelation.setRelationName("shortcut_from_document");
		documentRelation.setTargetTableName("shortcut_from_document");
		documentRelation.setKind(RelationType.ManyToOne);
		documentRelation.setCascadeType(CascadeType.CascadeTypeNoAction);
		// Casting database to SchemaRegistry throws ClassCastException if the table is attached to
		// another database type. avatarTable.idColumn is read at this moment, so that table's
		// columns must already be defined for a non-null target to be added.
		Column target = ((SchemaRegistry) this.database).avatarTable.idColumn;
		documentRelation.targetColumns.add(target);
		// The source column is this table's idColumn, so defineColumns must have run before this
		// method.
		Column src = this.idColumn;
		documentRelation.sourceColumns.add(src);
		this.addRelation(this.documentRelation);

		// Built the same way as documentRelation, with SessionState2.instance as the target table
		// and the registry's questionTable id column as its target column.
		this.galleryRelation = new Relation();
		galleryRelation.setSourceTable(ShortcutLinkTableImpl.instance);
		galleryRelation.setTargetTable(SessionState2.instance);
		galleryRelation.setRelationName("shortcut_from_gallery");
		galleryRelation.setTargetTableName("shortcut_from_gallery");
		galleryRelation.setKind(RelationType.ManyToOne);
		galleryRelation.setCascadeType(CascadeType.CascadeTypeNoAction);
		target = ((SchemaRegistry) this.database).questionTable.idColumn;
		galleryRelation.targetColumns.add(target);
		src = this.idColumn;
		galleryRelation.sourceColumns.add(src);
		// Registered last, after both its column lists are filled, like documentRelation above.
		this.addRelation(this.galleryRelation);
	}

	/**
	 * Aliased variant of readRow; also yields null for rows hasKey rejects.
	 */
	@Override
	public DbRecord createEntity(Cursor cursor, String alias) {
		ShortcutItem obj = null;
		if (hasKey(cursor, alias)) {
			// Unlike readRow, this path builds through createShortcut.
			obj = createShortcut();
			fillFields(obj, cursor, alias);
		}
		return obj;
	}

	/**
	 * Used by createEntity only; readRow constructs ShortcutItem itself.
	 */
	public ShortcutItem createShortcut() {
		ShortcutItem obj;
		obj = new ShortcutItem();
		return obj;
	}

}
