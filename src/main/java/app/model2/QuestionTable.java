/*
 * Describes to the app.db layer the database table named "question", its columns, its links to
 * other tables, and how a cursor row becomes a QuizQuestion record. defineColumns builds the
 * columns as a chain, each one handed to the next helper call, and then points the base class's
 * role fields and the two review aliases at some of them. defineRelations links three other
 * tables' question-id columns to idColumn, so it needs idColumn set first and needs the database
 * field to be a SchemaRegistry. readRow and createEntity share one path: check for a key, create a
 * record with newRecord, then fill it from the row.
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
import app.text.StringUtils;

/**
 * Abstract, so only subclasses are constructed, and each construction runs the constructor below,
 * which registers the table through the static instance field.
 */
public abstract class QuestionTable extends Table {
    /**
     * Set by the constructor to the most recently constructed QuestionTable, so a second
     * construction replaces the first; it stays null until one exists.
     */
    public static QuestionTable instance;

    // Column definitions
    public Column idColumn;
    /**
     * These column fields stay null until defineColumns runs; except idColumn, every one is marked
     * read-only and not nullable there.
     */
    public Column titleColumn;
    public Column correctAnswer;
    public Column answer2;
    public Column answer3;
    public Column answer4;
    public Column qtype;
    public Column multimedia;
    /**
     * Declared DOUBLE; ratingAverage is set to this same Column object at the end of
     * defineColumns.
     */
    public Column reviewCalification;
    public Column totalReviews;
    public Column imageAspect1;
    public Column imageAspect2;
    public Column imageAspect3;
    public Column imageAspect4;
    /**
     * Declared INTEGER; nothing in this class limits which values it may hold.
     */
    public Column reviewSelectedAnswer;
    public Column status;
    /**
     * The audit columns from status to version carry the prefixes STATUS, USER_ALTA and so on,
     * rather than the generic type prefixes used above them.
     */
    public Column userAlta;
    public Column userMod;
    public Column userBaja;
    public Column creationDate;
    public Column modificationDate;
    public Column deletionDate;
    /**
     * Stored under the column name "sin_version"; it is the last column in the chain, so
     * defineColumns registers it with an explicit addColumn call.
     */
    public Column version;
    /** The review columns under the names the review screen reads: the rating (review_calification) and the reviews count. */
    public Column ratingAverage;
    /**
     * Holds the same Column object as totalReviews after defineColumns, not a separate column, so
     * a change to one shows in both.
     */
    public Column userRating;

    /**
     * Each relation field is filled by defineRelations and is null before it runs.
     */
    public Relation questionCategories;
    public Relation gameQuestions;
    public Relation answers;

    /**
     * Passes a null prefix, so the key and field lookups use the cursor's plain column names;
     * createEntity below does the same work with a caller-supplied prefix.
     */
    @Override
    public DbRecord readRow(Cursor row) {
        QuizQuestion obj = null;

        // With no key in the row, no record is created and the method returns null, so callers
        // must handle a null result, for instance for a row whose question side is empty.
        if (hasKey(row, null)) {
            obj = newRecord();
            // Fills the record returned by newRecord, so a subclass that overrides newRecord
            // decides the concrete type that gets filled here.
            fillFields(obj, row, null);
        }
        return obj;
    }

    /**
     * Must run before defineRelations, which reads idColumn; until it runs, every column field is
     * null.
     */
    @Override
    public void defineColumns() {
        // Create columns; each helper call registers the previous column and returns a new one
        {
            // The only column built with a plain constructor, since the chain needs a first link
            // with no previous column to hand in.
            idColumn = new Column();
            idColumn.name = "id";
            idColumn.title = "oid";
            idColumn.setComment("Oid");
            idColumn.fieldType = FieldType.PKInteger;
            idColumn.setPrefix("PKINT");
            idColumn.sqlType = SqlType.Integer;
            // The key column is the only nullable column and the only column that is not
            // read-only, so inserts can leave the id unset.
            idColumn.nullable = true;
            idColumn.readOnly = false;
            idColumn.indexed = true;
        }
        {
            // Each block passes the column built just before it, so the order of these blocks is
            // the order in which columns get registered; moving or removing a block breaks the
            // chain for the block that follows.
            titleColumn = StringUtils.createColumn(this, idColumn);
            titleColumn.name = "title";
            titleColumn.title = "title";
            titleColumn.setComment("Title");
            titleColumn.fieldType = FieldType.Varchar;
            titleColumn.setPrefix("VARCHAR");
            titleColumn.sqlType = SqlType.Varchar;
            titleColumn.nullable = false;
            titleColumn.indexed = false;
            titleColumn.readOnly = true;
            titleColumn.indexed = false;
        }
        {
            correctAnswer = StringUtils.createColumn(this, titleColumn);
            correctAnswer.name = "correct_answer";
            correctAnswer.title = "correct_answer";
            correctAnswer.setComment("Correct_answer");
            correctAnswer.fieldType = FieldType.Varchar;
            correctAnswer.setPrefix("VARCHAR");
            correctAnswer.sqlType = SqlType.Varchar;
            correctAnswer.nullable = false;
            correctAnswer.indexed = false;
            correctAnswer.readOnly = true;
            correctAnswer.indexed = false;
        }
        {
            answer2 = StringUtils.createColumn(this, correctAnswer);
            answer2.name = "answer2";
            answer2.title = "answer2";
            answer2.setComment("Answer2");
            answer2.fieldType = FieldType.Varchar;
            answer2.setPrefix("VARCHAR");
            answer2.sqlType = SqlType.Varchar;
            answer2.nullable = false;
            answer2.indexed = false;
            answer2.readOnly = true;
            answer2.indexed = false;
        }
        {
            answer3 = StringUtils.createColumn(this, answer2);
            answer3.name = "answer3";
            answer3.title = "answer3";
            answer3.setComment("Answer3");
            answer3.fieldType = FieldType.Varchar;
            answer3.setPrefix("VARCHAR");
            answer3.sqlType = SqlType.Varchar;
            answer3.nullable = false;
            answer3.indexed = false;
            answer3.readOnly = true;
            answer3.indexed = false;
        }
        {
            answer4 = StringUtils.createColumn(this, answer3);
            answer4.name = "answer4";
            answer4.title = "answer4";
            answer4.setComment("Answer4");
            answer4.fieldType = FieldType.Varchar;
            answer4.setPrefix("VARCHAR");
            answer4.sqlType = SqlType.Varchar;
            answer4.nullable = false;
            answer4.indexed = false;
            answer4.readOnly = true;
            answer4.indexed = false;
        }
        {
            qtype = StringUtils.createColumn(this, answer4);
            qtype.name = "qtype";
            qtype.title = "qtype";
            qtype.setComment("Qtype");
            qtype.fieldType = FieldType.Integer;
            qtype.setPrefix("INTEGER");
            qtype.sqlType = SqlType.Integer;
            qtype.nullable = false;
            qtype.indexed = false;
            // The sequence property is set only on the columns from qtype through
            // reviewSelectedAnswer; the other columns keep whatever default Column gives it.
            qtype.sequence = (long) 3;
            qtype.readOnly = true;
            qtype.indexed = false;
        }
        {
            multimedia = StringUtils.createColumn(this, qtype);
            multimedia.name = "multimedia";
            multimedia.title = "multimedia";
            multimedia.setComment("Multimedia");
            multimedia.fieldType = FieldType.Varchar;
            multimedia.setPrefix("VARCHAR");
            multimedia.sqlType = SqlType.Varchar;
            multimedia.nullable = false;
            multimedia.indexed = false;
            multimedia.sequence = (long) 3;
            multimedia.readOnly = true;
            multimedia.indexed = false;
        }
        {
            // Database name keeps the spelling "review_calification", which queries and cursor
            // lookups must match exactly.
            reviewCalification = StringUtils.createColumn(this, multimedia);
            reviewCalification.name = "review_calification";
            reviewCalification.title = "review_calification";
            reviewCalification.setComment("Review_calification");
            reviewCalification.fieldType = FieldType.Double;
            reviewCalification.setPrefix("DOUBLE");
            reviewCalification.sqlType = SqlType.Double;
            reviewCalification.nullable = false;
            reviewCalification.indexed = false;
            reviewCalification.sequence = (long) 3;
            reviewCalification.readOnly = true;
            reviewCalification.indexed = false;
        }
        {
            totalReviews = StringUtils.createColumn(this, reviewCalification);
            totalReviews.name = "total_reviews";
            totalReviews.title = "total_reviews";
            totalReviews.setComment("Total_reviews");
            totalReviews.fieldType = FieldType.Integer;
            totalReviews.setPrefix("INTEGER");
            totalReviews.sqlType = SqlType.Integer;
            totalReviews.nullable = false;
            totalReviews.indexed = false;
            totalReviews.sequence = (long) 22;
            totalReviews.readOnly = true;
            totalReviews.indexed = false;
        }
        {
            imageAspect1 = StringUtils.createColumn(this, totalReviews);
            imageAspect1.name = "image_aspect_1";
            imageAspect1.title = "image_aspect_1";
            imageAspect1.setComment("Image_aspect_1");
            imageAspect1.fieldType = FieldType.Varchar;
            imageAspect1.setPrefix("VARCHAR");
            imageAspect1.sqlType = SqlType.Varchar;
            imageAspect1.nullable = false;
            imageAspect1.indexed = false;
            imageAspect1.sequence = (long) 5;
            imageAspect1.readOnly = true;
            imageAspect1.indexed = false;
        }
        {
            imageAspect2 = StringUtils.createColumn(this, imageAspect1);
            imageAspect2.name = "image_aspect_2";
            imageAspect2.title = "image_aspect_2";
            imageAspect2.setComment("Image_aspect_2");
            imageAspect2.fieldType = FieldType.Varchar;
            imageAspect2.setPrefix("VARCHAR");
            imageAspect2.sqlType = SqlType.Varchar;
            imageAspect2.nullable = false;
            imageAspect2.indexed = false;
            imageAspect2.sequence = (long) 5;
            imageAspect2.readOnly = true;
            imageAspect2.indexed = false;
        }
        {
            imageAspect3 = StringUtils.createColumn(this, imageAspect2);
            imageAspect3.name = "image_aspect_3";
            imageAspect3.title = "image_aspect_3";
            imageAspect3.setComment("Image_aspect_3");
            imageAspect3.fieldType = FieldType.Varchar;
            imageAspect3.setPrefix("VARCHAR");
            imageAspect3.sqlType = SqlType.Varchar;
            imageAspect3.nullable = false;
            imageAspect3.indexed = false;
            imageAspect3.sequence = (long) 5;
            imageAspect3.readOnly = true;
            imageAspect3.indexed = false;
        }
        {
            imageAspect4 = StringUtils.createColumn(this, imageAspect3);
            imageAspect4.name = "image_aspect_4";
            imageAspect4.title = "image_aspect_4";
            imageAspect4.setComment("Image_aspect_4");
            imageAspect4.fieldType = FieldType.Varchar;
            imageAspect4.setPrefix("VARCHAR");
            imageAspect4.sqlType = SqlType.Varchar;
            imageAspect4.nullable = false;
            imageAspect4.indexed = false;
            imageAspect4.sequence = (long) 5;
            imageAspect4.readOnly = true;
            imageAspect4.indexed = false;
        }
        {
            reviewSelectedAnswer = StringUtils.createColumn(this, imageAspect4);
            reviewSelectedAnswer.name = "review_selected_answer";
            reviewSelectedAnswer.title = "review_selected_answer";
            reviewSelectedAnswer.setComment("Review_selected_answer");
            reviewSelectedAnswer.fieldType = FieldType.Integer;
            reviewSelectedAnswer.setPrefix("INTEGER");
            reviewSelectedAnswer.sqlType = SqlType.Integer;
            reviewSelectedAnswer.nullable = false;
            reviewSelectedAnswer.indexed = false;
            reviewSelectedAnswer.sequence = (long) 27;
            reviewSelectedAnswer.readOnly = true;
            reviewSelectedAnswer.indexed = false;
        }
        {
            // Takes the prefix STATUS and SQL type Char, unlike the Varchar columns above it.
            status = StringUtils.createColumn(this, reviewSelectedAnswer);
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
        }
        {
            // The three user columns use field type PKInteger with SQL type Integer, the same
            // pairing as the id column, though they are not indexed.
            userAlta = StringUtils.createColumn(this, status);
            userAlta.name = "useralta";
            userAlta.title = "useralta";
            userAlta.setComment("Usuario alta");
            userAlta.fieldType = FieldType.PKInteger;
            userAlta.setPrefix("USER_ALTA");
            userAlta.sqlType = SqlType.Integer;
            userAlta.nullable = false;
            userAlta.indexed = false;
            userAlta.readOnly = true;
            userAlta.indexed = false;
        }
        {
            userMod = StringUtils.createColumn(this, userAlta);
            userMod.name = "usermod";
            userMod.title = "usermod";
            userMod.setComment("Usuario modificación");
            userMod.fieldType = FieldType.PKInteger;
            userMod.setPrefix("USER_MOD");
            userMod.sqlType = SqlType.Integer;
            userMod.nullable = false;
            userMod.indexed = false;
            userMod.readOnly = true;
            userMod.indexed = false;
        }
        {
            userBaja = StringUtils.createColumn(this, userMod);
            userBaja.name = "userbaja";
            userBaja.title = "userbaja";
            userBaja.setComment("Usuario baja");
            userBaja.fieldType = FieldType.PKInteger;
            userBaja.setPrefix("USER_BAJA");
            userBaja.sqlType = SqlType.Integer;
            userBaja.nullable = false;
            userBaja.indexed = false;
            userBaja.readOnly = true;
            userBaja.indexed = false;
        }
        {
            // Dates are stored as INTEGER columns with Integer field type, so readers get numbers
            // rather than date objects.
            creationDate = StringUtils.createColumn(this, userBaja);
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
        }
        {
            modificationDate = StringUtils.createColumn(this, creationDate);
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
        }
        {
            deletionDate = StringUtils.createColumn(this, modificationDate);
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
        }
        {
            version = StringUtils.createColumn(this, deletionDate);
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
        }
        // A later createColumn call would register the column it was given, but nothing follows
        // version, so without this call the final column would be missing from the table.
        addColumn(version);
        // The base class's role fields are pointed at specific columns here: default to
        // creationDate, modification to modificationDate, owner to deletionDate and ownerTable to
        // status.
        defaultColumn = creationDate;
        modificationColumn = modificationDate;
        ownerColumn = deletionDate;
        ownerTable = status;
        // These two lines give the review columns their second names by sharing the same objects,
        // so they must come after the review columns are built.
        ratingAverage = reviewCalification;
        userRating = totalReviews;
    }

    /**
     * Every relation here is one-to-many with no cascade, uses idColumn as its only target column,
     * and takes its source column from a table reached through SchemaRegistry.
     */
    @Override
    public void defineRelations() {
        {
            questionCategories = new Relation();
            // The table instance fields are read when this runs, so the relation holds whatever
            // those static fields contain at that moment.
            questionCategories.sourceTable = SessionHolder4.instance;
            questionCategories.targetTable = MessagesStore.instance;
            questionCategories.relationName = "questionQuestionCategories";
            questionCategories.targetTableName = "question";
            questionCategories.kind = RelationType.OneToMany;
            questionCategories.cascadeType = CascadeType.CascadeTypeNoAction;
            questionCategories.targetColumns.add(idColumn);
            // The cast requires the database field to be a SchemaRegistry; any other database type
            // makes this line throw ClassCastException.
            Column column = ((SchemaRegistry) database).linkTable.questionIdColumn;
            questionCategories.sourceColumns.add(column);
            addRelation(questionCategories);
        }
        {
            gameQuestions = new Relation();
            gameQuestions.sourceTable = GameAppHolder.instance;
            gameQuestions.targetTable = MessagesStore.instance;
            gameQuestions.relationName = "gameQuestions";
            gameQuestions.targetTableName = "question";
            gameQuestions.kind = RelationType.OneToMany;
            gameQuestions.cascadeType = CascadeType.CascadeTypeNoAction;
            gameQuestions.targetColumns.add(idColumn);
            // Same pattern as the block above, but the question-id column comes from
            // thumbnailTable and the relation is named "gameQuestions".
            Column column = ((SchemaRegistry) database).thumbnailTable.questionIdColumn;
            gameQuestions.sourceColumns.add(column);
            addRelation(gameQuestions);
        }
        {
            answers = new Relation();
            answers.sourceTable = GameState.instance;
            answers.targetTable = MessagesStore.instance;
            answers.relationName = "answers_data";
            // Unlike the other two relations, this one names its target table "question_parent"
            // instead of "question".
            answers.targetTableName = "question_parent";
            answers.kind = RelationType.OneToMany;
            answers.cascadeType = CascadeType.CascadeTypeNoAction;
            answers.targetColumns.add(idColumn);
            // The field read here is questionId, not questionIdColumn as in the two blocks above.
            Column column = ((SchemaRegistry) database).tokenTable.questionId;
            answers.sourceColumns.add(column);
            addRelation(answers);
        }
    }

    /**
     * Used where the cursor's columns carry a prefix, such as rows that join several tables; a row
     * that has no key under that prefix gives null.
     */
    @Override
    public DbRecord createEntity(Cursor row, String prefix) {
        QuizQuestion obj = null;

        // The same prefix is passed to both the key check and fillFields, so both read the same
        // set of columns.
        if (hasKey(row, prefix)) {
            obj = newRecord();
            fillFields(obj, row, prefix);
        }
        return obj;
    }

    /**
     * Runs before defineColumns and defineRelations, so the table name and sync mode are set
     * before any column or relation exists.
     */
    public QuestionTable() {
        // Publishing this before subclass constructor bodies run means other code can reach the
        // table through instance while it is only partly built.
        instance = this;
        tableName = "question";
        // Read-write sync mode for this table; the app.db layer decides what that mode does.
        cacheRef = SyncMode.TableSyncModeReadWrite;
    }

    /**
     * Returns a new, unfilled QuizQuestion; readRow and createEntity call this and then fill the
     * fields, so an override changes the record type both of them return.
     */
    public QuizQuestion newRecord() {
        return new QuizQuestion();
    }
}
