/*
 * Describes the answer_poll table for the app.db layer and reads its rows into PointValues
 * entities. defineColumns builds the id, answer type, count, status, audit user, audit date and
 * version columns, then assigns the table's role columns. defineRelations links idColumn to
 * another table's id, so it needs defineColumns to have run first. findByColumn queries by one
 * column while skipping rows whose status is 'D', and readRow turns each cursor row into an entity
 * through hasKey, createEntity and fillFields.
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

public abstract class PollAnswerDao extends Table
{
	/** Id */
	public Column idColumn;
	public Column answerTypeColumn;
	public Column countColumn;
	/** The count column under the name the poll feedback reads the votes by. */
	public Column votes;
	/** Estado registro */
	public Column statusColumn;
	/** Usuario alta */
	public Column userAltaColumn;
	/** Usuario modificación */
	public Column userModColumn;
	/** Usuario baja */
	public Column userBajaColumn;
	/** Fecha alta */
	public Column creationDateColumn;
	/** Fecha modificación */
	public Column modificationDateColumn;
	/** Fecha baja */
	public Column deletionDateColumn;
	/** Versión registro */
	public Column versionColumn;
	/** Pregunta padre */
	public Relation questionParentRelation;


	/** Constructor */
	public PollAnswerDao()
	{
		// lastId, tableName and the read-write sync mode are set here, before defineColumns or
		// defineRelations fill in the structure. tableName is also the FROM target in
		// findByColumn.
		this.lastId = 27L;
		this.tableName = "answer_poll";
		this.cacheRef = SyncMode.TableSyncModeReadWrite;
	}


	/**
	 * Rellena la estructura de la tabla
	 */
	@Override
	public void defineColumns()
	{
		// The primary key, typed PKInteger over SQL Integer. It is the only column here marked
		// indexed, nullable and not read-only, and the question_parent relation uses it as its
		// source column.
		this.idColumn = new Column();
		this.idColumn.name = "id";
		this.idColumn.title = "oid";
		this.idColumn.setComment("Oid");
		this.idColumn.fieldType = FieldType.PKInteger;
		this.idColumn.setPrefix("PKINT");
		this.idColumn.sqlType = SqlType.Integer;
		this.idColumn.nullable = true;
		this.idColumn.readOnly = false;
		this.idColumn.indexed = true;
		this.addColumn(this.idColumn);

		// This column and each one after it are non-null, read-only and not indexed. setPrefix
		// gets a per-column tag that differs from the column name.
		this.answerTypeColumn = new Column();
		this.answerTypeColumn.name = "answer_type";
		this.answerTypeColumn.title = "answer_type";
		this.answerTypeColumn.setComment("Answer_type");
		this.answerTypeColumn.fieldType = FieldType.Integer;
		this.answerTypeColumn.setPrefix("INTEGER");
		this.answerTypeColumn.sqlType = SqlType.Integer;
		this.answerTypeColumn.nullable = false;
		this.answerTypeColumn.indexed = false;
		this.answerTypeColumn.readOnly = true;
		this.answerTypeColumn.indexed = false;
		this.addColumn(this.answerTypeColumn);

		this.countColumn = new Column();
		this.countColumn.name = "count";
		this.countColumn.title = "count";
		this.countColumn.setComment("Count");
		this.countColumn.fieldType = FieldType.Integer;
		this.countColumn.setPrefix("INTEGER");
		this.countColumn.sqlType = SqlType.Integer;
		this.countColumn.nullable = false;
		this.countColumn.indexed = false;
		this.countColumn.readOnly = true;
		this.countColumn.indexed = false;
		this.addColumn(this.countColumn);
		// votes points at the same Column object as countColumn, so both names refer to one column
		// and no second column is added.
		this.votes = this.countColumn;

		// Single-character status column. findByColumn reaches it through ownerTable and drops
		// rows whose value is 'D'.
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
		this.addColumn(this.statusColumn);

		// The three audit user columns share the PKInteger field type of the id, over SQL Integer.
		this.userAltaColumn = new Column();
		this.userAltaColumn.name = "useralta";
		this.userAltaColumn.title = "useralta";
		this.userAltaColumn.setComment("Usuario alta");
		this.userAltaColumn.fieldType = FieldType.PKInteger;
		this.userAltaColumn.setPrefix("USER_ALTA");
		this.userAltaColumn.sqlType = SqlType.Integer;
		this.userAltaColumn.nullable = false;
		this.userAltaColumn.indexed = false;
		this.userAltaColumn.readOnly = true;
		this.userAltaColumn.indexed = false;
		this.addColumn(this.userAltaColumn);

		this.userModColumn = new Column();
		this.userModColumn.name = "usermod";
		this.userModColumn.title = "usermod";
		this.userModColumn.setComment("Usuario modificación");
		this.userModColumn.fieldType = FieldType.PKInteger;
		this.userModColumn.setPrefix("USER_MOD");
		this.userModColumn.sqlType = SqlType.Integer;
		this.userModColumn.nullable = false;
		this.userModColumn.indexed = false;
		this.userModColumn.readOnly = true;
		this.userModColumn.indexed = false;
		this.addColumn(this.userModColumn);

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
		this.addColumn(this.userBajaColumn);

		// The audit dates are stored as SQL Integer rather than text.
		this.creationDateColumn = new Column();
		this.creationDateColumn.name = "fechaalta";
		this.creationDateColumn.title = "fechaalta";
		this.creationDateColumn.setComment("Fecha alta");
		this.creationDateColumn.fieldType = FieldType.Integer;
		this.creationDateColumn.setPrefix("CREATION_DATE");
		this.creationDateColumn.sqlType = SqlType.Integer;
		this.creationDateColumn.nullable = false;
		this.creationDateColumn.indexed = false;
		this.creationDateColumn.readOnly = true;
		this.creationDateColumn.indexed = false;
		this.addColumn(this.creationDateColumn);

		this.modificationDateColumn = new Column();
		this.modificationDateColumn.name = "fechamod";
		this.modificationDateColumn.title = "fechamod";
		this.modificationDateColumn.setComment("Fecha modificación");
		this.modificationDateColumn.fieldType = FieldType.Integer;
		this.modificationDateColumn.setPrefix("MODIFICATION_DATE");
		this.modificationDateColumn.sqlType = SqlType.Integer;
		this.modificationDateColumn.nullable = false;
		this.modificationDateColumn.indexed = false;
		this.modificationDateColumn.readOnly = true;
		this.modificationDateColumn.indexed = false;
		this.addColumn(this.modificationDateColumn);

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
		this.addColumn(this.deletionDateColumn);

		this.versionColumn = new Column();
		this.versionColumn.name = "sin_version";
		this.versionColumn.title = "sin_version";
		this.versionColumn.setComment("Versión registro");
		this.versionColumn.fieldType = FieldType.Integer;
		this.versionColumn.setPrefix("VERSION");
		this.versionColumn.sqlType = SqlType.Integer;
		this.versionColumn.nullable = false;
		this.versionColumn.indexed = false;
		this.versionColumn.readOnly = true;
		this.versionColumn.indexed = false;
		this.addColumn(this.versionColumn);

		// These role assignments reuse the audit columns: the creation date is the default column,
		// the modification date is the modification column, the deletion date is the owner column, and the
		// status column is the owner table. findByColumn depends on ownerTable being the status
		// column.
		this.defaultColumn = this.creationDateColumn;
		this.modificationColumn = this.modificationDateColumn;
		this.ownerColumn = this.deletionDateColumn;
		this.ownerTable = this.statusColumn;
	}


	/**
	 * Rellena la estructura de las relaciones para la tabla
	 */
	@Override
	public void defineRelations()
	{
		// Both relationName and targetTableName are question_parent. The source and target tables
		// come from other singletons, not from this instance.
		this.questionParentRelation = new Relation();
		this.questionParentRelation.sourceTable = GameState.instance;
		this.questionParentRelation.targetTable = MessagesStore.instance;
		this.questionParentRelation.relationName = "question_parent";
		this.questionParentRelation.targetTableName = "question_parent";
		this.questionParentRelation.kind = RelationType.ManyToOne;
		this.questionParentRelation.cascadeType = CascadeType.CascadeTypeNoAction;
		// The target column comes from the imageTable of this table's database, so database must
		// be a SchemaRegistry or this cast throws ClassCastException. The source column is
		// idColumn, which is null unless defineColumns has already run.
		this.questionParentRelation.targetColumns.add(((SchemaRegistry) this.database).imageTable.idColumn);
		this.questionParentRelation.sourceColumns.add(this.idColumn);
		this.addRelation(this.questionParentRelation);
	}


	/**
	 * Crea una entidad vacía de la tabla
	 */
	public PointValues createEntity()
	{
		// Returns a new, empty PointValues each time; readRow and the cursor overload use it
		// before fillFields copies the row in.
		return new PointValues();
	}


	/**
	 * Devuelve la lista de colección que cumple con una condición
	 */
	public ArrayList<PointValues> findByColumn(Column column, Object value)
	{
		// Example: for idColumn and 5 the statement is SELECT * FROM answer_poll WHERE id = ? AND
		// status != 'D' followed by orderClause(), with "5" bound to the placeholder. Only the
		// value is a bound argument; the column, table and status names go into the text.
		ArrayList<PointValues> result = new ArrayList<PointValues>();
		String statement = String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", this.tableName, column.name, this.ownerTable.name, "D",
				this.orderClause());
		// A null value throws NullPointerException here, before any cursor exists. The query runs
		// outside the try, so exceptions from the query itself reach the caller.
		Cursor cursor = this.database.rawQueryArgs(statement, new String[] { value.toString() });
		try
		{
			while (cursor.moveToNext())
			{
				result.add(this.readRow(cursor));
			}
			return result;
		}
		catch (Exception e)
		{
			// Any exception while reading rows discards the partial list and returns null. Callers
			// therefore get an empty list when nothing matches and null when a read fails.
			return null;
		}
		finally
		{
			// Closes the cursor on every path, including the normal return and the error return.
			if (cursor != null)
			{
				cursor.close();
			}
		}
	}


	/**
	 * Crea una entidad de la tabla a partir de la información de un registro de un cursor
	 */
	@Override
	public PointValues readRow(Cursor cursor)
	{
		PointValues entity;
		// A row becomes an entity only when hasKey returns true, and otherwise null is
		// returned. Callers that add the result to a list can therefore receive null entries.
		if (this.hasKey(cursor, null))
		{
			entity = this.createEntity();
			this.fillFields(entity, cursor, null);
		}
		else
		{
			entity = null;
		}
		return entity;
	}


	/**
	 * Crea una entidad de la tabla a partir de la información de un registro de un cursor
	 */
	@Override
	public DbRecord createEntity(Cursor cursor, String pref)
	{
		PointValues entity;
		// Works like readRow but passes pref to hasKey and fillFields instead of null, and returns
		// null when hasKey is false.
		if (this.hasKey(cursor, pref))
		{
			entity = this.createEntity();
			this.fillFields(entity, cursor, pref);
		}
		else
		{
			entity = null;
		}
		return entity;
	}
}
