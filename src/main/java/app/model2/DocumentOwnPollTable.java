/*
 * Describes the documentation_own_poll table and turns its rows into PollConfig records. The
 * constructor sets only the table name, sync mode and lastId. defineColumns then builds each
 * Column and registers it with addColumn. It also points the base-class bookkeeping fields at the
 * status and date columns and sets the screen-facing alias fields. defineRelations links this
 * table's id to other tables' ids. Reading runs listByColumn, then readRow for each cursor row,
 * which calls hasKey, createEntity and fillFields. defineColumns has to run before defineRelations
 * and before listByColumn, since both read columns it creates.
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
 * Abstract, so a subclass is what gets instantiated, but the record type it reads rows into is
 * fixed by createEntity as PollConfig.
 */
public abstract class DocumentOwnPollTable extends Table {

    /**
     * The primary key column. defineRelations uses it on both sides: as the target column of games
     * and as the source column of document_parent.
     */
    public Column idColumn;

    /**
     * Each of these fields is null until defineColumns assigns it, so code that reads them before
     * then gets null.
     */
    public Column specialViewColumn;
    public Column numQuestionsColumn;
    public Column numEntriesColumn;
    public Column pollModeColumn;
    public Column playLabelColumn;
    public Column gratitudeLabelColumn;
    public Column colorColumn;
    public Column darkColorColumn;
    public Column statusColumn;
    public Column userAltaColumn;
    public Column userModColumn;
    public Column userBajaColumn;
    public Column creationDateColumn;
    public Column modificationDateColumn;
    public Column deletionDateColumn;
    public Column versionColumn;
    /** Aliases set at the end of defineColumns. */
    public Column COLOR, feedbackMode, questionCount, voteCount, title, isAvailable;
    /** The poll's answer feedback mode (poll_mode), as the poll detail screen reads it. */
    public Column answerFeedback;
    /** The names the documents list's poll card reads special_view, num_questions, num_entries and play_label by. */
    public Column ownActivity, numQuestions, numVotes, name;

    /**
     * Set by defineRelations, which reads idColumn, so they stay null until both defineColumns and
     * defineRelations have run.
     */
    public Relation gamesRelation;
    public Relation documentParentRelation;

    /**
     * The constructor builds no columns or relations; lastId is assigned here and nowhere else in
     * this class.
     */
    public DocumentOwnPollTable() {
        this.lastId = 27L;
        // tableName is the name listByColumn writes after FROM.
        this.tableName = "documentation_own_poll";
        this.cacheRef = SyncMode.TableSyncModeReadWrite;
    }

    /**
     * The return type is narrowed to PollConfig, which lets listByColumn add each result to an
     * ArrayList<PollConfig> without a cast.
     */
    @Override
    public PollConfig readRow(Cursor cursor) {
        // Stays null when hasKey returns false for this cursor row. Callers get null instead
        // of an empty record, so a null check is needed on the result.
        PollConfig newEntity = null;

        // A record is built only when hasKey is true. Only the shown call sites use it, and
        // with a null prefix the column names are read unprefixed.
        if(hasKey(cursor, null)){
            // createEntity() gives an empty PollConfig and fillFields then copies the row into it,
            // so the record has to exist before fillFields runs.
            newEntity = createEntity();
            fillFields(newEntity, cursor, null);
        }
        return newEntity;
    }

    @Override
    public DbRecord createEntity(Cursor cursor, String prefix) {
        PollConfig newEntity = null;

        if(hasKey(cursor, prefix)){
            newEntity = createEntity();
            fillFields(newEntity, cursor, prefix);
        }
        return newEntity;
    }

    /**
     * Both readers get their record from here, and each call returns a new PollConfig.
     */
    public PollConfig createEntity() {
        return new PollConfig();
    }

    /**
     * Returns the rows whose given column equals value and whose status column is not 'D', ordered
     * by the orderClause() text. No match gives an empty list, and an exception while reading rows
     * gives null. The list can hold null entries wherever readRow finds no key.
     */
    public ArrayList<PollConfig> listByColumn(Column column, Object value)  {
        String sql;
        Cursor cursor;
        ArrayList<PollConfig> objects = new ArrayList<>();

        // Example: listByColumn(pollModeColumn, x) builds SELECT * FROM documentation_own_poll
        // WHERE poll_mode = ? AND status != 'D' followed by orderClause(). Only value is bound;
        // the table name, column name and status literal go straight into the SQL text. The status
        // filter depends on ownerTable being set to statusColumn, which happens in defineColumns.
        sql = String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s",
                tableName, column.name, ownerTable.name, "D", orderClause());

        // The bound argument is value.toString(), so value must not be null, and it is compared as
        // text; for example the Integer 5 is bound as "5".
        cursor = database.rawQueryArgs(sql, new String[]{value.toString()});

        // Only the row loop sits inside the try, so an exception thrown by rawQueryArgs itself
        // reaches the caller instead of producing null.
        try {
            while (cursor.moveToNext()) {
                objects.add(readRow(cursor));
            }
        }
        catch(Exception error) {
            // Rows already read are dropped here. Callers must tell null (reading failed) apart
            // from an empty list (no matching rows).
            return null;
        }
        finally {
            // This runs on both the normal path and the null-returning path, so the cursor is
            // closed either way.
            if(cursor != null) {
                cursor.close();
            }
        }
        return objects;
    }

    @Override
    public void defineColumns()   {
        // The only column that is nullable, writable and indexed; every other column here is
        // non-null and read-only.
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

        specialViewColumn = new Column();
        specialViewColumn.name = "special_view";
        specialViewColumn.title = "special_view";
        specialViewColumn.setComment0("Special_view");
        // Stored as SqlType.Bool; isAvailable and ownActivity refer to this same Column object.
        specialViewColumn.fieldType = FieldType.Boolean;
        specialViewColumn.setPrefix("BOOLEAN");
        specialViewColumn.sqlType = SqlType.Bool;
        specialViewColumn.nullable = false;
        specialViewColumn.indexed=false;
        specialViewColumn.readOnly = true;
        specialViewColumn.indexed=false;
        addColumn(specialViewColumn);

        numQuestionsColumn = new Column();
        numQuestionsColumn.name = "num_questions";
        numQuestionsColumn.title = "num_questions";
        numQuestionsColumn.setComment0("Num_questions");
        numQuestionsColumn.fieldType = FieldType.Integer;
        numQuestionsColumn.setPrefix("INTEGER");
        numQuestionsColumn.sqlType = SqlType.Integer;
        numQuestionsColumn.nullable = false;
        numQuestionsColumn.indexed=false;
        numQuestionsColumn.readOnly = true;
        numQuestionsColumn.indexed=false;
        addColumn(numQuestionsColumn);

        numEntriesColumn = new Column();
        numEntriesColumn.name = "num_entries";
        numEntriesColumn.title = "num_entries";
        numEntriesColumn.setComment0("Num_entries");
        numEntriesColumn.fieldType = FieldType.Integer;
        numEntriesColumn.setPrefix("INTEGER");
        numEntriesColumn.sqlType = SqlType.Integer;
        numEntriesColumn.nullable = false;
        numEntriesColumn.indexed=false;
        numEntriesColumn.readOnly = true;
        numEntriesColumn.indexed=false;
        addColumn(numEntriesColumn);

        pollModeColumn = new Column();
        pollModeColumn.name = "poll_mode";
        pollModeColumn.title = "poll_mode";
        pollModeColumn.setComment0("Poll_mode");
        pollModeColumn.fieldType = FieldType.Varchar;
        pollModeColumn.setPrefix("VARCHAR");
        pollModeColumn.sqlType = SqlType.Varchar;
        pollModeColumn.nullable = false;
        pollModeColumn.indexed=false;
        pollModeColumn.readOnly = true;
        pollModeColumn.indexed=false;
        addColumn(pollModeColumn);

        playLabelColumn = new Column();
        playLabelColumn.name = "play_label";
        playLabelColumn.title = "play_label";
        playLabelColumn.setComment0("Play_label");
        playLabelColumn.fieldType = FieldType.Varchar;
        playLabelColumn.setPrefix("VARCHAR");
        playLabelColumn.sqlType = SqlType.Varchar;
        playLabelColumn.nullable = false;
        playLabelColumn.indexed=false;
        playLabelColumn.readOnly = true;
        playLabelColumn.indexed=false;
        addColumn(playLabelColumn);

        gratitudeLabelColumn = new Column();
        gratitudeLabelColumn.name = "gratitude_label";
        gratitudeLabelColumn.title = "gratitude_label";
        gratitudeLabelColumn.setComment0("Gratitude_label");
        gratitudeLabelColumn.fieldType = FieldType.Varchar;
        gratitudeLabelColumn.setPrefix("VARCHAR");
        gratitudeLabelColumn.sqlType = SqlType.Varchar;
        gratitudeLabelColumn.nullable = false;
        gratitudeLabelColumn.indexed=false;
        gratitudeLabelColumn.readOnly = true;
        gratitudeLabelColumn.indexed=false;
        addColumn(gratitudeLabelColumn);

        // Both colour columns use FieldType.Color but are stored as SqlType.Varchar, so the
        // database holds them as text.
        colorColumn = new Column();
        colorColumn.name = "color";
        colorColumn.title = "color";
        colorColumn.setComment0("Color");
        colorColumn.fieldType = FieldType.Color;
        colorColumn.setPrefix("COLOR");
        colorColumn.sqlType = SqlType.Varchar;
        colorColumn.nullable = false;
        colorColumn.indexed=false;
        colorColumn.readOnly = true;
        colorColumn.indexed=false;
        addColumn(colorColumn);

        darkColorColumn = new Column();
        darkColorColumn.name = "dark_color";
        darkColorColumn.title = "dark_color";
        darkColorColumn.setComment0("Dark_color");
        darkColorColumn.fieldType = FieldType.Color;
        darkColorColumn.setPrefix("COLOR");
        darkColorColumn.sqlType = SqlType.Varchar;
        darkColorColumn.nullable = false;
        darkColorColumn.indexed=false;
        darkColorColumn.readOnly = true;
        darkColorColumn.indexed=false;
        addColumn(darkColorColumn);

        // listByColumn reaches this column through ownerTable and compares it with the
        // one-character literal 'D'.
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
        // The three user columns are typed PKInteger like the id, but unlike the id they are
        // neither indexed nor writable.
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

        // The three date columns are plain Integer columns, not FieldType.DateTime.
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

        // These assignments run after all addColumn calls, because they need the column objects
        // created above. Any base-class logic keyed on modificationColumn, ownerColumn or ownerTable uses
        // these columns, not idColumn.
        this.defaultColumn = creationDateColumn;
        this.modificationColumn = modificationDateColumn;
        this.ownerColumn = deletionDateColumn;
        // ownerTable is the column whose name listByColumn reads for its status filter. Pointing
        // it at a different column changes which rows every listByColumn call leaves out.
        this.ownerTable = statusColumn;
        // The names the poll screens read these columns by.
        COLOR = colorColumn;
        // feedbackMode and answerFeedback hold the same pollModeColumn object, as do the other
        // alias pairs. A property set through one name is therefore seen through every name for
        // that column.
        feedbackMode = pollModeColumn;
        answerFeedback = pollModeColumn;
        questionCount = numQuestionsColumn;
        voteCount = numEntriesColumn;
        title = playLabelColumn;
        isAvailable = specialViewColumn;
        ownActivity = specialViewColumn;
        numQuestions = numQuestionsColumn;
        numVotes = numEntriesColumn;
        name = playLabelColumn;
    }

    @Override
    public void defineRelations(){
        // Reads this.idColumn, so defineColumns must have run first or a null column is added to
        // the relation.
        gamesRelation = new Relation();
        gamesRelation.sourceTable = ChatHub.instance;
        gamesRelation.targetTable = QuizAppHolder.instance;
        gamesRelation.relationName = "games";
        gamesRelation.targetTableName = "document_own_poll_parent";
        gamesRelation.kind = RelationType.OneToMany;
        gamesRelation.cascadeType = CascadeType.CascadeTypeNoAction;
        // In games this table's id is the target column and rankingTable's id is the source
        // column, in a OneToMany link with no cascade.
        gamesRelation.targetColumns.add(this.idColumn);
        // The cast needs this.database to be a SchemaRegistry; any other type throws
        // ClassCastException here.
        gamesRelation.sourceColumns.add(((SchemaRegistry)this.database).rankingTable.idColumn);
        addRelation(gamesRelation);

        documentParentRelation = new Relation();
        documentParentRelation.sourceTable = QuizAppHolder.instance;
        documentParentRelation.targetTable = DocumentSettings.documentSettingsInstance;
        documentParentRelation.relationName = "document_parent";
        documentParentRelation.targetTableName = "document_parent";
        documentParentRelation.kind = RelationType.OneToOne;
        documentParentRelation.cascadeType = CascadeType.CascadeTypeNoAction;
        // document_parent runs the other way: this table's id is the source and avatarTable's id
        // is the target, one to one, again through the SchemaRegistry cast.
        documentParentRelation.targetColumns.add(((SchemaRegistry)this.database).avatarTable.idColumn);
        documentParentRelation.sourceColumns.add(this.idColumn);
        addRelation(documentParentRelation);

   }
}
