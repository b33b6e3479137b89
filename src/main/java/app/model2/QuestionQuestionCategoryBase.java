/*
 * Describes the question_question_category table, which links a question_id to a
 * question_category_id, and reads its rows into FallbackRecord objects. defineColumns builds the
 * id column, both link columns and eight bookkeeping columns (status, three user columns, three
 * date columns and a version), then points the inherited defaultColumn, modificationColumn,
 * ownerColumn and ownerTable hooks at four of them. defineRelations adds two many-to-one relations
 * from the link columns to id columns of tables reached through the database cast to
 * SchemaRegistry. findAllByColumn runs a filtered SELECT that skips rows whose status is 'D' and
 * turns each cursor row into a record through readRow.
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

public abstract class QuestionQuestionCategoryBase extends Table {
    /**
     * Bookkeeping columns; each is created and registered in defineColumns, so they stay null
     * until it has run.
     */
    public Column statusColumn;
    public Column userAltaColumn;
    public Column userModColumn;
    public Column userBajaColumn;
    public Column creationDateColumn;
    public Column modificationDateColumn;
    public Column deletionDateColumn;
    public Column versionColumn;
    /**
     * Many-to-one links, filled in by defineRelations.
     */
    public Relation questionRelation;
    public Relation questionCategoryRelation;
    /**
     * Primary key and the two link columns; the link columns are also the source columns of the
     * two relations.
     */
    public Column idColumn;
    public Column questionIdColumn;
    public Column questionCategoryIdColumn;

    public QuestionQuestionCategoryBase() {
        this.tableName = "question_question_category";
        // Marks the table for read-write sync handling; tableName is the name used in every query
        // that findAllByColumn builds.
        this.cacheRef = SyncMode.TableSyncModeReadWrite;
    }

    @Override
    public FallbackRecord readRow(Cursor c) {
        FallbackRecord record = null;
        // A row is built only when hasKey passes; otherwise null is returned, so callers must
        // handle null entries.
        if(this.hasKey(c, null)) {
            record = new FallbackRecord();
            this.fillFields(record, c, null);
        }

        return record;
    }

    /**
     * Factory used by createEntity; a subclass can override it to return a different record type.
     */
    public FallbackRecord newEntity() {
        return new FallbackRecord();
    }

    /**
     * Same check-then-fill path as readRow, but passes prefix through to hasKey and fillFields
     * instead of null, and builds the record through newEntity.
     */
    @Override
    public DbRecord createEntity(Cursor c, String prefix) {
        DbRecord record = null;
        if(this.hasKey(c, prefix)) {
            record = this.newEntity();
            this.fillFields(record, c, prefix);
        }

        return record;
    }

    /**
     * Returns every row not marked 'D' whose given column equals filterValue, or null if reading
     * the cursor throws; entries can be null when readRow rejects a row. filterValue must be
     * non-null, since toString is called on it before the query runs.
     */
    public ArrayList<FallbackRecord> findAllByColumn(Column column, Object filterValue) {
        ArrayList<FallbackRecord> rows = new ArrayList<>();
        // For column questionIdColumn and value 7 the SQL is SELECT * FROM
        // question_question_category WHERE question_id = ? AND status != 'D' followed by
        // orderClause(), with "7" bound to the placeholder. The status name comes from ownerTable,
        // which defineColumns sets, so this needs defineColumns to have run.
        Cursor cursor = this.database.rawQueryArgs(String.format("SELECT * FROM %s WHERE %s = ? AND %s != \'%s\' %s", this.tableName, column.name, this.ownerTable.name, "D", this.orderClause()), new String[]{filterValue.toString()});
        try {
            while(cursor.moveToNext()) {
                rows.add(this.readRow(cursor));
            }
        }
        catch(Exception e) {
            // Any failure while iterating drops the partial list and returns null, so callers must
            // tell null apart from an empty list.
            return null;
        }
        finally {
            // The finally block closes the cursor on both the normal and the failing path; the
            // null check covers a query that returned no cursor.
            if(cursor != null) {
                cursor.close();
            }
        }

        return rows;
    }

    /**
     * Each column is built, configured and passed to addColumn in turn; its field must be set
     * before the final four assignments read it.
     */
    @Override
    public void defineColumns() {
        this.idColumn = new Column();
        this.idColumn.name = "id";
        this.idColumn.title = "oid";
        this.idColumn.setComment("Oid");
        this.idColumn.fieldType = FieldType.PKInteger;
        this.idColumn.setPrefix("PKINT");
        this.idColumn.sqlType = SqlType.Integer;
        // The primary key is the only column left nullable, writable and indexed; every other
        // column is non-nullable and read-only.
        this.idColumn.nullable = true;
        this.idColumn.readOnly = false;
        this.idColumn.indexed = true;
        this.addColumn(this.idColumn);
        // Link column holding the question key; it is the source column of questionRelation.
        this.questionIdColumn = new Column();
        this.questionIdColumn.name = "question_id";
        this.questionIdColumn.title = "question_id";
        this.questionIdColumn.setComment("Question_id");
        this.questionIdColumn.fieldType = FieldType.PKInteger;
        this.questionIdColumn.setPrefix("PKINT");
        this.questionIdColumn.sqlType = SqlType.Integer;
        this.questionIdColumn.nullable = false;
        this.questionIdColumn.indexed = false;
        this.questionIdColumn.readOnly = true;
        this.questionIdColumn.indexed = false;
        this.addColumn(this.questionIdColumn);
        // Link column holding the question category key; it is the source column of
        // questionCategoryRelation.
        this.questionCategoryIdColumn = new Column();
        this.questionCategoryIdColumn.name = "question_category_id";
        this.questionCategoryIdColumn.title = "question_category_id";
        this.questionCategoryIdColumn.setComment("Question_category_id");
        this.questionCategoryIdColumn.fieldType = FieldType.PKInteger;
        this.questionCategoryIdColumn.setPrefix("PKINT");
        this.questionCategoryIdColumn.sqlType = SqlType.Integer;
        this.questionCategoryIdColumn.nullable = false;
        this.questionCategoryIdColumn.indexed = false;
        this.questionCategoryIdColumn.readOnly = true;
        this.questionCategoryIdColumn.indexed = false;
        this.addColumn(this.questionCategoryIdColumn);
        // Single-character status; findAllByColumn excludes rows where it equals 'D'.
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
        // The three user columns hold integer keys, typed PKInteger like the link columns.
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
        // The three date columns are stored as SQL integers.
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
        // Record version, stored as an integer in the sin_version column.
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
        // These assignments must follow the addColumn calls, since they read the column fields set
        // above; ownerTable in particular supplies the status name used in the WHERE clause of
        // findAllByColumn.
        this.defaultColumn = this.creationDateColumn;
        this.modificationColumn = this.modificationDateColumn;
        this.ownerColumn = this.deletionDateColumn;
        this.ownerTable = this.statusColumn;
    }

    /**
     * Requires this.database to be a SchemaRegistry, otherwise the casts throw ClassCastException;
     * the static instance fields are read at call time, so they must already hold their tables.
     */
    @Override
    public void defineRelations() {
        this.questionRelation = new Relation();
        // Both relations share this source table and use CascadeTypeNoAction.
        this.questionRelation.sourceTable = SessionHolder4.instance;
        this.questionRelation.targetTable = MessagesStore.instance;
        this.questionRelation.relationName = "question";
        this.questionRelation.targetTableName = "question";
        this.questionRelation.kind = RelationType.ManyToOne;
        this.questionRelation.cascadeType = CascadeType.CascadeTypeNoAction;
        // The target is the imageTable id column from the registry, paired with questionIdColumn
        // as the source.
        this.questionRelation.targetColumns.add(((SchemaRegistry)this.database).imageTable.idColumn);
        this.questionRelation.sourceColumns.add(this.questionIdColumn);
        this.addRelation(this.questionRelation);
        this.questionCategoryRelation = new Relation();
        this.questionCategoryRelation.sourceTable = SessionHolder4.instance;
        this.questionCategoryRelation.targetTable = ChatService.instance;
        this.questionCategoryRelation.relationName = "questionCategory";
        this.questionCategoryRelation.targetTableName = "questionCategory";
        this.questionCategoryRelation.kind = RelationType.ManyToOne;
        this.questionCategoryRelation.cascadeType = CascadeType.CascadeTypeNoAction;
        // The target is the documentTable id column, paired with questionCategoryIdColumn as the
        // source.
        this.questionCategoryRelation.targetColumns.add(((SchemaRegistry)this.database).documentTable.idColumn);
        this.questionCategoryRelation.sourceColumns.add(this.questionCategoryIdColumn);
        this.addRelation(this.questionCategoryRelation);
    }
}
