/*
 * Describes the level table for the shared Table machinery. The constructor sets the table name
 * and cache mode. defineColumns builds every column descriptor in a fixed chain and then points
 * several table-level and alias fields at those columns. defineRelations links this table to other
 * tables through those columns. Rows are read through readRow or createEntity, which both check
 * hasKey, create an item with newEntity and fill it with fillFields. The column fields start as
 * null, and defineRelations reads oidColumn and worldIdColumn, so it relies on defineColumns
 * having run first.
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
import app.text.StringUtils;

/**
 * The Class LevelTable describes table attributes and fields.
 */
public abstract class LevelTable extends Table {
	/** The oid column. */
	public Column oidColumn;

	/** The WorldId column. */
	public Column worldIdColumn;

	/** The Level rank column. */
	public Column levelRankColumn;

	/** The Name column. */
	public Column nameColumn;

	/** The Number column. */
	public Column numberColumn;

	/** The Min points column. */
	public Column minPointsColumn;

	/** The Max points column. */
	public Column maxPointsColumn;

	/** The Min answer column. */
	public Column minAnswerColumn;

	/** The Min ratio column. */
	public Column minRatioColumn;

	/** The Icon column. */
	public Column iconColumn;

	/** The Icon localPath column. */
	public Column iconLocalPathColumn;

	/** The Progress column. */
	public Column progressColumn;

	/** The Color column. */
	public Column colorColumn;

	/** The User level column. */
	public Column userLevelColumn;

	/** The Usuario alta column. */
	public Column userAltaColumn;

	/** The Usuario modificacion column. */
	public Column userModColumn;

	/** The Usuario baja column. */
	public Column userBajaColumn;

	/** The Fecha de alta column. */
	public Column fechaAltaColumn;

	/** The Fecha de modificacion column. */
	public Column fechaModColumn;

	/** The Fecha de baja column. */
	public Column fechaBajaColumn;

	/** The SinVersion column. */
	public Column sinVersionColumn;

	/** The Estado de registro column. */
	public Column statusColumn;

	/** The colour and number columns under the names the ranking list writes them by. */
	public Column COLOR;
	/**
	 * Once defineColumns runs, LEVEL holds the very same Column object as numberColumn, not a
	 * copy, so a property changed through either field is seen through both. Before defineColumns
	 * it is null.
	 */
	public Column LEVEL;
	/** The level's answers needed (min_answer), ratio needed (min_ratio) and whether the user reached it (user_level). */
	public Column ANSWERS;
	/**
	 * RATE is the same object as minRatioColumn, assigned at the end of defineColumns.
	 */
	public Column RATE;
	/**
	 * UNLOCKED is the same object as userLevelColumn, assigned at the end of defineColumns.
	 */
	public Column UNLOCKED;

	/** The world relation. */
	public Relation worldRelation;

	/** The user levels relation. */
	public Relation userLevelsRelation;

	/*
	 * (non-Javadoc)
	 * 
	 * @see app.db.Table#readRow(android.database.Cursor)
	 */
	@Override
	public DbRecord readRow(Cursor cursor) {
		// A row is turned into an item only when hasKey reports true for the unprefixed
		// columns. Otherwise the method returns null, and callers must handle that.
		HashtagItem item = null;
		if (hasKey(cursor, null)) {
			item = newEntity();
			fillFields(item, cursor, null);
		}
		return item;
	}

	/**
	 * Instantiates a new level table.
	 */
	public LevelTable() {
		// The same name is given as targetTableName of userLevelsRelation in defineRelations, so
		// the two must be changed together.
		this.tableName = "level";
		this.cacheRef = SyncMode.TableSyncModeReadWrite;
	}

	/**
	 * Both readRow and createEntity get their items here. A subclass that overrides this method
	 * changes what both of them return, but it must still return a HashtagItem.
	 */
	public HashtagItem newEntity() {
		return new HashtagItem();
	}

	@Override
	public void defineColumns() {
		// Each later column is made by StringUtils.createColumn from this table and the column
		// just before it. Moving or removing a block therefore changes which column is passed to
		// the next call. Of all these columns, only iconColumn and sinVersionColumn are passed to
		// addColumn here.
		oidColumn = new Column();
		oidColumn.name = "id";
		oidColumn.title = "oid";
		oidColumn.setComment("Oid");
		oidColumn.fieldType = FieldType.PKInteger;
		oidColumn.setPrefix("PKINT");
		oidColumn.sqlType = SqlType.Integer;
		// The key column is the only one here set to nullable, indexed and not read-only. Every
		// other column is non-null, unindexed and read-only.
		oidColumn.nullable = true;
		oidColumn.readOnly = false;
		oidColumn.indexed = true;
		worldIdColumn = StringUtils.createColumn(this, oidColumn);
		worldIdColumn.name = "world_id";
		worldIdColumn.title = "world_id";
		worldIdColumn.setComment("World_id");
		// world_id uses the same PKInteger field type and prefix as the key. It is the source
		// column of worldRelation in defineRelations.
		worldIdColumn.fieldType = FieldType.PKInteger;
		worldIdColumn.setPrefix("PKINT");
		worldIdColumn.sqlType = SqlType.Integer;
		worldIdColumn.nullable = false;
		worldIdColumn.indexed = false;
		worldIdColumn.readOnly = true;
		worldIdColumn.indexed = false;
		levelRankColumn = StringUtils.createColumn(this, worldIdColumn);
		levelRankColumn.name = "level_rank";
		levelRankColumn.title = "level_rank";
		levelRankColumn.setComment("Level_rank");
		levelRankColumn.fieldType = FieldType.Integer;
		levelRankColumn.setPrefix("INTEGER");
		levelRankColumn.sqlType = SqlType.Integer;
		levelRankColumn.nullable = false;
		levelRankColumn.indexed = false;
		levelRankColumn.readOnly = true;
		levelRankColumn.indexed = false;
		nameColumn = StringUtils.createColumn(this, levelRankColumn);
		nameColumn.name = "name";
		nameColumn.title = "name";
		nameColumn.setComment("Name");
		nameColumn.fieldType = FieldType.Varchar;
		nameColumn.setPrefix("VARCHAR");
		nameColumn.sqlType = SqlType.Varchar;
		nameColumn.nullable = false;
		nameColumn.indexed = false;
		nameColumn.readOnly = true;
		nameColumn.indexed = false;
		numberColumn = StringUtils.createColumn(this, nameColumn);
		numberColumn.name = "number";
		numberColumn.title = "number";
		numberColumn.setComment("Number");
		numberColumn.fieldType = FieldType.Integer;
		numberColumn.setPrefix("INTEGER");
		numberColumn.sqlType = SqlType.Integer;
		numberColumn.nullable = false;
		numberColumn.indexed = false;
		numberColumn.readOnly = true;
		numberColumn.indexed = false;
		minPointsColumn = StringUtils.createColumn(this, numberColumn);
		minPointsColumn.name = "min_points";
		minPointsColumn.title = "min_points";
		minPointsColumn.setComment("Min_points");
		minPointsColumn.fieldType = FieldType.Integer;
		minPointsColumn.setPrefix("INTEGER");
		minPointsColumn.sqlType = SqlType.Integer;
		minPointsColumn.nullable = false;
		minPointsColumn.indexed = false;
		minPointsColumn.readOnly = true;
		minPointsColumn.indexed = false;
		maxPointsColumn = StringUtils.createColumn(this, minPointsColumn);
		maxPointsColumn.name = "max_points";
		maxPointsColumn.title = "max_points";
		maxPointsColumn.setComment("Max_points");
		maxPointsColumn.fieldType = FieldType.Integer;
		maxPointsColumn.setPrefix("INTEGER");
		maxPointsColumn.sqlType = SqlType.Integer;
		maxPointsColumn.nullable = false;
		maxPointsColumn.indexed = false;
		maxPointsColumn.readOnly = true;
		maxPointsColumn.indexed = false;
		minAnswerColumn = StringUtils.createColumn(this, maxPointsColumn);
		// Only min_answer and min_ratio are given a sequence value, and both get 5.
		minAnswerColumn.sequence = 5L;
		minAnswerColumn.name = "min_answer";
		minAnswerColumn.title = "min_answer";
		minAnswerColumn.setComment("Min_answer");
		minAnswerColumn.fieldType = FieldType.Integer;
		minAnswerColumn.setPrefix("INTEGER");
		minAnswerColumn.sqlType = SqlType.Integer;
		minAnswerColumn.nullable = false;
		minAnswerColumn.indexed = false;
		minAnswerColumn.readOnly = true;
		minAnswerColumn.indexed = false;
		minRatioColumn = StringUtils.createColumn(this, minAnswerColumn);
		minRatioColumn.sequence = 5L;
		minRatioColumn.name = "min_ratio";
		minRatioColumn.title = "min_ratio";
		minRatioColumn.setComment("Min_ratio");
		minRatioColumn.fieldType = FieldType.Integer;
		minRatioColumn.setPrefix("INTEGER");
		minRatioColumn.sqlType = SqlType.Integer;
		minRatioColumn.nullable = false;
		minRatioColumn.indexed = false;
		minRatioColumn.readOnly = true;
		minRatioColumn.indexed = false;
		iconColumn = StringUtils.createColumn(this, minRatioColumn);
		iconColumn.name = "icon";
		iconColumn.title = "icon";
		iconColumn.setComment("Icon");
		// The icon is typed as an image field but stored as SQL Varchar. The colour column does
		// the same with its Color field type.
		iconColumn.fieldType = FieldType.Image;
		iconColumn.setPrefix("IMAGE");
		iconColumn.sqlType = SqlType.Varchar;
		iconColumn.nullable = false;
		iconColumn.indexed = false;
		iconColumn.readOnly = true;
		iconColumn.indexed = false;
		// iconColumn is registered and hidden before the local-path column is made. That column is
		// derived from iconColumn itself, with true, rather than from this table. It gets no
		// prefix or comment of its own here.
		addColumn(iconColumn);
		iconColumn.setHidden(true);
		iconLocalPathColumn = StringUtils.createColumn(iconColumn, true);
		iconLocalPathColumn.name = "iconLocalPath";
		iconLocalPathColumn.title = "iconLocalPath";
		iconLocalPathColumn.fieldType = FieldType.LocalFile;
		iconLocalPathColumn.sqlType = SqlType.Varchar;
		iconLocalPathColumn.nullable = false;
		iconLocalPathColumn.indexed = false;
		iconLocalPathColumn.readOnly = true;
		iconLocalPathColumn.setAutoIncrement(false);
		// bindTo runs only after both the icon and local-path columns exist. The chain then
		// continues from iconLocalPathColumn, not from iconColumn, so the next column is derived
		// from the local-path column.
		iconColumn.bindTo(iconLocalPathColumn);
		progressColumn = StringUtils.createColumn(this, iconLocalPathColumn);
		progressColumn.name = "progress";
		progressColumn.title = "progress";
		progressColumn.setComment("Progress");
		progressColumn.fieldType = FieldType.Float;
		progressColumn.setPrefix("FLOAT");
		progressColumn.sqlType = SqlType.Float;
		progressColumn.nullable = false;
		progressColumn.indexed = false;
		progressColumn.readOnly = true;
		progressColumn.indexed = false;
		colorColumn = StringUtils.createColumn(this, progressColumn);
		colorColumn.name = "color";
		colorColumn.title = "color";
		colorColumn.setComment("Color");
		colorColumn.fieldType = FieldType.Color;
		colorColumn.setPrefix("COLOR");
		colorColumn.sqlType = SqlType.Varchar;
		colorColumn.nullable = false;
		colorColumn.indexed = false;
		colorColumn.readOnly = true;
		colorColumn.indexed = false;
		userLevelColumn = StringUtils.createColumn(this, colorColumn);
		userLevelColumn.name = "user_level";
		userLevelColumn.title = "user_level";
		userLevelColumn.setComment("User_level");
		// The boolean field type is paired with SqlType.Bool, unlike the text-stored image and
		// colour columns.
		userLevelColumn.fieldType = FieldType.Boolean;
		userLevelColumn.setPrefix("BOOLEAN");
		userLevelColumn.sqlType = SqlType.Bool;
		userLevelColumn.nullable = false;
		userLevelColumn.indexed = false;
		userLevelColumn.readOnly = true;
		userLevelColumn.indexed = false;
		statusColumn = StringUtils.createColumn(this, userLevelColumn);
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
		// The three user columns use the PKInteger field type, like the key and world_id. Each
		// gets its own prefix: USER_ALTA, USER_MOD and USER_BAJA.
		userAltaColumn = StringUtils.createColumn(this, statusColumn);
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
		userModColumn = StringUtils.createColumn(this, userAltaColumn);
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
		userBajaColumn = StringUtils.createColumn(this, userModColumn);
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
		fechaAltaColumn = StringUtils.createColumn(this, userBajaColumn);
		fechaAltaColumn.name = "fechaalta";
		fechaAltaColumn.title = "fechaalta";
		fechaAltaColumn.setComment("Fecha alta");
		// The three date columns are stored as SQL integers. Each is told apart by its prefix:
		// CREATION_DATE, MODIFICATION_DATE and DELETION_DATE.
		fechaAltaColumn.fieldType = FieldType.Integer;
		fechaAltaColumn.setPrefix("CREATION_DATE");
		fechaAltaColumn.sqlType = SqlType.Integer;
		fechaAltaColumn.nullable = false;
		fechaAltaColumn.indexed = false;
		fechaAltaColumn.readOnly = true;
		fechaAltaColumn.indexed = false;
		fechaModColumn = StringUtils.createColumn(this, fechaAltaColumn);
		fechaModColumn.name = "fechamod";
		fechaModColumn.title = "fechamod";
		fechaModColumn.setComment("Fecha modificación");
		fechaModColumn.fieldType = FieldType.Integer;
		fechaModColumn.setPrefix("MODIFICATION_DATE");
		fechaModColumn.sqlType = SqlType.Integer;
		fechaModColumn.nullable = false;
		fechaModColumn.indexed = false;
		fechaModColumn.readOnly = true;
		fechaModColumn.indexed = false;
		fechaBajaColumn = StringUtils.createColumn(this, fechaModColumn);
		fechaBajaColumn.name = "fechabaja";
		fechaBajaColumn.title = "fechabaja";
		fechaBajaColumn.setComment("Fecha baja");
		fechaBajaColumn.fieldType = FieldType.Integer;
		fechaBajaColumn.setPrefix("DELETION_DATE");
		fechaBajaColumn.sqlType = SqlType.Integer;
		fechaBajaColumn.nullable = false;
		fechaBajaColumn.indexed = false;
		fechaBajaColumn.readOnly = true;
		fechaBajaColumn.indexed = false;
		sinVersionColumn = StringUtils.createColumn(this, fechaBajaColumn);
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
		// sinVersionColumn is the last column in the chain and the second one passed to addColumn
		// in this method.
		addColumn(sinVersionColumn);
		// These Table fields are assigned only after the whole chain has run, so each one refers
		// to a column that already exists. Assigning them earlier would store null.
		defaultColumn = fechaAltaColumn;
		modificationColumn = fechaModColumn;
		ownerColumn = fechaBajaColumn;
		ownerTable = statusColumn;
		// The alias fields are set last for the same reason, so each alias points at a built
		// Column object.
		COLOR = colorColumn;
		LEVEL = numberColumn;
		ANSWERS = minAnswerColumn;
		RATE = minRatioColumn;
		UNLOCKED = userLevelColumn;
	}

	@Override
	public void defineRelations() {
		// This relation is OneToMany, with the cascade type set to no action. Its target column is
		// this table's oidColumn, and its source column is levelIdColumn of the registry's
		// profileTable.
		userLevelsRelation = new Relation();
		userLevelsRelation.sourceTable = RankingManager.instance;
		userLevelsRelation.targetTable = PrimaryTable.instance;
		userLevelsRelation.relationName = "userLevels";
		userLevelsRelation.targetTableName = "level";
		userLevelsRelation.kind = RelationType.OneToMany;
		userLevelsRelation.cascadeType = CascadeType.CascadeTypeNoAction;
		userLevelsRelation.targetColumns.add(oidColumn);
		// The cast needs database to be a SchemaRegistry, or a ClassCastException is thrown.
		// profileTable must also be non-null by the time this runs.
		userLevelsRelation.sourceColumns
				.add(((SchemaRegistry) database).profileTable.levelIdColumn);
		addRelation(userLevelsRelation);
		// This relation is ManyToOne, with the cascade type set to no action. It goes from this
		// table's world_id column to idColumn of the registry's shareTable, which brings the same
		// cast requirement as above.
		worldRelation = new Relation();
		worldRelation.sourceTable = PrimaryTable.instance;
		worldRelation.targetTable = ChatState.instance;
		worldRelation.relationName = "world";
		worldRelation.targetTableName = "world";
		worldRelation.kind = RelationType.ManyToOne;
		worldRelation.cascadeType = CascadeType.CascadeTypeNoAction;
		worldRelation.targetColumns
				.add(((SchemaRegistry) database).shareTable.idColumn);
		worldRelation.sourceColumns.add(worldIdColumn);
		// Relations are registered in order: userLevels first, then world.
		addRelation(worldRelation);
	}

	/**
	 * @param cursor
	 *            the cursor.
	 * @param alias
	 *            the column alias prefix
	 * @return the new entity, or null if the row is not read
	 */
	@Override
	public DbRecord createEntity(Cursor cursor, String alias) {
		// This is the same as readRow, but it reads column names with the given alias prefix, so
		// joined queries can read this table's fields. It returns null when hasKey is false.
		HashtagItem item = null;
		// hasKey and fillFields get the same alias, so the key check and the field reads look at
		// the same prefixed columns. Passing null gives the unprefixed behaviour of readRow.
		if (hasKey(cursor, alias)) {
			item = newEntity();
			fillFields(item, cursor, alias);
		}
		return item;
	}

}
