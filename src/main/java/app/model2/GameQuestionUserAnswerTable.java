/*
 * Describes the game_question_user_answer table and reads its rows as ProfileTableExtension
 * records. Its columns are an id, game_question_id, user_id, date, response_time and
 * answer_type_id, plus the same status, user, date and version bookkeeping columns the poll table
 * has. The constructor sets only the table name and sync mode. defineColumns builds and registers
 * each column and then points the base-class bookkeeping fields at them. defineRelations then ties
 * game_question_id and user_id to other tables' id columns as many-to-one links, so it must run
 * after defineColumns.
 */
package app.model2;

import android.database.Cursor;

import app.db.Column;
import app.db.DbRecord;
import app.db.Relation;
import app.db.RelationType;
import app.db.CascadeType;
import app.db.FieldType;
import app.db.SqlType;
import app.db.SyncMode;
import app.db.Table;

/**
 * Unlike the poll table, this class has no listByColumn and does not set lastId; rows are read
 * through readRow and createEntity(Cursor, String).
 */
public abstract class GameQuestionUserAnswerTable extends Table {

    /**
     * The only nullable, writable and indexed column; all the others are non-null and read-only.
     */
    public Column idColumn;

    /**
     * gameQuestionIdColumn and userIdColumn are the source columns of the two relations, so they
     * must be assigned before defineRelations runs.
     */
    public Column gameQuestionIdColumn;
    public Column userIdColumn;
    public Column dateColumn;
    public Column responseTimeColumn;
    public Column answerTypeIdColumn;
    public Column statusColumn;
    public Column userAltaColumn;
    public Column userModColumn;
    public Column userBajaColumn;
    public Column creationDateColumn;
    public Column modificationDateColumn;
    public Column deletionDateColumn;
    public Column versionColumn;

    public Relation gameQuestionRelation;
    public Relation userRelation;

    /**
     * lastId is not touched here, so this class leaves it as Table sets it.
     */
    public GameQuestionUserAnswerTable() {
        this.tableName = "game_question_user_answer";
        this.cacheRef = SyncMode.TableSyncModeReadWrite;
    }

    @Override
    public DbRecord readRow(Cursor cursor) {
        // Stays null when hasKey fails, so callers must handle a null result per row.
        ProfileTableExtension newEntity = null;

        if(hasKey(cursor, null)){
            // fillFields writes into the record createEntity has just made, so it has to come
            // second.
            newEntity = createEntity();
            fillFields(newEntity, cursor, null);
        }
        return newEntity;
    }

    @Override
    public DbRecord createEntity(Cursor cursor, String prefix) {
        ProfileTableExtension newEntity = null;

        if(hasKey(cursor, prefix)){
            newEntity = createEntity();
            fillFields(newEntity, cursor, prefix);
        }
        return newEntity;
    }

    /**
     * Both readers build their record here, and each call returns a new ProfileTableExtension.
     */
    public ProfileTableExtension createEntity() {
        return new ProfileTableExtension();
    }

    @Override
    public void defineColumns()   {
        idColumn = new Column();
        idColumn.name = "id";
        idColumn.title = "oid";
        idColumn.setComment0("Oid");
        idColumn.fieldType = FieldType.PKInteger;
        idColumn.setPrefix("PKINT");
        idColumn.sqlType = SqlType.Integer;
        idColumn.nullable = true;
        idColumn.readOnly = false;
        idColumn.indexed=true;
        addColumn(idColumn);

        // gameQuestionRelation uses this column as its source and thumbnailTable's id as its
        // target.
        gameQuestionIdColumn = new Column();
        gameQuestionIdColumn.name = "game_question_id";
        gameQuestionIdColumn.title = "game_question_id";
        gameQuestionIdColumn.setComment0("Game_question_id");
        gameQuestionIdColumn.fieldType = FieldType.PKInteger;
        gameQuestionIdColumn.setPrefix("PKINT");
        gameQuestionIdColumn.sqlType = SqlType.Integer;
        gameQuestionIdColumn.nullable = false;
        gameQuestionIdColumn.indexed=false;
        gameQuestionIdColumn.readOnly = true;
        gameQuestionIdColumn.indexed=false;
        addColumn(gameQuestionIdColumn);

        // userRelation uses this column as its source and profileTable's id as its target.
        userIdColumn = new Column();
        userIdColumn.name = "user_id";
        userIdColumn.title = "user_id";
        userIdColumn.setComment0("User_id");
        userIdColumn.fieldType = FieldType.PKInteger;
        userIdColumn.setPrefix("PKINT");
        userIdColumn.sqlType = SqlType.Integer;
        userIdColumn.nullable = false;
        userIdColumn.indexed=false;
        userIdColumn.readOnly = true;
        userIdColumn.indexed=false;
        addColumn(userIdColumn);

        dateColumn = new Column();
        dateColumn.name = "date";
        dateColumn.title = "date";
        dateColumn.setComment0("Date");
        // Unlike the Integer bookkeeping date columns, this one is FieldType.DateTime, though it
        // is still stored as SqlType.Integer.
        dateColumn.fieldType = FieldType.DateTime;
        dateColumn.setPrefix("DATETIME");
        dateColumn.sqlType = SqlType.Integer;
        dateColumn.nullable = false;
        dateColumn.indexed=false;
        dateColumn.readOnly = true;
        dateColumn.indexed=false;
        addColumn(dateColumn);

        responseTimeColumn = new Column();
        responseTimeColumn.name = "response_time";
        responseTimeColumn.title = "response_time";
        responseTimeColumn.setComment0("Response_time");
        responseTimeColumn.fieldType = FieldType.Integer;
        responseTimeColumn.setPrefix("INTEGER");
        responseTimeColumn.sqlType = SqlType.Integer;
        responseTimeColumn.nullable = false;
        responseTimeColumn.indexed=false;
        responseTimeColumn.readOnly = true;
        responseTimeColumn.indexed=false;
        addColumn(responseTimeColumn);

        // Stored as a plain Integer; no relation in this class links it to another table.
        answerTypeIdColumn = new Column();
        answerTypeIdColumn.name = "answer_type_id";
        answerTypeIdColumn.title = "answer_type_id";
        answerTypeIdColumn.setComment0("Answer_type_id");
        answerTypeIdColumn.fieldType = FieldType.Integer;
        answerTypeIdColumn.setPrefix("INTEGER");
        answerTypeIdColumn.sqlType = SqlType.Integer;
        answerTypeIdColumn.nullable = false;
        answerTypeIdColumn.indexed=false;
        answerTypeIdColumn.readOnly = true;
        answerTypeIdColumn.indexed=false;
        addColumn(answerTypeIdColumn);

        // No query in this class reads status, but it becomes ownerTable at the end of
        // defineColumns.
        statusColumn = new Column();
        statusColumn.name = "status";
        statusColumn.title = "status";
        statusColumn.setComment0("Estado registro");
        statusColumn.fieldType = FieldType.Char;
        statusColumn.setPrefix("STATUS");
        statusColumn.sqlType = SqlType.Char;
        statusColumn.nullable = false;
        statusColumn.indexed=false;
        statusColumn.readOnly = true;
        statusColumn.indexed=false;
        addColumn(statusColumn);

        userAltaColumn = new Column();
        userAltaColumn.name = "useralta";
        userAltaColumn.title = "useralta";
        userAltaColumn.setComment0("Usuario alta");
        userAltaColumn.fieldType = FieldType.PKInteger;
        userAltaColumn.setPrefix("USER_ALTA");
        userAltaColumn.sqlType = SqlType.Integer;
        userAltaColumn.nullable = false;
        userAltaColumn.indexed=false;
        userAltaColumn.readOnly = true;
        userAltaColumn.indexed=false;
        addColumn(userAltaColumn);

        userModColumn = new Column();
        userModColumn.name = "usermod";
        userModColumn.title = "usermod";
        userModColumn.setComment0("Usuario modificación");
        userModColumn.fieldType = FieldType.PKInteger;
        userModColumn.setPrefix("USER_MOD");
        userModColumn.sqlType = SqlType.Integer;
        userModColumn.nullable = false;
        userModColumn.indexed=false;
        userModColumn.readOnly = true;
        userModColumn.indexed=false;
        addColumn(userModColumn);

        userBajaColumn = new Column();
        userBajaColumn.name = "userbaja";
        userBajaColumn.title = "userbaja";
        userBajaColumn.setComment0("Usuario baja");
        userBajaColumn.fieldType = FieldType.PKInteger;
        userBajaColumn.setPrefix("USER_BAJA");
        userBajaColumn.sqlType = SqlType.Integer;
        userBajaColumn.nullable = false;
        userBajaColumn.indexed=false;
        userBajaColumn.readOnly = true;
        userBajaColumn.indexed=false;
        addColumn(userBajaColumn);

        creationDateColumn = new Column();
        creationDateColumn.name = "fechaalta";
        creationDateColumn.title = "fechaalta";
        creationDateColumn.setComment0("Fecha alta");
        creationDateColumn.fieldType = FieldType.Integer;
        creationDateColumn.setPrefix("CREATION_DATE");
        creationDateColumn.sqlType = SqlType.Integer;
        creationDateColumn.nullable = false;
        creationDateColumn.indexed=false;
        creationDateColumn.readOnly = true;
        creationDateColumn.indexed=false;
        addColumn(creationDateColumn);

        modificationDateColumn = new Column();
        modificationDateColumn.name = "fechamod";
        modificationDateColumn.title = "fechamod";
        modificationDateColumn.setComment0("Fecha modificación");
        modificationDateColumn.fieldType = FieldType.Integer;
        modificationDateColumn.setPrefix("MODIFICATION_DATE");
        modificationDateColumn.sqlType = SqlType.Integer;
        modificationDateColumn.nullable = false;
        modificationDateColumn.indexed=false;
        modificationDateColumn.readOnly = true;
        modificationDateColumn.indexed=false;
        addColumn(modificationDateColumn);

        deletionDateColumn = new Column();
        deletionDateColumn.name = "fechabaja";
        deletionDateColumn.title = "fechabaja";
        deletionDateColumn.setComment0("Fecha baja");
        deletionDateColumn.fieldType = FieldType.Integer;
        deletionDateColumn.setPrefix("DELETION_DATE");
        deletionDateColumn.sqlType = SqlType.Integer;
        deletionDateColumn.nullable = false;
        deletionDateColumn.indexed=false;
        deletionDateColumn.readOnly = true;
        deletionDateColumn.indexed=false;
        addColumn(deletionDateColumn);

        versionColumn = new Column();
        versionColumn.name = "sin_version";
        versionColumn.title = "sin_version";
        versionColumn.setComment0("Versión registro");
        versionColumn.fieldType = FieldType.Integer;
        versionColumn.setPrefix("VERSION");
        versionColumn.sqlType = SqlType.Integer;
        versionColumn.nullable = false;
        versionColumn.indexed=false;
        versionColumn.readOnly = true;
        versionColumn.indexed=false;
        addColumn(versionColumn);

        // Set only after every column exists. As in the poll table, modificationColumn, ownerColumn and
        // ownerTable point at the bookkeeping columns and not at idColumn.
        this.defaultColumn = creationDateColumn;
        this.modificationColumn = modificationDateColumn;
        this.ownerColumn = deletionDateColumn;
        this.ownerTable = statusColumn;
    }

    @Override
    public void defineRelations(){
        // Both relations are ManyToOne with no cascade and use ActiveDatabaseHolder.instance as
        // the source table. Each maps one local column to one id column of a table reached through
        // the SchemaRegistry cast.
        gameQuestionRelation = new Relation();
        gameQuestionRelation.sourceTable = ActiveDatabaseHolder.instance;
        gameQuestionRelation.targetTable = QuestionTable.instance;
        gameQuestionRelation.relationName = "gameQuestion";
        gameQuestionRelation.targetTableName = "gameQuestion";
        gameQuestionRelation.kind = RelationType.ManyToOne;
        gameQuestionRelation.cascadeType = CascadeType.CascadeTypeNoAction;
        // Casting this.database to SchemaRegistry throws ClassCastException if it is any other
        // type.
        gameQuestionRelation.targetColumns.add(((SchemaRegistry)this.database).thumbnailTable.idColumn);
        // If defineColumns has not run, gameQuestionIdColumn is null and null is what gets added
        // here.
        gameQuestionRelation.sourceColumns.add(this.gameQuestionIdColumn);
        addRelation(gameQuestionRelation);

        userRelation = new Relation();
        userRelation.sourceTable = ActiveDatabaseHolder.instance;
        userRelation.targetTable = RankingManager.instance;
        userRelation.relationName = "user";
        userRelation.targetTableName = "user";
        userRelation.kind = RelationType.ManyToOne;
        userRelation.cascadeType = CascadeType.CascadeTypeNoAction;
        userRelation.targetColumns.add(((SchemaRegistry)this.database).profileTable.idColumn);
        // Same shape as gameQuestion: user_id is the only source column, and defineColumns must
        // have assigned it first.
        userRelation.sourceColumns.add(this.userIdColumn);
        addRelation(userRelation);
    }
}
