/*
 * Describes the documentation_own_test table for the app's table framework, which subclasses
 * complete. defineColumns builds fifteen column descriptors and maps the framework's audit roles
 * onto them. defineRelations then links this table's id to other tables through two relations.
 * readRow and createEntity turn one cursor row into a GameList record, and findAllBy runs a
 * filtered SELECT and collects its rows through readRow. The column fields stay null until
 * defineColumns runs, and both defineRelations and findAllBy read fields that only defineColumns
 * assigns.
 */
package app.model2;

import android.database.Cursor;

import app.db.CascadeType;
import app.db.Column;
import app.db.DbRecord;
import app.db.FieldType;
import app.db.Relation;
import app.db.RelationType;
import app.db.SqlType;
import app.db.SyncMode;
import app.db.Table;

import java.util.ArrayList;

public abstract class DocumentOwnTestTable extends Table {
    /**
     * Relation fields are assigned only in defineRelations and column fields only in
     * defineColumns, so each is null before its method runs.
     */
    public Relation gamesRelation;
    public Column maximumTriesColumn;
    public Column minimumQualificationColumn;
    public Column numQuestionsColumn;
    public Column oidColumn;
    public Relation parentRelation3;
    public Column questionResponseMaxTimeColumn;
    public Column specialViewColumn;
    public Column creationDateColumn;
    public Column deletionDateColumn;
    public Column modificationDateColumn;
    public Column statusColumn;
    public Column triesColumn;
    public Column userAltaColumn;
    public Column userBajaColumn;
    public Column userModColumn;
    public Column versionColumn;
    /** Alias set at the end of defineColumns. */
    public Column isAvailable;
    /** special_view under the name the documents list's test card reads. */
    public Column ownActivity;

    public DocumentOwnTestTable() {
        // Table name and read-write sync mode are fixed at construction, before any column exists;
        // tableName is the value findAllBy interpolates into its SELECT.
        this.lastId = 26L;
        this.tableName = "documentation_own_test";
        this.cacheRef = SyncMode.TableSyncModeReadWrite;
    }

    /**
     * Returns null instead of a record when hasKey finds no key in the current row. Otherwise a
     * new GameList from createEntity() is filled with no column prefix, the same path
     * createEntity(Cursor, String) takes when given a prefix.
     */
    @Override
    public GameList readRow(Cursor cursor) {
        if (!hasKey(cursor, null)) {
            return null;
        }
        GameList record = createEntity();
        fillFields(record, cursor, null);
        return record;
    }

    // Rows whose column matches the value, skipping records with status 'D'; null if reading fails
    public ArrayList<GameList> findAllBy(Column column, Object value) {
        ArrayList<GameList> result = new ArrayList<>();
        // With column = oidColumn and value 5 this builds SELECT * FROM documentation_own_test
        // WHERE id = ? AND status != 'D' followed by orderClause(), with "5" bound to the
        // placeholder. ownerTable is the status descriptor, assigned in defineColumns, so calling
        // this before then fails on ownerTable.name.
        String selectSql = String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", this.tableName, column.name, this.ownerTable.name, "D", orderClause());
        // value.toString() runs before the try, so a null value throws NullPointerException to the
        // caller instead of producing the null result.
        Cursor cursor = this.database.rawQueryArgs(selectSql, new String[]{value.toString()});
        try {
            // Each row goes through readRow, so a row whose key is missing adds a null element to
            // the list rather than being skipped.
            while (cursor.moveToNext()) {
                result.add(readRow(cursor));
            }
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        // On normal completion the cursor is closed only after every row has been read.
        cursor.close();
        return result;
    }

    @Override
    public void defineColumns() {
        // Only the id column is nullable, writable and indexed; every other column built below is
        // non-nullable, read-only and unindexed. Columns are registered with addColumn in the
        // order they are built here.
        this.oidColumn = new Column();
        this.oidColumn.name = "id";
        this.oidColumn.title = "oid";
        this.oidColumn.setComment("Oid");
        // The SQL name is id while the title is oid; the relations in defineRelations use this
        // descriptor object, not either string.
        this.oidColumn.fieldType = FieldType.PKInteger;
        this.oidColumn.setPrefix("PKINT");
        this.oidColumn.sqlType = SqlType.Integer;
        Column column = this.oidColumn;
        column.nullable = true;
        column.readOnly = false;
        column.indexed = true;
        addColumn(column);
        this.specialViewColumn = new Column();
        this.specialViewColumn.name = "special_view";
        this.specialViewColumn.title = "special_view";
        this.specialViewColumn.setComment("Special_view");
        this.specialViewColumn.fieldType = FieldType.Boolean;
        this.specialViewColumn.setPrefix("BOOLEAN");
        this.specialViewColumn.sqlType = SqlType.Bool;
        Column column2 = this.specialViewColumn;
        column2.nullable = false;
        column2.indexed = false;
        column2.readOnly = true;
        column2.indexed = false;
        addColumn(column2);
        this.numQuestionsColumn = new Column();
        this.numQuestionsColumn.name = "num_questions";
        this.numQuestionsColumn.title = "num_questions";
        this.numQuestionsColumn.setComment("Num_questions");
        this.numQuestionsColumn.fieldType = FieldType.Integer;
        this.numQuestionsColumn.setPrefix("INTEGER");
        this.numQuestionsColumn.sqlType = SqlType.Integer;
        Column column3 = this.numQuestionsColumn;
        column3.nullable = false;
        column3.indexed = false;
        column3.readOnly = true;
        column3.indexed = false;
        addColumn(column3);
        this.questionResponseMaxTimeColumn = new Column();
        this.questionResponseMaxTimeColumn.name = "question_response_max_time";
        this.questionResponseMaxTimeColumn.title = "question_response_max_time";
        this.questionResponseMaxTimeColumn.setComment("Question_response_max_time");
        this.questionResponseMaxTimeColumn.fieldType = FieldType.Integer;
        this.questionResponseMaxTimeColumn.setPrefix("INTEGER");
        this.questionResponseMaxTimeColumn.sqlType = SqlType.Integer;
        Column column4 = this.questionResponseMaxTimeColumn;
        column4.nullable = false;
        column4.indexed = false;
        column4.readOnly = true;
        column4.indexed = false;
        addColumn(column4);
        this.minimumQualificationColumn = new Column();
        this.minimumQualificationColumn.name = "minimum_qualification";
        this.minimumQualificationColumn.title = "minimum_qualification";
        this.minimumQualificationColumn.setComment("Minimum_qualification");
        // minimum_qualification is the one Double column; the other counts and limits here are
        // declared Integer.
        this.minimumQualificationColumn.fieldType = FieldType.Double;
        this.minimumQualificationColumn.setPrefix("DOUBLE");
        this.minimumQualificationColumn.sqlType = SqlType.Double;
        Column column5 = this.minimumQualificationColumn;
        column5.nullable = false;
        column5.indexed = false;
        column5.readOnly = true;
        column5.indexed = false;
        addColumn(column5);
        this.maximumTriesColumn = new Column();
        this.maximumTriesColumn.name = "maximum_tries";
        this.maximumTriesColumn.title = "maximum_tries";
        this.maximumTriesColumn.setComment("Maximum_tries");
        this.maximumTriesColumn.fieldType = FieldType.Integer;
        this.maximumTriesColumn.setPrefix("INTEGER");
        this.maximumTriesColumn.sqlType = SqlType.Integer;
        Column column6 = this.maximumTriesColumn;
        column6.nullable = false;
        column6.indexed = false;
        column6.readOnly = true;
        column6.indexed = false;
        addColumn(column6);
        this.triesColumn = new Column();
        this.triesColumn.name = "tries";
        this.triesColumn.title = "tries";
        this.triesColumn.setComment("Tries");
        this.triesColumn.fieldType = FieldType.Integer;
        this.triesColumn.setPrefix("INTEGER");
        this.triesColumn.sqlType = SqlType.Integer;
        Column column7 = this.triesColumn;
        column7.nullable = false;
        column7.indexed = false;
        column7.readOnly = true;
        column7.indexed = false;
        addColumn(column7);
        // Char column holding the record status; it becomes ownerTable at the end of this method,
        // and findAllBy excludes rows whose value is 'D'.
        this.statusColumn = new Column();
        this.statusColumn.name = "status";
        this.statusColumn.title = "status";
        this.statusColumn.setComment("Estado registro");
        this.statusColumn.fieldType = FieldType.Char;
        this.statusColumn.setPrefix("STATUS");
        this.statusColumn.sqlType = SqlType.Char;
        Column column8 = this.statusColumn;
        column8.nullable = false;
        column8.indexed = false;
        column8.readOnly = true;
        column8.indexed = false;
        addColumn(column8);
        // The three user audit columns use the PKInteger field type over SQL integers, the same
        // field type as the id column.
        this.userAltaColumn = new Column();
        this.userAltaColumn.name = "useralta";
        this.userAltaColumn.title = "useralta";
        this.userAltaColumn.setComment("Usuario alta");
        this.userAltaColumn.fieldType = FieldType.PKInteger;
        this.userAltaColumn.setPrefix("USER_ALTA");
        this.userAltaColumn.sqlType = SqlType.Integer;
        Column column9 = this.userAltaColumn;
        column9.nullable = false;
        column9.indexed = false;
        column9.readOnly = true;
        column9.indexed = false;
        addColumn(column9);
        this.userModColumn = new Column();
        this.userModColumn.name = "usermod";
        this.userModColumn.title = "usermod";
        this.userModColumn.setComment("Usuario modificación");
        this.userModColumn.fieldType = FieldType.PKInteger;
        this.userModColumn.setPrefix("USER_MOD");
        this.userModColumn.sqlType = SqlType.Integer;
        Column column10 = this.userModColumn;
        column10.nullable = false;
        column10.indexed = false;
        column10.readOnly = true;
        column10.indexed = false;
        addColumn(column10);
        this.userBajaColumn = new Column();
        this.userBajaColumn.name = "userbaja";
        this.userBajaColumn.title = "userbaja";
        this.userBajaColumn.setComment("Usuario baja");
        this.userBajaColumn.fieldType = FieldType.PKInteger;
        this.userBajaColumn.setPrefix("USER_BAJA");
        this.userBajaColumn.sqlType = SqlType.Integer;
        Column column11 = this.userBajaColumn;
        column11.nullable = false;
        column11.indexed = false;
        column11.readOnly = true;
        column11.indexed = false;
        addColumn(column11);
        // Creation, modification and deletion dates are stored as SQL integers rather than as
        // text.
        this.creationDateColumn = new Column();
        this.creationDateColumn.name = "fechaalta";
        this.creationDateColumn.title = "fechaalta";
        this.creationDateColumn.setComment("Fecha alta");
        this.creationDateColumn.fieldType = FieldType.Integer;
        this.creationDateColumn.setPrefix("CREATION_DATE");
        this.creationDateColumn.sqlType = SqlType.Integer;
        Column column12 = this.creationDateColumn;
        column12.nullable = false;
        column12.indexed = false;
        column12.readOnly = true;
        column12.indexed = false;
        addColumn(column12);
        this.modificationDateColumn = new Column();
        this.modificationDateColumn.name = "fechamod";
        this.modificationDateColumn.title = "fechamod";
        this.modificationDateColumn.setComment("Fecha modificación");
        this.modificationDateColumn.fieldType = FieldType.Integer;
        this.modificationDateColumn.setPrefix("MODIFICATION_DATE");
        this.modificationDateColumn.sqlType = SqlType.Integer;
        Column column13 = this.modificationDateColumn;
        column13.nullable = false;
        column13.indexed = false;
        column13.readOnly = true;
        column13.indexed = false;
        addColumn(column13);
        this.deletionDateColumn = new Column();
        this.deletionDateColumn.name = "fechabaja";
        this.deletionDateColumn.title = "fechabaja";
        this.deletionDateColumn.setComment("Fecha baja");
        this.deletionDateColumn.fieldType = FieldType.Integer;
        this.deletionDateColumn.setPrefix("DELETION_DATE");
        this.deletionDateColumn.sqlType = SqlType.Integer;
        Column column14 = this.deletionDateColumn;
        column14.nullable = false;
        column14.indexed = false;
        column14.readOnly = true;
        column14.indexed = false;
        addColumn(column14);
        this.versionColumn = new Column();
        this.versionColumn.name = "sin_version";
        this.versionColumn.title = "sin_version";
        this.versionColumn.setComment("Versión registro");
        this.versionColumn.fieldType = FieldType.Integer;
        this.versionColumn.setPrefix("VERSION");
        this.versionColumn.sqlType = SqlType.Integer;
        Column column15 = this.versionColumn;
        column15.nullable = false;
        column15.indexed = false;
        column15.readOnly = true;
        column15.indexed = false;
        addColumn(column15);
        // Maps the framework roles onto the audit columns: defaultColumn takes the creation date,
        // modificationColumn the modification date, ownerColumn the deletion date and ownerTable
        // the status column. findAllBy depends on the last of these.
        defaultColumn = this.creationDateColumn;
        this.modificationColumn = this.modificationDateColumn;
        this.ownerColumn = this.deletionDateColumn;
        this.ownerTable = this.statusColumn;
        // The name the documents list reads special_view by.
        isAvailable = this.specialViewColumn;
        ownActivity = this.specialViewColumn;
    }

    @Override
    public void defineRelations() {
        // Reads oidColumn, so defineColumns must already have run. The source and target tables
        // come from static instance fields, which are null unless those classes were constructed
        // first.
        this.gamesRelation = new Relation();
        this.gamesRelation.sourceTable = ChatHub.instance;
        this.gamesRelation.targetTable = MainInstanceHolder.instance;
        this.gamesRelation.relationName = "games";
        this.gamesRelation.targetTableName = "document_own_test_parent";
        this.gamesRelation.kind = RelationType.OneToMany;
        this.gamesRelation.cascadeType = CascadeType.CascadeTypeNoAction;
        this.gamesRelation.targetColumns.add(this.oidColumn);
        // The SchemaRegistry cast throws ClassCastException if this table belongs to any other
        // database type. The games relation pairs rankingTable's id as source column with this
        // table's id as target column, with no cascade action.
        this.gamesRelation.sourceColumns.add(((SchemaRegistry) this.database).rankingTable.idColumn);
        addRelation(this.gamesRelation);
        // One-to-one link whose source column is this table's id and whose target column is
        // avatarTable's id; like games it takes no cascade action.
        this.parentRelation3 = new Relation();
        this.parentRelation3.sourceTable = MainInstanceHolder.instance;
        this.parentRelation3.targetTable = DocumentSettings.documentSettingsInstance;
        this.parentRelation3.relationName = "document_parent";
        this.parentRelation3.targetTableName = "document_parent";
        this.parentRelation3.kind = RelationType.OneToOne;
        this.parentRelation3.cascadeType = CascadeType.CascadeTypeNoAction;
        this.parentRelation3.targetColumns.add(((SchemaRegistry) this.database).avatarTable.idColumn);
        this.parentRelation3.sourceColumns.add(this.oidColumn);
        addRelation(this.parentRelation3);
    }

    /**
     * Prefixed variant of readRow: selectPrefix goes to both hasKey and fillFields, so the key
     * check and the field reads use the same prefix. A row without a key gives null.
     */
    @Override
    public DbRecord createEntity(Cursor cursor, String selectPrefix) {
        if (!hasKey(cursor, selectPrefix)) {
            return null;
        }
        GameList record = createEntity();
        fillFields(record, cursor, selectPrefix);
        return record;
    }

    /**
     * Factory behind both row readers; it returns an empty GameList for fillFields to populate, so
     * overriding it changes the record type on both read paths.
     */
    public GameList createEntity() {
        return new GameList();
    }
}
