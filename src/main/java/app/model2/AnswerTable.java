/*
 * Describes the "answer" table for the Table base class. The constructor sets the table name and
 * read-write sync mode, and defineColumns registers each column with its name, field and SQL
 * types, nullability and read-only flag. The two row readers turn cursor rows into Question
 * records through the same steps: hasKey checks the row for a key, newEntity builds the record,
 * and fillFields copies the column values into it. The class is abstract, so only a subclass can
 * be instantiated.
 */
package app.model2;

import android.database.Cursor;

import app.db.Column;
import app.db.DbRecord;
import app.db.FieldType;
import app.db.SqlType;
import app.db.SyncMode;
import app.db.Table;

public abstract class AnswerTable extends Table {

    /**
     * These column handles are filled in only by defineColumns; the constructor leaves them null,
     * so any use before that method runs meets a null field.
     */
    public Column id;
    public Column questionId;
    public Column responseTime;
    public Column answerType;
    public Column points;
    public Column assessmentPoints;

    public Column createdByUser;
    public Column creationDate;
    public Column modifiedByUser;
    public Column modificationDate;
    public Column deletedByUser;
    public Column deletionDate;
    public Column status;
    public Column version;

    public AnswerTable(){
        tableName = "answer";
        cacheRef = SyncMode.TableSyncModeReadWrite;
    }

    /**
     * Passes a null qualifier to hasKey and fillFields, unlike createEntity. It returns null when
     * the row has no key, so callers must handle a null record.
     */
    @Override
    public DbRecord readRow(Cursor cursor) {
        Question entity = null;
        if (hasKey(cursor, null)) {
            entity = newEntity();
            fillFields(entity, cursor, null);
        }
        return entity;
    }

    /**
     * This is the one place that chooses the record class. readRow and createEntity both call it,
     * so a subclass override changes what both return.
     */
    public Question newEntity() {
        return new Question();
    }

    @Override
    public void defineColumns() {
        // id is the only column left writable (readOnly false), nullable and indexed. Every other
        // column below is registered read-only, not null and unindexed.
        id = new Column();
        id.name = "id";
        id.title = "oid";
        id.setComment("Oid");
        id.fieldType = FieldType.PKInteger;
        id.setPrefix("PKINT");
        id.sqlType = SqlType.Integer;
        id.nullable = true;
        id.readOnly = false;
        id.indexed = true;
        addColumn(id);
        questionId = new Column();
        questionId.name = "question_id";
        questionId.title = "question_id";
        questionId.setComment("Question_id");
        // Long field values are stored with SqlType.Integer. Every column here uses
        // SqlType.Integer except assessmentPoints (Float) and status (Char).
        questionId.fieldType = FieldType.Long;
        questionId.setPrefix("LONG");
        questionId.sqlType = SqlType.Integer;
        questionId.nullable = false;
        questionId.indexed = false;
        questionId.readOnly = true;
        questionId.indexed = false;
        addColumn(questionId);
        responseTime = new Column();
        responseTime.name = "response_time";
        responseTime.title = "response_time";
        responseTime.setComment("Response_time");
        responseTime.fieldType = FieldType.Long;
        responseTime.setPrefix("LONG");
        responseTime.sqlType = SqlType.Integer;
        responseTime.nullable = false;
        responseTime.indexed = false;
        responseTime.readOnly = true;
        responseTime.indexed = false;
        addColumn(responseTime);
        answerType = new Column();
        answerType.name = "answer_type";
        answerType.title = "answer_type";
        answerType.setComment("Answer_type");
        answerType.fieldType = FieldType.Integer;
        answerType.setPrefix("INTEGER");
        answerType.sqlType = SqlType.Integer;
        answerType.nullable = false;
        answerType.indexed = false;
        answerType.readOnly = true;
        answerType.indexed = false;
        addColumn(answerType);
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
        assessmentPoints = new Column();
        // assessmentPoints is the only column here given an explicit sequence value.
        assessmentPoints.sequence = 22L;
        assessmentPoints.name = "assessment_points";
        assessmentPoints.title = "assessment_points";
        assessmentPoints.setComment("Assessment_points");
        assessmentPoints.fieldType = FieldType.Float;
        assessmentPoints.setPrefix("FLOAT");
        assessmentPoints.sqlType = SqlType.Float;
        assessmentPoints.nullable = false;
        assessmentPoints.indexed = false;
        assessmentPoints.readOnly = true;
        assessmentPoints.indexed = false;
        addColumn(assessmentPoints);
        // Columns are registered through addColumn in the order written, so status is added before
        // the user and date audit columns even though its field is declared after them.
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
        createdByUser = new Column();
        createdByUser.name = "useralta";
        createdByUser.title = "useralta";
        createdByUser.setComment("Usuario alta");
        // The user audit columns use the PKInteger field type, like id, while the date audit
        // columns use plain Integer.
        createdByUser.fieldType = FieldType.PKInteger;
        createdByUser.setPrefix("USER_ALTA");
        createdByUser.sqlType = SqlType.Integer;
        createdByUser.nullable = false;
        createdByUser.indexed = false;
        createdByUser.readOnly = true;
        createdByUser.indexed = false;
        addColumn(createdByUser);
        modifiedByUser = new Column();
        modifiedByUser.name = "usermod";
        modifiedByUser.title = "usermod";
        modifiedByUser.setComment("Usuario modificación");
        modifiedByUser.fieldType = FieldType.PKInteger;
        modifiedByUser.setPrefix("USER_MOD");
        modifiedByUser.sqlType = SqlType.Integer;
        modifiedByUser.nullable = false;
        modifiedByUser.indexed = false;
        modifiedByUser.readOnly = true;
        modifiedByUser.indexed = false;
        addColumn(modifiedByUser);
        deletedByUser = new Column();
        deletedByUser.name = "userbaja";
        deletedByUser.title = "userbaja";
        deletedByUser.setComment("Usuario baja");
        deletedByUser.fieldType = FieldType.PKInteger;
        deletedByUser.setPrefix("USER_BAJA");
        deletedByUser.sqlType = SqlType.Integer;
        deletedByUser.nullable = false;
        deletedByUser.indexed = false;
        deletedByUser.readOnly = true;
        deletedByUser.indexed = false;
        addColumn(deletedByUser);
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
        // These role fields point at audit columns: defaultColumn at fechaalta, modificationColumn at
        // fechamod, ownerColumn at fechabaja and ownerTable at status. Changing them changes which
        // columns the base table uses for those roles.
        defaultColumn = creationDate;
        modificationColumn = modificationDate;
        ownerColumn = deletionDate;
        ownerTable = status;
    }

    /**
     * No relations are declared for this table, so none are added.
     */
    @Override
    public void defineRelations(){
    }

    /**
     * Follows the same steps as readRow but forwards the caller's qualifier to hasKey and
     * fillFields instead of null. A row without a key still yields null.
     */
    @Override
    public DbRecord createEntity(Cursor cursor, String qualifier) {
        Question entity = null;
        if (hasKey(cursor, qualifier)) {
            entity = newEntity();
            fillFields(entity, cursor, qualifier);
        }
        return entity;
    }
}
