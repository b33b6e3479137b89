/*
 * Describes the world_privacy_configuration table: sixteen columns (an id, seven visibility flags,
 * a status character, three user columns, three date columns and a version), one many-to-one
 * relation, and the code that turns cursor rows into UserPrivacySettings objects. defineRelations
 * relies on idColumn being set by defineColumns, and findAllBy reads the status column's name from
 * ownerTable, which defineColumns sets. readRow and createEntity(Cursor, String) share one path:
 * hasKey decides whether the row is present, createEntity builds the object and fillFields copies
 * the columns into it.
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
import app.db.SyncMode;
import app.db.Table;

public abstract class WorldPrivacyConfig extends Table
{
	public Column	idColumn;
	public Column	nameVisibleColumn;
	public Column	lastNameVisibleColumn;
	public Column	emailVisibleColumn;
	public Column	phoneVisibleColumn;
	public Column	rankVisibleColumn;
	/** Aliases of is_email_visible, is_phone_visible and is_rank_visible (set in defineColumns). */
	public Column	emailVisible, phoneVisible, rankingsVisible;
	public Column	levelVisibleColumn;
	public Column	pointsVisibleColumn;
	public Column	statusColumn;
	public Column	userAltaColumn;
	public Column	userModColumn;
	public Column	userBajaColumn;
	public Column	creationDateColumn;
	public Column	modificationDateColumn;
	public Column	deletionDateColumn;
	public Column	versionColumn;
	public Relation	worldRelation;

	/**
	 * Only table-level fields are set here; the columns and the relation are built by
	 * defineColumns and defineRelations, not in the constructor.
	 */
	public WorldPrivacyConfig()
	{
		this.lastId = 23L;
		this.tableName = "world_privacy_configuration";
		this.cacheRef = SyncMode.TableSyncModeReadWrite;
	}

	/**
	 * Builds each column object, fills its metadata and registers it with addColumn, in the order
	 * #0 to #15. The id is the only column marked nullable, writable and indexed; every other
	 * column is non-nullable and read-only.
	 */
	@Override
	public void defineColumns()
	{
		// #0
		this.idColumn = new Column();
		this.idColumn.name = "id";
		// The id's title differs from its name, unlike every other column in this table.
		this.idColumn.title = "oid";
		this.idColumn.setComment("Oid");
		this.idColumn.fieldType = FieldType.PKInteger;
		this.idColumn.setPrefix("PKINT");
		this.idColumn.sqlType = app.db.SqlType.Integer;
		this.idColumn.nullable = true;
		this.idColumn.readOnly = false;
		this.idColumn.indexed = true;
		this.addColumn(this.idColumn);
		// #1
		this.nameVisibleColumn = new Column();
		this.nameVisibleColumn.name = "is_name_visible";
		this.nameVisibleColumn.title = "is_name_visible";
		this.nameVisibleColumn.setComment("Is_name_visible");
		this.nameVisibleColumn.fieldType = FieldType.Boolean;
		this.nameVisibleColumn.setPrefix("BOOLEAN");
		this.nameVisibleColumn.sqlType = app.db.SqlType.Bool;
		this.nameVisibleColumn.nullable = false;
		this.nameVisibleColumn.indexed = false;
		this.nameVisibleColumn.readOnly = true;
		this.nameVisibleColumn.indexed = false;
		this.addColumn(this.nameVisibleColumn);
		// #2
		this.lastNameVisibleColumn = new Column();
		this.lastNameVisibleColumn.name = "is_last_name_visible";
		this.lastNameVisibleColumn.title = "is_last_name_visible";
		this.lastNameVisibleColumn.setComment("Is_last_name_visible");
		this.lastNameVisibleColumn.fieldType = FieldType.Boolean;
		this.lastNameVisibleColumn.setPrefix("BOOLEAN");
		this.lastNameVisibleColumn.sqlType = app.db.SqlType.Bool;
		this.lastNameVisibleColumn.nullable = false;
		this.lastNameVisibleColumn.indexed = false;
		this.lastNameVisibleColumn.readOnly = true;
		this.lastNameVisibleColumn.indexed = false;
		this.addColumn(this.lastNameVisibleColumn);
		// #3
		this.emailVisibleColumn = new Column();
		this.emailVisibleColumn.name = "is_email_visible";
		this.emailVisibleColumn.title = "is_email_visible";
		this.emailVisibleColumn.setComment("Is_email_visible");
		this.emailVisibleColumn.fieldType = FieldType.Boolean;
		this.emailVisibleColumn.setPrefix("BOOLEAN");
		this.emailVisibleColumn.sqlType = app.db.SqlType.Bool;
		this.emailVisibleColumn.nullable = false;
		this.emailVisibleColumn.indexed = false;
		this.emailVisibleColumn.readOnly = true;
		this.emailVisibleColumn.indexed = false;
		this.addColumn(this.emailVisibleColumn);
		// #4
		this.phoneVisibleColumn = new Column();
		this.phoneVisibleColumn.name = "is_phone_visible";
		this.phoneVisibleColumn.title = "is_phone_visible";
		this.phoneVisibleColumn.setComment("Is_phone_visible");
		this.phoneVisibleColumn.fieldType = FieldType.Boolean;
		this.phoneVisibleColumn.setPrefix("BOOLEAN");
		this.phoneVisibleColumn.sqlType = app.db.SqlType.Bool;
		this.phoneVisibleColumn.nullable = false;
		this.phoneVisibleColumn.indexed = false;
		this.phoneVisibleColumn.readOnly = true;
		this.phoneVisibleColumn.indexed = false;
		this.addColumn(this.phoneVisibleColumn);
		// #5
		this.rankVisibleColumn = new Column();
		this.rankVisibleColumn.name = "is_rank_visible";
		this.rankVisibleColumn.title = "is_rank_visible";
		this.rankVisibleColumn.setComment("Is_rank_visible");
		this.rankVisibleColumn.fieldType = FieldType.Boolean;
		this.rankVisibleColumn.setPrefix("BOOLEAN");
		this.rankVisibleColumn.sqlType = app.db.SqlType.Bool;
		this.rankVisibleColumn.nullable = false;
		this.rankVisibleColumn.indexed = false;
		this.rankVisibleColumn.readOnly = true;
		this.rankVisibleColumn.indexed = false;
		this.addColumn(this.rankVisibleColumn);
		// #6
		this.levelVisibleColumn = new Column();
		this.levelVisibleColumn.name = "is_level_visible";
		this.levelVisibleColumn.title = "is_level_visible";
		this.levelVisibleColumn.setComment("Is_level_visible");
		this.levelVisibleColumn.fieldType = FieldType.Boolean;
		this.levelVisibleColumn.setPrefix("BOOLEAN");
		this.levelVisibleColumn.sqlType = app.db.SqlType.Bool;
		this.levelVisibleColumn.nullable = false;
		this.levelVisibleColumn.indexed = false;
		this.levelVisibleColumn.readOnly = true;
		this.levelVisibleColumn.indexed = false;
		this.addColumn(this.levelVisibleColumn);
		// #7
		this.pointsVisibleColumn = new Column();
		// The only column given a sequence value in this method.
		this.pointsVisibleColumn.sequence = 25L;
		this.pointsVisibleColumn.name = "is_points_visible";
		this.pointsVisibleColumn.title = "is_points_visible";
		this.pointsVisibleColumn.setComment("Is_points_visible");
		this.pointsVisibleColumn.fieldType = FieldType.Boolean;
		this.pointsVisibleColumn.setPrefix("BOOLEAN");
		this.pointsVisibleColumn.sqlType = app.db.SqlType.Bool;
		this.pointsVisibleColumn.nullable = false;
		this.pointsVisibleColumn.indexed = false;
		this.pointsVisibleColumn.readOnly = true;
		this.pointsVisibleColumn.indexed = false;
		this.addColumn(this.pointsVisibleColumn);
		// #8
		this.statusColumn = new Column();
		this.statusColumn.name = "status";
		this.statusColumn.title = "status";
		this.statusColumn.setComment("Estado registro");
		this.statusColumn.fieldType = FieldType.Char;
		this.statusColumn.setPrefix("STATUS");
		this.statusColumn.sqlType = app.db.SqlType.Char;
		this.statusColumn.nullable = false;
		this.statusColumn.indexed = false;
		this.statusColumn.readOnly = true;
		this.statusColumn.indexed = false;
		this.addColumn(this.statusColumn);
		// #9
		this.userAltaColumn = new Column();
		// The three user columns share the PKInteger field type with the id, but unlike it they
		// are read-only and not indexed.
		this.userAltaColumn.name = "useralta";
		this.userAltaColumn.title = "useralta";
		this.userAltaColumn.setComment("Usuario alta");
		this.userAltaColumn.fieldType = FieldType.PKInteger;
		this.userAltaColumn.setPrefix("USER_ALTA");
		this.userAltaColumn.sqlType = app.db.SqlType.Integer;
		this.userAltaColumn.nullable = false;
		this.userAltaColumn.indexed = false;
		this.userAltaColumn.readOnly = true;
		this.userAltaColumn.indexed = false;
		this.addColumn(this.userAltaColumn);
		// #10
		this.userModColumn = new Column();
		this.userModColumn.name = "usermod";
		this.userModColumn.title = "usermod";
		this.userModColumn.setComment("Usuario modificación");
		this.userModColumn.fieldType = FieldType.PKInteger;
		this.userModColumn.setPrefix("USER_MOD");
		this.userModColumn.sqlType = app.db.SqlType.Integer;
		this.userModColumn.nullable = false;
		this.userModColumn.indexed = false;
		this.userModColumn.readOnly = true;
		this.userModColumn.indexed = false;
		this.addColumn(this.userModColumn);
		// #11
		this.userBajaColumn = new Column();
		this.userBajaColumn.name = "userbaja";
		this.userBajaColumn.title = "userbaja";
		this.userBajaColumn.setComment("Usuario baja");
		this.userBajaColumn.fieldType = FieldType.PKInteger;
		this.userBajaColumn.setPrefix("USER_BAJA");
		this.userBajaColumn.sqlType = app.db.SqlType.Integer;
		this.userBajaColumn.nullable = false;
		this.userBajaColumn.indexed = false;
		this.userBajaColumn.readOnly = true;
		this.userBajaColumn.indexed = false;
		this.addColumn(this.userBajaColumn);
		// #12
		this.creationDateColumn = new Column();
		this.creationDateColumn.name = "fechaalta";
		this.creationDateColumn.title = "fechaalta";
		this.creationDateColumn.setComment("Fecha alta");
		this.creationDateColumn.fieldType = FieldType.Integer;
		this.creationDateColumn.setPrefix("CREATION_DATE");
		this.creationDateColumn.sqlType = app.db.SqlType.Integer;
		this.creationDateColumn.nullable = false;
		this.creationDateColumn.indexed = false;
		this.creationDateColumn.readOnly = true;
		this.creationDateColumn.indexed = false;
		this.addColumn(this.creationDateColumn);
		// #13
		this.modificationDateColumn = new Column();
		this.modificationDateColumn.name = "fechamod";
		this.modificationDateColumn.title = "fechamod";
		this.modificationDateColumn.setComment("Fecha modificación");
		this.modificationDateColumn.fieldType = FieldType.Integer;
		this.modificationDateColumn.setPrefix("MODIFICATION_DATE");
		this.modificationDateColumn.sqlType = app.db.SqlType.Integer;
		this.modificationDateColumn.nullable = false;
		this.modificationDateColumn.indexed = false;
		this.modificationDateColumn.readOnly = true;
		this.modificationDateColumn.indexed = false;
		this.addColumn(this.modificationDateColumn);
		// #14
		this.deletionDateColumn = new Column();
		this.deletionDateColumn.name = "fechabaja";
		this.deletionDateColumn.title = "fechabaja";
		this.deletionDateColumn.setComment("Fecha baja");
		this.deletionDateColumn.fieldType = FieldType.Integer;
		this.deletionDateColumn.setPrefix("DELETION_DATE");
		this.deletionDateColumn.sqlType = app.db.SqlType.Integer;
		this.deletionDateColumn.nullable = false;
		this.deletionDateColumn.indexed = false;
		this.deletionDateColumn.readOnly = true;
		this.deletionDateColumn.indexed = false;
		this.addColumn(this.deletionDateColumn);
		// #15
		this.versionColumn = new Column();
		this.versionColumn.name = "sin_version";
		this.versionColumn.title = "sin_version";
		this.versionColumn.setComment("Versión registro");
		this.versionColumn.fieldType = FieldType.Integer;
		this.versionColumn.setPrefix("VERSION");
		this.versionColumn.sqlType = app.db.SqlType.Integer;
		this.versionColumn.nullable = false;
		this.versionColumn.indexed = false;
		this.versionColumn.readOnly = true;
		this.versionColumn.indexed = false;
		this.addColumn(this.versionColumn);
		// Points the inherited fields at columns built above: ownerColumn gets the deletion date
		// and ownerTable gets the status column. findAllBy reads ownerTable.name, so changing this
		// assignment changes which column its 'D' filter tests.
		this.defaultColumn = this.creationDateColumn;
		this.modificationColumn = this.modificationDateColumn;
		this.ownerColumn = this.deletionDateColumn;
		this.ownerTable = this.statusColumn;
		// The profile screen reads these columns under shorter names.
		this.emailVisible = this.emailVisibleColumn;
		this.phoneVisible = this.phoneVisibleColumn;
		this.rankingsVisible = this.rankVisibleColumn;
	}

	/**
	 * Matches this table's idColumn against shareTable's idColumn, so it needs idColumn from
	 * defineColumns.
	 */
	@Override
	public void defineRelations()
	{
		this.worldRelation = new Relation();
		// Source and target come from static instance fields, which hold null until those tables
		// have been constructed.
		this.worldRelation.sourceTable = app.model2.ActiveTabHolder.instance;
		this.worldRelation.targetTable = app.model2.ChatState.instance;
		this.worldRelation.relationName = "world";
		this.worldRelation.targetTableName = "world";
		this.worldRelation.kind = RelationType.ManyToOne;
		this.worldRelation.cascadeType = CascadeType.CascadeTypeNoAction;
		// Casts database to SchemaRegistry; any other database type throws ClassCastException
		// here.
		final Column targetColumn = ((app.model2.SchemaRegistry) database).shareTable.idColumn;
		this.worldRelation.targetColumns.add(targetColumn);
		this.worldRelation.sourceColumns.add(this.idColumn);
		this.addRelation(this.worldRelation);
	}

	/**
	 * Returns null whenever hasKey reports false for the cursor's current row; otherwise
	 * returns a freshly filled row.
	 */
	@Override
	public UserPrivacySettings readRow(final Cursor cursor)
	{
		if(!this.hasKey(cursor, null))
		{
			return null;
		}
		// Goes through createEntity() so that one factory method picks the object type for both
		// readers.
		final UserPrivacySettings entity = this.createEntity();
		this.fillFields(entity, cursor, null);
		return entity;
	}

	/**
	 * Same as readRow, but str is passed through to hasKey and fillFields to select prefixed
	 * column names in a joined cursor.
	 */
	@Override
	public DbRecord createEntity(final Cursor cursor, final String str)
	{
		if(!this.hasKey(cursor, str))
		{
			return null;
		}
		final UserPrivacySettings entity = this.createEntity();
		this.fillFields(entity, cursor, str);
		return entity;
	}

	/**
	 * Returns a new, unfilled object; fillFields populates it.
	 */
	public UserPrivacySettings createEntity()
	{
		return new UserPrivacySettings();
	}

	/**
	 * Example: findAllBy(idColumn, 5) runs SELECT * FROM world_privacy_configuration WHERE id = ?
	 * AND status != 'D' followed by orderClause(), binding "5". Table and column names are
	 * formatted into the SQL text while the value is bound as an argument via toString, so a null
	 * value throws NullPointerException before the query runs.
	 */
	public ArrayList<UserPrivacySettings> findAllBy(final Column column, final Object value)
	{
		// Rows whose status is 'D' are left out
		final String sql = String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", this.tableName, column.name, this.ownerTable.name, "D", this.orderClause());
		final ArrayList<UserPrivacySettings> list = new ArrayList<UserPrivacySettings>();
		// The query call sits outside the try, so an exception it throws reaches the caller
		// instead of turning into a null result.
		Cursor cursor = this.database.rawQueryArgs(sql, new String[] { value.toString() });
		try
		{
			while(cursor.moveToNext())
			{
				// readRow returns null for rows that hasKey rejects, so the list can contain null
				// entries.
				list.add(this.readRow(cursor));
			}
		}
		catch(@SuppressWarnings("unused") final Exception e)
		{
			// Any exception while reading discards the rows gathered so far and returns null
			// rather than a partial list; a null cursor ends up here too, through moveToNext.
			return null;
		}
		finally
		{
			// Runs on both the normal and the null-returning path, so the cursor is closed either
			// way.
			if(cursor != null)
			{
				cursor.close();
			}
		}
		return list;
	}
}
