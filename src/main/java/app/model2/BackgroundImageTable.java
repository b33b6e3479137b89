/*
 * Describes one table to the Table framework and reads its rows: the constructor sets its name,
 * lastId and read-write sync mode, defineColumns registers eleven columns and assigns the role
 * fields, and defineRelations links theme_background_id many-to-one to the searchTable id column.
 * readRow and createEntity build AnswerRecord objects only for cursor rows that pass hasKey.
 * queryRecordsBy filters by any column and skips rows whose status is 'D', relying on
 * defineColumns having pointed ownerTable at the status column.
 */
package app.model2;

import android.database.Cursor;

import java.util.ArrayList;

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
 * Abstract, so only subclasses are instantiated; createRecord is the hook a subclass can override
 * to change what createEntity builds.
 */
public abstract class BackgroundImageTable extends Table {

	public Relation backgroundLink;
	public Column idField;
	public Column themeBackgroundIdField;
	public Column imageField;
	public Column statusField;
	public Column userCreatedBy;
	public Column userModifiedBy;
	public Column userDeletedBy;
	public Column creationDate;
	public Column modificationDate;
	public Column deletionDate;
	public Column version;

	public BackgroundImageTable() {
		super();
		lastId = 4L;
		// queryRecordsBy puts this name verbatim after FROM.
		tableName ="theme_backgorund_image";
		cacheRef = SyncMode.TableSyncModeReadWrite;

	}

	/**
	 * Used per row by queryRecordsBy; it passes a null prefix and builds the record directly
	 * rather than through createRecord.
	 */
	@Override
	public AnswerRecord readRow(Cursor cursor) {
		AnswerRecord answerRecord=null;
		// A row is turned into a record only when hasKey passes; otherwise null is returned,
		// so callers of readRow must handle null entries.
		if (hasKey(cursor, null)) {
			answerRecord = new AnswerRecord();
			fillFields(answerRecord, cursor, null);
		}

		return answerRecord;
	}
	
	/**
	 * For column=imageField and value "a.png" it runs SELECT * FROM <tableName> WHERE image = ?
	 * AND status != 'D' plus orderClause(), binding "a.png"; value.toString() runs before the try,
	 * so a null value throws out of the method rather than returning null.
	 */
	public ArrayList<AnswerRecord> queryRecordsBy(Column column,Object value) {
		 ArrayList<AnswerRecord> rows = new ArrayList<>();

		 // Only the value is bound; column names and the order clause are spliced into the SQL
		 // text.
		 String query = String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", tableName, column.getName(),ownerTable.getName(), "D" ,orderClause() );
		 Cursor cursor = database.rawQueryArgs(query, new String[] { value.toString() } );
		 try {
			// Every row goes through readRow, so the list has one entry per cursor row, nulls
			// included.
			while (cursor.moveToNext()) {
				rows.add(readRow(cursor));
			}

		    return rows;
		  } catch (Exception exception) {
			  // a failed read yields null instead of a partial list
		 } finally {
		    // If rawQueryArgs returned null, moveToNext threw inside the try, the catch absorbed
		    // it and null is returned.
		    if (cursor != null) {
		      cursor.close();
		    }
		  }
		  return null;
		
	}

	/**
	 * Columns are added in this order; id alone is nullable, writable and indexed, and every other
	 * column is non-nullable, read-only and unindexed.
	 */
	@Override
	public void defineColumns() {
		idField = new Column();
		idField.setName("id");
		idField.setTitle("oid");
		idField.setComment("Oid");
		idField.setFieldType(FieldType.PKInteger);
		idField.setPrefix("PKINT");
		idField.setSqlType(SqlType.Integer);
		idField.setNullable(true);
		idField.setReadOnly(false);
		idField.setIndexed(true);
		addColumn(idField);

		// Shares id's PKInteger type and is the source column of backgroundLink.
		themeBackgroundIdField = new Column();
		themeBackgroundIdField.setName("theme_background_id");
		themeBackgroundIdField.setTitle("theme_background_id");
		themeBackgroundIdField.setComment("Theme_background_id");
		themeBackgroundIdField.setFieldType(FieldType.PKInteger);
		themeBackgroundIdField.setPrefix("PKINT");
		themeBackgroundIdField.setSqlType(SqlType.Integer);
		themeBackgroundIdField.setNullable(false);
		themeBackgroundIdField.setIndexed(false);
		themeBackgroundIdField.setReadOnly(true);
		themeBackgroundIdField.setIndexed(false);
		addColumn(themeBackgroundIdField);

		imageField = new Column();
		imageField.setName("image");
		imageField.setTitle("image");
		imageField.setComment("Image");
		imageField.setFieldType(FieldType.Varchar);
		imageField.setPrefix("VARCHAR");
		imageField.setSqlType(SqlType.Varchar);
		imageField.setNullable(false);
		imageField.setIndexed(false);
		imageField.setReadOnly(true);
		imageField.setIndexed(false);
		addColumn(imageField);

		// The column queryRecordsBy compares with 'D', reached through ownerTable.
		statusField = new Column();
		statusField.setName("status");
		statusField.setTitle("status");
		statusField.setComment("Estado registro");
		statusField.setFieldType(FieldType.Char);
		statusField.setPrefix("STATUS");
		statusField.setSqlType(SqlType.Char);
		statusField.setNullable(false);
		statusField.setIndexed(false);
		statusField.setReadOnly(true);
		statusField.setIndexed(false);
		addColumn(statusField);

		// useralta, usermod and userbaja carry the PKInteger type, like id.
		userCreatedBy = new Column();
		userCreatedBy.setName("useralta");
		userCreatedBy.setTitle("useralta");
		userCreatedBy.setComment("Usuario alta");
		userCreatedBy.setFieldType(FieldType.PKInteger);
		userCreatedBy.setPrefix("USER_ALTA");
		userCreatedBy.setSqlType(SqlType.Integer);
		userCreatedBy.setNullable(false);
		userCreatedBy.setIndexed(false);
		userCreatedBy.setReadOnly(true);
		userCreatedBy.setIndexed(false);
		addColumn(userCreatedBy);

		userModifiedBy = new Column();
		userModifiedBy.setName("usermod");
		userModifiedBy.setTitle("usermod");
		userModifiedBy.setComment("Usuario modificación");
		userModifiedBy.setFieldType(FieldType.PKInteger);
		userModifiedBy.setPrefix("USER_MOD");
		userModifiedBy.setSqlType(SqlType.Integer);
		userModifiedBy.setNullable(false);
		userModifiedBy.setIndexed(false);
		userModifiedBy.setReadOnly(true);
		userModifiedBy.setIndexed(false);
		addColumn(userModifiedBy);

		userDeletedBy = new Column();
		userDeletedBy.setName("userbaja");
		userDeletedBy.setTitle("userbaja");
		userDeletedBy.setComment("Usuario baja");
		userDeletedBy.setFieldType(FieldType.PKInteger);
		userDeletedBy.setPrefix("USER_BAJA");
		userDeletedBy.setSqlType(SqlType.Integer);
		userDeletedBy.setNullable(false);
		userDeletedBy.setIndexed(false);
		userDeletedBy.setReadOnly(true);
		userDeletedBy.setIndexed(false);
		addColumn(userDeletedBy);

		// The three date columns are stored as SqlType.Integer.
		creationDate = new Column();
		creationDate.setName("fechaalta");
		creationDate.setTitle("fechaalta");
		creationDate.setComment("Fecha alta");
		creationDate.setFieldType(FieldType.Integer);
		creationDate.setPrefix("CREATION_DATE");
		creationDate.setSqlType(SqlType.Integer);
		creationDate.setNullable(false);
		creationDate.setIndexed(false);
		creationDate.setReadOnly(true);
		creationDate.setIndexed(false);
		addColumn(creationDate);

		modificationDate = new Column();
		modificationDate.setName("fechamod");
		modificationDate.setTitle("fechamod");
		modificationDate.setComment("Fecha modificación");
		modificationDate.setFieldType(FieldType.Integer);
		modificationDate.setPrefix("MODIFICATION_DATE");
		modificationDate.setSqlType(SqlType.Integer);
		modificationDate.setNullable(false);
		modificationDate.setIndexed(false);
		modificationDate.setReadOnly(true);
		modificationDate.setIndexed(false);
		addColumn(modificationDate);

		deletionDate = new Column();
		deletionDate.setName("fechabaja");
		deletionDate.setTitle("fechabaja");
		deletionDate.setComment("Fecha baja");
		deletionDate.setFieldType(FieldType.Integer);
		deletionDate.setPrefix("DELETION_DATE");
		deletionDate.setSqlType(SqlType.Integer);
		deletionDate.setNullable(false);
		deletionDate.setIndexed(false);
		deletionDate.setReadOnly(true);
		deletionDate.setIndexed(false);
		addColumn(deletionDate);

		version = new Column();
		version.setName("sin_version");
		version.setTitle("sin_version");
		version.setComment("Versión registro");
		version.setFieldType(FieldType.Integer);
		version.setPrefix("VERSION");
		version.setSqlType(SqlType.Integer);
		version.setNullable(false);
		version.setIndexed(false);
		version.setReadOnly(true);
		version.setIndexed(false);
		addColumn(version);

		// These inherited role fields are set last because they point at columns built above;
		// ownerTable feeds the filter in queryRecordsBy.
		defaultColumn = creationDate;
		modificationColumn = modificationDate;
		ownerColumn = deletionDate;
		ownerTable = statusField;
	}

	/**
	 * Reads TagTable.instance and DatabaseContext.instance at call time, and casts database to
	 * SchemaRegistry, which throws ClassCastException for any other database type.
	 */
	@Override
	public void defineRelations() {
		backgroundLink = new Relation();
		backgroundLink.setSourceTable(TagTable.instance);
		backgroundLink.setTargetTable(DatabaseContext.instance);
		backgroundLink.setRelationName("background");
		backgroundLink.setTargetTableName("background");
		backgroundLink.setKind(RelationType.ManyToOne);
		backgroundLink.setCascadeType(CascadeType.CascadeTypeNoAction);
		backgroundLink.getTargetColumns().add(((SchemaRegistry) database).searchTable.idColumn);
		backgroundLink.getSourceColumns().add(themeBackgroundIdField);
		addRelation(backgroundLink);
	}

	/**
	 * Same hasKey test as readRow, but with the caller's prefix and via createRecord, so
	 * overriding createRecord changes this path only.
	 */
	@Override
	public DbRecord createEntity(Cursor cursor, String prefix) {
		AnswerRecord answerRecord=null;

		if (hasKey(cursor, prefix)) {
			answerRecord = createRecord();
			fillFields(answerRecord, cursor, prefix);
		}

		return answerRecord;
	}
	/**
	 * Default factory for createEntity; a plain AnswerRecord.
	 */
	public AnswerRecord createRecord() {
		return new AnswerRecord();
	}
}
