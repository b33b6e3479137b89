/*
 * Describes the review_questions_resume table for the app.db layer and maps its cursor rows onto
 * PlaceholderTable instances. defineColumns creates and registers every Column, including a
 * category icon stored as a hidden image column bound to a separate local-file column. It then
 * sets alias fields so the same Column objects can be reached under a second set of names. readRow
 * and createEntity share one path: hasKey decides whether a row yields a record, newEntity
 * supplies a fresh instance and fillFields copies the values. createEntity also passes a table
 * name for qualified reads. The Column fields are only assigned inside defineColumns.
 */
package app.model2;

import android.database.Cursor;
import app.db.Column;
import app.db.DbRecord;
import app.db.FieldType;
import app.db.SqlType;
import app.db.SyncMode;
import app.db.Table;
import app.text.StringUtils;

public abstract class ReviewQuestionsResumeTable extends Table
{
	/**
	 * Both row readers build their record here, so each call returns a new PlaceholderTable
	 * instance for fillFields to populate.
	 */
	public PlaceholderTable newEntity() {
		return new PlaceholderTable();
	}
	
	@Override
	public DbRecord readRow(Cursor dbCursor) {
		// If hasKey reports false, this returns null and builds no instance. The null table
		// name means the columns are read unqualified.
		if (!hasKey(dbCursor, null)) return null;
		PlaceholderTable entityInstance = newEntity();
		fillFields(entityInstance, dbCursor, null);
		return entityInstance;
	}
	
	/**
	 * Same steps as readRow, but the caller's tableName is passed to hasKey and fillFields so
	 * columns are read with that qualifier; when hasKey reports false, null comes back and no
	 * instance is created.
	 */
	@Override
	public DbRecord createEntity(Cursor dbCursor, String tableName) {
		if (!hasKey(dbCursor, tableName)) return null;
		PlaceholderTable entityInstance = newEntity();
		fillFields(entityInstance, dbCursor, tableName);
		return entityInstance;
	}
	/**
	 * Only the table name and the read-write sync mode are set here; no Column is created in the
	 * constructor.
	 */
	public ReviewQuestionsResumeTable() {
		this.tableName = "review_questions_resume";
		this.cacheRef = SyncMode.TableSyncModeReadWrite;
	}
	/**
	 * Definir todas las relaciones que tiene esta tabla con otros modelos
	 */
	@Override
	public void defineRelations() {
	
	}
	/**
	 * None of these fields has an initialiser; each is given its Column in defineColumns and is
	 * null before that method runs.
	 */
	public Column colorCategory;
	public Column iconCategory;
	public Column iconCategoryLocalPath;
	public Column points;
	public Column totalQuestions;
	public Column correctQuestions;
	public Column incorrectQuestions;
	public Column primaryKey3;
	public Column status;
	public Column userAlta;
	public Column userMod;
	public Column userBaja;
	public Column creationDate;
	public Column modificationDate;
	public Column deletionDate;
	public Column version;
	// The columns under the names the rating screen writes them by.
	public Column totalAnswers;
	public Column correctAnswers;
	public Column incorrectAnswers;
	public Column color;
	public Column icon;
	
	/**
	 * Define todas las columnas creadas hasta el momento
	 */
	@Override
	public void defineColumns() {
		
	// The key is stored as id but titled oid; it is the only column in this table that is
	// nullable, writable (readOnly false) and indexed.
	primaryKey3 = new Column();
	primaryKey3.name = "id";
	primaryKey3.title = "oid";
	primaryKey3.setComment("Oid");
	primaryKey3.fieldType = FieldType.PKInteger;
	primaryKey3.setPrefix("PKINT");
	primaryKey3.sqlType = SqlType.Integer;
	primaryKey3.nullable = true;
	primaryKey3.readOnly = false;
	primaryKey3.indexed = true;
	
	addColumn(primaryKey3);


		
	// The field type is Color but the SQL type is Varchar, so colour values are kept as text; this
	// column is later also reachable as color.
	colorCategory = new Column();
	colorCategory.name = "color_category";
	colorCategory.title = "color_category";
	colorCategory.setComment("Color_category");
	colorCategory.fieldType = FieldType.Color;
	colorCategory.setPrefix("COLOR");
	colorCategory.sqlType = SqlType.Varchar;
	colorCategory.nullable = false;
	colorCategory.indexed = false;
	colorCategory.readOnly = true;
	colorCategory.indexed = false;
	
	addColumn(colorCategory);


		
	// The field type is Image while the SQL type is Varchar, so the database holds a text value
	// for the image rather than the image itself.
	iconCategory = new Column();
	iconCategory.name = "icon_category";
	iconCategory.title = "icon_category";
	iconCategory.setComment("Icon_category");
	iconCategory.fieldType = FieldType.Image;
	iconCategory.setPrefix("IMAGE");
	iconCategory.sqlType = SqlType.Varchar;
	iconCategory.nullable = false;
	iconCategory.indexed = false;
	iconCategory.readOnly = true;
	iconCategory.indexed = false;
	
	addColumn(iconCategory);

	// The image column is hidden, and a separate local-file column is then built from it through
	// StringUtils.copyColumn.
	iconCategory.setHidden(true);
	// Binding de archivo local
	iconCategoryLocalPath = StringUtils.copyColumn(iconCategory, true);
	// The local column's name is the source name with LocalPath appended: icon_category becomes
	// icon_categoryLocalPath, and the title is set to the same string.
	iconCategoryLocalPath.name = "icon_categoryLocalPath";
	iconCategoryLocalPath.title = "icon_categoryLocalPath";
	// The type is changed to LocalFile, and nullable, indexed, readOnly and autoincrement are set
	// explicitly, so they hold whatever copyColumn carried over from iconCategory.
	iconCategoryLocalPath.fieldType  = FieldType.LocalFile;
	iconCategoryLocalPath.sqlType = SqlType.Varchar;
	iconCategoryLocalPath.nullable = false;
	iconCategoryLocalPath.indexed = false;
	iconCategoryLocalPath.readOnly = true;
	iconCategoryLocalPath.setAutoIncrement(false);
	// bindTo pairs the image column with its local-path column; the local column is registered
	// with addColumn only after this binding is made.
	iconCategory.bindTo(iconCategoryLocalPath);

	addColumn(iconCategoryLocalPath);

		
	// points and the three question counters share one pattern: Integer field and SQL types, not
	// nullable, read-only and not indexed.
	points = new Column();
	points.name = "points";
	points.title = "points";
	points.setComment("Points");
	points.fieldType = FieldType.Integer;
	points.setPrefix("INTEGER");
	points.sqlType = SqlType.Integer;
	points.nullable = false;
	points.indexed = false;
	points.readOnly = true;
	points.indexed = false;
	
	addColumn(points);


		
	totalQuestions = new Column();
	totalQuestions.name = "total_questions";
	totalQuestions.title = "total_questions";
	totalQuestions.setComment("Total_questions");
	totalQuestions.fieldType = FieldType.Integer;
	totalQuestions.setPrefix("INTEGER");
	totalQuestions.sqlType = SqlType.Integer;
	totalQuestions.nullable = false;
	totalQuestions.indexed = false;
	totalQuestions.readOnly = true;
	totalQuestions.indexed = false;
	
	addColumn(totalQuestions);


		
	correctQuestions = new Column();
	correctQuestions.name = "correct_questions";
	correctQuestions.title = "correct_questions";
	correctQuestions.setComment("Correct_questions");
	correctQuestions.fieldType = FieldType.Integer;
	correctQuestions.setPrefix("INTEGER");
	correctQuestions.sqlType = SqlType.Integer;
	correctQuestions.nullable = false;
	correctQuestions.indexed = false;
	correctQuestions.readOnly = true;
	correctQuestions.indexed = false;
	
	addColumn(correctQuestions);


		
	incorrectQuestions = new Column();
	incorrectQuestions.name = "incorrect_questions";
	incorrectQuestions.title = "incorrect_questions";
	incorrectQuestions.setComment("Incorrect_questions");
	incorrectQuestions.fieldType = FieldType.Integer;
	incorrectQuestions.setPrefix("INTEGER");
	incorrectQuestions.sqlType = SqlType.Integer;
	incorrectQuestions.nullable = false;
	incorrectQuestions.indexed = false;
	incorrectQuestions.readOnly = true;
	incorrectQuestions.indexed = false;
	
	addColumn(incorrectQuestions);


		
	// status is the only Char column in this table; at the end of defineColumns it is also
	// assigned to ownerTable.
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


		
	// The three user columns use the PKInteger field type and an Integer SQL type like the key,
	// but they are not nullable, read-only and not indexed.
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
	// integers.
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


		
	// The field is called version while the stored column name is sin_version, which is the name
	// SQL written by hand must use.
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
	// These settings run after every addColumn call, so they point at registered columns:
	// defaultColumn at fechaalta, modificationColumn at fechamod, ownerColumn at fechabaja and
	// ownerTable at status.
	this.modificationColumn = modificationDate;
	this.ownerColumn = deletionDate;
	this.ownerTable = status;
	// Each alias is a second reference to an existing Column object, not a new column:
	// totalAnswers and totalQuestions are the same object, so a change made through one shows
	// through the other.
	totalAnswers = totalQuestions;
	correctAnswers = correctQuestions;
	incorrectAnswers = incorrectQuestions;
	color = colorCategory;
	// icon refers to iconCategory, the hidden image column, not to its bound local-path column.
	icon = iconCategory;
		
	} // defineColumns
} // Entidad base
