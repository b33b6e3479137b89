/*
 * Describes the documentation_share_times table to the app's db layer and maps its rows to
 * ChatSettings records. The constructor sets the table name, a read-write sync mode and lastId.
 * defineColumns builds the column metadata and assigns the default, modification, owner and
 * ownerTable roles. defineRelations links world_id to the share table's id. readRow and both
 * createEntity overloads build a record only when hasKey accepts the cursor. findWhere filters on
 * the column held in ownerTable and maps each row through readRow, so defineColumns must have run
 * before defineRelations or findWhere is used.
 */
package app.model2;

import android.database.Cursor;

import java.util.ArrayList;

import app.db.CascadeType;
import app.db.Column;
import app.db.DbRecord;
import app.db.Relation;
import app.db.RelationType;
import app.db.SyncMode;
import app.db.Table;

public abstract class DocumentationShareTimeTable extends Table
{
	/**
	 * Column handles are all null until defineColumns fills them; defineRelations reads
	 * worldIdColumn and findWhere reads ownerTable, so both depend on defineColumns having run
	 * first.
	 */
	public Column idColumn;
	public Column daysColumn;
	public Column sizeColumn;
	public Column titleColumn;
	public Column userAltaColumn;
	public Column userModColumn;
	public Column userBajaColumn;
	public Column modificationDateColumn;
	public Column worldIdColumn;
	public Column versionColumn;
	public Column statusColumn;
	public Column deletionDateColumn;
	public Column creationDateColumn;
	/**
	 * Set only by defineRelations; stays null before that call.
	 */
	public Relation shareTimeRelation;

	public DocumentationShareTimeTable()
	{
		lastId = 22L;
		tableName = "documentation_share_times";
		cacheRef = SyncMode.TableSyncModeReadWrite;
	}

	@Override
	public ChatSettings readRow(Cursor cursor)
	{
		// A record is built only when hasKey returns true. Otherwise readRow returns null, so
		// callers must handle a null row.
		if (!hasKey(cursor, null))
			return null;

		// An empty record is created first and then filled from the cursor with no column prefix,
		// the same steps createEntity(cursor, prefix) takes with a prefix.
		ChatSettings record = new ChatSettings();
		fillFields(record, cursor, null);
		return record;
	}

	// Rows whose column matches the value, leaving out those with status 'D'
	public ArrayList<ChatSettings> findWhere(Column column, Object objValue)
	{
		// No matching rows gives an empty list; null is kept for a failure while reading, so
		// callers can tell the two cases apart.
		ArrayList<ChatSettings> list = new ArrayList<ChatSettings>();

		// Table and column names are formatted into the SQL text and only objValue is bound
		// through '?'. Example: findWhere(daysColumn, 5) with ownerTable set to statusColumn
		// builds "SELECT * FROM documentation_share_times WHERE days = ? AND status != 'D' " plus
		// orderClause(), with "5" bound to the placeholder.
		String sql = String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", tableName, column.name, this.ownerTable.name, "D", orderClause());

		// objValue.toString() runs before the try block, so a null objValue throws
		// NullPointerException here instead of yielding a null result.
		Cursor cursor = database.rawQueryArgs(sql, new String[]{ objValue.toString() });

		try
		{
			while (cursor.moveToNext())
			{
				// readRow returns null for rows that hasKey rejects, so the list can contain null
				// entries.
				list.add(this.readRow(cursor));
			}
		}
		catch (Exception ex)
		{
			// Any exception during iteration discards the rows read so far and returns null, not a
			// partial list.
			return null;
		}
		finally
		{
			// The finally block closes the cursor on every path, including after the null return
			// in the catch.
			if (cursor != null)
				cursor.close();
		}

		return list;
	}

	@Override
	public void defineColumns()
	{
		// id is the only column here marked nullable, writable and indexed; every other column
		// below is non-nullable, read-only and unindexed.
		idColumn = new Column();
		idColumn.name = "id";
		idColumn.title = "oid";

		idColumn.setComment("Oid");
		idColumn.fieldType = app.db.FieldType.PKInteger;
		idColumn.setPrefix("PKINT");
		idColumn.sqlType = app.db.SqlType.Integer;
		idColumn.nullable = true;
		idColumn.readOnly = false;
		idColumn.indexed = true;
		this.addColumn(idColumn);

		daysColumn = new Column();
		daysColumn.name = "days";
		daysColumn.title = "days";

		daysColumn.setComment("Days");
		daysColumn.fieldType = app.db.FieldType.Integer;
		daysColumn.setPrefix("INTEGER");
		daysColumn.sqlType = app.db.SqlType.Integer;
		daysColumn.nullable = false;
		daysColumn.indexed = false;
		daysColumn.readOnly = true;
		daysColumn.indexed = false;
		this.addColumn(daysColumn);

		sizeColumn = new Column();
		sizeColumn.name = "size";
		sizeColumn.title = "size";

		sizeColumn.setComment("Size");
		sizeColumn.fieldType = app.db.FieldType.Varchar;
		sizeColumn.setPrefix("VARCHAR");
		sizeColumn.sqlType = app.db.SqlType.Varchar;
		sizeColumn.nullable = false;
		sizeColumn.indexed = false;
		sizeColumn.readOnly = true;
		sizeColumn.indexed = false;
		this.addColumn(sizeColumn);

		titleColumn = new Column();
		titleColumn.name = "title";
		titleColumn.title = "title";

		titleColumn.setComment("Title");
		titleColumn.fieldType = app.db.FieldType.Varchar;
		titleColumn.setPrefix("VARCHAR");
		titleColumn.sqlType = app.db.SqlType.Varchar;
		titleColumn.nullable = false;
		titleColumn.indexed = false;
		titleColumn.readOnly = true;
		titleColumn.indexed = false;
		this.addColumn(titleColumn);

		// world_id is typed PKInteger and becomes the source column of shareTimeRelation, which is
		// why defineRelations needs this field set first.
		worldIdColumn = new Column();
		worldIdColumn.name = "world_id";
		worldIdColumn.title = "world_id";

		worldIdColumn.setComment("World_id");
		worldIdColumn.fieldType = app.db.FieldType.PKInteger;
		worldIdColumn.setPrefix("PKINT");
		worldIdColumn.sqlType = app.db.SqlType.Integer;
		worldIdColumn.nullable = false;
		worldIdColumn.indexed = false;
		worldIdColumn.readOnly = true;
		worldIdColumn.indexed = false;
		this.addColumn(worldIdColumn);

		// status is assigned to ownerTable at the end of this method, and findWhere uses its name
		// to leave out rows with status 'D'.
		statusColumn = new Column();
		statusColumn.name = "status";
		statusColumn.title = "status";

		statusColumn.setComment("Estado registro");
		statusColumn.fieldType = app.db.FieldType.Char;
		statusColumn.setPrefix("STATUS");
		statusColumn.sqlType = app.db.SqlType.Char;
		statusColumn.nullable = false;
		statusColumn.indexed = false;
		statusColumn.readOnly = true;
		statusColumn.indexed = false;
		this.addColumn(statusColumn);

		userAltaColumn = new Column();
		userAltaColumn.name = "useralta";
		userAltaColumn.title = "useralta";

		userAltaColumn.setComment("Usuario alta");
		userAltaColumn.fieldType = app.db.FieldType.PKInteger;
		userAltaColumn.setPrefix("USER_ALTA");
		userAltaColumn.sqlType = app.db.SqlType.Integer;
		userAltaColumn.nullable = false;
		userAltaColumn.indexed = false;
		userAltaColumn.readOnly = true;
		userAltaColumn.indexed = false;
		this.addColumn(userAltaColumn);

		userModColumn = new Column();
		userModColumn.name = "usermod";
		userModColumn.title = "usermod";

		userModColumn.setComment("Usuario modificación");
		userModColumn.fieldType = app.db.FieldType.PKInteger;
		userModColumn.setPrefix("USER_MOD");
		userModColumn.sqlType = app.db.SqlType.Integer;
		userModColumn.nullable = false;
		userModColumn.indexed = false;
		userModColumn.readOnly = true;
		userModColumn.indexed = false;
		this.addColumn(userModColumn);

		userBajaColumn = new Column();
		userBajaColumn.name = "userbaja";
		userBajaColumn.title = "userbaja";

		userBajaColumn.setComment("Usuario baja");
		userBajaColumn.fieldType = app.db.FieldType.PKInteger;
		userBajaColumn.setPrefix("USER_BAJA");
		userBajaColumn.sqlType = app.db.SqlType.Integer;
		userBajaColumn.nullable = false;
		userBajaColumn.indexed = false;
		userBajaColumn.readOnly = true;
		userBajaColumn.indexed = false;
		this.addColumn(userBajaColumn);

		creationDateColumn = new Column();
		creationDateColumn.name = "fechaalta";
		creationDateColumn.title = "fechaalta";

		creationDateColumn.setComment("Fecha alta");
		creationDateColumn.fieldType = app.db.FieldType.Integer;
		creationDateColumn.setPrefix("CREATION_DATE");
		creationDateColumn.sqlType = app.db.SqlType.Integer;
		creationDateColumn.nullable = false;
		creationDateColumn.indexed = false;
		creationDateColumn.readOnly = true;
		creationDateColumn.indexed = false;
		this.addColumn(creationDateColumn);

		modificationDateColumn = new Column();
		modificationDateColumn.name = "fechamod";
		modificationDateColumn.title = "fechamod";

		modificationDateColumn.setComment("Fecha modificación");
		modificationDateColumn.fieldType = app.db.FieldType.Integer;
		modificationDateColumn.setPrefix("MODIFICATION_DATE");
		modificationDateColumn.sqlType = app.db.SqlType.Integer;
		modificationDateColumn.nullable = false;
		modificationDateColumn.indexed = false;
		modificationDateColumn.readOnly = true;
		modificationDateColumn.indexed = false;
		this.addColumn(modificationDateColumn);

		deletionDateColumn = new Column();
		deletionDateColumn.name = "fechabaja";
		deletionDateColumn.title = "fechabaja";

		deletionDateColumn.setComment("Fecha baja");
		deletionDateColumn.fieldType = app.db.FieldType.Integer;
		deletionDateColumn.setPrefix("DELETION_DATE");
		deletionDateColumn.sqlType = app.db.SqlType.Integer;
		deletionDateColumn.nullable = false;
		deletionDateColumn.indexed = false;
		deletionDateColumn.readOnly = true;
		deletionDateColumn.indexed = false;
		this.addColumn(deletionDateColumn);

		versionColumn = new Column();
		versionColumn.name = "sin_version";
		versionColumn.title = "sin_version";

		versionColumn.setComment("Versión registro");
		versionColumn.fieldType = app.db.FieldType.Integer;
		versionColumn.setPrefix("VERSION");
		versionColumn.sqlType = app.db.SqlType.Integer;
		versionColumn.nullable = false;
		versionColumn.indexed = false;
		versionColumn.readOnly = true;
		versionColumn.indexed = false;
		this.addColumn(versionColumn);

		// The role fields must be set after the columns above exist; findWhere reads
		// ownerTable.name, so leaving these out makes its query fail.
		defaultColumn = creationDateColumn;
		modificationColumn = modificationDateColumn;
		ownerColumn = deletionDateColumn;
		ownerTable = statusColumn;
	}

	@Override
	public void defineRelations()
	{
		shareTimeRelation = new Relation();
		// The relation takes its source and target tables from ProfileScreen.current and
		// ChatState.instance as they are when this method runs.
		shareTimeRelation.sourceTable = ProfileScreen.current;
		shareTimeRelation.targetTable = ChatState.instance;
		shareTimeRelation.relationName = "share_time";
		shareTimeRelation.targetTableName = "share_time";
		shareTimeRelation.kind = RelationType.ManyToOne;
		shareTimeRelation.cascadeType = CascadeType.CascadeTypeNoAction;
		// The cast requires database to be a SchemaRegistry, or a ClassCastException is thrown;
		// shareTable's columns must already be defined, or the id column added to the relation is
		// null.
		Column targetColumn = ((SchemaRegistry)database).shareTable.idColumn;
		shareTimeRelation.targetColumns.add(targetColumn);
		Column sourceColumn = this.worldIdColumn;
		// The relation pairs this table's world_id with the share table's id column as a
		// many-to-one link with no cascading action.
		shareTimeRelation.sourceColumns.add(sourceColumn);
		this.addRelation(shareTimeRelation);
	}

	@Override
	public DbRecord createEntity(Cursor cursor, String prefix)
	{
		ChatSettings keyRecord = null;

		// Same rule as readRow, with the column prefix passed through: no record is built unless
		// hasKey returns true.
		if (!hasKey(cursor, prefix))
			return null;

		// The record comes from the no-argument createEntity, so a subclass that overrides it
		// changes what both this method and createEntity(cursor, prefix) build.
		keyRecord = this.createEntity();
		this.fillFields(keyRecord, cursor, prefix);
		return keyRecord;
	}

	public ChatSettings createEntity()
	{
		// Returns an empty record; its fields are filled afterwards by fillFields.
		return new ChatSettings();
	}
}
