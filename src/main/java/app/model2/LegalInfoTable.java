/*
 * Describes the legal_info table for the app.db layer and turns its cursor rows into MessageRecord
 * instances. defineColumns creates each Column, registers it with addColumn, then sets the
 * model-level settings and the subtitle alias. readRow and createEntity follow one path: hasKey
 * decides whether a row yields a record, newEntity supplies a fresh instance, and fillFields
 * copies the cursor values into it. The two readers differ only in the table name they pass. The
 * public Column fields have no initialisers and are only assigned inside defineColumns, so they
 * must not be used before it has run.
 */
package app.model2;

import android.database.Cursor;
import app.db.Column;
import app.db.DbRecord;
import app.db.FieldType;
import app.db.SqlType;
import app.db.SyncMode;
import app.db.Table;

public abstract class LegalInfoTable extends Table
{
	/**
	 * Both row readers build their record here, so each call returns a new MessageRecord and
	 * records read from different rows never share an instance.
	 */
	public MessageRecord newEntity() {
		return new MessageRecord();
	}
	
	@Override
	public DbRecord readRow(Cursor dbCursor) {
		// If hasKey reports false for this cursor, no record is built and null is returned, so
		// callers must handle null. Passing null as the table name means the columns are read
		// without a table qualifier.
		if (!hasKey(dbCursor, null)) return null;
		MessageRecord entityInstance = newEntity();
		fillFields(entityInstance, dbCursor, null);
		return entityInstance;
	}
	
	/**
	 * Same steps as readRow, but the caller's tableName goes to both hasKey and fillFields, so
	 * columns are read with that qualifier; when hasKey reports false, null is returned instead of
	 * a record.
	 */
	@Override
	public DbRecord createEntity(Cursor dbCursor, String tableName) {
		if (!hasKey(dbCursor, tableName)) return null;
		MessageRecord entityInstance = newEntity();
		fillFields(entityInstance, dbCursor, tableName);
		return entityInstance;
	}
	/**
	 * Only table-level settings are made here (name legal_info, read-write sync mode, lastId); no
	 * Column is created in the constructor.
	 */
	public LegalInfoTable() {
		this.lastId = 7L;
		this.tableName = "legal_info";
		this.cacheRef = SyncMode.TableSyncModeReadWrite;
	}
	/**
	 * Definir todas las relaciones que tiene esta tabla con otros modelos
	 */
	@Override
	public void defineRelations() {
	
	}
	/**
	 * Each of these fields is given a new Column in defineColumns and holds null until that method
	 * runs.
	 */
	public Column title;
	public Column subTitle;
	public Column body;
	public Column primaryKey2;
	public Column status;
	public Column userAlta;
	public Column userMod;
	public Column userBaja;
	public Column creationDate;
	public Column modificationDate;
	public Column deletionDate;
	public Column version;
	/** The column the subtitle accessors of TitledEntity use (title), under the name the parsers use. */
	public Column subtitle;
	
	/**
	 * Define todas las columnas creadas hasta el momento
	 */
	@Override
	public void defineColumns() {
		
	// The key is stored under the name id but titled oid; it is the only column in this table that
	// is nullable, writable (readOnly false) and indexed.
	primaryKey2 = new Column();
	primaryKey2.name = "id";
	primaryKey2.title = "oid";
	primaryKey2.setComment("Oid");
	primaryKey2.fieldType = FieldType.PKInteger;
	primaryKey2.setPrefix("PKINT");
	primaryKey2.sqlType = SqlType.Integer;
	primaryKey2.nullable = true;
	primaryKey2.readOnly = false;
	primaryKey2.indexed = true;
	
	addColumn(primaryKey2);


		
	// title, sub_title and body follow one pattern: Varchar field and SQL type, not nullable,
	// read-only and not indexed; only name, title and comment differ.
	title = new Column();
	title.name = "title";
	title.title = "title";
	title.setComment("Title");
	title.fieldType = FieldType.Varchar;
	title.setPrefix("VARCHAR");
	title.sqlType = SqlType.Varchar;
	title.nullable = false;
	title.indexed = false;
	title.readOnly = true;
	title.indexed = false;
	
	addColumn(title);


		
	subTitle = new Column();
	subTitle.name = "sub_title";
	subTitle.title = "sub_title";
	subTitle.setComment("Sub_title");
	subTitle.fieldType = FieldType.Varchar;
	subTitle.setPrefix("VARCHAR");
	subTitle.sqlType = SqlType.Varchar;
	subTitle.nullable = false;
	subTitle.indexed = false;
	subTitle.readOnly = true;
	subTitle.indexed = false;
	
	addColumn(subTitle);


		
	body = new Column();
	body.name = "body";
	body.title = "body";
	body.setComment("Body");
	body.fieldType = FieldType.Varchar;
	body.setPrefix("VARCHAR");
	body.sqlType = SqlType.Varchar;
	body.nullable = false;
	body.indexed = false;
	body.readOnly = true;
	body.indexed = false;
	
	addColumn(body);


		
	// status is the only Char column here; at the end of defineColumns it is also assigned to
	// ownerTable.
	status = new Column();
	status.name = "status";
	status.title = "status";
	status.setComment("Estado registro");
	status.fieldType = FieldType.Char;
	status.setPrefix("STATUS");
	status.sqlType = SqlType.Char;
	status.nullable = false;
	status.indexed = false;
	status.readOnly = true;
	status.indexed = false;
	
	addColumn(status);


		
	// The three user columns use the PKInteger field type and an Integer SQL type, like the key,
	// but unlike it they are not nullable, read-only and not indexed.
	userAlta = new Column();
	userAlta.name = "useralta";
	userAlta.title = "useralta";
	userAlta.setComment("Usuario alta");
	userAlta.fieldType = FieldType.PKInteger;
	userAlta.setPrefix("USER_ALTA");
	userAlta.sqlType = SqlType.Integer;
	userAlta.nullable = false;
	userAlta.indexed = false;
	userAlta.readOnly = true;
	userAlta.indexed = false;
	
	addColumn(userAlta);


		
	userMod = new Column();
	userMod.name = "usermod";
	userMod.title = "usermod";
	userMod.setComment("Usuario modificación");
	userMod.fieldType = FieldType.PKInteger;
	userMod.setPrefix("USER_MOD");
	userMod.sqlType = SqlType.Integer;
	userMod.nullable = false;
	userMod.indexed = false;
	userMod.readOnly = true;
	userMod.indexed = false;
	
	addColumn(userMod);


		
	userBaja = new Column();
	userBaja.name = "userbaja";
	userBaja.title = "userbaja";
	userBaja.setComment("Usuario baja");
	userBaja.fieldType = FieldType.PKInteger;
	userBaja.setPrefix("USER_BAJA");
	userBaja.sqlType = SqlType.Integer;
	userBaja.nullable = false;
	userBaja.indexed = false;
	userBaja.readOnly = true;
	userBaja.indexed = false;
	
	addColumn(userBaja);


		
	// The three date columns use plain Integer field and SQL types, so their values are stored as
	// integers in this table.
	creationDate = new Column();
	creationDate.name = "fechaalta";
	creationDate.title = "fechaalta";
	creationDate.setComment("Fecha alta");
	creationDate.fieldType = FieldType.Integer;
	creationDate.setPrefix("CREATION_DATE");
	creationDate.sqlType = SqlType.Integer;
	creationDate.nullable = false;
	creationDate.indexed = false;
	creationDate.readOnly = true;
	creationDate.indexed = false;
	
	addColumn(creationDate);


		
	modificationDate = new Column();
	modificationDate.name = "fechamod";
	modificationDate.title = "fechamod";
	modificationDate.setComment("Fecha modificación");
	modificationDate.fieldType = FieldType.Integer;
	modificationDate.setPrefix("MODIFICATION_DATE");
	modificationDate.sqlType = SqlType.Integer;
	modificationDate.nullable = false;
	modificationDate.indexed = false;
	modificationDate.readOnly = true;
	modificationDate.indexed = false;
	
	addColumn(modificationDate);


		
	deletionDate = new Column();
	deletionDate.name = "fechabaja";
	deletionDate.title = "fechabaja";
	deletionDate.setComment("Fecha baja");
	deletionDate.fieldType = FieldType.Integer;
	deletionDate.setPrefix("DELETION_DATE");
	deletionDate.sqlType = SqlType.Integer;
	deletionDate.nullable = false;
	deletionDate.indexed = false;
	deletionDate.readOnly = true;
	deletionDate.indexed = false;
	
	addColumn(deletionDate);


		
	// The field is called version while the stored column name is sin_version, so SQL written by
	// hand must use sin_version.
	version = new Column();
	version.name = "sin_version";
	version.title = "sin_version";
	version.setComment("Versión registro");
	version.fieldType = FieldType.Integer;
	version.setPrefix("VERSION");
	version.sqlType = SqlType.Integer;
	version.nullable = false;
	version.indexed = false;
	version.readOnly = true;
	version.indexed = false;
	
	addColumn(version);


	//Configuración general del modelo
	this.defaultColumn = creationDate;
	// These settings run after every addColumn call, so they point at columns already registered:
	// defaultColumn at fechaalta, modificationColumn at fechamod, ownerColumn at fechabaja and
	// ownerTable at status.
	this.modificationColumn = modificationDate;
	this.ownerColumn = deletionDate;
	this.ownerTable = status;
	// subtitle becomes a second reference to the same Column object as title, so a change made
	// through either field shows through the other.
	subtitle = title;
		
	} // defineColumns
} // Entidad base
