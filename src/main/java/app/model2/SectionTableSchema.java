/*
 * Describes the section table to the app.db layer and turns its rows into ItemSection records. The
 * constructor sets the table name, sync mode and lastId. defineColumns builds and registers
 * nineteen Column objects, then points the base-class slots and the six alias fields at some of
 * them. defineRelations adds one one-to-many relation that reads idColumn, so it needs
 * defineColumns to have run first; otherwise a null column is added. readRow and createEntity
 * share one sequence: hasKey decides, newEntity allocates, and fillFields copies the cursor values
 * in.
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
 * Abstract, so a subclass supplies the concrete table; it can also override newEntity to change
 * which record type readRow and createEntity return.
 */
public abstract class SectionTableSchema extends Table
{
	/**
	 * The only column declared nullable, writable and indexed; every other column is non-nullable,
	 * read-only and unindexed.
	 */
	public Column idColumn;
	/**
	 * A separate string identifier column, stored as Varchar, distinct from the integer key in
	 * idColumn.
	 */
	public Column sectionIdColumn;
	public Column titleColumn;
	public Column iconColumn;
	public Column bulletColorColumn;
	public Column hasCompletionColumn;
	public Column hasAccordionColumn;
	public Column hasProgressBarColumn;
	public Column hasContentsCounterColumn;
	public Column hasViewAllColumn;
	public Column sortOrderColumn;
	/**
	 * This field and the seven after it are the bookkeeping columns, declared with the same
	 * settings as in WorldHelpScreenTableSchema.
	 */
	public Column statusColumn;
	public Column userAltaColumn;
	public Column userModColumn;
	public Column userBajaColumn;
	public Column creationDateColumn;
	public Column modificationDateColumn;
	public Column deletionDateColumn;
	public Column versionColumn;
	/** Aliases set at the end of defineColumns. */
	public Column imageUrl, hexColor, hasStatus, label, showCounter, showProgress;

	// Relations
	public Relation hasDocuments;

	/**
	 * Sets only table-level fields; this constructor creates no Column or Relation, so those
	 * fields stay null until defineColumns and defineRelations assign them.
	 */
	public SectionTableSchema()
	{
		// Seeds lastId with 29, a different starting value from the 18 used by
		// WorldHelpScreenTableSchema.
		this.lastId = 29L;
		this.tableName = "section";
		this.cacheRef = SyncMode.TableSyncModeReadWrite;
	}

	/**
	 * Equivalent to createEntity with a null aliasPrefix, so both methods apply the same hasKey
	 * test to a row.
	 */
	@Override
	public DbRecord readRow(final Cursor cursor)
	{
		// Declared as ItemSection so that newEntity's result can be filled before it is returned
		// as a DbRecord.
		ItemSection result = null;
		// A row becomes an entity only when hasKey returns true for the unprefixed cursor
		// columns; otherwise the method returns null, so callers must handle a null result.
		if (hasKey(cursor, null))
		{
			result = newEntity();
			fillFields(result, cursor, null);
		}
		return result;
	}

	/**
	 * Each block follows the same steps: create a Column, set its SQL name, title, comment, field
	 * type, prefix and SQL type, set its flags, then pass it to addColumn. A new column needs its
	 * own field and its own block before the final assignments.
	 */
	@Override
	public void defineColumns()
	{
		this.idColumn = new Column();
		this.idColumn.name = "id";
		// The SQL name is "id" but the title is "oid", so code that matches by title and code that
		// matches by name see different strings for this column.
		this.idColumn.title = "oid";
		this.idColumn.setComment("Oid");
		this.idColumn.fieldType = FieldType.PKInteger;
		this.idColumn.setPrefix("PKINT");
		this.idColumn.sqlType = SqlType.Integer;
		this.idColumn.nullable = true;
		this.idColumn.readOnly = false;
		this.idColumn.indexed = true;
		addColumn(this.idColumn);

		this.sectionIdColumn = new Column();
		this.sectionIdColumn.name = "section_id";
		this.sectionIdColumn.title = "section_id";
		this.sectionIdColumn.setComment("Section_id");
		// Text columns pair FieldType.Varchar with SqlType.Varchar and the "VARCHAR" prefix;
		// title, icon and bullet_color follow the same pattern.
		this.sectionIdColumn.fieldType = FieldType.Varchar;
		this.sectionIdColumn.setPrefix("VARCHAR");
		this.sectionIdColumn.sqlType = SqlType.Varchar;
		this.sectionIdColumn.nullable = false;
		this.sectionIdColumn.indexed = false;
		this.sectionIdColumn.readOnly = true;
		this.sectionIdColumn.indexed = false;
		addColumn(this.sectionIdColumn);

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

		this.iconColumn = new Column();
		this.iconColumn.name = "icon";
		this.iconColumn.title = "icon";
		this.iconColumn.setComment("Icon");
		this.iconColumn.fieldType = FieldType.Varchar;
		this.iconColumn.setPrefix("VARCHAR");
		this.iconColumn.sqlType = SqlType.Varchar;
		this.iconColumn.nullable = false;
		this.iconColumn.indexed = false;
		this.iconColumn.readOnly = true;
		this.iconColumn.indexed = false;
		addColumn(this.iconColumn);

		this.bulletColorColumn = new Column();
		this.bulletColorColumn.name = "bullet_color";
		this.bulletColorColumn.title = "bullet_color";
		this.bulletColorColumn.setComment("Bullet_color");
		this.bulletColorColumn.fieldType = FieldType.Varchar;
		this.bulletColorColumn.setPrefix("VARCHAR");
		this.bulletColorColumn.sqlType = SqlType.Varchar;
		this.bulletColorColumn.nullable = false;
		this.bulletColorColumn.indexed = false;
		this.bulletColorColumn.readOnly = true;
		this.bulletColorColumn.indexed = false;
		addColumn(this.bulletColorColumn);

		this.hasCompletionColumn = new Column();
		this.hasCompletionColumn.name = "has_completion";
		this.hasCompletionColumn.title = "has_completion";
		this.hasCompletionColumn.setComment("Has_completion");
		// Boolean columns pair FieldType.Boolean with SqlType.Bool and the "BOOLEAN" prefix; the
		// next four flag columns follow the same pattern.
		this.hasCompletionColumn.fieldType = FieldType.Boolean;
		this.hasCompletionColumn.setPrefix("BOOLEAN");
		this.hasCompletionColumn.sqlType = SqlType.Bool;
		this.hasCompletionColumn.nullable = false;
		this.hasCompletionColumn.indexed = false;
		this.hasCompletionColumn.readOnly = true;
		this.hasCompletionColumn.indexed = false;
		addColumn(this.hasCompletionColumn);

		this.hasAccordionColumn = new Column();
		this.hasAccordionColumn.name = "has_accordion";
		this.hasAccordionColumn.title = "has_accordion";
		this.hasAccordionColumn.setComment("Has_accordion");
		this.hasAccordionColumn.fieldType = FieldType.Boolean;
		this.hasAccordionColumn.setPrefix("BOOLEAN");
		this.hasAccordionColumn.sqlType = SqlType.Bool;
		this.hasAccordionColumn.nullable = false;
		this.hasAccordionColumn.indexed = false;
		this.hasAccordionColumn.readOnly = true;
		this.hasAccordionColumn.indexed = false;
		addColumn(this.hasAccordionColumn);

		this.hasProgressBarColumn = new Column();
		this.hasProgressBarColumn.name = "has_progress_bar";
		this.hasProgressBarColumn.title = "has_progress_bar";
		this.hasProgressBarColumn.setComment("Has_progress_bar");
		this.hasProgressBarColumn.fieldType = FieldType.Boolean;
		this.hasProgressBarColumn.setPrefix("BOOLEAN");
		this.hasProgressBarColumn.sqlType = SqlType.Bool;
		this.hasProgressBarColumn.nullable = false;
		this.hasProgressBarColumn.indexed = false;
		this.hasProgressBarColumn.readOnly = true;
		this.hasProgressBarColumn.indexed = false;
		addColumn(this.hasProgressBarColumn);

		this.hasContentsCounterColumn = new Column();
		this.hasContentsCounterColumn.name = "has_contents_counter";
		this.hasContentsCounterColumn.title = "has_contents_counter";
		this.hasContentsCounterColumn.setComment("Has_contents_counter");
		this.hasContentsCounterColumn.fieldType = FieldType.Boolean;
		this.hasContentsCounterColumn.setPrefix("BOOLEAN");
		this.hasContentsCounterColumn.sqlType = SqlType.Bool;
		this.hasContentsCounterColumn.nullable = false;
		this.hasContentsCounterColumn.indexed = false;
		this.hasContentsCounterColumn.readOnly = true;
		this.hasContentsCounterColumn.indexed = false;
		addColumn(this.hasContentsCounterColumn);

		this.hasViewAllColumn = new Column();
		this.hasViewAllColumn.name = "has_view_all";
		this.hasViewAllColumn.title = "has_view_all";
		this.hasViewAllColumn.setComment("Has_view_all");
		this.hasViewAllColumn.fieldType = FieldType.Boolean;
		this.hasViewAllColumn.setPrefix("BOOLEAN");
		this.hasViewAllColumn.sqlType = SqlType.Bool;
		this.hasViewAllColumn.nullable = false;
		this.hasViewAllColumn.indexed = false;
		this.hasViewAllColumn.readOnly = true;
		this.hasViewAllColumn.indexed = false;
		addColumn(this.hasViewAllColumn);

		this.sortOrderColumn = new Column();
		this.sortOrderColumn.name = "sort_order";
		this.sortOrderColumn.title = "sort_order";
		this.sortOrderColumn.setComment("Sort_order");
		// An integer column that nothing in this class reads; any ordering that uses it happens in
		// callers.
		this.sortOrderColumn.fieldType = FieldType.Integer;
		this.sortOrderColumn.setPrefix("INTEGER");
		this.sortOrderColumn.sqlType = SqlType.Integer;
		this.sortOrderColumn.nullable = false;
		this.sortOrderColumn.indexed = false;
		this.sortOrderColumn.readOnly = true;
		this.sortOrderColumn.indexed = false;
		addColumn(this.sortOrderColumn);

		this.statusColumn = new Column();
		this.statusColumn.name = "status";
		this.statusColumn.title = "status";
		this.statusColumn.setComment("Estado registro");
		// A single-character column, with fieldType and sqlType both Char and the prefix "STATUS".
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
		// Typed as PKInteger although it is not this table's key. defineRelations reads the
		// matching column of avatarTable, not this one.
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
		// The three date columns are stored as SqlType.Integer with FieldType.Integer, so their
		// values are read as whole numbers rather than date types.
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
		// The SQL name "sin_version" is used unchanged for both name and title.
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

		// These four assignments must come after the blocks above; placed earlier, they would copy
		// still-null fields. The slots receive fechaalta, fechamod, fechabaja and status, in that
		// order.
		this.defaultColumn = this.creationDateColumn;
		this.modificationColumn = this.modificationDateColumn;
		this.ownerColumn = this.deletionDateColumn;
		this.ownerTable = this.statusColumn;
		// The names the documents list reads the header columns by.
		imageUrl = this.iconColumn;
		// Each alias is the same object as its source column, not a copy. For example, hasStatus
		// == hasCompletionColumn, so a flag changed through one is seen through the other.
		hexColor = this.bulletColorColumn;
		hasStatus = this.hasCompletionColumn;
		label = this.titleColumn;
		showCounter = this.hasContentsCounterColumn;
		showProgress = this.hasProgressBarColumn;
	}

	/**
	 * Builds a single one-to-many relation with no-action cascade that pairs this table's idColumn
	 * with the useralta column of avatarTable. It runs after defineColumns, because idColumn is
	 * read here.
	 */
	@Override
	public void defineRelations()
	{
		this.hasDocuments = new Relation();
		// Both table references are static instances from other classes, not this schema object.
		this.hasDocuments.sourceTable = DocumentSettings.documentSettingsInstance;
		this.hasDocuments.targetTable = ProfileState.instance;
		this.hasDocuments.relationName = "has_document";
		this.hasDocuments.targetTableName = "owned_by_section";
		this.hasDocuments.kind = RelationType.OneToMany;
		this.hasDocuments.cascadeType = CascadeType.CascadeTypeNoAction;
		// Target and source columns are added one each, so the lists stay the same length and pair
		// by position.
		this.hasDocuments.targetColumns.add(this.idColumn);
		// The cast throws ClassCastException if this.database is not a SchemaRegistry, and
		// avatarTable must already have its columns defined or a null is added.
		this.hasDocuments.sourceColumns.add(((SchemaRegistry)this.database).avatarTable.userAltaColumn);
		addRelation(this.hasDocuments);
	}

	/**
	 * aliasPrefix selects which prefixed columns of a joined cursor belong to this table; passing
	 * null gives the same lookup readRow uses.
	 */
	@Override
	public DbRecord createEntity(final Cursor cursor, final String aliasPrefix)
	{
		ItemSection result = null;
		// Same rule as readRow, but column lookups go through aliasPrefix, so one joined cursor
		// can yield entities for several tables; a false hasKey result yields null rather than
		// an empty Section.
		if (hasKey(cursor, aliasPrefix))
		{
			result = newEntity();
			fillFields(result, cursor, aliasPrefix);
		}
		return result;
	}

	/**
	 * Returns a new, empty ItemSection on every call; readRow and createEntity fill it only after
	 * hasKey succeeds.
	 */
	public ItemSection newEntity()
	{
		return new ItemSection();
	}
}
