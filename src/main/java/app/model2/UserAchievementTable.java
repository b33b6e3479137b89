/*
 * Describes the user_achievement table, which pairs a user id with an achievement id and a
 * datetime, plus status, audit and version columns. defineColumns creates and registers each
 * column and then assigns the table's role columns; defineRelations joins user_id to the profile
 * table and achievement_id to the category table, so it needs those column fields already set.
 * Rows come back as ReportRecord objects through readRow or createEntity, both of which build them
 * with newEntity.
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

/**
 * Table definition for "user_achievement"; readRow and createEntity return ReportRecord, or null
 * when hasKey is false for the row.
 */
public abstract class UserAchievementTable extends Table {

	/**
	 * Many-to-one link from achievementIdColumn to the category table's id.
	 */
	public Relation achievementRelation;

	/**
	 * Primary key; unlike every other column here it is nullable, writable and indexed.
	 */
	public Column idColumn;

	/**
	 * A Date field stored as an SQL integer.
	 */
	public Column datetimeColumn;

	public Column userIdColumn;

	public Column achievementIdColumn;

	public Column statusColumn;

	public Column userAltaColumn;

	public Column userModColumn;

	public Column userBajaColumn;

	public Column creationDateColumn;

	public Column modificationDateColumn;

	public Column deletionDateColumn;

	/**
	 * Many-to-one link from userIdColumn to the profile table's id.
	 */
	public Relation userRelation;

	public Column versionColumn;

	public UserAchievementTable() {
		// Rows sync in read-write mode under this table name.
		tableName = "user_achievement";
		cacheRef = SyncMode.TableSyncModeReadWrite;
	}

	@Override
	public DbRecord readRow(Cursor cursor) {
		// Stays null when hasKey rejects the row, so callers must handle a null record.
		ReportRecord result = null;
		if (hasKey(cursor, null)) {
			// newEntity supplies the record, so an override of it also changes what readRow
			// returns.
			result = newEntity();
			fillFields(result, cursor, null);
		}
		return result;
	}

	@Override
	public void defineColumns() {

		// Each column follows one pattern: create, set name, title, comment, field and SQL types,
		// nullability, index and read-only flags, then addColumn.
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
		datetimeColumn = new Column();
		datetimeColumn.name = "datetime";
		datetimeColumn.title = "datetime";
		datetimeColumn.setComment("Datetime");
		datetimeColumn.fieldType = FieldType.Date;
		datetimeColumn.setPrefix("DATE");
		datetimeColumn.sqlType = SqlType.Integer;
		datetimeColumn.nullable = false;
		datetimeColumn.indexed = false;
		datetimeColumn.readOnly = true;

		datetimeColumn.indexed = false;

		addColumn(datetimeColumn);

		// Both foreign keys use the integer key type but are required and read-only, unlike id.
		userIdColumn = new Column();
		userIdColumn.name = "user_id";
		userIdColumn.title = "user_id";
		userIdColumn.setComment("User_id");
		userIdColumn.fieldType = FieldType.PKInteger;
		userIdColumn.setPrefix("PKINT");
		userIdColumn.sqlType = SqlType.Integer;
		userIdColumn.nullable = false;
		userIdColumn.indexed = false;
		userIdColumn.readOnly = true;

		userIdColumn.indexed = false;

		addColumn(userIdColumn);

		achievementIdColumn = new Column();
		achievementIdColumn.name = "achievement_id";
		achievementIdColumn.title = "achievement_id";
		achievementIdColumn.setComment("Achievement_id");
		achievementIdColumn.fieldType = FieldType.PKInteger;
		achievementIdColumn.setPrefix("PKINT");
		achievementIdColumn.sqlType = SqlType.Integer;
		achievementIdColumn.nullable = false;
		achievementIdColumn.indexed = false;
		achievementIdColumn.readOnly = true;

		achievementIdColumn.indexed = false;

		addColumn(achievementIdColumn);

		// status is a single SQL Char; ownerTable points at it at the end of defineColumns.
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

		// The three user columns share one pattern: integer-keyed, required, read-only and not
		// indexed.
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

		// The three date columns are plain integers, not Date fields like datetime.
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

		// The version column is added last, before the role columns are assigned.
		versionColumn = new Column();
		versionColumn.name = "sin_version";
		versionColumn.title = "sin_version";
		versionColumn.setComment("Versión registro");
		versionColumn.fieldType = FieldType.Integer;

		versionColumn.setPrefix("VERSION");
		versionColumn.sqlType = SqlType.Integer;
		versionColumn.nullable = false;
		versionColumn.indexed = false;
		versionColumn.readOnly = true;

		versionColumn.indexed = false;
		addColumn(versionColumn);
		// -------------- LAST VALUES --------------
		defaultColumn = creationDateColumn;
		modificationColumn = modificationDateColumn;
		ownerColumn = deletionDateColumn;
		// These assignments tie generic Table behaviour to concrete columns: creation date as
		// defaultColumn, modification date as modificationColumn, deletion date as ownerColumn,
		// and status as ownerTable.
		ownerTable = statusColumn;
	}

	@Override
	public void defineRelations() {

		// Needs userIdColumn from defineColumns; a null there would be added as the source column.
		userRelation = new Relation();
		// The sourceTable is whatever ListScreen.current holds when defineRelations runs.
		userRelation.sourceTable = ListScreen.current;
		userRelation.targetTable = RankingManager.instance;
		userRelation.relationName = "user";
		userRelation.targetTableName = "user";
		userRelation.kind = RelationType.ManyToOne;
		userRelation.cascadeType = CascadeType.CascadeTypeNoAction;
		// The cast requires the database to be a SchemaRegistry; the target is the profile table's
		// id column.
		userRelation.targetColumns.add(((SchemaRegistry) database).profileTable.idColumn);
		userRelation.sourceColumns.add(userIdColumn);
		addRelation(userRelation);

		// Also no cascade; achievement_id joins the category table's id column.
		achievementRelation = new Relation();
		achievementRelation.sourceTable = ListScreen.current;
		achievementRelation.targetTable = ConfigHolder.instance;
		achievementRelation.relationName = "achievement";
		achievementRelation.targetTableName = "achievement";
		achievementRelation.kind = RelationType.ManyToOne;
		achievementRelation.cascadeType = CascadeType.CascadeTypeNoAction;
		achievementRelation.targetColumns.add(((SchemaRegistry) database).categoryTable.idColumn);
		achievementRelation.sourceColumns.add(achievementIdColumn);
		addRelation(achievementRelation);

	}

	@Override
	public DbRecord createEntity(Cursor cursor, String prefix) {
		ReportRecord result = null;
		// Same as readRow except the prefix is passed to hasKey and fillFields.
		if (hasKey(cursor, prefix)) {
			result = newEntity();
			fillFields(result, cursor, prefix);
		}
		return result;
	}

	/**
	 * The single place both readRow and createEntity get a new ReportRecord from.
	 */
	public ReportRecord newEntity() {
		return new ReportRecord();
	}

}
