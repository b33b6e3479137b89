package app.model2;

import android.database.Cursor;

import app.db.Column;
import app.db.DbRecord;
import app.db.FieldType;
import app.db.SqlType;
import app.db.SyncMode;
import app.db.Table;

/**
 * Tabla Ranking Grupo.
 */
public abstract class RankingGroupTable extends Table {

	public Column idColumn;
	public Column nameColumn;
	public Column valueColumn;
	public Column pointsColumn;

	public Column userAltaColumn;
	public Column userModColumn;
	public Column userBajaColumn;
	public Column creationDateColumn;
	public Column modificationDateColumn;
	public Column deletionDateColumn;
	public Column statusColumn;
	public Column versionColumn;

	/**
	 * Lee un registro.
	 * 
	 * @param cursor cursor
	 * @return registro
	 */
	@Override
	public DbRecord readRow(final Cursor cursor) {
		GameEntity obj = null;
		// A row is read only when hasNullKey returns true for it; otherwise null is returned and
		// callers must handle a missing record.
		if (this.hasNullKey(cursor, null)) {
			obj = this.createRecord();
			// A null prefix reads the columns under their plain names, unlike createEntity, which
			// can read prefixed columns from a join.
			this.fillFields(obj, cursor, null);
		}
		return obj;
	}

	@Override
	public void defineColumns() {
		Column c;

		/* Columna id */
		this.idColumn = new Column();
		{
			// The same local c is reused for every column, so each block must assign its own field
			// before configuring c.
			c = this.idColumn;
			c.fieldName = "id";
			// The field is named id but is stored in the column oid; queries must use the column
			// name.
			c.columnName = "oid";
			c.setComment("Oid");
			c.fieldType = FieldType.PKInteger;
			c.setPrefix("PKINT");
			c.sqlType = SqlType.Integer;
			c.primaryKey = true;
			c.nullable = false;
			// Unlike every other column, the key column is the one marked as blob.
			c.blob = true;
			this.defineColumn(c);
		}

		this.nameColumn = new Column();
		{
			c = this.nameColumn;
			c.fieldName = "name";
			c.columnName = "name";
			c.setComment("Name");
			c.fieldType = FieldType.Varchar;
			c.setPrefix("VARCHAR");
			c.sqlType = SqlType.Varchar;
			c.primaryKey = false;
			c.blob = false;
			c.nullable = true;
			c.blob = false;
			this.defineColumn(c);
		}

		this.valueColumn = new Column();
		{
			c = this.valueColumn;
			c.fieldName = "value";
			c.columnName = "value";
			c.setComment("Value");
			c.fieldType = FieldType.Varchar;
			c.setPrefix("VARCHAR");
			c.sqlType = SqlType.Varchar;
			c.primaryKey = false;
			c.blob = false;
			c.nullable = true;
			c.blob = false;
			this.defineColumn(c);
		}

		this.pointsColumn = new Column();
		{
			c = this.pointsColumn;
			c.fieldName = "points";
			c.columnName = "points";
			c.setComment("Points");
			c.fieldType = FieldType.Long;
			c.setPrefix("LONG");
			// Points are held as a Long field but stored with the SQL Integer type.
			c.sqlType = SqlType.Integer;
			c.primaryKey = false;
			c.blob = false;
			c.nullable = true;
			c.blob = false;
			this.defineColumn(c);
		}

		/* Columna status */
		this.statusColumn = new Column();
		{
			c = this.statusColumn;
			c.fieldName = "status";
			c.columnName = "status";
			c.setComment("Estado registro");
			c.fieldType = FieldType.Char;
			c.setPrefix("STATUS");
			c.sqlType = SqlType.Char;
			c.primaryKey = false;
			c.blob = false;
			c.nullable = true;
			c.blob = false;
			this.defineColumn(c);
		}

		/* Columna del usuario de alta */
		this.userAltaColumn = new Column();
		{
			c = this.userAltaColumn;
			c.fieldName = "useralta";
			c.columnName = "useralta";
			c.setComment("Usuario alta");
			// The user columns use the key field type although they are not primary keys here.
			c.fieldType = FieldType.PKInteger;
			c.setPrefix("USER_ALTA");
			c.sqlType = SqlType.Integer;
			c.primaryKey = false;
			c.blob = false;
			c.nullable = true;
			c.blob = false;
			this.defineColumn(c);
		}

		/* Columna del usuario de modificación */
		this.userModColumn = new Column();
		{
			c = this.userModColumn;
			c.fieldName = "usermod";
			c.columnName = "usermod";
			c.setComment("Usuario modificación");
			c.fieldType = FieldType.PKInteger;
			c.setPrefix("USER_MOD");
			c.sqlType = SqlType.Integer;
			c.primaryKey = false;
			c.blob = false;
			c.nullable = true;
			c.blob = false;
			this.defineColumn(c);
		}

		/* Columna del usuario de baja */
		this.userBajaColumn = new Column();
		{
			c = this.userBajaColumn;
			c.fieldName = "userbaja";
			c.columnName = "userbaja";
			c.setComment("Usuario baja");
			c.fieldType = FieldType.PKInteger;
			c.setPrefix("USER_BAJA");
			c.sqlType = SqlType.Integer;
			c.primaryKey = false;
			c.blob = false;
			c.nullable = true;
			c.blob = false;
			this.defineColumn(c);
		}

		/* Columna de fechaAlta. */
		this.creationDateColumn = new Column();
		{
			c = this.creationDateColumn;
			c.fieldName = "fechaalta";
			c.columnName = "fechaalta";
			c.setComment("Fecha alta");
			// Dates are stored as integers, so conversion to and from Date happens in the field
			// type, not in SQL.
			c.fieldType = FieldType.Integer;
			c.setPrefix("CREATION_DATE");
			c.sqlType = SqlType.Integer;
			c.primaryKey = false;
			c.blob = false;
			c.nullable = true;
			c.blob = false;
			this.defineColumn(c);
		}

		/* Columna de fechaMod. */
		this.modificationDateColumn = new Column();
		{
			c = this.modificationDateColumn;
			c.fieldName = "fechamod";
			c.columnName = "fechamod";
			c.setComment("Fecha modificación");
			c.fieldType = FieldType.Integer;
			c.setPrefix("MODIFICATION_DATE");
			c.sqlType = SqlType.Integer;
			c.primaryKey = false;
			c.blob = false;
			c.nullable = true;
			c.blob = false;
			this.defineColumn(c);
		}

		/* Columna de fechaBaja. */
		this.deletionDateColumn = new Column();
		{
			c = this.deletionDateColumn;
			c.fieldName = "fechabaja";
			c.columnName = "fechabaja";
			c.setComment("Fecha baja");
			c.fieldType = FieldType.Integer;
			c.setPrefix("DELETION_DATE");
			c.sqlType = SqlType.Integer;
			c.primaryKey = false;
			c.blob = false;
			c.nullable = true;
			c.blob = false;
			this.defineColumn(c);
		}

		/* Columna de version del registro */
		this.versionColumn = new Column();
		{
			c = this.versionColumn;
			// Field and column are both named sin_version; renaming either changes the stored
			// schema.
			c.fieldName = "sin_version";
			c.columnName = "sin_version";
			c.setComment("Versión registro");
			c.fieldType = FieldType.Integer;
			c.setPrefix("VERSION");
			c.sqlType = SqlType.Integer;
			c.primaryKey = false;
			c.blob = false;
			c.nullable = true;
			c.blob = false;
			this.defineColumn(c);
		}

		// These assignments refer to columns created above, so they must stay after all the
		// defineColumn calls.
		this.defaultDateColumn = this.creationDateColumn;
		this.primaryDateColumn = this.modificationDateColumn;
		this.ownerDateColumn = this.deletionDateColumn;
		// The status column is what the base table uses as its owner indicator.
		this.ownerIndicator = this.statusColumn;
	}

	/**
	 * Crea una entidad.
	 * 
	 * @param cursor cursor
	 * @param prefijoCampos prefijo campos
	 * @return entidad
	 */
	@Override
	public DbRecord createEntity(final Cursor cursor, final String prefijoCampos) {
		GameEntity obj = null;
		// The prefix selects which columns of a joined cursor belong to this table; a null result
		// means no record for this row.
		if (this.hasNullKey(cursor, prefijoCampos)) {
			obj = this.createRecord();
			this.fillFields(obj, cursor, prefijoCampos);
		}
		return obj;
	}

	/**
	 * Constructor.
	 */
	public RankingGroupTable() {
		this.tableName = "ranking_group";
		// The table is registered for read-write synchronisation.
		this.cacheRef = SyncMode.TableSyncModeReadWrite;
	}

	@Override
	public void defineRelations() {
	}

	/**
	 * Crea un registro.
	 * 
	 * @return registro
	 */
	public GameEntity createRecord() {
		return new GameEntity();
	}
}
