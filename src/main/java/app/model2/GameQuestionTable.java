/*
 * Defines the game_question table's schema and row mapping for the app.db layer. defineColumns
 * builds eleven Column objects, registers each with addColumn, and then points four base-class
 * fields at some of them. defineRelations builds three Relation objects whose column lists mix
 * this table's idColumn, gameIdColumn and questionIdColumn with columns of other tables read off
 * database cast to SchemaRegistry, so it has to run after defineColumns or those fields are still
 * null when added. readRow and createEntity turn a cursor row into a FallbackTable through hasKey
 * and fillFields and differ only in the column prefix they pass. The class is abstract, so callers
 * use a subclass, whose construction sets the table name and cache mode through the constructor
 * below.
 */
package app.model2;

import android.database.Cursor;

public abstract class GameQuestionTable extends app.db.Table
{
    /**
     * Record factory used by readRow and createEntity once hasKey succeeds; every call returns a
     * new FallbackTable, so rows never share one record object through this method.
     */
    public FallbackTable newEntity() {
        return new FallbackTable();
    }
    /** Oid */
    public app.db.Column idColumn;

    /** Game_id */
    public app.db.Column gameIdColumn;

    /** Question_id */
    public app.db.Column questionIdColumn;

    /** Estado registro */
    public app.db.Column statusColumn;

    /** Usuario alta */
    public app.db.Column userAltaColumn;

    /** Usuario modificación */
    public app.db.Column userModColumn;

    /** Usuario baja */
    public app.db.Column userBajaColumn;

    /** Fecha alta */
    public app.db.Column creationDateColumn;

    /** Fecha modificación */
    public app.db.Column modificationDateColumn;

    /** Fecha baja */
    public app.db.Column deletionDateColumn;

    /** Versión registro */
    public app.db.Column versionColumn;

    /**
     * The three Relation fields stay null until defineRelations runs; each then holds the same
     * Relation object that was passed to addRelation.
     */
    public app.db.Relation gameQuestionUserAnswersRelation;

    public app.db.Relation gameRelation;

    public app.db.Relation questionRelation;

    @Override
    public void defineColumns() {
        // The key column is the only one in this table that is nullable, writable (readOnly false)
        // and indexed; every other column below is declared not nullable, read-only and unindexed.
        idColumn = new app.db.Column();
        idColumn.name = "id";
        idColumn.title = "oid";
        idColumn.setComment("Oid");
        idColumn.fieldType = app.db.FieldType.PKInteger;
        idColumn.setPrefix("PKINT");
        idColumn.sqlType = app.db.SqlType.Integer;
        idColumn.nullable = true;
        idColumn.readOnly = false;
        idColumn.indexed = true;
        this.addColumn(idColumn);

        // game_id and question_id share the PKInteger field type and PKINT prefix with id, and are
        // the source columns of gameRelation and questionRelation in defineRelations.
        gameIdColumn = new app.db.Column();
        gameIdColumn.name = "game_id";
        gameIdColumn.title = "game_id";
        gameIdColumn.setComment("Game_id");
        gameIdColumn.fieldType = app.db.FieldType.PKInteger;
        gameIdColumn.setPrefix("PKINT");
        gameIdColumn.sqlType = app.db.SqlType.Integer;
        gameIdColumn.nullable = false;
        gameIdColumn.indexed = false;
        gameIdColumn.readOnly = true;
        gameIdColumn.indexed = false;
        this.addColumn(gameIdColumn);

        questionIdColumn = new app.db.Column();
        questionIdColumn.name = "question_id";
        questionIdColumn.title = "question_id";
        questionIdColumn.setComment("Question_id");
        questionIdColumn.fieldType = app.db.FieldType.PKInteger;
        questionIdColumn.setPrefix("PKINT");
        questionIdColumn.sqlType = app.db.SqlType.Integer;
        questionIdColumn.nullable = false;
        questionIdColumn.indexed = false;
        questionIdColumn.readOnly = true;
        questionIdColumn.indexed = false;
        this.addColumn(questionIdColumn);

        // The status column is the only Char column here; the end of this method also assigns it
        // to ownerTable.
        statusColumn = new app.db.Column();
        statusColumn.name = "status";
        statusColumn.title = "status";
        statusColumn.setComment("Estado registro");
        statusColumn.fieldType = app.db.FieldType.Char;
        statusColumn.setPrefix("STATUS");
        statusColumn.sqlType = app.db.SqlType.Char;
        statusColumn.nullable = false;
        statusColumn.indexed = false;
        statusColumn.readOnly = true;
        statusColumn.indexed = false;
        this.addColumn(statusColumn);

        // The three user columns use the PKInteger field type with distinct prefixes, yet none of
        // them takes part in a relation defined in this class.
        userAltaColumn = new app.db.Column();
        userAltaColumn.name = "useralta";
        userAltaColumn.title = "useralta";
        userAltaColumn.setComment("Usuario alta");
        userAltaColumn.fieldType = app.db.FieldType.PKInteger;
        userAltaColumn.setPrefix("USER_ALTA");
        userAltaColumn.sqlType = app.db.SqlType.Integer;
        userAltaColumn.nullable = false;
        userAltaColumn.indexed = false;
        userAltaColumn.readOnly = true;
        userAltaColumn.indexed = false;
        this.addColumn(userAltaColumn);

        userModColumn = new app.db.Column();
        userModColumn.name = "usermod";
        userModColumn.title = "usermod";
        userModColumn.setComment("Usuario modificación");
        userModColumn.fieldType = app.db.FieldType.PKInteger;
        userModColumn.setPrefix("USER_MOD");
        userModColumn.sqlType = app.db.SqlType.Integer;
        userModColumn.nullable = false;
        userModColumn.indexed = false;
        userModColumn.readOnly = true;
        userModColumn.indexed = false;
        this.addColumn(userModColumn);

        userBajaColumn = new app.db.Column();
        userBajaColumn.name = "userbaja";
        userBajaColumn.title = "userbaja";
        userBajaColumn.setComment("Usuario baja");
        userBajaColumn.fieldType = app.db.FieldType.PKInteger;
        userBajaColumn.setPrefix("USER_BAJA");
        userBajaColumn.sqlType = app.db.SqlType.Integer;
        userBajaColumn.nullable = false;
        userBajaColumn.indexed = false;
        userBajaColumn.readOnly = true;
        userBajaColumn.indexed = false;
        this.addColumn(userBajaColumn);

        // The three date columns are stored as SQL integers, not as a date type;
        // creationDateColumn is later assigned to defaultColumn and modificationDateColumn to
        // modificationColumn.
        creationDateColumn = new app.db.Column();
        creationDateColumn.name = "fechaalta";
        creationDateColumn.title = "fechaalta";
        creationDateColumn.setComment("Fecha alta");
        creationDateColumn.fieldType = app.db.FieldType.Integer;
        creationDateColumn.setPrefix("CREATION_DATE");
        creationDateColumn.sqlType = app.db.SqlType.Integer;
        creationDateColumn.nullable = false;
        creationDateColumn.indexed = false;
        creationDateColumn.readOnly = true;
        creationDateColumn.indexed = false;
        this.addColumn(creationDateColumn);

        modificationDateColumn = new app.db.Column();
        modificationDateColumn.name = "fechamod";
        modificationDateColumn.title = "fechamod";
        modificationDateColumn.setComment("Fecha modificación");
        modificationDateColumn.fieldType = app.db.FieldType.Integer;
        modificationDateColumn.setPrefix("MODIFICATION_DATE");
        modificationDateColumn.sqlType = app.db.SqlType.Integer;
        modificationDateColumn.nullable = false;
        modificationDateColumn.indexed = false;
        modificationDateColumn.readOnly = true;
        modificationDateColumn.indexed = false;
        this.addColumn(modificationDateColumn);

        deletionDateColumn = new app.db.Column();
        deletionDateColumn.name = "fechabaja";
        deletionDateColumn.title = "fechabaja";
        deletionDateColumn.setComment("Fecha baja");
        deletionDateColumn.fieldType = app.db.FieldType.Integer;
        deletionDateColumn.setPrefix("DELETION_DATE");
        deletionDateColumn.sqlType = app.db.SqlType.Integer;
        deletionDateColumn.nullable = false;
        deletionDateColumn.indexed = false;
        deletionDateColumn.readOnly = true;
        deletionDateColumn.indexed = false;
        this.addColumn(deletionDateColumn);

        // The version column's SQL name is sin_version; like every column except id, its title
        // equals its name (id's title is oid).
        versionColumn = new app.db.Column();
        versionColumn.name = "sin_version";
        versionColumn.title = "sin_version";
        versionColumn.setComment("Versión registro");
        versionColumn.fieldType = app.db.FieldType.Integer;
        versionColumn.setPrefix("VERSION");
        versionColumn.sqlType = app.db.SqlType.Integer;
        versionColumn.nullable = false;
        versionColumn.indexed = false;
        versionColumn.readOnly = true;
        versionColumn.indexed = false;
        this.addColumn(versionColumn);

        // These assignments give base-class fields references to columns already registered above:
        // defaultColumn gets the creation date, modificationColumn the modification date,
        // ownerColumn the deletion date and ownerTable the status column, so changing which column
        // fills each role is done here, not in the column definitions.
        defaultColumn = creationDateColumn;
        modificationColumn = modificationDateColumn;
        ownerColumn = deletionDateColumn;
        ownerTable = statusColumn;
    }

    @Override
    public void defineRelations() {

        // The target side is this table's own id. The source side is the answers table's
        // game_question_id column, reached through a cast of database.
        gameQuestionUserAnswersRelation = new app.db.Relation();
        // sourceTable and targetTable come from holder singletons' instance fields, while
        // targetTableName is a separate string literal that is set independently of those objects.
        gameQuestionUserAnswersRelation.sourceTable = ActiveDatabaseHolder.instance;
        gameQuestionUserAnswersRelation.targetTable = GameAppHolder.instance;
        gameQuestionUserAnswersRelation.relationName = "gameQuestionUserAnswers";
        gameQuestionUserAnswersRelation.targetTableName = "gameQuestion";
        gameQuestionUserAnswersRelation.kind = app.db.RelationType.OneToMany;
        gameQuestionUserAnswersRelation.cascadeType = app.db.CascadeType.CascadeTypeNoAction;
        // In this one-to-many relation this table's idColumn sits on the target side and the other
        // table's column on the source side, the reverse of the two many-to-one relations below.
        gameQuestionUserAnswersRelation.targetColumns.add(idColumn);
        // The cast to SchemaRegistry throws ClassCastException if database holds some other
        // registry type.
        gameQuestionUserAnswersRelation.sourceColumns.add(((SchemaRegistry) database).feedTable.gameQuestionIdColumn);
        this.addRelation(gameQuestionUserAnswersRelation);

        gameRelation = new app.db.Relation();
        gameRelation.sourceTable = GameAppHolder.instance;
        gameRelation.targetTable = LatestRecordHolder.instance;
        gameRelation.relationName = "game";
        gameRelation.targetTableName = "game";
        gameRelation.kind = app.db.RelationType.ManyToOne;
        gameRelation.cascadeType = app.db.CascadeType.CascadeTypeNoAction;
        // gameRelation is many-to-one: the local gameIdColumn is the source and the idColumn of
        // database's counterTable is the target; all three relations here use CascadeTypeNoAction.
        gameRelation.targetColumns.add(((SchemaRegistry) database).counterTable.idColumn);
        gameRelation.sourceColumns.add(gameIdColumn);
        this.addRelation(gameRelation);

        questionRelation = new app.db.Relation();
        questionRelation.sourceTable = GameAppHolder.instance;
        questionRelation.targetTable = MessagesStore.instance;
        questionRelation.relationName = "question";
        questionRelation.targetTableName = "question";
        questionRelation.kind = app.db.RelationType.ManyToOne;
        questionRelation.cascadeType = app.db.CascadeType.CascadeTypeNoAction;
        // questionRelation mirrors gameRelation with questionIdColumn against imageTable's
        // idColumn, and relies on the same SchemaRegistry cast, so it fails under the same
        // condition as the first relation.
        questionRelation.targetColumns.add(((SchemaRegistry) database).imageTable.idColumn);
        questionRelation.sourceColumns.add(questionIdColumn);
        this.addRelation(questionRelation);

    }

    /**
     * Reads one row with unprefixed column names. It returns null when hasKey reports false,
     * so callers must handle a null record.
     */
    @Override
    public app.db.DbRecord readRow(Cursor cursor) {
        FallbackTable record = null;
        // A null prefix makes hasKey and fillFields look up the plain column names such as id and
        // game_id.
        if (hasKey(cursor, null)) {
            record = newEntity();
            fillFields(record, cursor, null);
        }
        return record;
    }

    /**
     * Same body as readRow except that prefix reaches both hasKey and fillFields, so the key check
     * and the fill read the same prefixed names; readRow(cursor) behaves exactly like
     * createEntity(cursor, null). A null return means hasKey reported false for that prefix.
     */
    @Override
    public app.db.DbRecord createEntity(Cursor cursor, String prefix) {
        FallbackTable record = null;
        if (hasKey(cursor,prefix)) {
            record = newEntity();
            fillFields(record, cursor, prefix);
        }
        return record;
    }

    /**
     * Sets only the table name and a read-write cache mode; unlike RankingGameTable's constructor
     * it leaves lastId as the base class has it.
     */
    public GameQuestionTable() {
        tableName = "game_question";
        cacheRef = app.db.SyncMode.TableSyncModeReadWrite;
    }
}
