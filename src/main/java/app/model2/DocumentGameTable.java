/*
 * Describes the document_game table for the data layer: its fifteen columns, its four many-to-one
 * relations, and how rows become QuizResult2 records. defineRelations depends on defineColumns
 * having run first, because every relation uses idColumn as its source column. The role and alias
 * fields assigned at the end of defineColumns are read by findActiveByColumn. createEntity and
 * readRow both give null for a row without a key. findActiveByColumn runs a parameterized query
 * that skips rows whose status is 'D' and collects each row through readRow.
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
    Storage object model specific to the "document_game" entity
 */

public abstract class DocumentGameTable extends Table
{
    {
        // The instance initializer sets the table name used in the SQL text, a read-write sync
        // mode and a starting lastId. It runs before the constructor body for every subclass
        // instance.
        tableName = "document_game";
        cacheRef = SyncMode.TableSyncModeReadWrite;
        lastId = 12L;
    }

    public DocumentGameTable()
    {
    }

    /**
     * The relation fields are assigned in defineRelations and stay null until it has run.
     */
    public Relation documentParentRelation;
    /**
     * This is an alias of idColumn, assigned at the end of defineRelations rather than in
     * defineColumns.
     */
    public Column documentId;
    public Relation document;
    public Relation ownGameParentRelation;
    public Relation ownTestParentRelation;
    public Relation ownPollParentRelation;

    /**
     * Primary key column, and the source column of all four relations.
     */
    public Column idColumn;
    /**
     * The columns below are built in defineColumns and stay null until it runs.
     */
    public Column totalQuestions;
    public Column answeredCorrectly;
    public Column qualification;
    public Column totalPoints;
    public Column endDate;
    public Column startDate;
    public Column status;
    public Column creatorUser;
    public Column modifierUser;
    public Column deleterUser;
    public Column creationDate;
    public Column modificationDate;
    public Column deletionDate;
    public Column version;
    /** The game's question count (total_questions), the most the path result dialog counts the hits against. */
    public Column id;


    @Override
    public void defineColumns()
    {
        {
        // The key is the only column here left nullable, writable and indexed. Every other column
        // is marked non-nullable and read-only.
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
        addColumn(idColumn);
        }
        {
        // Count columns use FieldType.Long in the model but are stored as SQL INTEGER.
        totalQuestions = new Column();
        totalQuestions.name = "total_questions";
        totalQuestions.title = "total_questions";
        totalQuestions.setComment("Total_questions");
        totalQuestions.fieldType = FieldType.Long;
        totalQuestions.setPrefix("LONG");
        totalQuestions.sqlType = SqlType.Integer;
        totalQuestions.nullable = false;
        totalQuestions.indexed = false;
        totalQuestions.readOnly = true;
        totalQuestions.indexed = false;
        addColumn(totalQuestions);
        }
        {
        answeredCorrectly = new Column();
        answeredCorrectly.name = "answered_correctly";
        answeredCorrectly.title = "answered_correctly";
        answeredCorrectly.setComment("Answered_correctly");
        answeredCorrectly.fieldType = FieldType.Long;
        answeredCorrectly.setPrefix("LONG");
        answeredCorrectly.sqlType = SqlType.Integer;
        answeredCorrectly.nullable = false;
        answeredCorrectly.indexed = false;
        answeredCorrectly.readOnly = true;
        answeredCorrectly.indexed = false;
        addColumn(answeredCorrectly);
        }
        {
        // qualification is the only floating-point column: Double in both the model and SQL.
        qualification = new Column();
        qualification.name = "qualification";
        qualification.title = "qualification";
        qualification.setComment("Qualification");
        qualification.fieldType = FieldType.Double;
        qualification.setPrefix("DOUBLE");
        qualification.sqlType = SqlType.Double;
        qualification.nullable = false;
        qualification.indexed = false;
        qualification.readOnly = true;
        qualification.indexed = false;
        addColumn(qualification);
        }
        {
        totalPoints = new Column();
        totalPoints.name = "total_points";
        totalPoints.title = "total_points";
        totalPoints.setComment("Total_points");
        totalPoints.fieldType = FieldType.Long;
        totalPoints.setPrefix("LONG");
        totalPoints.sqlType = SqlType.Integer;
        totalPoints.nullable = false;
        totalPoints.indexed = false;
        totalPoints.readOnly = true;
        totalPoints.indexed = false;
        addColumn(totalPoints);
        }
        {
        // The game date columns are typed DateTime in the model but stored in an SQL INTEGER
        // column.
        endDate = new Column();
        endDate.name = "end_date";
        endDate.title = "end_date";
        endDate.setComment("End_date");
        endDate.fieldType = FieldType.DateTime;
        endDate.setPrefix("DATETIME");
        endDate.sqlType = SqlType.Integer;
        endDate.nullable = false;
        endDate.indexed = false;
        endDate.readOnly = true;
        endDate.indexed = false;
        addColumn(endDate);
        }
        {
        startDate = new Column();
        // startDate is the only column here that sets an explicit sequence value.
        startDate.sequence = 26L;
        startDate.name = "start_date";
        startDate.title = "start_date";
        startDate.setComment("Start_date");
        startDate.fieldType = FieldType.DateTime;
        startDate.setPrefix("DATETIME");
        startDate.sqlType = SqlType.Integer;
        startDate.nullable = false;
        startDate.indexed = false;
        startDate.readOnly = true;
        startDate.indexed = false;
        addColumn(startDate);
        }
        {
        // This single-character status later becomes ownerTable, and findActiveByColumn uses it to
        // leave out rows marked 'D'.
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
        }
        {
        // The audit user columns are typed PKInteger like the key and stored as INTEGER.
        creatorUser = new Column();
        creatorUser.name = "useralta";
        creatorUser.title = "useralta";
        creatorUser.setComment("Usuario alta");
        creatorUser.fieldType = FieldType.PKInteger;
        creatorUser.setPrefix("USER_ALTA");
        creatorUser.sqlType = SqlType.Integer;
        creatorUser.nullable = false;
        creatorUser.indexed = false;
        creatorUser.readOnly = true;
        creatorUser.indexed = false;
        addColumn(creatorUser);
        }
        {
        modifierUser = new Column();
        modifierUser.name = "usermod";
        modifierUser.title = "usermod";
        modifierUser.setComment("Usuario modificación");
        modifierUser.fieldType = FieldType.PKInteger;
        modifierUser.setPrefix("USER_MOD");
        modifierUser.sqlType = SqlType.Integer;
        modifierUser.nullable = false;
        modifierUser.indexed = false;
        modifierUser.readOnly = true;
        modifierUser.indexed = false;
        addColumn(modifierUser);
        }
        {
        deleterUser = new Column();
        deleterUser.name = "userbaja";
        deleterUser.title = "userbaja";
        deleterUser.setComment("Usuario baja");
        deleterUser.fieldType = FieldType.PKInteger;
        deleterUser.setPrefix("USER_BAJA");
        deleterUser.sqlType = SqlType.Integer;
        deleterUser.nullable = false;
        deleterUser.indexed = false;
        deleterUser.readOnly = true;
        deleterUser.indexed = false;
        addColumn(deleterUser);
        }
        {
        // The audit date columns are plain Integer fields, unlike startDate and endDate, which are
        // DateTime.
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
        }
        {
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
        }
        {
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
        }
        {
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
        }
        // These role assignments for the base Table must come after the column blocks, or they
        // would copy nulls. The deletion date becomes the owner column and the status column goes
        // into ownerTable, whose name findActiveByColumn puts into its filter.
        modificationColumn = modificationDate;
        defaultColumn = creationDate;
        ownerColumn = deletionDate;
        ownerTable = status;
        // After this line, id and totalQuestions point to the same Column object, so changing a
        // setting through one shows through the other.
        id = totalQuestions;
    }

    @Override
    public void defineRelations()
    {
        {
        // Each relation is many-to-one from ChatHub.instance, with idColumn as its only source
        // column and no cascade action. The target column is read from database cast to
        // SchemaRegistry, so database must be a SchemaRegistry with these tables already set, or
        // the cast or the field access fails.
        documentParentRelation = new Relation();
        documentParentRelation.sourceTable = ChatHub.instance;
        documentParentRelation.targetTable = DocumentSettings.instance;
        documentParentRelation.relationName = "document_parent";
        documentParentRelation.targetTableName = "document_parent";
        documentParentRelation.kind = RelationType.ManyToOne;
        documentParentRelation.cascadeType = CascadeType.CascadeTypeNoAction;
        documentParentRelation.targetColumns.add(((SchemaRegistry) database).avatarTable.idColumn);
        documentParentRelation.sourceColumns.add(idColumn);
        addRelation(documentParentRelation);
        }
        {
        ownGameParentRelation = new Relation();
        ownGameParentRelation.sourceTable = ChatHub.instance;
        ownGameParentRelation.targetTable = AppContextHolder3.instance;
        ownGameParentRelation.relationName = "document_own_game_parent";
        ownGameParentRelation.targetTableName = "document_own_game_parent";
        ownGameParentRelation.kind = RelationType.ManyToOne;
        ownGameParentRelation.cascadeType = CascadeType.CascadeTypeNoAction;
        ownGameParentRelation.targetColumns.add(((SchemaRegistry) database).eventTable.idColumn);
        ownGameParentRelation.sourceColumns.add(idColumn);
        addRelation(ownGameParentRelation);
        }
        {
        // Unlike the other three relations, this one targets reminderTable.oidColumn rather than
        // an idColumn field.
        ownTestParentRelation = new Relation();
        ownTestParentRelation.sourceTable = ChatHub.instance;
        ownTestParentRelation.targetTable = MainInstanceHolder.instance;
        ownTestParentRelation.relationName = "document_own_test_parent";
        ownTestParentRelation.targetTableName = "document_own_test_parent";
        ownTestParentRelation.kind = RelationType.ManyToOne;
        ownTestParentRelation.cascadeType = CascadeType.CascadeTypeNoAction;
        ownTestParentRelation.targetColumns.add(((SchemaRegistry) database).reminderTable.oidColumn);
        ownTestParentRelation.sourceColumns.add(idColumn);
        addRelation(ownTestParentRelation);
        }
        {
        ownPollParentRelation = new Relation();
        ownPollParentRelation.sourceTable = ChatHub.instance;
        ownPollParentRelation.targetTable = QuizAppHolder.instance;
        ownPollParentRelation.relationName = "document_own_poll_parent";
        ownPollParentRelation.targetTableName = "document_own_poll_parent";
        ownPollParentRelation.kind = RelationType.ManyToOne;
        ownPollParentRelation.cascadeType = CascadeType.CascadeTypeNoAction;
        ownPollParentRelation.targetColumns.add(((SchemaRegistry) database).archiveTable.idColumn);
        ownPollParentRelation.sourceColumns.add(idColumn);
        addRelation(ownPollParentRelation);
        }
        // The game's document, as the poll detail screen reads it: the key column and the parent relation.
        documentId = idColumn;
        document = documentParentRelation;
    }

    /**
     * Returns null, not an empty record, when hasKey reports false for the prefixed columns.
     */
    @Override
    public DbRecord createEntity(Cursor cursor, String columnPrefix)
    {
        if (!hasKey(cursor, columnPrefix))
            return null;
        // The record is built through createDocumentGame, so a subclass that overrides that
        // factory changes what createEntity returns. readRow constructs QuizResult2 directly and
        // bypasses the factory.
        QuizResult2 res = createDocumentGame();
        fillFields(res, cursor, columnPrefix);
        return res;
    }

    /**
     * This factory hook is called only by createEntity.
     */
    public QuizResult2 createDocumentGame()
    {
        return new QuizResult2();
    }

    @Override
    public QuizResult2 readRow(Cursor cursor)
    {
        // The key check is the same as in createEntity, but with no column prefix.
        if (!hasKey(cursor, null))
            return null;
        QuizResult2 res = new QuizResult2();
        fillFields(res, cursor, null);
        return res;
    }

    /**
     * Returns the records whose given column equals value and whose status is not 'D', in the
     * order set by orderClause. Example: column totalQuestions with value 10 builds SELECT * FROM
     * document_game WHERE total_questions = ? AND status != 'D', followed by the order clause, and
     * binds "10" to the placeholder. value must be non-null, because toString is called on it.
     */
    public ArrayList<QuizResult2> findActiveByColumn(Column column, Object value)
    {
    	ArrayList<QuizResult2> bList = new ArrayList<>();
        // The table, column and status names are formatted into the SQL text, while the compared
        // value goes through a bound argument.
        String query = String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", tableName, column.name, ownerTable.name, "D", orderClause());
        // rawQueryArgs is called before the try block, so a failure there reaches the caller
        // instead of producing null.
        Cursor cursor = database.rawQueryArgs(query, new String[]{value.toString()});
        try {
            while(cursor.moveToNext()) {
            	// readRow returns null for a row without a key, and that null is added to the list
            	// as it is.
            	bList.add(readRow(cursor));
            }
        } catch (Exception exception) {
            // Any exception while reading discards the partial results and returns null. Callers
            // therefore see null, an empty list when nothing matches, or a list that may hold
            // nulls.
            return null;
        } finally {
            // The finally block runs on every exit, including the early return, so the cursor is
            // closed in each case.
            if(cursor != null) cursor.close();
        }
        
        return bList;
    }
}
