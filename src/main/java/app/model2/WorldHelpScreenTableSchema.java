/*
 * Describes the world_help_screen table to the app.db layer and turns its rows into Banner
 * records. The constructor sets the table name, sync mode and lastId. defineColumns builds and
 * registers nineteen Column objects, then hands four of them to base-class slots. defineRelations
 * declares nothing. readRow and createEntity both run hasKey, then newEntity, then fillFields, and
 * differ only in whether column names take an alias prefix.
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
 * Abstract, so a subclass provides the concrete table. Banner instances come only from newEntity,
 * which such a subclass can override.
 */
public abstract class WorldHelpScreenTableSchema extends Table
{
	/**
	 * Of all the columns, only idColumn is nullable, writable and indexed; the rest are
	 * non-nullable, read-only and unindexed.
	 */
	public Column idColumn;
	public Column titleColumn;
	public Column screenDescriptionColumn;
	/**
	 * One of two colour columns. Both use FieldType.Color but SqlType.Varchar, so colour values
	 * are stored as strings.
	 */
	public Column textColorColumn;
	public Column backgroundTypeColumn;
	public Column sortOrderColumn;
	public Column multimediaColumn;
	public Column typeColumn;
	public Column multimediaBackgroundColumn;
	public Column backgroundColorColumn;
	public Column resizeColumn;
	/**
	 * This column and the seven after it are the same bookkeeping set, with the same settings, as
	 * in SectionTableSchema.
	 */
	public Column statusColumn;
	public Column userAltaColumn;
	public Column userModColumn;
	public Column userBajaColumn;
	public Column creationDateColumn;
	public Column modificationDateColumn;
	public Column deletionDateColumn;
	public Column versionColumn;

	/**
	 * Sets only table-level fields and creates no Column, so the column fields stay null until
	 * defineColumns assigns them.
	 */
	public WorldHelpScreenTableSchema()
	{
		// Seeds lastId with 18; SectionTableSchema uses 29 for the same field.
		this.lastId = 18L;
		this.tableName = "world_help_screen";
		this.cacheRef = SyncMode.TableSyncModeReadWrite;
	}

	/**
	 * Equivalent to createEntity with a null aliasPrefix: the same hasKey check, allocation and
	 * fill.
	 */
	@Override
	public DbRecord readRow(final Cursor cursor)
	{
		// Declared as Banner so newEntity's result can be filled before it is returned through the
		// DbRecord type.
		Banner result = null;
		// A Banner is built only when hasKey returns true for the unprefixed cursor columns;
		// otherwise null is returned, and callers must handle that.
		if (hasKey(cursor, null))
		{
			result = newEntity();
			fillFields(result, cursor, null);
		}
		return result;
	}

	/**
	 * Each block builds one Column, sets its name, title, comment, field type, prefix, SQL type
	 * and flags, then calls addColumn. The four slot assignments at the end depend on the fields
	 * set here.
	 */
	@Override
	public void defineColumns()
	{
		this.idColumn = new Column();
		this.idColumn.name = "id";
		// The SQL name is "id" while the title is "oid"; matching by name and by title gives
		// different strings.
		this.idColumn.title = "oid";
		this.idColumn.setComment("Oid");
		this.idColumn.fieldType = FieldType.PKInteger;
		this.idColumn.setPrefix("PKINT");
		this.idColumn.sqlType = SqlType.Integer;
		this.idColumn.nullable = true;
		this.idColumn.readOnly = false;
		this.idColumn.indexed = true;
		addColumn(this.idColumn);

		this.titleColumn = new Column();
		this.titleColumn.name = "title";
		this.titleColumn.title = "title";
		this.titleColumn.setComment("Title");
		this.titleColumn.fieldType = FieldType.Varchar;
		this.titleColumn.setPrefix("VARCHAR");
		this.titleColumn.sqlType = SqlType.Varchar;
		this.titleColumn.nullable = false;
		this.titleColumn.indexed = false;
		this.titleColumn.readOnly = true;
		this.titleColumn.indexed = false;
		addColumn(this.titleColumn);

		// The only column here typed Text, with FieldType.Text, SqlType.Text and the "TEXT"
		// prefix; the other string columns use Varchar.
		this.screenDescriptionColumn = new Column();
		this.screenDescriptionColumn.name = "screen_description";
		this.screenDescriptionColumn.title = "screen_description";
		this.screenDescriptionColumn.setComment("Screen_description");
		this.screenDescriptionColumn.fieldType = FieldType.Text;
		this.screenDescriptionColumn.setPrefix("TEXT");
		this.screenDescriptionColumn.sqlType = SqlType.Text;
		this.screenDescriptionColumn.nullable = false;
		this.screenDescriptionColumn.indexed = false;
		this.screenDescriptionColumn.readOnly = true;
		this.screenDescriptionColumn.indexed = false;
		addColumn(this.screenDescriptionColumn);

		this.textColorColumn = new Column();
		this.textColorColumn.name = "text_color";
		this.textColorColumn.title = "text_color";
		this.textColorColumn.setComment("Text_color");
		this.textColorColumn.fieldType = FieldType.Color;
		this.textColorColumn.setPrefix("COLOR");
		// The SQL type is Varchar even though the field type is Color, so storage treats the value
		// as plain text.
		this.textColorColumn.sqlType = SqlType.Varchar;
		this.textColorColumn.nullable = false;
		this.textColorColumn.indexed = false;
		this.textColorColumn.readOnly = true;
		this.textColorColumn.indexed = false;
		addColumn(this.textColorColumn);

		this.backgroundTypeColumn = new Column();
		this.backgroundTypeColumn.name = "background_type";
		this.backgroundTypeColumn.title = "background_type";
		this.backgroundTypeColumn.setComment("Background_type");
		// Stored as a plain integer; nothing in this class interprets its values.
		this.backgroundTypeColumn.fieldType = FieldType.Integer;
		this.backgroundTypeColumn.setPrefix("INTEGER");
		this.backgroundTypeColumn.sqlType = SqlType.Integer;
		this.backgroundTypeColumn.nullable = false;
		this.backgroundTypeColumn.indexed = false;
		this.backgroundTypeColumn.readOnly = true;
		this.backgroundTypeColumn.indexed = false;
		addColumn(this.backgroundTypeColumn);

		this.sortOrderColumn = new Column();
		this.sortOrderColumn.name = "sort_order";
		this.sortOrderColumn.title = "sort_order";
		this.sortOrderColumn.setComment("Sort_order");
		this.sortOrderColumn.fieldType = FieldType.Integer;
		this.sortOrderColumn.setPrefix("INTEGER");
		this.sortOrderColumn.sqlType = SqlType.Integer;
		this.sortOrderColumn.nullable = false;
		this.sortOrderColumn.indexed = false;
		this.sortOrderColumn.readOnly = true;
		this.sortOrderColumn.indexed = false;
		addColumn(this.sortOrderColumn);

		this.multimediaColumn = new Column();
		this.multimediaColumn.name = "multimedia";
		this.multimediaColumn.title = "multimedia";
		this.multimediaColumn.setComment("Multimedia");
		// The two multimedia columns are stored as Varchar strings.
		this.multimediaColumn.fieldType = FieldType.Varchar;
		this.multimediaColumn.setPrefix("VARCHAR");
		this.multimediaColumn.sqlType = SqlType.Varchar;
		this.multimediaColumn.nullable = false;
		this.multimediaColumn.indexed = false;
		this.multimediaColumn.readOnly = true;
		this.multimediaColumn.indexed = false;
		addColumn(this.multimediaColumn);

		this.typeColumn = new Column();
		this.typeColumn.name = "type";
		this.typeColumn.title = "type";
		this.typeColumn.setComment("Type");
		// An integer column whose values this class never reads or checks.
		this.typeColumn.fieldType = FieldType.Integer;
		this.typeColumn.setPrefix("INTEGER");
		this.typeColumn.sqlType = SqlType.Integer;
		this.typeColumn.nullable = false;
		this.typeColumn.indexed = false;
		this.typeColumn.readOnly = true;
		this.typeColumn.indexed = false;
		addColumn(this.typeColumn);

		this.multimediaBackgroundColumn = new Column();
		this.multimediaBackgroundColumn.name = "multimedia_background";
		this.multimediaBackgroundColumn.title = "multimedia_background";
		this.multimediaBackgroundColumn.setComment("Multimedia_background");
		this.multimediaBackgroundColumn.fieldType = FieldType.Varchar;
		this.multimediaBackgroundColumn.setPrefix("VARCHAR");
		this.multimediaBackgroundColumn.sqlType = SqlType.Varchar;
		this.multimediaBackgroundColumn.nullable = false;
		this.multimediaBackgroundColumn.indexed = false;
		this.multimediaBackgroundColumn.readOnly = true;
		this.multimediaBackgroundColumn.indexed = false;
		addColumn(this.multimediaBackgroundColumn);

		this.backgroundColorColumn = new Column();
		this.backgroundColorColumn.name = "background_color";
		this.backgroundColorColumn.title = "background_color";
		this.backgroundColorColumn.setComment("Background_color");
		// The second Color column, mapped to SqlType.Varchar like textColorColumn.
		this.backgroundColorColumn.fieldType = FieldType.Color;
		this.backgroundColorColumn.setPrefix("COLOR");
		this.backgroundColorColumn.sqlType = SqlType.Varchar;
		this.backgroundColorColumn.nullable = false;
		this.backgroundColorColumn.indexed = false;
		this.backgroundColorColumn.readOnly = true;
		this.backgroundColorColumn.indexed = false;
		addColumn(this.backgroundColorColumn);

		this.resizeColumn = new Column();
		this.resizeColumn.name = "resize";
		this.resizeColumn.title = "resize";
		this.resizeColumn.setComment("Resize");
		// The only Boolean column here, pairing FieldType.Boolean with SqlType.Bool.
		this.resizeColumn.fieldType = FieldType.Boolean;
		this.resizeColumn.setPrefix("BOOLEAN");
		this.resizeColumn.sqlType = SqlType.Bool;
		this.resizeColumn.nullable = false;
		this.resizeColumn.indexed = false;
		this.resizeColumn.readOnly = true;
		this.resizeColumn.indexed = false;
		addColumn(this.resizeColumn);

		this.statusColumn = new Column();
		this.statusColumn.name = "status";
		this.statusColumn.title = "status";
		this.statusColumn.setComment("Estado registro");
		this.statusColumn.fieldType = FieldType.Char;
		this.statusColumn.setPrefix("STATUS");
		this.statusColumn.sqlType = SqlType.Char;
		this.statusColumn.nullable = false;
		this.statusColumn.indexed = false;
		this.statusColumn.readOnly = true;
		this.statusColumn.indexed = false;
		addColumn(this.statusColumn);

		this.userAltaColumn = new Column();
		this.userAltaColumn.name = "useralta";
		this.userAltaColumn.title = "useralta";
		this.userAltaColumn.setComment("Usuario alta");
		// Typed as PKInteger although idColumn is this table's key, matching the same column in
		// SectionTableSchema.
		this.userAltaColumn.fieldType = FieldType.PKInteger;
		this.userAltaColumn.setPrefix("USER_ALTA");
		this.userAltaColumn.sqlType = SqlType.Integer;
		this.userAltaColumn.nullable = false;
		this.userAltaColumn.indexed = false;
		this.userAltaColumn.readOnly = true;
		this.userAltaColumn.indexed = false;
		addColumn(this.userAltaColumn);

		this.userModColumn = new Column();
		this.userModColumn.name = "usermod";
		this.userModColumn.title = "usermod";
		this.userModColumn.setComment("Usuario modificaci\u00f3n");
		this.userModColumn.fieldType = FieldType.PKInteger;
		this.userModColumn.setPrefix("USER_MOD");
		this.userModColumn.sqlType = SqlType.Integer;
		this.userModColumn.nullable = false;
		this.userModColumn.indexed = false;
		this.userModColumn.readOnly = true;
		this.userModColumn.indexed = false;
		addColumn(this.userModColumn);

		this.userBajaColumn = new Column();
		this.userBajaColumn.name = "userbaja";
		this.userBajaColumn.title = "userbaja";
		this.userBajaColumn.setComment("Usuario baja");
		this.userBajaColumn.fieldType = FieldType.PKInteger;
		this.userBajaColumn.setPrefix("USER_BAJA");
		this.userBajaColumn.sqlType = SqlType.Integer;
		this.userBajaColumn.nullable = false;
		this.userBajaColumn.indexed = false;
		this.userBajaColumn.readOnly = true;
		this.userBajaColumn.indexed = false;
		addColumn(this.userBajaColumn);

		this.creationDateColumn = new Column();
		this.creationDateColumn.name = "fechaalta";
		this.creationDateColumn.title = "fechaalta";
		this.creationDateColumn.setComment("Fecha alta");
		// Like fechamod and fechabaja, this date column is stored as SqlType.Integer.
		this.creationDateColumn.fieldType = FieldType.Integer;
		this.creationDateColumn.setPrefix("CREATION_DATE");
		this.creationDateColumn.sqlType = SqlType.Integer;
		this.creationDateColumn.nullable = false;
		this.creationDateColumn.indexed = false;
		this.creationDateColumn.readOnly = true;
		this.creationDateColumn.indexed = false;
		addColumn(this.creationDateColumn);

		this.modificationDateColumn = new Column();
		this.modificationDateColumn.name = "fechamod";
		this.modificationDateColumn.title = "fechamod";
		this.modificationDateColumn.setComment("Fecha modificaci\u00f3n");
		this.modificationDateColumn.fieldType = FieldType.Integer;
		this.modificationDateColumn.setPrefix("MODIFICATION_DATE");
		this.modificationDateColumn.sqlType = SqlType.Integer;
		this.modificationDateColumn.nullable = false;
		this.modificationDateColumn.indexed = false;
		this.modificationDateColumn.readOnly = true;
		this.modificationDateColumn.indexed = false;
		addColumn(this.modificationDateColumn);

		this.deletionDateColumn = new Column();
		this.deletionDateColumn.name = "fechabaja";
		this.deletionDateColumn.title = "fechabaja";
		this.deletionDateColumn.setComment("Fecha baja");
		this.deletionDateColumn.fieldType = FieldType.Integer;
		this.deletionDateColumn.setPrefix("DELETION_DATE");
		this.deletionDateColumn.sqlType = SqlType.Integer;
		this.deletionDateColumn.nullable = false;
		this.deletionDateColumn.indexed = false;
		this.deletionDateColumn.readOnly = true;
		this.deletionDateColumn.indexed = false;
		addColumn(this.deletionDateColumn);

		this.versionColumn = new Column();
		// The SQL name "sin_version" is used unchanged as both name and title.
		this.versionColumn.name = "sin_version";
		this.versionColumn.title = "sin_version";
		this.versionColumn.setComment("Versi\u00f3n registro");
		this.versionColumn.fieldType = FieldType.Integer;
		this.versionColumn.setPrefix("VERSION");
		this.versionColumn.sqlType = SqlType.Integer;
		this.versionColumn.nullable = false;
		this.versionColumn.indexed = false;
		this.versionColumn.readOnly = true;
		this.versionColumn.indexed = false;
		addColumn(this.versionColumn);

		// These assignments must follow the blocks above, or the slots would receive null. They
		// map defaultColumn, modificationColumn, ownerColumn and ownerTable to fechaalta,
		// fechamod, fechabaja and status.
		this.defaultColumn = this.creationDateColumn;
		this.modificationColumn = this.modificationDateColumn;
		this.ownerColumn = this.deletionDateColumn;
		this.ownerTable = this.statusColumn;
	}

	/**
	 * Declares no relations, so this schema adds nothing through addRelation, unlike
	 * SectionTableSchema.
	 */
	@Override
	public void defineRelations()
	{

	}

	/**
	 * aliasPrefix picks out this table's columns in a joined cursor; a null prefix reads the plain
	 * column names, as readRow does.
	 */
	@Override
	public DbRecord createEntity(final Cursor cursor, final String aliasPrefix)
	{
		Banner result = null;
		// Same rule as readRow, with column names resolved through aliasPrefix so a joined cursor
		// can be read; a false hasKey result yields null rather than an empty Banner.
		if (hasKey(cursor, aliasPrefix))
		{
			result = newEntity();
			fillFields(result, cursor, aliasPrefix);
		}
		return result;
	}

	/**
	 * Returns a new, empty Banner on each call; readRow and createEntity fill it only after hasKey
	 * succeeds.
	 */
	public Banner newEntity()
	{
		return new Banner();
	}
}
