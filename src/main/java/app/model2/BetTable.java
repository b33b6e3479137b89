/*
 * Maps the "bet" table onto RankingSettings records. The constructor sets the table name and cache
 * mode, and defineColumns registers thirteen columns and hands four of them to the base table as
 * its audit and status columns. defineRelations then links world_id to the shared table's id. Rows
 * come back through readRow or createEntity, and each builds a RankingSettings only when hasKey
 * accepts the cursor row, otherwise giving null. findBy runs a one-value query on any column and
 * feeds each row through readRow; its SQL reads ownerTable.name, so defineColumns must have run
 * first.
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

import java.util.ArrayList;

public abstract class BetTable extends Table {
	/**
	 * Column handles are each assigned in defineColumns and stay null until it runs; findBy takes
	 * one of them as col, and defineRelations uses worldIdColumn as the relation's source.
	 */
	public Column userAltaColumn;
	public Column starsColumn;
	public Column statusColumn;
	public Column idColumn;
	public Column versionColumn;
	public Column sortOrderColumn;
	public Column modificationDateColumn;
	public Column userModColumn;
	public Column userBajaColumn;
	/**
	 * Many-to-one link from world_id to the shared table's id, created in defineRelations.
	 */
	public Relation betRelation;
	public Column creationDateColumn;
	public Column pointsColumn;
	public Column worldIdColumn;
	public Column deletionDateColumn;

	/**
	 * The return type narrows to RankingSettings, and the record is built directly rather than
	 * through newEntity, so an override of newEntity changes what createEntity returns but not
	 * what this returns.
	 */
	@Override
	public RankingSettings readRow(Cursor cursor) {
		RankingSettings res = null;
		// A row is built only when hasKey accepts the cursor's current row. Otherwise this
		// returns null, so callers and the list built in queryRowsByColumn can receive null
		// entries.
		if (hasKey(cursor, null)) {
			res = new RankingSettings();
			// A null prefix makes fillFields match columns under their plain names, as the SELECT
			// * in findBy returns them.
			fillFields(res, cursor, null);
		} 		
		return res;
	}

	// Rows whose given column equals the value, skipping rows with status 'D'; null if reading fails
	public ArrayList<RankingSettings> findBy(Column col, Object colId) {
		ArrayList<RankingSettings> res = new ArrayList<RankingSettings>();
		// Only the value is bound as an argument; table, column and status names are formatted in.
		// For example, col world_id and colId 5 give "SELECT * FROM bet WHERE world_id = ? AND
		// status != 'D' " followed by orderClause(), with "5" as the argument.
		String str = String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", tableName, col.name,
				ownerTable.name, "D", orderClause());
		// colId.toString() runs before the try, so a null colId throws instead of producing a null
		// result.
		Cursor cursor = database.rawQueryArgs(str, new String[] { colId.toString() });
		try {
			while (cursor.moveToNext()) {
				// Rows are appended in the order the cursor returns them, which orderClause()
				// decides.
				res.add(readRow(cursor));
			}
		} catch (Exception e) {
			// A failure while stepping or reading drops the partial list, so null signals a read
			// error while an empty list means no row matched.
			res = null;
		} finally {
			// The finally block closes the cursor whether the loop finished or threw.
			if (cursor != null)
				cursor.close();
		}
		return res;
	}

	/**
	 * tableName is the name findBy puts in its FROM clause; cacheRef picks the read-write sync
	 * mode for this table.
	 */
	public BetTable() {
		super();
		tableName = "bet";
		cacheRef = SyncMode.TableSyncModeReadWrite;
	}
	
	/**
	 * Each column gets its name, title, comment, field and SQL types, prefix and flags before
	 * addColumn registers it. id is the only column left nullable, writable and indexed; every
	 * other column is non-null, read-only and unindexed.
	 */
	@Override
	public void defineColumns() {
		// id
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
		this.addColumn(idColumn);
		// world_id
		worldIdColumn = new Column();
		worldIdColumn.name = "world_id";
		worldIdColumn.title = "world_id";
		worldIdColumn.setComment("World_id");
		worldIdColumn.fieldType = FieldType.PKInteger;
		worldIdColumn.setPrefix("PKINT");
		worldIdColumn.sqlType = SqlType.Integer;
		worldIdColumn.nullable = false;
		worldIdColumn.indexed = false;
		worldIdColumn.readOnly = true;
		worldIdColumn.indexed = false;
		this.addColumn(worldIdColumn);
		// sort_order
		sortOrderColumn = new Column();
		sortOrderColumn.name = "sort_order";
		sortOrderColumn.title = "sort_order";
		sortOrderColumn.setComment("Sort_order");
		// sort_order pairs a Long field type with the Integer SQL type.
		sortOrderColumn.fieldType = FieldType.Long;
		sortOrderColumn.setPrefix("LONG");
		sortOrderColumn.sqlType = SqlType.Integer;
		sortOrderColumn.nullable = false;
		sortOrderColumn.indexed = false;
		sortOrderColumn.readOnly = true;
		sortOrderColumn.indexed = false;
		this.addColumn(sortOrderColumn);
		// stars
		starsColumn = new Column();
		starsColumn.name = "stars";
		starsColumn.title = "stars";
		starsColumn.setComment("Stars");
		starsColumn.fieldType = FieldType.Integer;
		starsColumn.setPrefix("INTEGER");
		starsColumn.sqlType = SqlType.Integer;
		starsColumn.nullable = false;
		starsColumn.indexed = false;
		starsColumn.readOnly = true;
		starsColumn.indexed = false;
		this.addColumn(starsColumn);
		// points
		pointsColumn = new Column();
		pointsColumn.name = "points";
		pointsColumn.title = "points";
		pointsColumn.setComment("Points");
		pointsColumn.fieldType = FieldType.Integer;
		pointsColumn.setPrefix("INTEGER");
		pointsColumn.sqlType = SqlType.Integer;
		pointsColumn.nullable = false;
		pointsColumn.indexed = false;
		pointsColumn.readOnly = true;
		pointsColumn.indexed = false;
		this.addColumn(pointsColumn);
		// status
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
		this.addColumn(statusColumn);
		// useralta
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
		this.addColumn(userAltaColumn);
		// usermod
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
		this.addColumn(userModColumn);
		// userbaja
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
		this.addColumn(userBajaColumn);
		// fechaalta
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
		this.addColumn(creationDateColumn);
		// fechamod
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
		this.addColumn(modificationDateColumn);
		// fechabaja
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
		this.addColumn(deletionDateColumn);
		// sin_version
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
		this.addColumn(versionColumn);
		// Audit and status columns used by the base table
		defaultColumn = creationDateColumn;
		modificationColumn = modificationDateColumn;
		ownerColumn = deletionDateColumn;
		ownerTable = statusColumn;
	}

	/**
	 * The cast requires database to be set and to be a SchemaRegistry; a null database fails on
	 * the shareTable access, and any other database type fails the cast.
	 */
	@Override
	public void defineRelations() {

		betRelation = new Relation();
		betRelation.sourceTable = RootHolder.instance;
		betRelation.targetTable = ChatState.instance;
		betRelation.relationName = "bet";
		betRelation.targetTableName = "bet";
		betRelation.kind = RelationType.ManyToOne;
		betRelation.cascadeType = CascadeType.CascadeTypeNoAction;
		Column shareTableId = ((SchemaRegistry)database).shareTable.idColumn;
		// Target and source columns are added at matching positions, so worldIdColumn pairs with
		// the shared table's id; worldIdColumn must already exist, which needs defineColumns to
		// have run.
		betRelation.targetColumns.add(shareTableId);
		betRelation.sourceColumns.add(worldIdColumn);
		addRelation(betRelation);
		
	}

	@Override
	public DbRecord createEntity(Cursor aReader, String aPrefix) {
		DbRecord result = null;
		// createEntity applies the same hasKey check as readRow but passes the caller's
		// prefix. That lets it read columns aliased under a prefix in a joined query, and it
		// returns null when the check fails.
		if (hasKey(aReader, aPrefix)) {
			// This path goes through newEntity, so a subclass that overrides it decides the record
			// type returned here.
			RankingSettings entity = newEntity();
			fillFields(entity, aReader, aPrefix);
			result = entity;
		}
		return result;
	}

	
	/**
	 * Public factory for an empty RankingSettings used by createEntity.
	 */
	public RankingSettings newEntity() {
		return new RankingSettings();
	}

}
