/*
 * Maps the "documentation_game_resume" table onto QuizResult records. The constructor sets lastId,
 * the table name and read-write cache mode. defineColumns registers fifteen columns and marks four
 * as the base table's audit and status columns, while defineRelations adds none. Both readRow and
 * createEntity build records only through newEntity, after hasKey accepts the row, so overriding
 * newEntity changes the record type on every read path here.
 */
package app.model2;

import android.database.Cursor;

import app.db.Column;
import app.db.DbRecord;
import app.db.FieldType;
import app.db.SqlType;
import app.db.SyncMode;
import app.db.Table;

public abstract class DocumentationGameResumeTable extends Table {
	/**
	 * Column handles are each assigned in defineColumns and stay null until it runs; callers pass
	 * them to the base table's column-based operations.
	 */
	public Column incorrectAnswersColumn;
	public Column endDateColumn;
	public Column statusColumn;
	public Column userAltaColumn;
	public Column userModColumn;
	public Column userBajaColumn;
	public Column creationDateColumn;
	public Column modificationDateColumn;
	public Column deletionDateColumn;
	public Column versionColumn;
	public Column idColumn;
	public Column qualificationColumn;
	public Column triesColumn;
	public Column totalPointsColumn;
	public Column correctAnswersColumn;

	/**
	 * readRow goes through newEntity, so rows from this table come back as QuizResult objects
	 * typed as DbRecord. A null result means hasKey rejected the row.
	 */
	@Override
	public DbRecord readRow(Cursor cursor) {
		DbRecord res = null;
		if (hasKey(cursor, null)) {
			res = newEntity();
			// A null prefix makes fillFields match columns under their plain names, as in an
			// unjoined query.
			fillFields(res, cursor, null);
		} 		
		return res;
	}
	
	/**
	 * super() runs first, so the lastId assigned here replaces whatever value the base constructor
	 * left.
	 */
	public DocumentationGameResumeTable() {
		super();
		lastId = 12L;
		tableName = "documentation_game_resume";
		cacheRef = SyncMode.TableSyncModeReadWrite;
	}

	/**
	 * Each column is fully configured before addColumn registers it. id is the only column that is
	 * nullable, writable and indexed; every other column is non-null, read-only and unindexed.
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
		// qualification
		qualificationColumn = new Column();
		qualificationColumn.name = "qualification";
		qualificationColumn.title = "qualification";
		qualificationColumn.setComment("Qualification");
		qualificationColumn.fieldType = FieldType.Double;
		qualificationColumn.setPrefix("DOUBLE");
		qualificationColumn.sqlType = SqlType.Double;
		qualificationColumn.nullable = false;
		qualificationColumn.indexed = false;
		qualificationColumn.readOnly = true;
		qualificationColumn.indexed = false;
		this.addColumn(qualificationColumn);
		// tries
		triesColumn = new Column();
		triesColumn.name = "tries";
		triesColumn.title = "tries";
		triesColumn.setComment("Tries");
		triesColumn.fieldType = FieldType.Long;
		triesColumn.setPrefix("LONG");
		triesColumn.sqlType = SqlType.Integer;
		triesColumn.nullable = false;
		triesColumn.indexed = false;
		triesColumn.readOnly = true;
		triesColumn.indexed = false;
		this.addColumn(triesColumn);
		// total_points
		totalPointsColumn = new Column();
		totalPointsColumn.name = "total_points";
		totalPointsColumn.title = "total_points";
		totalPointsColumn.setComment("Total_points");
		totalPointsColumn.fieldType = FieldType.Long;
		totalPointsColumn.setPrefix("LONG");
		totalPointsColumn.sqlType = SqlType.Integer;
		totalPointsColumn.nullable = false;
		totalPointsColumn.indexed = false;
		totalPointsColumn.readOnly = true;
		totalPointsColumn.indexed = false;
		this.addColumn(totalPointsColumn);
		// correct_answers
		correctAnswersColumn = new Column();
		correctAnswersColumn.name = "correct_answers";
		correctAnswersColumn.title = "correct_answers";
		correctAnswersColumn.setComment("Correct_answers");
		correctAnswersColumn.fieldType = FieldType.Long;
		correctAnswersColumn.setPrefix("LONG");
		correctAnswersColumn.sqlType = SqlType.Integer;
		correctAnswersColumn.nullable = false;
		correctAnswersColumn.indexed = false;
		correctAnswersColumn.readOnly = true;
		correctAnswersColumn.indexed = false;
		this.addColumn(correctAnswersColumn);
		// incorrect_answers
		incorrectAnswersColumn = new Column();
		incorrectAnswersColumn.name = "incorrect_answers";
		incorrectAnswersColumn.title = "incorrect_answers";
		incorrectAnswersColumn.setComment("Incorrect_answers");
		incorrectAnswersColumn.fieldType = FieldType.Long;
		incorrectAnswersColumn.setPrefix("LONG");
		incorrectAnswersColumn.sqlType = SqlType.Integer;
		incorrectAnswersColumn.nullable = false;
		incorrectAnswersColumn.indexed = false;
		incorrectAnswersColumn.readOnly = true;
		incorrectAnswersColumn.indexed = false;
		this.addColumn(incorrectAnswersColumn);
		// end_date
		endDateColumn = new Column();
		endDateColumn.name = "end_date";
		endDateColumn.title = "end_date";
		endDateColumn.setComment("End_date");
		endDateColumn.fieldType = FieldType.DateTime;
		endDateColumn.setPrefix("DATETIME");
		endDateColumn.sqlType = SqlType.Integer;
		endDateColumn.nullable = false;
		endDateColumn.indexed = false;
		endDateColumn.readOnly = true;
		endDateColumn.indexed = false;
		this.addColumn(endDateColumn);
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
	 * The empty body means this table declares no relations of its own.
	 */
	@Override
	public void defineRelations() {

	}

	@Override
	public DbRecord createEntity(Cursor aReader, String aPrefix) {
		DbRecord result = null;
		// The caller's prefix is passed to both hasKey and fillFields, so prefixed columns
		// from a joined query map onto the entity.
		if (hasKey(aReader, aPrefix)) {
			// Unlike the typed local, result is a DbRecord, so callers get a QuizResult only
			// through that base type.
			QuizResult entity = newEntity();
			fillFields(entity, aReader, aPrefix);
			result = entity;
		}
		return result;
	}
	
	/**
	 * Public factory for an empty QuizResult; both readRow and createEntity call it, so it is the
	 * single place that decides the record type.
	 */
	public QuizResult newEntity() {
		return new QuizResult();
	}

}
