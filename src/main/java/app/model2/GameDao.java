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
 * Table definition for "game". Subclasses supply the record type; newEntity below is the only
 * place rows turn into ChatNotifier instances.
 */
public abstract class GameDao extends Table {
    public Column idColumn;
    public Column userIdColumn;
    public Column opponentIdColumn;
    public Column gameResultColumn;
    public Column creatorIdColumn;

    // the column user_points from the table game
    public Column userPointsColumn;

    // the column opponent_points from the table game
    public Column opponentPointsColumn;

// the column start_date from the table game

    public Column startDateColumn;

    // the column end_date from the table game
    public Column endDateColumn;

    // the column num_questions from the table game

    public Column numQuestionsColumn;

// the column bet_stars from the table game

    public Column betStarsColumn;

    // the column bet_points from the table game
    public Column betPointsColumn;

    // the column bet_points_result from the table game

    public Column betPointsResultColumn;

    // the column is_accepted from the table game
    public Column isAcceptedColumn;

// the column checked_resume from the table game

    public Column checkedResumeColumn;

    // the column status from the table game
    public Column statusColumn;

    // the column useralta from the table game
    public Column userAltaColumn;

    // the column usermod from the table game
    public Column userModColumn;

    // the column userbaja from the table game
    public Column userBajaColumn;

    // the column fechaalta from the table game
    public Column creationDateColumn;

    // the column fechamod from the table game
    public Column modificationDateColumn;

    // the column fechabaja from the table game
    public Column deletionDateColumn;

    // the column sin_version from the table game
    public Column versionColumn;

    public Column DATE, FINISHED;

    // The relation from the table game
    public Relation gameQuestionsRelation;

    // The relation from the table game
    public Relation gameQuestionCategoriesRelation;

    // The relation from the table game
    public Relation userGamesRelation;

    // The relation from the table game
    public Relation userRelation;

// The relation from the table game

    public Relation opponentRelation;

    // The return row constructor of the table game
    @Override
    public DbRecord readRow(Cursor cursor) {
        // Stays null unless the key check passes, so callers must handle a null result for rows
        // that are skipped.
        ChatNotifier record = null;
        // check if the primary key has values

        if (hasKey(cursor, null)) {

            // create the entity instance
            record = newEntity();

            // fill the entity
            fillFields(record, cursor, null);
        }
        // A null return means no record was built for the current cursor row.
        return record;
    }

    // Constructor of the table game
    public GameDao() {
        // set properties
        tableName = "game";

        // Read-write sync mode for this table's cache; every row read through this DAO follows
        // that mode.
        cacheRef = SyncMode.TableSyncModeReadWrite;
    }

    // Instances of columns from the table game
    @Override
    public void defineColumns() {
        // The column id from the table game
        idColumn = new Column();
        // The id column is the one the three one-to-many relations below join on, so its name must
        // match the stored column exactly.
        idColumn.name = "id";
        idColumn.title = "oid";
        idColumn.setComment("Oid");
        // The id is typed as an integer key but is not read-only, unlike every column after it, so
        // it can be assigned when a row is written.
        idColumn.fieldType = FieldType.PKInteger;
        idColumn.setPrefix("PKINT");
        idColumn.sqlType = SqlType.Integer;
        // The id may be null, unlike the other columns here, which lets a record exist before it
        // has a key.
        idColumn.nullable = true;
        idColumn.readOnly = false;
        idColumn.indexed = true;
        // Each column is created from the previous one, so the statements in this method must keep
        // their order. Moving one changes which column the next is derived from.
        userIdColumn = StringUtils.addColumn(this, idColumn);
        userIdColumn.name = "user_id";
        userIdColumn.title = "user_id";
        userIdColumn.setComment("User_id");
        // User_id has the key type but is not this table's key; it is the source column of the
        // many-to-one user relation.
        userIdColumn.fieldType = FieldType.PKInteger;
        userIdColumn.setPrefix("PKINT");
        userIdColumn.sqlType = SqlType.Integer;
        userIdColumn.nullable = false;
        userIdColumn.indexed = false;
        userIdColumn.readOnly = true;
        userIdColumn.indexed = false;
        // Built from user_id; every property that differs is reassigned below, so nothing stale
        // carries over.
        opponentIdColumn = StringUtils.addColumn(this, userIdColumn);
        opponentIdColumn.name = "opponent_id";
        opponentIdColumn.title = "opponent_id";
        opponentIdColumn.setComment("Opponent_id");
        // Source column of the opponent relation, typed like user_id so both join the same profile
        // id.
        opponentIdColumn.fieldType = FieldType.PKInteger;
        opponentIdColumn.setPrefix("PKINT");
        opponentIdColumn.sqlType = SqlType.Integer;
        opponentIdColumn.nullable = false;
        opponentIdColumn.indexed = false;
        opponentIdColumn.readOnly = true;
        opponentIdColumn.indexed = false;
        gameResultColumn = StringUtils.addColumn(this, opponentIdColumn);
        gameResultColumn.name = "game_result";
        gameResultColumn.title = "game_result";
        gameResultColumn.setComment("Game_result");
        gameResultColumn.fieldType = FieldType.Integer;
        gameResultColumn.setPrefix("INTEGER");
        gameResultColumn.sqlType = SqlType.Integer;
        gameResultColumn.nullable = false;
        gameResultColumn.indexed = false;
        gameResultColumn.readOnly = true;
        gameResultColumn.indexed = false;

        // The Java type is Long but the SQL type stays Integer; an integer SQL value holds the
        // full long range.
        creatorIdColumn = StringUtils.addColumn(this, gameResultColumn);
        creatorIdColumn.name = "creator_id";
        creatorIdColumn.title = "creator_id";
        creatorIdColumn.setComment("Creator_id");
        // Read as a long, so this value is not limited to the int range the other integer columns
        // use.
        creatorIdColumn.fieldType = FieldType.Long;
        creatorIdColumn.setPrefix("LONG");
        creatorIdColumn.sqlType = SqlType.Integer;
        creatorIdColumn.nullable = false;
        creatorIdColumn.indexed = false;
        creatorIdColumn.readOnly = true;
        creatorIdColumn.indexed = false;

        // Definition of the column user_points from the table game

        userPointsColumn = StringUtils.addColumn(this, creatorIdColumn);
        //User Points
        userPointsColumn.name = "user_points";
        userPointsColumn.title = "user_points";
        userPointsColumn.setComment("User_points");
        userPointsColumn.fieldType = FieldType.Integer;
        userPointsColumn.setPrefix("INTEGER");
        userPointsColumn.sqlType = SqlType.Integer;
        userPointsColumn.nullable = false;
        userPointsColumn.indexed = false;
        userPointsColumn.readOnly = true;
        userPointsColumn.indexed = false;

        // Definition of the column opponent_points from the table game
        opponentPointsColumn = StringUtils.addColumn(this, userPointsColumn);
        //opponent Points
        opponentPointsColumn.name = "opponent_points";
        opponentPointsColumn.title = "opponent_points";
        opponentPointsColumn.setComment("Opponent_points");
        opponentPointsColumn.fieldType = FieldType.Integer;
        opponentPointsColumn.setPrefix("INTEGER");
        opponentPointsColumn.sqlType = SqlType.Integer;
        opponentPointsColumn.nullable = false;
        opponentPointsColumn.indexed = false;
        opponentPointsColumn.readOnly = true;
        opponentPointsColumn.indexed = false;

        // Definition of the column start_date from the table game
        startDateColumn = StringUtils.addColumn(this, opponentPointsColumn);
        //Start Date
        startDateColumn.name = "start_date";
        startDateColumn.title = "start_date";
        startDateColumn.setComment("Start_date");
        // DateTime values use SqlType.Integer, so a date is held as a number, not as text.
        startDateColumn.fieldType = FieldType.DateTime;
        startDateColumn.setPrefix("DATETIME");
        startDateColumn.sqlType = SqlType.Integer;
        startDateColumn.nullable = false;
        startDateColumn.indexed = false;
        startDateColumn.readOnly = true;
        startDateColumn.indexed = false;

        // Definition of the column end_date from the table game
        endDateColumn = StringUtils.addColumn(this, startDateColumn);
        //End Date
        endDateColumn.name = "end_date";
        endDateColumn.title = "end_date";
        endDateColumn.setComment("End_date");
        // Stored the same way as start_date, so the two can be compared as numbers.
        endDateColumn.fieldType = FieldType.DateTime;
        endDateColumn.setPrefix("DATETIME");
        endDateColumn.sqlType = SqlType.Integer;
        endDateColumn.nullable = false;
        endDateColumn.indexed = false;
        endDateColumn.readOnly = true;
        endDateColumn.indexed = false;

        // Definition of the column num_questions from the table game
        numQuestionsColumn = StringUtils.addColumn(this, endDateColumn);
        //Number of Questions
        numQuestionsColumn.name = "num_questions";
        numQuestionsColumn.title = "num_questions";
        numQuestionsColumn.setComment("Num_questions");
        numQuestionsColumn.fieldType = FieldType.Integer;
        numQuestionsColumn.setPrefix("INTEGER");
        numQuestionsColumn.sqlType = SqlType.Integer;
        numQuestionsColumn.nullable = false;
        numQuestionsColumn.indexed = false;
        numQuestionsColumn.readOnly = true;
        numQuestionsColumn.indexed = false;

        // Definition of the column bet_stars from the table game
        betStarsColumn = StringUtils.addColumn(this, numQuestionsColumn);
        //Bet Stars
        betStarsColumn.name = "bet_stars";
        betStarsColumn.title = "bet_stars";
        betStarsColumn.setComment("Bet_stars");
        betStarsColumn.fieldType = FieldType.Integer;
        betStarsColumn.setPrefix("INTEGER");
        betStarsColumn.sqlType = SqlType.Integer;
        betStarsColumn.nullable = false;
        betStarsColumn.indexed = false;
        betStarsColumn.readOnly = true;
        betStarsColumn.indexed = false;

        // Definition of the column bet_points from the table game
        betPointsColumn = StringUtils.addColumn(this, betStarsColumn);
        //Bet Points
        betPointsColumn.name = "bet_points";
        betPointsColumn.title = "bet_points";
        betPointsColumn.setComment("Bet_points");
        betPointsColumn.fieldType = FieldType.Integer;
        betPointsColumn.setPrefix("INTEGER");
        betPointsColumn.sqlType = SqlType.Integer;
        betPointsColumn.nullable = false;
        betPointsColumn.indexed = false;
        betPointsColumn.readOnly = true;
        betPointsColumn.indexed = false;

        // Definition of the column bet_points_result from the table game
        betPointsResultColumn = StringUtils.addColumn(this, betPointsColumn);
        //Bet Points Result
        betPointsResultColumn.name = "bet_points_result";
        betPointsResultColumn.title = "bet_points_result";
        betPointsResultColumn.setComment("Bet_points_result");
        betPointsResultColumn.fieldType = FieldType.Integer;
        betPointsResultColumn.setPrefix("INTEGER");
        betPointsResultColumn.sqlType = SqlType.Integer;
        betPointsResultColumn.nullable = false;
        betPointsResultColumn.indexed = false;
        betPointsResultColumn.readOnly = true;
        betPointsResultColumn.indexed = false;

        // Definition of the column is_accepted from the table game
        isAcceptedColumn = StringUtils.addColumn(this, betPointsResultColumn);
        //Is Accepted
        isAcceptedColumn.name = "is_accepted";
        isAcceptedColumn.title = "is_accepted";
        isAcceptedColumn.setComment("Is_accepted");
        // Booleans use SqlType.Bool instead of a plain integer column.
        isAcceptedColumn.fieldType = FieldType.Boolean;
        isAcceptedColumn.setPrefix("BOOLEAN");
        isAcceptedColumn.sqlType = SqlType.Bool;
        isAcceptedColumn.nullable = false;
        isAcceptedColumn.indexed = false;
        isAcceptedColumn.readOnly = true;
        isAcceptedColumn.indexed = false;

        // Definition of the column checked_resume from the table game
        checkedResumeColumn = StringUtils.addColumn(this, isAcceptedColumn);

        checkedResumeColumn.name = "checked_resume";
        checkedResumeColumn.title = "checked_resume";
        checkedResumeColumn.setComment("Checked_resume");
        checkedResumeColumn.fieldType = FieldType.Boolean;
        checkedResumeColumn.setPrefix("BOOLEAN");
        checkedResumeColumn.sqlType = SqlType.Bool;
        checkedResumeColumn.nullable = false;
        checkedResumeColumn.indexed = false;
        checkedResumeColumn.readOnly = true;
        checkedResumeColumn.indexed = false;

        // The column status from the table game
        statusColumn = StringUtils.addColumn(this, checkedResumeColumn);
        statusColumn.name = "status";
        statusColumn.title = "status";
        statusColumn.setComment("Estado registro");
        // A single character; sqlType and fieldType must both stay Char to match.
        statusColumn.fieldType = FieldType.Char;
        statusColumn.setPrefix("STATUS");
        statusColumn.sqlType = SqlType.Char;
        statusColumn.nullable = false;
        statusColumn.indexed = false;
        statusColumn.readOnly = true;
        statusColumn.indexed = false;

        // The column useralta from the table game
        userAltaColumn = StringUtils.addColumn(this, statusColumn);
        userAltaColumn.name = "useralta";
        userAltaColumn.title = "useralta";
        userAltaColumn.setComment("Usuario alta");
        // The audit user columns use the integer key type so they can hold user ids.
        userAltaColumn.fieldType = FieldType.PKInteger;
        userAltaColumn.setPrefix("USER_ALTA");
        userAltaColumn.sqlType = SqlType.Integer;
        userAltaColumn.nullable = false;
        userAltaColumn.indexed = false;
        userAltaColumn.readOnly = true;
        userAltaColumn.indexed = false;

        // The column usermod from the table game
        userModColumn = StringUtils.addColumn(this, userAltaColumn);
        userModColumn.name = "usermod";
        userModColumn.title = "usermod";
        userModColumn.setComment("Usuario modificaci\u00f3n");
        userModColumn.fieldType = FieldType.PKInteger;
        userModColumn.setPrefix("USER_MOD");
        userModColumn.sqlType = SqlType.Integer;
        userModColumn.nullable = false;
        userModColumn.indexed = false;
        userModColumn.readOnly = true;
        userModColumn.indexed = false;

        // The column userbaja from the table game
        userBajaColumn = StringUtils.addColumn(this, userModColumn);
        userBajaColumn.name = "userbaja";
        userBajaColumn.title = "userbaja";
        userBajaColumn.setComment("Usuario baja");
        userBajaColumn.fieldType = FieldType.PKInteger;
        userBajaColumn.setPrefix("USER_BAJA");
        userBajaColumn.sqlType = SqlType.Integer;
        userBajaColumn.nullable = false;
        userBajaColumn.indexed = false;
        userBajaColumn.readOnly = true;
        userBajaColumn.indexed = false;

        // The column fechaalta from the table game
        creationDateColumn = StringUtils.addColumn(this, userBajaColumn);
        creationDateColumn.name = "fechaalta";
        creationDateColumn.title = "fechaalta";
        creationDateColumn.setComment("Fecha alta");
        // Audit dates are plain Integer fields, not DateTime, so they are not converted to dates
        // like start_date and end_date.
        creationDateColumn.fieldType = FieldType.Integer;
        creationDateColumn.setPrefix("CREATION_DATE");
        creationDateColumn.sqlType = SqlType.Integer;
        creationDateColumn.nullable = false;
        creationDateColumn.indexed = false;
        creationDateColumn.readOnly = true;
        creationDateColumn.indexed = false;

        // The column fechamod from the table game
        modificationDateColumn = StringUtils.addColumn(this, creationDateColumn);
        modificationDateColumn.name = "fechamod";
        modificationDateColumn.title = "fechamod";
        modificationDateColumn.setComment("Fecha modificaci\u00f3n");
        modificationDateColumn.fieldType = FieldType.Integer;
        modificationDateColumn.setPrefix("MODIFICATION_DATE");
        modificationDateColumn.sqlType = SqlType.Integer;
        modificationDateColumn.nullable = false;
        modificationDateColumn.indexed = false;
        modificationDateColumn.readOnly = true;
        modificationDateColumn.indexed = false;

        // The column fechabaja from the table game
        deletionDateColumn = StringUtils.addColumn(this, modificationDateColumn);
        deletionDateColumn.name = "fechabaja";
        deletionDateColumn.title = "fechabaja";
        deletionDateColumn.setComment("Fecha baja");
        deletionDateColumn.fieldType = FieldType.Integer;
        deletionDateColumn.setPrefix("DELETION_DATE");
        deletionDateColumn.sqlType = SqlType.Integer;
        deletionDateColumn.nullable = false;
        deletionDateColumn.indexed = false;
        deletionDateColumn.readOnly = true;
        deletionDateColumn.indexed = false;

        // The column sin_version from the table game
        versionColumn = StringUtils.addColumn(this, deletionDateColumn);
        // Record version counter, kept as a plain integer.
        versionColumn.name = "sin_version";
        versionColumn.title = "sin_version";
        versionColumn.setComment("Versi\u00f3n registro");
        versionColumn.fieldType = FieldType.Integer;
        versionColumn.setPrefix("VERSION");
        versionColumn.sqlType = SqlType.Integer;
        versionColumn.nullable = false;
        versionColumn.indexed = false;
        versionColumn.readOnly = true;
        versionColumn.indexed = false;
        // The last column is passed to addColumn directly instead of through
        // StringUtils.addColumn, which ends the chain.
        addColumn(versionColumn);

        // Special columns

        defaultColumn = creationDateColumn;
        // The special-column roles are set only after all columns exist, because each role refers
        // to a column built above.
        modificationColumn = modificationDateColumn;
        ownerColumn = deletionDateColumn;
        ownerTable = statusColumn;
        // A challenge's date (start_date) and whether it was played (is_accepted), under the
        // names the challenges list reads them by.
        DATE = startDateColumn;
        FINISHED = isAcceptedColumn;
    }

    // Instances of relations from the table game
    @Override
    public void defineRelations() {
        // The relation from the table game
        gameQuestionsRelation = new Relation();
        // defineRelations reads idColumn and the audit columns, so it must run after
        // defineColumns. Otherwise null columns are added to the relations.
        gameQuestionsRelation.sourceTable = QuestionTable.instance;
        gameQuestionsRelation.targetTable = LatestRecordHolder.instance;
        gameQuestionsRelation.relationName = "gameQuestions";
        gameQuestionsRelation.targetTableName = "game";
        gameQuestionsRelation.kind = RelationType.OneToMany;
        // No cascade is set, so deleting a game leaves its related rows as they are.
        gameQuestionsRelation.cascadeType = CascadeType.CascadeTypeNoAction;
        gameQuestionsRelation.targetColumns.add(idColumn);
        // The cast requires database to be a DatabaseSchema; any other type throws
        // ClassCastException here.
        gameQuestionsRelation.sourceColumns.add(((SchemaRegistry) database).thumbnailTable.gameIdColumn);
        addRelation(gameQuestionsRelation);

        // The relation from the table game
        gameQuestionCategoriesRelation = new Relation();
        gameQuestionCategoriesRelation.sourceTable = ContactsStore.instance;
        gameQuestionCategoriesRelation.targetTable = LatestRecordHolder.instance;
        gameQuestionCategoriesRelation.relationName = "gameQuestionCategories";
        gameQuestionCategoriesRelation.targetTableName = "game";
        gameQuestionCategoriesRelation.kind = RelationType.OneToMany;
        gameQuestionCategoriesRelation.cascadeType = CascadeType.CascadeTypeNoAction;
        // One-to-many relations use the game id as the target side, so rows in the source table
        // point back to a game by their game id column.
        gameQuestionCategoriesRelation.targetColumns.add(idColumn);
        gameQuestionCategoriesRelation.sourceColumns.add(((SchemaRegistry) database).messageTable.gameIdColumn);
        addRelation(gameQuestionCategoriesRelation);

        // The relation from the table game
        userGamesRelation = new Relation();
        userGamesRelation.sourceTable = ProfileSettings.profileSettingsInstance;
        userGamesRelation.targetTable = LatestRecordHolder.instance;
        userGamesRelation.relationName = "userGames";
        userGamesRelation.targetTableName = "game";
        userGamesRelation.kind = RelationType.OneToMany;
        userGamesRelation.cascadeType = CascadeType.CascadeTypeNoAction;
        userGamesRelation.targetColumns.add(idColumn);
        // Same target id as the two relations above; only the source table and its column differ.
        userGamesRelation.sourceColumns.add(((SchemaRegistry) database).profileSettings.gameIdColumn);
        addRelation(userGamesRelation);

        // The relation from the table game
        userRelation = new Relation();
        userRelation.sourceTable = LatestRecordHolder.instance;
        userRelation.targetTable = RankingManager.instance;
        userRelation.relationName = "user";
        userRelation.targetTableName = "user";
        // Many-to-one relation: user_id in this table points at the profile id.
        userRelation.kind = RelationType.ManyToOne;
        userRelation.cascadeType = CascadeType.CascadeTypeNoAction;
        // User and opponent both target the same profile id column and differ only in their source
        // column.
        userRelation.targetColumns.add(((SchemaRegistry) database).profileTable.idColumn);
        userRelation.sourceColumns.add(userIdColumn);
        addRelation(userRelation);

        // The relation from the table game
        opponentRelation = new Relation();
        opponentRelation.sourceTable = LatestRecordHolder.instance;
        opponentRelation.targetTable = RankingManager.instance;
        opponentRelation.relationName = "opponent";
        // The name "opponent" tells this relation apart from "user", since both join the same
        // target column.
        opponentRelation.targetTableName = "opponent";
        opponentRelation.kind = RelationType.ManyToOne;
        opponentRelation.cascadeType = CascadeType.CascadeTypeNoAction;
        opponentRelation.targetColumns.add(((SchemaRegistry) database).profileTable.idColumn);
        opponentRelation.sourceColumns.add(opponentIdColumn);
        addRelation(opponentRelation);
    }

    // The return row constructor of the table game
    @Override
    public DbRecord createEntity(Cursor cursor, String alias) {
        // Same as the one-argument overload, but the alias is passed so columns are read from a
        // prefixed or joined result set.
        ChatNotifier record = null;
        // check if the primary key has values

        if (hasKey(cursor, alias)) {

            // create the entity instance
            record = newEntity();

            // fill the entity
            fillFields(record, cursor, alias);
        }
        return record;
    }

    /**
     * Factory used by both readRow overloads; overriding it changes the record type every read
     * produces.
     */
    public ChatNotifier newEntity() {
        return new ChatNotifier();
    }
}
