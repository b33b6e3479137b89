/*
 * Describes the ranking_group table: id, name, value and points columns plus status, audit-user,
 * date and version columns, all built in defineColumns. defineColumns must run before any column
 * field is read, since those fields are null until then. readRow and createEntity turn a cursor
 * row into a GameEntity through createRecord and fillFields, and return null when hasKey rejects
 * the row. The constructor sets the table name and a read-write sync mode.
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
		// A row is read only when hasKey returns true for it; otherwise null is returned and
		// callers must handle a missing record.
		if (this.hasKey(cursor, null)) {
			// createRecord is called rather than a constructor, so a subclass overriding it
			// decides which record type gets filled.
			obj = this.createRecord();
			this.fillFields(obj, cursor, null);
		}
		return obj;
	}

	@Override
	public void defineColumns() {
		// c is rebound to each new column in turn, so each braced block configures only the column
		// just created before defineColumn registers it.
		Column c;

		/* Columna id */
		this.idColumn = new Column();
		{
			c = this.idColumn;
			c.name = "id";
			c.title = "oid";
			c.setComment("Oid");
			// The key column is an indexed primary key that stays writable and nullable, unlike
			// every other column here, which is read-only and not null.
			c.fieldType = FieldType.PKInteger;
			c.setPrefix("PKINT");
			c.sqlType = SqlType.Integer;
			c.nullable = true;
			c.readOnly = false;
			c.indexed = true;
			this.defineColumn(c);
		}

		this.nameColumn = new Column();
		{
			c = this.nameColumn;
			c.name = "name";
			c.title = "name";
			c.setComment("Name");
			c.fieldType = FieldType.Varchar;
			c.setPrefix("VARCHAR");
			c.sqlType = SqlType.Varchar;
			c.nullable = false;
			c.indexed = false;
			c.readOnly = true;
			c.indexed = false;
			this.defineColumn(c);
		}

		this.valueColumn = new Column();
		{
			c = this.valueColumn;
			c.name = "value";
			c.title = "value";
			c.setComment("Value");
			c.fieldType = FieldType.Varchar;
			c.setPrefix("VARCHAR");
			c.sqlType = SqlType.Varchar;
			c.nullable = false;
			c.indexed = false;
			c.readOnly = true;
			c.indexed = false;
			this.defineColumn(c);
		}

		this.pointsColumn = new Column();
		{
			c = this.pointsColumn;
			c.name = "points";
			c.title = "points";
			c.setComment("Points");
			c.fieldType = FieldType.Long;
			c.setPrefix("LONG");
			c.sqlType = SqlType.Integer;
			c.nullable = false;
			c.indexed = false;
			c.readOnly = true;
			c.indexed = false;
			this.defineColumn(c);
		}

		/* Columna status */
		this.statusColumn = new Column();
		{
			c = this.statusColumn;
			c.name = "status";
			c.title = "status";
			c.setComment("Estado registro");
			c.fieldType = FieldType.Char;
			c.setPrefix("STATUS");
			c.sqlType = SqlType.Char;
			c.nullable = false;
			c.indexed = false;
			c.readOnly = true;
			c.indexed = false;
			this.defineColumn(c);
		}

		/* Columna del usuario de alta */
		this.userAltaColumn = new Column();
		{
			c = this.userAltaColumn;
			c.name = "useralta";
			c.title = "useralta";
			c.setComment("Usuario alta");
			// The three audit-user columns share the key's PKInteger field type, but are read-only
			// and not null.
			c.fieldType = FieldType.PKInteger;
			c.setPrefix("USER_ALTA");
			c.sqlType = SqlType.Integer;
			c.nullable = false;
			c.indexed = false;
			c.readOnly = true;
			c.indexed = false;
			this.defineColumn(c);
		}

		/* Columna del usuario de modificación */
		this.userModColumn = new Column();
		{
			c = this.userModColumn;
			c.name = "usermod";
			c.title = "usermod";
			c.setComment("Usuario modificación");
			c.fieldType = FieldType.PKInteger;
			c.setPrefix("USER_MOD");
			c.sqlType = SqlType.Integer;
			c.nullable = false;
			c.indexed = false;
			c.readOnly = true;
			c.indexed = false;
			this.defineColumn(c);
		}

		/* Columna del usuario de baja */
		this.userBajaColumn = new Column();
		{
			c = this.userBajaColumn;
			c.name = "userbaja";
			c.title = "userbaja";
			c.setComment("Usuario baja");
			c.fieldType = FieldType.PKInteger;
			c.setPrefix("USER_BAJA");
			c.sqlType = SqlType.Integer;
			c.nullable = false;
			c.indexed = false;
			c.readOnly = true;
			c.indexed = false;
			this.defineColumn(c);
		}

		/* Columna de fechaAlta. */
		this.creationDateColumn = new Column();
		{
			c = this.creationDateColumn;
			c.name = "fechaalta";
			c.title = "fechaalta";
			c.setComment("Fecha alta");
			// The three date columns use integer field and SQL types rather than a date type.
			c.fieldType = FieldType.Integer;
			c.setPrefix("CREATION_DATE");
			c.sqlType = SqlType.Integer;
			c.nullable = false;
			c.indexed = false;
			c.readOnly = true;
			c.indexed = false;
			this.defineColumn(c);
		}

		/* Columna de fechaMod. */
		this.modificationDateColumn = new Column();
		{
			c = this.modificationDateColumn;
			c.name = "fechamod";
			c.title = "fechamod";
			c.setComment("Fecha modificación");
			c.fieldType = FieldType.Integer;
			c.setPrefix("MODIFICATION_DATE");
			c.sqlType = SqlType.Integer;
			c.nullable = false;
			c.indexed = false;
			c.readOnly = true;
			c.indexed = false;
			this.defineColumn(c);
		}

		/* Columna de fechaBaja. */
		this.deletionDateColumn = new Column();
		{
			c = this.deletionDateColumn;
			c.name = "fechabaja";
			c.title = "fechabaja";
			c.setComment("Fecha baja");
			c.fieldType = FieldType.Integer;
			c.setPrefix("DELETION_DATE");
			c.sqlType = SqlType.Integer;
			c.nullable = false;
			c.indexed = false;
			c.readOnly = true;
			c.indexed = false;
			this.defineColumn(c);
		}

		/* Columna de version del registro */
		this.versionColumn = new Column();
		{
			c = this.versionColumn;
			// The version column's stored name is sin_version, not version, so queries must use
			// that name.
			c.name = "sin_version";
			c.title = "sin_version";
			c.setComment("Versión registro");
			c.fieldType = FieldType.Integer;
			c.setPrefix("VERSION");
			c.sqlType = SqlType.Integer;
			c.nullable = false;
			c.indexed = false;
			c.readOnly = true;
			c.indexed = false;
			this.defineColumn(c);
		}

		// The role fields are set last because they point at the column objects created above;
		// assigned earlier they would hold null.
		this.defaultColumn = this.creationDateColumn;
		this.modificationColumn = this.modificationDateColumn;
		this.ownerColumn = this.deletionDateColumn;
		this.ownerTable = this.statusColumn;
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
		// Works like readRow, but passes the caller's prefijoCampos to both hasKey and fillFields.
		if (this.hasKey(cursor, prefijoCampos)) {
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
		this.cacheRef = SyncMode.TableSyncModeReadWrite;
	}

	/**
	 * No relations are defined for this table.
	 */
	@Override
	public void defineRelations() {
	}

	/**
	 * Crea un registro.
	 * 
	 * @return registro
	 */
	public GameEntity createRecord() {
		// Each call returns a fresh GameEntity, so readRow and createEntity get a new record for
		// every row.
		return new GameEntity();
	}
}
