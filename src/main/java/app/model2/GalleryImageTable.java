/*
 * Describes the gallery_image table to the app.db layer: its columns, two relations, the reading
 * of rows into PhotoItem objects, and one filtered query. defineColumns builds every column and
 * ends by assigning the audit and status roles. defineRelations then reads this.idColumn, so it
 * must run after defineColumns. readRow and createEntity(cursor, prefix) follow the same steps:
 * hasKey, then a new PhotoItem from createEntity(), then fillFields. findAllWhere reads its rows
 * through readRow and leaves out rows whose status is 'D'.
 */
package app.model2;

import android.database.Cursor;

import java.util.ArrayList;

import app.db.Column;
import app.db.DbRecord;
import app.db.Relation;
import app.db.RelationType;
import app.db.CascadeType;
import app.db.SqlType;
import app.db.FieldType;
import app.db.SyncMode;
import app.db.Table;

abstract public class GalleryImageTable extends Table {

	// Columns
	public Column idColumn;
	/**
	 * Each column field stays null until defineColumns assigns it. defineRelations and
	 * findAllWhere read these fields afterward.
	 */
	public Column sortOrderColumn;
	public Column fileColumn;
	public Column sizeColumn;
	public Column widthColumn;
	public Column heightColumn;
	public Column statusColumn;
	public Column useraltaColumn;
	public Column usermodColumn;
	public Column userbajaColumn;
	public Column fechaaltaColumn;
	public Column fechamodColumn;
	public Column fechabajaColumn;
	public Column sinVersionColumn;

	// Relations
	public Relation hasShortcutRelation;
	public Relation galleryFromDocumentRelation;

	// Constructor
	public GalleryImageTable() {
		// Only the name, lastId and cache mode are set here; columns and relations wait for
		// defineColumns and defineRelations. tableName is the name findAllWhere puts after FROM.
		lastId = 15L;
		tableName = "gallery_image";
		cacheRef = SyncMode.TableSyncModeReadWrite;
	}

	// Methods
	/**
	 * Reads one record from the cursor.  If hasKey rejects the cursor then null is returned,
	 * else it calls fillFields to fill all the fields from the cursor.
	 */
	@Override
	public PhotoItem readRow(Cursor cursor) {
		// A row is turned into an entity only when hasKey returns true; otherwise readRow
		// returns null.
		if (hasKey(cursor, null) == false)
			return null;
		// createEntity() yields a PhotoItem, which lets this override narrow its return type to
		// PhotoItem. fillFields is given a null prefix.
		PhotoItem entity = createEntity();
		this.fillFields(entity, cursor, null);
		return entity;
	}

	/**
	 * Returns rows whose given column equals paramValue and whose status is not 'D', followed by
	 * orderClause. For findAllWhere(fileColumn, "a.jpg") the text is SELECT * FROM gallery_image
	 * WHERE file = ? AND status != 'D', then a space and the order clause, with "a.jpg" bound to
	 * the placeholder. The column name goes into the SQL text, while the value is bound after
	 * toString, so a null paramValue throws before any query runs.
	 */
	public ArrayList<PhotoItem> findAllWhere(Column column, Object paramValue) {
		ArrayList<PhotoItem> list = new ArrayList();

		Cursor cursor = database.rawQueryArgs(
				String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", this.tableName,
						column.name, ownerTable.name, "D", this.orderClause()),
				new String[] { paramValue.toString() });

		// An exception while stepping the cursor or reading a row makes the whole call return null
		// instead of a partial list, so callers must check for null as well as for an empty list.
		try {
			// A row that readRow rejects still adds a null entry, so the list has one entry per
			// matching row.
			while (cursor.moveToNext()) {
				PhotoItem record = readRow(cursor);
				list.add(record);
			}
		} catch (Exception e) {
			return null;
		} finally {
			// The finally block closes the cursor on every path, including the null return from
			// the catch.
			if (cursor != null) {
				cursor.close();
			}
		}

		return list;
	}

	/**
	 * Defines this table's columns.
	 */
	@Override
	public void defineColumns() {
		// id is the only column marked nullable, writable and indexed, with field type PKInteger.
		// Every other column here is non-null, read-only and not indexed.
		idColumn = new Column();
		idColumn.name = "id";
		idColumn.title = "oid";
		idColumn.setComment("Oid");
		idColumn.fieldType = FieldType.PKInteger;
		idColumn.setPrefix("PKINT");
		idColumn.sqlType = SqlType.Integer;
		idColumn.nullable = true;
		idColumn.readOnly = false;
		idColumn.indexed = true;
		addColumn(idColumn);
		sortOrderColumn = new Column();
		sortOrderColumn.name = "sort_order";
		sortOrderColumn.title = "sort_order";
		sortOrderColumn.setComment("Sort_order");
		sortOrderColumn.fieldType = FieldType.Integer;
		sortOrderColumn.setPrefix("INTEGER");
		sortOrderColumn.sqlType = SqlType.Integer;
		sortOrderColumn.nullable = false;
		sortOrderColumn.indexed = false;
		sortOrderColumn.readOnly = true;
		sortOrderColumn.indexed = false;
		addColumn(sortOrderColumn);
		fileColumn = new Column();
		fileColumn.name = "file";
		fileColumn.title = "file";
		fileColumn.setComment("File");
		fileColumn.fieldType = FieldType.Varchar;
		fileColumn.setPrefix("VARCHAR");
		fileColumn.sqlType = SqlType.Varchar;
		fileColumn.nullable = false;
		fileColumn.indexed = false;
		fileColumn.readOnly = true;
		fileColumn.indexed = false;
		addColumn(fileColumn);
		// size, width and height use the Long field type but are stored as SQL Integer.
		sizeColumn = new Column();
		sizeColumn.name = "size";
		sizeColumn.title = "size";
		sizeColumn.setComment("Size");
		sizeColumn.fieldType = FieldType.Long;
		sizeColumn.setPrefix("LONG");
		sizeColumn.sqlType = SqlType.Integer;
		sizeColumn.nullable = false;
		sizeColumn.indexed = false;
		sizeColumn.readOnly = true;
		sizeColumn.indexed = false;
		addColumn(sizeColumn);
		widthColumn = new Column();
		widthColumn.name = "width";
		widthColumn.title = "width";
		widthColumn.setComment("Width");
		widthColumn.fieldType = FieldType.Long;
		widthColumn.setPrefix("LONG");
		widthColumn.sqlType = SqlType.Integer;
		widthColumn.nullable = false;
		widthColumn.indexed = false;
		widthColumn.readOnly = true;
		widthColumn.indexed = false;
		addColumn(widthColumn);
		heightColumn = new Column();
		heightColumn.name = "height";
		heightColumn.title = "height";
		heightColumn.setComment("Height");
		heightColumn.fieldType = FieldType.Long;
		heightColumn.setPrefix("LONG");
		heightColumn.sqlType = SqlType.Integer;
		heightColumn.nullable = false;
		heightColumn.indexed = false;
		heightColumn.readOnly = true;
		heightColumn.indexed = false;
		addColumn(heightColumn);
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
		useraltaColumn = new Column();
		useraltaColumn.name = "useralta";
		useraltaColumn.title = "useralta";
		useraltaColumn.setComment("Usuario alta");
		useraltaColumn.fieldType = FieldType.PKInteger;
		useraltaColumn.setPrefix("USER_ALTA");
		useraltaColumn.sqlType = SqlType.Integer;
		useraltaColumn.nullable = false;
		useraltaColumn.indexed = false;
		useraltaColumn.readOnly = true;
		useraltaColumn.indexed = false;
		addColumn(useraltaColumn);
		usermodColumn = new Column();
		usermodColumn.name = "usermod";
		usermodColumn.title = "usermod";
		usermodColumn.setComment("Usuario modificación");
		usermodColumn.fieldType = FieldType.PKInteger;
		usermodColumn.setPrefix("USER_MOD");
		usermodColumn.sqlType = SqlType.Integer;
		usermodColumn.nullable = false;
		usermodColumn.indexed = false;
		usermodColumn.readOnly = true;
		usermodColumn.indexed = false;
		addColumn(usermodColumn);
		userbajaColumn = new Column();
		userbajaColumn.name = "userbaja";
		userbajaColumn.title = "userbaja";
		userbajaColumn.setComment("Usuario baja");
		userbajaColumn.fieldType = FieldType.PKInteger;
		userbajaColumn.setPrefix("USER_BAJA");
		userbajaColumn.sqlType = SqlType.Integer;
		userbajaColumn.nullable = false;
		userbajaColumn.indexed = false;
		userbajaColumn.readOnly = true;
		userbajaColumn.indexed = false;
		addColumn(userbajaColumn);
		// The three date columns are plain Integer columns. Only their prefix strings and the role
		// fields assigned below set them apart.
		fechaaltaColumn = new Column();
		fechaaltaColumn.name = "fechaalta";
		fechaaltaColumn.title = "fechaalta";
		fechaaltaColumn.setComment("Fecha alta");
		fechaaltaColumn.fieldType = FieldType.Integer;
		fechaaltaColumn.setPrefix("CREATION_DATE");
		fechaaltaColumn.sqlType = SqlType.Integer;
		fechaaltaColumn.nullable = false;
		fechaaltaColumn.indexed = false;
		fechaaltaColumn.readOnly = true;
		fechaaltaColumn.indexed = false;
		addColumn(fechaaltaColumn);
		fechamodColumn = new Column();
		fechamodColumn.name = "fechamod";
		fechamodColumn.title = "fechamod";
		fechamodColumn.setComment("Fecha modificación");
		fechamodColumn.fieldType = FieldType.Integer;
		fechamodColumn.setPrefix("MODIFICATION_DATE");
		fechamodColumn.sqlType = SqlType.Integer;
		fechamodColumn.nullable = false;
		fechamodColumn.indexed = false;
		fechamodColumn.readOnly = true;
		fechamodColumn.indexed = false;
		addColumn(fechamodColumn);
		fechabajaColumn = new Column();
		fechabajaColumn.name = "fechabaja";
		fechabajaColumn.title = "fechabaja";
		fechabajaColumn.setComment("Fecha baja");
		fechabajaColumn.fieldType = FieldType.Integer;
		fechabajaColumn.setPrefix("DELETION_DATE");
		fechabajaColumn.sqlType = SqlType.Integer;
		fechabajaColumn.nullable = false;
		fechabajaColumn.indexed = false;
		fechabajaColumn.readOnly = true;
		fechabajaColumn.indexed = false;
		addColumn(fechabajaColumn);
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
		// These four role fields point at the audit columns, not at idColumn. For example,
		// modificationColumn is fechamod, and ownerTable is the status column that the 'D' filter in
		// findAllWhere reads.
		defaultColumn = fechaaltaColumn;
		modificationColumn = fechamodColumn;
		ownerColumn = fechabajaColumn;
		ownerTable = statusColumn;
	}

	/**
	 * Defines the table's relations.
	 */
	@Override
	public void defineRelations() {
		// Both relations cast database to SchemaRegistry, which throws ClassCastException for any
		// other database type. Their source and target tables are other classes' static instances,
		// read when this runs. DocumentSettings.documentSettingsInstance, for example, stays null
		// until a DocumentSettings has been constructed.
		hasShortcutRelation = new Relation();
		hasShortcutRelation.sourceTable = ShortcutLinkTableImpl.instance;
		hasShortcutRelation.targetTable = SessionState2.instance;
		hasShortcutRelation.relationName = "has_shortcut";
		hasShortcutRelation.targetTableName = "shortcut_from_gallery";
		// has_shortcut is one-to-many with no cascade action. This table's id is its target column
		// and the rating table's id is its source column.
		hasShortcutRelation.kind = RelationType.OneToMany;
		hasShortcutRelation.cascadeType = CascadeType.CascadeTypeNoAction;
		hasShortcutRelation.targetColumns.add(this.idColumn);
		hasShortcutRelation.sourceColumns.add(((SchemaRegistry) database).ratingTable.idColumn);
		addRelation(hasShortcutRelation);
		galleryFromDocumentRelation = new Relation();
		galleryFromDocumentRelation.sourceTable = SessionState2.instance;
		galleryFromDocumentRelation.targetTable = DocumentSettings.documentSettingsInstance;
		galleryFromDocumentRelation.relationName = "gallery_from_document";
		galleryFromDocumentRelation.targetTableName = "gallery_from_document";
		// gallery_from_document is many-to-one with no cascade action. This table's id is its
		// source column and the avatar table's id is its target column.
		galleryFromDocumentRelation.kind = RelationType.ManyToOne;
		galleryFromDocumentRelation.cascadeType = CascadeType.CascadeTypeNoAction;
		galleryFromDocumentRelation.targetColumns.add(((SchemaRegistry) database).avatarTable.idColumn);
		galleryFromDocumentRelation.sourceColumns.add(this.idColumn);
		addRelation(galleryFromDocumentRelation);
	}

	/**
	 * Reads one record from the cursor using the given prefix.  If hasKey rejects the cursor then
	 * null is returned, else it calls fillFields to fill all the fields from the cursor.
	 */
	@Override
	public DbRecord createEntity(Cursor cursor, String prefix) {
		// Follows the same steps as readRow but passes prefix to both hasKey and fillFields;
		// readRow is this path with a null prefix. A non-null result is a PhotoItem even though
		// the declared type is DbRecord.
		if (hasKey(cursor, prefix) == false)
			return null;
		PhotoItem entity = createEntity();
		this.fillFields(entity, cursor, prefix);
		return entity;
	}

	/**
	 * Creates a new instance of this table's entity.
	 */
	public PhotoItem createEntity() {
		// Both row readers build their entity here before filling its fields, so a subclass that
		// overrides this changes what both of them return.
		return new PhotoItem();
	}
}
