/*
 * Describes the "path" table to the app's db layer and maps its rows to DocumentPath records. The
 * constructor sets the table name, a read-write sync mode and lastId. defineColumns configures
 * each column and passes it to StringUtils.registerColumn, whose result becomes the next column to
 * configure. The chain ends with the version column, which goes through addColumn, and the method
 * then assigns the default, modification, owner and ownerTable roles. defineRelations declares
 * nothing. readRow and createEntity(cursor, prefix) return a DocumentPath only when hasKey accepts
 * the cursor, and null otherwise.
 */
package app.model2;

import android.database.Cursor;

import app.db.Column;
import app.db.DbRecord;
import app.db.SyncMode;
import app.db.Table;
import app.text.StringUtils;

public abstract class PathTable extends Table
{
	/**
	 * Column handles stay null until defineColumns assigns them; each one except idColumn is set
	 * from the registerColumn call before its own configuration block.
	 */
	public Column idColumn;
	public Column materialsTitleColumn;
	public Column blockerTypeColumn;
	public Column fixedColumn;
	public Column blockerStartsDateColumn;
	public Column userAltaColumn;
	public Column modeColumn;
	public Column deletionDateColumn;
	public Column modificationDateColumn;
	public Column versionColumn;
	public Column courseTitleColumn;
	public Column indexTitleColumn;
	public Column pathIdColumn;
	public Column blockerDaysIntervalColumn;
	public Column userBajaColumn;
	public Column outstandingTitleColumn;
	public Column coverColumn;
	public Column etaColumn;
	public Column statusColumn;
	public Column userModColumn;
	public Column creationDateColumn;

	public PathTable()
	{
		lastId = 29L;
		tableName = "path";
		cacheRef = SyncMode.TableSyncModeReadWrite;
	}

	@Override
	public DbRecord readRow(Cursor cursor)
	{
		// Starts as null so the method falls through to return null whenever hasKey rejects the
		// cursor.
		DocumentPath keyRecord = null;

		// The check is inverted compared with an early return, but the rule is the same: the
		// result stays null unless hasKey returns true.
		if (hasKey(cursor, null))
		{
			// Built through the no-argument createEntity, so the record type matches what
			// createEntity(cursor, prefix) produces.
			keyRecord = this.createEntity();
			fillFields(keyRecord, cursor, null);
		}

		return keyRecord;
	}

	@Override
	public void defineColumns()
	{
		// registerColumn adds the given column to this table and hands back the next one to fill in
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
		// Each registerColumn call receives the column just configured and returns the field
		// configured next, so the statement order fixes the order columns reach registerColumn:
		// id, path_id, index_title and on through sin_version. Moving a block ahead of the call
		// that assigns its field dereferences a null field and throws NullPointerException.
		this.pathIdColumn = StringUtils.registerColumn(this, idColumn);

		pathIdColumn.name = "path_id";
		pathIdColumn.title = "path_id";

		pathIdColumn.setComment("Path_id");
		// path_id is stored as Varchar, unlike id, which is an Integer primary key.
		pathIdColumn.fieldType = app.db.FieldType.Varchar;
		pathIdColumn.setPrefix("VARCHAR");
		pathIdColumn.sqlType = app.db.SqlType.Varchar;
		pathIdColumn.nullable = false;
		pathIdColumn.indexed = false;
		pathIdColumn.readOnly = true;
		pathIdColumn.indexed = false;
		// The same chaining repeats for every column below: configure the current field, then
		// register it and take the next field from the result.
		this.indexTitleColumn = StringUtils.registerColumn(this, pathIdColumn);

		indexTitleColumn.name = "index_title";
		indexTitleColumn.title = "index_title";

		indexTitleColumn.setComment("Index_title");
		indexTitleColumn.fieldType = app.db.FieldType.Varchar;
		indexTitleColumn.setPrefix("VARCHAR");
		indexTitleColumn.sqlType = app.db.SqlType.Varchar;
		indexTitleColumn.nullable = false;
		indexTitleColumn.indexed = false;
		indexTitleColumn.readOnly = true;
		indexTitleColumn.indexed = false;
		this.materialsTitleColumn = StringUtils.registerColumn(this, indexTitleColumn);

		materialsTitleColumn.name = "materials_title";
		materialsTitleColumn.title = "materials_title";

		materialsTitleColumn.setComment("Materials_title");
		materialsTitleColumn.fieldType = app.db.FieldType.Varchar;
		materialsTitleColumn.setPrefix("VARCHAR");
		materialsTitleColumn.sqlType = app.db.SqlType.Varchar;
		materialsTitleColumn.nullable = false;
		materialsTitleColumn.indexed = false;
		materialsTitleColumn.readOnly = true;
		materialsTitleColumn.indexed = false;
		this.courseTitleColumn = StringUtils.registerColumn(this, materialsTitleColumn);

		courseTitleColumn.name = "course_title";
		courseTitleColumn.title = "course_title";

		courseTitleColumn.setComment("Course_title");
		courseTitleColumn.fieldType = app.db.FieldType.Varchar;
		courseTitleColumn.setPrefix("VARCHAR");
		courseTitleColumn.sqlType = app.db.SqlType.Varchar;
		courseTitleColumn.nullable = false;
		courseTitleColumn.indexed = false;
		courseTitleColumn.readOnly = true;
		courseTitleColumn.indexed = false;
		this.outstandingTitleColumn = StringUtils.registerColumn(this, courseTitleColumn);

		outstandingTitleColumn.name = "outstanding_title";
		outstandingTitleColumn.title = "outstanding_title";

		outstandingTitleColumn.setComment("Outstanding_title");
		outstandingTitleColumn.fieldType = app.db.FieldType.Varchar;
		outstandingTitleColumn.setPrefix("VARCHAR");
		outstandingTitleColumn.sqlType = app.db.SqlType.Varchar;
		outstandingTitleColumn.nullable = false;
		outstandingTitleColumn.indexed = false;
		outstandingTitleColumn.readOnly = true;
		outstandingTitleColumn.indexed = false;
		this.coverColumn = StringUtils.registerColumn(this, outstandingTitleColumn);

		coverColumn.name = "cover";
		coverColumn.title = "cover";

		coverColumn.setComment("Cover");
		// cover, mode, blocker_type and blocker_days_interval all use the plain Integer field and
		// SQL types.
		coverColumn.fieldType = app.db.FieldType.Integer;
		coverColumn.setPrefix("INTEGER");
		coverColumn.sqlType = app.db.SqlType.Integer;
		coverColumn.nullable = false;
		coverColumn.indexed = false;
		coverColumn.readOnly = true;
		coverColumn.indexed = false;
		this.modeColumn = StringUtils.registerColumn(this, coverColumn);

		modeColumn.name = "mode";
		modeColumn.title = "mode";

		modeColumn.setComment("Mode");
		modeColumn.fieldType = app.db.FieldType.Integer;
		modeColumn.setPrefix("INTEGER");
		modeColumn.sqlType = app.db.SqlType.Integer;
		modeColumn.nullable = false;
		modeColumn.indexed = false;
		modeColumn.readOnly = true;
		modeColumn.indexed = false;
		this.blockerTypeColumn = StringUtils.registerColumn(this, modeColumn);

		blockerTypeColumn.name = "blocker_type";
		blockerTypeColumn.title = "blocker_type";

		blockerTypeColumn.setComment("Blocker_type");
		blockerTypeColumn.fieldType = app.db.FieldType.Integer;
		blockerTypeColumn.setPrefix("INTEGER");
		blockerTypeColumn.sqlType = app.db.SqlType.Integer;
		blockerTypeColumn.nullable = false;
		blockerTypeColumn.indexed = false;
		blockerTypeColumn.readOnly = true;
		blockerTypeColumn.indexed = false;
		this.blockerStartsDateColumn = StringUtils.registerColumn(this, blockerTypeColumn);

		blockerStartsDateColumn.name = "blocker_starts_date";
		blockerStartsDateColumn.title = "blocker_starts_date";

		blockerStartsDateColumn.setComment("Blocker_starts_date");
		// blocker_starts_date has field type DateTime but SQL type Integer, so values are kept as
		// integers in the database; eta below follows the same pairing.
		blockerStartsDateColumn.fieldType = app.db.FieldType.DateTime;
		blockerStartsDateColumn.setPrefix("DATETIME");
		blockerStartsDateColumn.sqlType = app.db.SqlType.Integer;
		blockerStartsDateColumn.nullable = false;
		blockerStartsDateColumn.indexed = false;
		blockerStartsDateColumn.readOnly = true;
		blockerStartsDateColumn.indexed = false;
		this.etaColumn = StringUtils.registerColumn(this, blockerStartsDateColumn);

		etaColumn.name = "eta";
		etaColumn.title = "eta";

		etaColumn.setComment("Eta");
		// Like blocker_starts_date, eta pairs FieldType.DateTime with SqlType.Integer.
		etaColumn.fieldType = app.db.FieldType.DateTime;
		etaColumn.setPrefix("DATETIME");
		etaColumn.sqlType = app.db.SqlType.Integer;
		etaColumn.nullable = false;
		etaColumn.indexed = false;
		etaColumn.readOnly = true;
		etaColumn.indexed = false;
		this.blockerDaysIntervalColumn = StringUtils.registerColumn(this, etaColumn);

		blockerDaysIntervalColumn.name = "blocker_days_interval";
		blockerDaysIntervalColumn.title = "blocker_days_interval";

		blockerDaysIntervalColumn.setComment("Blocker_days_interval");
		blockerDaysIntervalColumn.fieldType = app.db.FieldType.Integer;
		blockerDaysIntervalColumn.setPrefix("INTEGER");
		blockerDaysIntervalColumn.sqlType = app.db.SqlType.Integer;
		blockerDaysIntervalColumn.nullable = false;
		blockerDaysIntervalColumn.indexed = false;
		blockerDaysIntervalColumn.readOnly = true;
		blockerDaysIntervalColumn.indexed = false;
		this.fixedColumn = StringUtils.registerColumn(this, blockerDaysIntervalColumn);

		fixedColumn.name = "fixed";
		fixedColumn.title = "fixed";

		fixedColumn.setComment("Fixed");
		// fixed is the only Boolean column, stored with SqlType.Bool.
		fixedColumn.fieldType = app.db.FieldType.Boolean;
		fixedColumn.setPrefix("BOOLEAN");
		fixedColumn.sqlType = app.db.SqlType.Bool;
		fixedColumn.nullable = false;
		fixedColumn.indexed = false;
		fixedColumn.readOnly = true;
		fixedColumn.indexed = false;
		this.statusColumn = StringUtils.registerColumn(this, fixedColumn);

		statusColumn.name = "status";
		statusColumn.title = "status";

		// status is later assigned to ownerTable, matching the role it takes in the
		// documentation_share_times table.
		statusColumn.setComment("Estado registro");
		statusColumn.fieldType = app.db.FieldType.Char;
		statusColumn.setPrefix("STATUS");
		statusColumn.sqlType = app.db.SqlType.Char;
		statusColumn.nullable = false;
		statusColumn.indexed = false;
		statusColumn.readOnly = true;
		statusColumn.indexed = false;
		this.userAltaColumn = StringUtils.registerColumn(this, statusColumn);

		userAltaColumn.name = "useralta";
		userAltaColumn.title = "useralta";

		userAltaColumn.setComment("Usuario alta");
		// The three user columns are typed PKInteger with Integer storage and carry their own
		// USER_ALTA, USER_MOD and USER_BAJA prefixes.
		userAltaColumn.fieldType = app.db.FieldType.PKInteger;
		userAltaColumn.setPrefix("USER_ALTA");
		userAltaColumn.sqlType = app.db.SqlType.Integer;
		userAltaColumn.nullable = false;
		userAltaColumn.indexed = false;
		userAltaColumn.readOnly = true;
		userAltaColumn.indexed = false;
		this.userModColumn = StringUtils.registerColumn(this, userAltaColumn);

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
		this.userBajaColumn = StringUtils.registerColumn(this, userModColumn);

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
		this.creationDateColumn = StringUtils.registerColumn(this, userBajaColumn);

		creationDateColumn.name = "fechaalta";
		creationDateColumn.title = "fechaalta";

		creationDateColumn.setComment("Fecha alta");
		// The creation, modification and deletion date columns use FieldType.Integer rather than
		// DateTime, unlike blocker_starts_date and eta.
		creationDateColumn.fieldType = app.db.FieldType.Integer;
		creationDateColumn.setPrefix("CREATION_DATE");
		creationDateColumn.sqlType = app.db.SqlType.Integer;
		creationDateColumn.nullable = false;
		creationDateColumn.indexed = false;
		creationDateColumn.readOnly = true;
		creationDateColumn.indexed = false;
		this.modificationDateColumn = StringUtils.registerColumn(this, creationDateColumn);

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
		this.deletionDateColumn = StringUtils.registerColumn(this, modificationDateColumn);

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
		this.versionColumn = StringUtils.registerColumn(this, deletionDateColumn);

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
		// The chain ends here: the last column goes through addColumn directly and no further
		// field is assigned.
		this.addColumn(versionColumn);

		// These role assignments rely on the fields set by the chain above; moving them earlier in
		// the method would store null roles.
		defaultColumn = creationDateColumn;
		modificationColumn = modificationDateColumn;
		ownerColumn = deletionDateColumn;
		// ownerTable holds the status column, the same arrangement the documentation_share_times
		// table uses for its 'D' filter.
		ownerTable = statusColumn;
	}

	/**
	 * No relations are declared, so this table has no links to other tables.
	 */
	@Override
	public void defineRelations()
	{
	}

	@Override
	public DbRecord createEntity(Cursor cursor, String prefix)
	{
		// Stays null when hasKey rejects the cursor, which is the value returned in that case.
		DocumentPath keyRecord = null;

		// Same rule as readRow, with the prefix passed through: the result is null unless
		// hasKey returns true.
		if (hasKey(cursor, prefix))
		{
			keyRecord = this.createEntity();
			// fillFields reads the columns under the given prefix into the new record.
			fillFields(keyRecord, cursor, prefix);
		}

		return keyRecord;
	}

	public DocumentPath createEntity()
	{
		// Returns an empty DocumentPath; its fields are filled afterwards by fillFields.
		return new DocumentPath();
	}
}
