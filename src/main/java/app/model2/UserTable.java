/*
 * Declares the schema of the "user" table and maps its rows to UserProfile records. defineColumns
 * builds the columns one after another, each new one obtained from StringUtils.addColumn with the
 * column built just before it, and then points shared base-table fields such as ownerTable and
 * defaultColumn at some of them. readRow and createEntity turn a cursor row into a record only
 * when hasKey accepts it, and queryByColumn runs a SELECT that skips rows whose status is 'D'.
 * defineRelations links idColumn, worldIdColumn and levelIdColumn to columns of other tables, so
 * defineColumns has to run before defineRelations and before any query.
 */
package app.model2;

import android.database.Cursor;

import app.db.Column;
import app.db.CascadeType;
import app.db.DbRecord;
import app.db.FieldType;
import app.db.Relation;
import app.db.RelationType;
import app.db.SqlType;
import app.db.SyncMode;
import app.db.Table;
import app.text.StringUtils;

import java.util.ArrayList;

/**
 * User Table class.
 */
public abstract class UserTable extends Table {

    // Column declarations
    public Column idColumn;
    /**
     * Second name for idColumn. defineColumns assigns it right after configuring idColumn, so both
     * fields are null before that call and refer to the same object after it.
     */
    public Column id;
    /**
     * Source column of worldRelation in defineRelations, where it is paired with the id column of
     * shareTable. Declared as a non-null PKInteger field, like the other foreign key column,
     * levelIdColumn.
     */
    public Column worldIdColumn;
    /**
     * Varchar column chained right after world_id. The three provider id columns below it follow
     * in the order Facebook, Google, LinkedIn, and the password columns repeat that order.
     */
    public Column usernameColumn;
    public Column facebookIdColumn;
    public Column googleIdColumn;
    public Column linkedinIdColumn;
    /**
     * All four password columns are non-null, read-only Varchar fields stored with
     * SqlType.Varchar, and they come directly after the provider id columns in the chain.
     */
    public Column passwordColumn;
    public Column facebookPasswordColumn;
    public Column googlePasswordColumn;
    public Column linkedinPasswordColumn;
    /**
     * Name, last name, email and phone are plain Varchar columns. Only phone carries an explicit
     * sequence, 12.
     */
    public Column nameColumn;
    public Column lastNameColumn;
    public Column emailColumn;
    public Column phoneColumn;
    /**
     * Integer column whose block calls setSequence(3L), a value it shares with
     * forcePasswordChangeColumn and emailNotificationsColumn.
     */
    public Column roleColumn;
    /**
     * Hidden column of field type Image but SqlType.Varchar. defineColumns binds it to
     * iconLocalPathColumn, and avatarUrlColumn is later pointed at this same object.
     */
    public Column iconColumn;
    /**
     * Child of iconColumn, created through StringUtils.addChildColumn rather than addColumn. It is
     * the only column given FieldType.LocalFile, and the only one that receives an explicit
     * setAutoIncrement call.
     */
    public Column iconLocalPathColumn;
    /**
     * Long field stored with SqlType.Integer, with sequence 19. It is chained from
     * iconLocalPathColumn, not from iconColumn.
     */
    public Column birthdateColumn;
    /**
     * Source column of levelRelation, paired there with oidColumn of primaryTable. It is a
     * non-null PKInteger field with prefix PKINT.
     */
    public Column levelIdColumn;

    /**
     * Points and rank are Integer fields. user_world_id is a Long field, yet it is stored with
     * SqlType.Integer like the other Long columns here.
     */
    public Column pointsColumn;
    public Column rankColumn;
    public Column userWorldIdColumn;

    /**
     * Play statistics. total_time is a Long field and the six counters after it are Integer
     * fields, all stored with SqlType.Integer. playTimeColumn and gamesPlayedColumn alias the
     * first two.
     */
    public Column totalTimeColumn;
    public Column numGamesColumn;
    public Column numCorrectAnswersColumn;
    public Column numInvalidAnswersColumn;
    public Column numChallengesWonColumn;
    public Column numChallengesEvenColumn;
    public Column numChallengesLostColumn;

    /**
     * Question statistics. These are three Integer columns chained in the order points, added,
     * reviews, and none of them sets a sequence.
     */
    public Column totalQuestionPointsColumn;
    public Column totalQuestionsAddedColumn;
    public Column totalQuestionReviewsColumn;


    /**
     * A mix of Boolean flags stored as SqlType.Bool, Varchar settings, a Float completion value
     * and Integer policy versions. Each of these blocks sets an explicit sequence.
     */
    public Column forcePasswordChangeColumn;
    public Column emailNotificationsColumn;
    public Column loginUsernameColumn;
    public Column worldCompletedColumn;
    public Column completedPercentageColumn;
    public Column languageColumn;
    public Column acceptedVersionPrivacyPolicyColumn;
    public Column acceptedVersionUsePolicyColumn;

    /**
     * Boolean columns with sequences 18 and 23. isValidEmailColumn can also be reached as
     * emailVerifiedColumn once defineColumns has finished.
     */
    public Column isValidEmailColumn;
    public Column isChatAssistantColumn;

    /**
     * Social columns. following and connected are Boolean, followers and num_challenges_pending
     * are Integer, and all four are given sequence 29.
     */
    public Column followingColumn;
    public Column connectedColumn;
    public Column followersColumn;
    public Column numChallengesPendingColumn;
    /** The pending challenges column, under the name the friends list's swipe menu reads it by. */
    public Column messageCount;

    /**
     * Char column with prefix STATUS. defineColumns points ownerTable at it, and queryByColumn
     * then leaves out every row whose status value is 'D'.
     */
    public Column statusColumn;
    /**
     * Columns recording users by id. Each is a PKInteger field with a prefix of its own,
     * USER_ALTA, USER_MOD or USER_BAJA, instead of PKINT.
     */
    public Column userAltaColumn;
    public Column userModColumn;
    public Column userBajaColumn;

    /**
     * Date columns kept as Integer values with SqlType.Integer. Their prefixes are CREATION_DATE,
     * MODIFICATION_DATE and DELETION_DATE.
     */
    public Column creationDateColumn;
    public Column modificationDateColumn;
    public Column deletionDateColumn;
    /**
     * Last column that defineColumns builds. Along with iconColumn, it is one of only two columns
     * the method also passes to this table's addColumn directly.
     */
    public Column sinVersionColumn;
    // Columns under the names the profile screen reads them by.
    public Column emailVerifiedColumn;
    /**
     * Same object as totalTimeColumn, assigned at the end of defineColumns and null before then.
     */
    public Column playTimeColumn;
    /**
     * Same object as numGamesColumn, assigned at the end of defineColumns.
     */
    public Column gamesPlayedColumn;
    /**
     * Same object as iconColumn, which holds the image value bound to iconLocalPathColumn.
     */
    public Column avatarUrlColumn;
    /**
     * Same object as emailNotificationsColumn, a Boolean column stored as SqlType.Bool.
     */
    public Column emailNotificationsKey;

    // Relation declarations

    /** makes_comment */
    public Relation commentsRelation;

    /** wildcards */
    public Relation wildcardsRelation;

    /** tokens */
    public Relation tokensRelation;

    /** games */
    public Relation gamesRelation;

    /** opponent_games */
    public Relation opponentGamesRelation;

    /** gameQuestionUserAnswers */
    public Relation gameQuestionUserAnswersRelation;

    /** userGames */
    public Relation userGamesRelation;

    /** userAchievements */
    public Relation userAchievementsRelation;

    /** userPoints */
    public Relation userPointsRelation;

    /** world */
    public Relation worldRelation;

    /** level */
    public Relation levelRelation;

    /** chatroom_parent */
    public Relation chatroomParentRelation;


    /**
     * Builds every column in a fixed order and then assigns base-table fields to some of them.
     * Each column after idColumn is obtained from StringUtils.addColumn(this, previous), so a new
     * block must pass the column before it and hand itself to the next call. The method must run
     * before defineRelations and queryByColumn, which read idColumn, worldIdColumn, levelIdColumn
     * and ownerTable.
     */
    @Override
    public void defineColumns() {

        // Define table columns (fields)
        idColumn = new Column();
        // The key column is the only one created with new Column(), and the only one left
        // nullable, writable and indexed. Every other column in this method is non-null, read-only
        // and unindexed.
        idColumn.setName("id");
        idColumn.setTitle("oid");
        idColumn.setComment("Oid");
        idColumn.setFieldType(FieldType.PKInteger);
        idColumn.setPrefix("PKINT");
        idColumn.setSqlType(SqlType.Integer);
        idColumn.setNullable(true);
        idColumn.setReadOnly(false);
        idColumn.setIndexed(true);
        // The alias is set before the chain starts, so id and idColumn share every setting applied
        // above.
        id = idColumn;


        // First link of the chain, built from idColumn. It shares idColumn's PKInteger type and
        // PKINT prefix but, unlike idColumn, it is non-null and read-only.
        worldIdColumn = StringUtils.addColumn(this, idColumn);
        worldIdColumn.setName("world_id");
        worldIdColumn.setTitle("world_id");
        worldIdColumn.setComment("World_id");
        worldIdColumn.setFieldType(FieldType.PKInteger);
        worldIdColumn.setPrefix("PKINT");
        worldIdColumn.setSqlType(SqlType.Integer);
        worldIdColumn.setNullable(false);
        worldIdColumn.setIndexed(false);
        worldIdColumn.setReadOnly(true);
        worldIdColumn.setIndexed(false);


        // Chained from worldIdColumn. This is the first Varchar column, and like the others it is
        // read-only and non-null.
        usernameColumn = StringUtils.addColumn(this, worldIdColumn);
        usernameColumn.setName("username");
        usernameColumn.setTitle("username");
        usernameColumn.setComment("Username");
        usernameColumn.setFieldType(FieldType.Varchar);
        usernameColumn.setPrefix("VARCHAR");
        usernameColumn.setSqlType(SqlType.Varchar);
        usernameColumn.setNullable(false);
        usernameColumn.setIndexed(false);
        usernameColumn.setReadOnly(true);
        usernameColumn.setIndexed(false);


        // The provider id columns are built in the order Facebook, Google, LinkedIn. Each one is
        // chained from the column just before it.
        facebookIdColumn = StringUtils.addColumn(this, usernameColumn);
        facebookIdColumn.setName("facebook_id");
        facebookIdColumn.setTitle("facebook_id");
        facebookIdColumn.setComment("Facebook_id");
        facebookIdColumn.setFieldType(FieldType.Varchar);
        facebookIdColumn.setPrefix("VARCHAR");
        facebookIdColumn.setSqlType(SqlType.Varchar);
        facebookIdColumn.setNullable(false);
        facebookIdColumn.setIndexed(false);
        facebookIdColumn.setReadOnly(true);
        facebookIdColumn.setIndexed(false);


        googleIdColumn = StringUtils.addColumn(this, facebookIdColumn);
        googleIdColumn.setName("google_id");
        googleIdColumn.setTitle("google_id");
        googleIdColumn.setComment("Google_id");
        googleIdColumn.setFieldType(FieldType.Varchar);
        googleIdColumn.setPrefix("VARCHAR");
        googleIdColumn.setSqlType(SqlType.Varchar);
        googleIdColumn.setNullable(false);
        googleIdColumn.setIndexed(false);
        googleIdColumn.setReadOnly(true);
        googleIdColumn.setIndexed(false);


        linkedinIdColumn = StringUtils.addColumn(this, googleIdColumn);
        // Sequence 6 is also given to linkedinPasswordColumn. Columns without a setSequence call
        // keep whatever sequence Column starts with.
        linkedinIdColumn.setSequence(6L);
        linkedinIdColumn.setName("linkedin_id");
        linkedinIdColumn.setTitle("linkedin_id");
        linkedinIdColumn.setComment("Linkedin_id");
        linkedinIdColumn.setFieldType(FieldType.Varchar);
        linkedinIdColumn.setPrefix("VARCHAR");
        linkedinIdColumn.setSqlType(SqlType.Varchar);
        linkedinIdColumn.setNullable(false);
        linkedinIdColumn.setIndexed(false);
        linkedinIdColumn.setReadOnly(true);
        linkedinIdColumn.setIndexed(false);


        // Chained from linkedinIdColumn, so the password group follows the provider id group
        // directly.
        passwordColumn = StringUtils.addColumn(this, linkedinIdColumn);
        passwordColumn.setName("password");
        passwordColumn.setTitle("password");
        passwordColumn.setComment("Password");
        passwordColumn.setFieldType(FieldType.Varchar);
        passwordColumn.setPrefix("VARCHAR");
        passwordColumn.setSqlType(SqlType.Varchar);
        passwordColumn.setNullable(false);
        passwordColumn.setIndexed(false);
        passwordColumn.setReadOnly(true);
        passwordColumn.setIndexed(false);


        // Provider password columns use the same Varchar settings as passwordColumn. Of the three,
        // only the LinkedIn one sets a sequence.
        facebookPasswordColumn = StringUtils.addColumn(this, passwordColumn);
        facebookPasswordColumn.setName("facebook_password");
        facebookPasswordColumn.setTitle("facebook_password");
        facebookPasswordColumn.setComment("Facebook_password");
        facebookPasswordColumn.setFieldType(FieldType.Varchar);
        facebookPasswordColumn.setPrefix("VARCHAR");
        facebookPasswordColumn.setSqlType(SqlType.Varchar);
        facebookPasswordColumn.setNullable(false);
        facebookPasswordColumn.setIndexed(false);
        facebookPasswordColumn.setReadOnly(true);
        facebookPasswordColumn.setIndexed(false);


        googlePasswordColumn = StringUtils.addColumn(this, facebookPasswordColumn);
        googlePasswordColumn.setName("google_password");
        googlePasswordColumn.setTitle("google_password");
        googlePasswordColumn.setComment("Google_password");
        googlePasswordColumn.setFieldType(FieldType.Varchar);
        googlePasswordColumn.setPrefix("VARCHAR");
        googlePasswordColumn.setSqlType(SqlType.Varchar);
        googlePasswordColumn.setNullable(false);
        googlePasswordColumn.setIndexed(false);
        googlePasswordColumn.setReadOnly(true);
        googlePasswordColumn.setIndexed(false);


        linkedinPasswordColumn = StringUtils.addColumn(this, googlePasswordColumn);
        // Same sequence, 6, as linkedinIdColumn.
        linkedinPasswordColumn.setSequence(6L);
        linkedinPasswordColumn.setName("linkedin_password");
        linkedinPasswordColumn.setTitle("linkedin_password");
        linkedinPasswordColumn.setComment("Linkedin_password");
        linkedinPasswordColumn.setFieldType(FieldType.Varchar);
        linkedinPasswordColumn.setPrefix("VARCHAR");
        linkedinPasswordColumn.setSqlType(SqlType.Varchar);
        linkedinPasswordColumn.setNullable(false);
        linkedinPasswordColumn.setIndexed(false);
        linkedinPasswordColumn.setReadOnly(true);
        linkedinPasswordColumn.setIndexed(false);


        // Name columns follow the passwords. lastNameColumn is chained from this column, and
        // emailColumn from lastNameColumn.
        nameColumn = StringUtils.addColumn(this, linkedinPasswordColumn);
        nameColumn.setName("name");
        nameColumn.setTitle("name");
        nameColumn.setComment("Name");
        nameColumn.setFieldType(FieldType.Varchar);
        nameColumn.setPrefix("VARCHAR");
        nameColumn.setSqlType(SqlType.Varchar);
        nameColumn.setNullable(false);
        nameColumn.setIndexed(false);
        nameColumn.setReadOnly(true);
        nameColumn.setIndexed(false);


        lastNameColumn = StringUtils.addColumn(this, nameColumn);
        lastNameColumn.setName("last_name");
        lastNameColumn.setTitle("last_name");
        lastNameColumn.setComment("Last_name");
        lastNameColumn.setFieldType(FieldType.Varchar);
        lastNameColumn.setPrefix("VARCHAR");
        lastNameColumn.setSqlType(SqlType.Varchar);
        lastNameColumn.setNullable(false);
        lastNameColumn.setIndexed(false);
        lastNameColumn.setReadOnly(true);
        lastNameColumn.setIndexed(false);


        emailColumn = StringUtils.addColumn(this, lastNameColumn);
        emailColumn.setName("email");
        emailColumn.setTitle("email");
        emailColumn.setComment("Email");
        emailColumn.setFieldType(FieldType.Varchar);
        emailColumn.setPrefix("VARCHAR");
        emailColumn.setSqlType(SqlType.Varchar);
        emailColumn.setNullable(false);
        emailColumn.setIndexed(false);
        emailColumn.setReadOnly(true);
        emailColumn.setIndexed(false);


        phoneColumn = StringUtils.addColumn(this, emailColumn);
        // phone is the only column in this name and contact group that carries a sequence, 12.
        phoneColumn.setSequence(12L);
        phoneColumn.setName("phone");
        phoneColumn.setTitle("phone");
        phoneColumn.setComment("Phone");
        phoneColumn.setFieldType(FieldType.Varchar);
        phoneColumn.setPrefix("VARCHAR");
        phoneColumn.setSqlType(SqlType.Varchar);
        phoneColumn.setNullable(false);
        phoneColumn.setIndexed(false);
        phoneColumn.setReadOnly(true);
        phoneColumn.setIndexed(false);


        roleColumn = StringUtils.addColumn(this, phoneColumn);
        // role is an Integer field. Its sequence, 3, matches the ones given to
        // force_password_change and email_notifications further down.
        roleColumn.setSequence(3L);
        roleColumn.setName("role");
        roleColumn.setTitle("role");
        roleColumn.setComment("Role");
        roleColumn.setFieldType(FieldType.Integer);
        roleColumn.setPrefix("INTEGER");
        roleColumn.setSqlType(SqlType.Integer);
        roleColumn.setNullable(false);
        roleColumn.setIndexed(false);
        roleColumn.setReadOnly(true);
        roleColumn.setIndexed(false);


        // Image field stored with SqlType.Varchar, so the database column holds text while the
        // field type marks it as an image.
        iconColumn = StringUtils.addColumn(this, roleColumn);
        iconColumn.setName("icon");
        iconColumn.setTitle("icon");
        iconColumn.setComment("Icon");
        iconColumn.setFieldType(FieldType.Image);
        iconColumn.setPrefix("IMAGE");
        iconColumn.setSqlType(SqlType.Varchar);
        iconColumn.setNullable(false);
        iconColumn.setIndexed(false);
        iconColumn.setReadOnly(true);
        iconColumn.setIndexed(false);
        // Besides the chained StringUtils call, iconColumn is passed to this table's addColumn
        // explicitly before its child column is made.
        addColumn(iconColumn);

        // Hidden before the child column exists. addChildColumn then receives iconColumn as the
        // parent together with the flag true.
        iconColumn.setHidden(true);

        // Unlike the other columns, this one is given no comment and no prefix. It is a LocalFile
        // field stored with SqlType.Varchar.
        iconLocalPathColumn = StringUtils.addChildColumn(iconColumn, true);
        iconLocalPathColumn.setName("iconLocalPath");
        iconLocalPathColumn.setTitle("iconLocalPath");
        iconLocalPathColumn.setFieldType(FieldType.LocalFile);
        iconLocalPathColumn.setSqlType(SqlType.Varchar);
        iconLocalPathColumn.setNullable(false);
        iconLocalPathColumn.setIndexed(false);
        iconLocalPathColumn.setReadOnly(true);
        iconLocalPathColumn.setAutoIncrement(false);

        // Binds the image column to its local-path child. This runs after both columns are
        // configured and before birthdate is chained on.
        iconColumn.bindTo(iconLocalPathColumn);


        // Chained from iconLocalPathColumn, so the child column sits in the chain between icon and
        // birthdate. Birthdate is a Long field stored with SqlType.Integer.
        birthdateColumn = StringUtils.addColumn(this, iconLocalPathColumn);
        birthdateColumn.setSequence(19L);
        birthdateColumn.setName("birthdate");
        birthdateColumn.setTitle("birthdate");
        birthdateColumn.setComment("Birthdate");
        birthdateColumn.setFieldType(FieldType.Long);
        birthdateColumn.setPrefix("LONG");
        birthdateColumn.setSqlType(SqlType.Integer);
        birthdateColumn.setNullable(false);
        birthdateColumn.setIndexed(false);
        birthdateColumn.setReadOnly(true);
        birthdateColumn.setIndexed(false);


        // level_id is a PKInteger field like world_id. In defineRelations it is the source column
        // of levelRelation.
        levelIdColumn = StringUtils.addColumn(this, birthdateColumn);
        levelIdColumn.setName("level_id");
        levelIdColumn.setTitle("level_id");
        levelIdColumn.setComment("Level_id");
        levelIdColumn.setFieldType(FieldType.PKInteger);
        levelIdColumn.setPrefix("PKINT");
        levelIdColumn.setSqlType(SqlType.Integer);
        levelIdColumn.setNullable(false);
        levelIdColumn.setIndexed(false);
        levelIdColumn.setReadOnly(true);
        levelIdColumn.setIndexed(false);


        // points, rank and user_world_id are chained in that order. The first two are Integer
        // fields and the third is Long.
        pointsColumn = StringUtils.addColumn(this, levelIdColumn);
        pointsColumn.setName("points");
        pointsColumn.setTitle("points");
        pointsColumn.setComment("Points");
        pointsColumn.setFieldType(FieldType.Integer);
        pointsColumn.setPrefix("INTEGER");
        pointsColumn.setSqlType(SqlType.Integer);
        pointsColumn.setNullable(false);
        pointsColumn.setIndexed(false);
        pointsColumn.setReadOnly(true);
        pointsColumn.setIndexed(false);


        rankColumn = StringUtils.addColumn(this, pointsColumn);
        rankColumn.setName("rank");
        rankColumn.setTitle("rank");
        rankColumn.setComment("Rank");
        rankColumn.setFieldType(FieldType.Integer);
        rankColumn.setPrefix("INTEGER");
        rankColumn.setSqlType(SqlType.Integer);
        rankColumn.setNullable(false);
        rankColumn.setIndexed(false);
        rankColumn.setReadOnly(true);
        rankColumn.setIndexed(false);


        // Long field with SqlType.Integer and no sequence. The name resembles world_id, but it is
        // a separate column.
        userWorldIdColumn = StringUtils.addColumn(this, rankColumn);
        userWorldIdColumn.setName("user_world_id");
        userWorldIdColumn.setTitle("user_world_id");
        userWorldIdColumn.setComment("User_world_id");
        userWorldIdColumn.setFieldType(FieldType.Long);
        userWorldIdColumn.setPrefix("LONG");
        userWorldIdColumn.setSqlType(SqlType.Integer);
        userWorldIdColumn.setNullable(false);
        userWorldIdColumn.setIndexed(false);
        userWorldIdColumn.setReadOnly(true);
        userWorldIdColumn.setIndexed(false);


        // total_time is a Long field stored with SqlType.Integer. playTimeColumn is later pointed
        // at it.
        totalTimeColumn = StringUtils.addColumn(this, userWorldIdColumn);
        totalTimeColumn.setName("total_time");
        totalTimeColumn.setTitle("total_time");
        totalTimeColumn.setComment("Total_time");
        totalTimeColumn.setFieldType(FieldType.Long);
        totalTimeColumn.setPrefix("LONG");
        totalTimeColumn.setSqlType(SqlType.Integer);
        totalTimeColumn.setNullable(false);
        totalTimeColumn.setIndexed(false);
        totalTimeColumn.setReadOnly(true);
        totalTimeColumn.setIndexed(false);


        // The first of six Integer counters chained in a row. gamesPlayedColumn is later pointed
        // at this column.
        numGamesColumn = StringUtils.addColumn(this, totalTimeColumn);
        numGamesColumn.setName("num_games");
        numGamesColumn.setTitle("num_games");
        numGamesColumn.setComment("Num_games");
        numGamesColumn.setFieldType(FieldType.Integer);
        numGamesColumn.setPrefix("INTEGER");
        numGamesColumn.setSqlType(SqlType.Integer);
        numGamesColumn.setNullable(false);
        numGamesColumn.setIndexed(false);
        numGamesColumn.setReadOnly(true);
        numGamesColumn.setIndexed(false);


        // The answer counters come before the challenge counters. Each one is chained from the
        // counter just before it.
        numCorrectAnswersColumn = StringUtils.addColumn(this, numGamesColumn);
        numCorrectAnswersColumn.setName("num_correct_answers");
        numCorrectAnswersColumn.setTitle("num_correct_answers");
        numCorrectAnswersColumn.setComment("Num_correct_answers");
        numCorrectAnswersColumn.setFieldType(FieldType.Integer);
        numCorrectAnswersColumn.setPrefix("INTEGER");
        numCorrectAnswersColumn.setSqlType(SqlType.Integer);
        numCorrectAnswersColumn.setNullable(false);
        numCorrectAnswersColumn.setIndexed(false);
        numCorrectAnswersColumn.setReadOnly(true);
        numCorrectAnswersColumn.setIndexed(false);


        numInvalidAnswersColumn = StringUtils.addColumn(this, numCorrectAnswersColumn);
        numInvalidAnswersColumn.setName("num_invalid_answers");
        numInvalidAnswersColumn.setTitle("num_invalid_answers");
        numInvalidAnswersColumn.setComment("Num_invalid_answers");
        numInvalidAnswersColumn.setFieldType(FieldType.Integer);
        numInvalidAnswersColumn.setPrefix("INTEGER");
        numInvalidAnswersColumn.setSqlType(SqlType.Integer);
        numInvalidAnswersColumn.setNullable(false);
        numInvalidAnswersColumn.setIndexed(false);
        numInvalidAnswersColumn.setReadOnly(true);
        numInvalidAnswersColumn.setIndexed(false);


        // The won, even and lost challenge counters are chained in that order. The pending count
        // comes later, in the social group.
        numChallengesWonColumn = StringUtils.addColumn(this, numInvalidAnswersColumn);
        numChallengesWonColumn.setName("num_challenges_won");
        numChallengesWonColumn.setTitle("num_challenges_won");
        numChallengesWonColumn.setComment("Num_challenges_won");
        numChallengesWonColumn.setFieldType(FieldType.Integer);
        numChallengesWonColumn.setPrefix("INTEGER");
        numChallengesWonColumn.setSqlType(SqlType.Integer);
        numChallengesWonColumn.setNullable(false);
        numChallengesWonColumn.setIndexed(false);
        numChallengesWonColumn.setReadOnly(true);
        numChallengesWonColumn.setIndexed(false);


        numChallengesEvenColumn = StringUtils.addColumn(this, numChallengesWonColumn);
        numChallengesEvenColumn.setName("num_challenges_even");
        numChallengesEvenColumn.setTitle("num_challenges_even");
        numChallengesEvenColumn.setComment("Num_challenges_even");
        numChallengesEvenColumn.setFieldType(FieldType.Integer);
        numChallengesEvenColumn.setPrefix("INTEGER");
        numChallengesEvenColumn.setSqlType(SqlType.Integer);
        numChallengesEvenColumn.setNullable(false);
        numChallengesEvenColumn.setIndexed(false);
        numChallengesEvenColumn.setReadOnly(true);
        numChallengesEvenColumn.setIndexed(false);


        numChallengesLostColumn = StringUtils.addColumn(this, numChallengesEvenColumn);
        numChallengesLostColumn.setName("num_challenges_lost");
        numChallengesLostColumn.setTitle("num_challenges_lost");
        numChallengesLostColumn.setComment("Num_challenges_lost");
        numChallengesLostColumn.setFieldType(FieldType.Integer);
        numChallengesLostColumn.setPrefix("INTEGER");
        numChallengesLostColumn.setSqlType(SqlType.Integer);
        numChallengesLostColumn.setNullable(false);
        numChallengesLostColumn.setIndexed(false);
        numChallengesLostColumn.setReadOnly(true);
        numChallengesLostColumn.setIndexed(false);


        // The question statistics start here, chained from numChallengesLostColumn.
        totalQuestionPointsColumn = StringUtils.addColumn(this, numChallengesLostColumn);
        totalQuestionPointsColumn.setName("total_question_points");
        totalQuestionPointsColumn.setTitle("total_question_points");
        totalQuestionPointsColumn.setComment("Total_question_points");
        totalQuestionPointsColumn.setFieldType(FieldType.Integer);
        totalQuestionPointsColumn.setPrefix("INTEGER");
        totalQuestionPointsColumn.setSqlType(SqlType.Integer);
        totalQuestionPointsColumn.setNullable(false);
        totalQuestionPointsColumn.setIndexed(false);
        totalQuestionPointsColumn.setReadOnly(true);
        totalQuestionPointsColumn.setIndexed(false);


        totalQuestionsAddedColumn = StringUtils.addColumn(this, totalQuestionPointsColumn);
        totalQuestionsAddedColumn.setName("total_questions_added");
        totalQuestionsAddedColumn.setTitle("total_questions_added");
        totalQuestionsAddedColumn.setComment("Total_questions_added");
        totalQuestionsAddedColumn.setFieldType(FieldType.Integer);
        totalQuestionsAddedColumn.setPrefix("INTEGER");
        totalQuestionsAddedColumn.setSqlType(SqlType.Integer);
        totalQuestionsAddedColumn.setNullable(false);
        totalQuestionsAddedColumn.setIndexed(false);
        totalQuestionsAddedColumn.setReadOnly(true);
        totalQuestionsAddedColumn.setIndexed(false);


        totalQuestionReviewsColumn = StringUtils.addColumn(this, totalQuestionsAddedColumn);
        totalQuestionReviewsColumn.setName("total_question_reviews");
        totalQuestionReviewsColumn.setTitle("total_question_reviews");
        totalQuestionReviewsColumn.setComment("Total_question_reviews");
        totalQuestionReviewsColumn.setFieldType(FieldType.Integer);
        totalQuestionReviewsColumn.setPrefix("INTEGER");
        totalQuestionReviewsColumn.setSqlType(SqlType.Integer);
        totalQuestionReviewsColumn.setNullable(false);
        totalQuestionReviewsColumn.setIndexed(false);
        totalQuestionReviewsColumn.setReadOnly(true);
        totalQuestionReviewsColumn.setIndexed(false);


        // Boolean field stored as SqlType.Bool, with sequence 3 like roleColumn.
        forcePasswordChangeColumn = StringUtils.addColumn(this, totalQuestionReviewsColumn);
        forcePasswordChangeColumn.setSequence(3L);
        forcePasswordChangeColumn.setName("force_password_change");
        forcePasswordChangeColumn.setTitle("force_password_change");
        forcePasswordChangeColumn.setComment("Force_password_change");
        forcePasswordChangeColumn.setFieldType(FieldType.Boolean);
        forcePasswordChangeColumn.setPrefix("BOOLEAN");
        forcePasswordChangeColumn.setSqlType(SqlType.Bool);
        forcePasswordChangeColumn.setNullable(false);
        forcePasswordChangeColumn.setIndexed(false);
        forcePasswordChangeColumn.setReadOnly(true);
        forcePasswordChangeColumn.setIndexed(false);


        // Boolean with sequence 3. emailNotificationsKey is later pointed at this column.
        emailNotificationsColumn = StringUtils.addColumn(this, forcePasswordChangeColumn);
        emailNotificationsColumn.setSequence(3L);
        emailNotificationsColumn.setName("email_notifications");
        emailNotificationsColumn.setTitle("email_notifications");
        emailNotificationsColumn.setComment("Email_notifications");
        emailNotificationsColumn.setFieldType(FieldType.Boolean);
        emailNotificationsColumn.setPrefix("BOOLEAN");
        emailNotificationsColumn.setSqlType(SqlType.Bool);
        emailNotificationsColumn.setNullable(false);
        emailNotificationsColumn.setIndexed(false);
        emailNotificationsColumn.setReadOnly(true);
        emailNotificationsColumn.setIndexed(false);


        // A Varchar column with sequence 13, separate from usernameColumn.
        loginUsernameColumn = StringUtils.addColumn(this, emailNotificationsColumn);
        loginUsernameColumn.setSequence(13L);
        loginUsernameColumn.setName("login_username");
        loginUsernameColumn.setTitle("login_username");
        loginUsernameColumn.setComment("Login_username");
        loginUsernameColumn.setFieldType(FieldType.Varchar);
        loginUsernameColumn.setPrefix("VARCHAR");
        loginUsernameColumn.setSqlType(SqlType.Varchar);
        loginUsernameColumn.setNullable(false);
        loginUsernameColumn.setIndexed(false);
        loginUsernameColumn.setReadOnly(true);
        loginUsernameColumn.setIndexed(false);


        // Sequence 14 is shared by world_completed, completed_percentage and language.
        worldCompletedColumn = StringUtils.addColumn(this, loginUsernameColumn);
        worldCompletedColumn.setSequence(14L);
        worldCompletedColumn.setName("world_completed");
        worldCompletedColumn.setTitle("world_completed");
        worldCompletedColumn.setComment("World_completed");
        worldCompletedColumn.setFieldType(FieldType.Boolean);
        worldCompletedColumn.setPrefix("BOOLEAN");
        worldCompletedColumn.setSqlType(SqlType.Bool);
        worldCompletedColumn.setNullable(false);
        worldCompletedColumn.setIndexed(false);
        worldCompletedColumn.setReadOnly(true);
        worldCompletedColumn.setIndexed(false);


        // The only Float column, using both FieldType.Float and SqlType.Float.
        completedPercentageColumn = StringUtils.addColumn(this, worldCompletedColumn);
        completedPercentageColumn.setSequence(14L);
        completedPercentageColumn.setName("completed_percentage");
        completedPercentageColumn.setTitle("completed_percentage");
        completedPercentageColumn.setComment("Completed_percentage");
        completedPercentageColumn.setFieldType(FieldType.Float);
        completedPercentageColumn.setPrefix("FLOAT");
        completedPercentageColumn.setSqlType(SqlType.Float);
        completedPercentageColumn.setNullable(false);
        completedPercentageColumn.setIndexed(false);
        completedPercentageColumn.setReadOnly(true);
        completedPercentageColumn.setIndexed(false);


        languageColumn = StringUtils.addColumn(this, completedPercentageColumn);
        languageColumn.setSequence(14L);
        languageColumn.setName("language");
        languageColumn.setTitle("language");
        languageColumn.setComment("Language");
        languageColumn.setFieldType(FieldType.Varchar);
        languageColumn.setPrefix("VARCHAR");
        languageColumn.setSqlType(SqlType.Varchar);
        languageColumn.setNullable(false);
        languageColumn.setIndexed(false);
        languageColumn.setReadOnly(true);
        languageColumn.setIndexed(false);


        // The policy version columns are Integer fields with sequences 16 and 22.
        acceptedVersionPrivacyPolicyColumn = StringUtils.addColumn(this, languageColumn);
        acceptedVersionPrivacyPolicyColumn.setSequence(16L);
        acceptedVersionPrivacyPolicyColumn.setName("accepted_version_privacy_policy");
        acceptedVersionPrivacyPolicyColumn.setTitle("accepted_version_privacy_policy");
        acceptedVersionPrivacyPolicyColumn.setComment("Accepted_version_privacy_policy");
        acceptedVersionPrivacyPolicyColumn.setFieldType(FieldType.Integer);
        acceptedVersionPrivacyPolicyColumn.setPrefix("INTEGER");
        acceptedVersionPrivacyPolicyColumn.setSqlType(SqlType.Integer);
        acceptedVersionPrivacyPolicyColumn.setNullable(false);
        acceptedVersionPrivacyPolicyColumn.setIndexed(false);
        acceptedVersionPrivacyPolicyColumn.setReadOnly(true);
        acceptedVersionPrivacyPolicyColumn.setIndexed(false);


        acceptedVersionUsePolicyColumn = StringUtils.addColumn(this, acceptedVersionPrivacyPolicyColumn);
        acceptedVersionUsePolicyColumn.setSequence(22L);
        acceptedVersionUsePolicyColumn.setName("accepted_version_use_policy");
        acceptedVersionUsePolicyColumn.setTitle("accepted_version_use_policy");
        acceptedVersionUsePolicyColumn.setComment("Accepted_version_use_policy");
        acceptedVersionUsePolicyColumn.setFieldType(FieldType.Integer);
        acceptedVersionUsePolicyColumn.setPrefix("INTEGER");
        acceptedVersionUsePolicyColumn.setSqlType(SqlType.Integer);
        acceptedVersionUsePolicyColumn.setNullable(false);
        acceptedVersionUsePolicyColumn.setIndexed(false);
        acceptedVersionUsePolicyColumn.setReadOnly(true);
        acceptedVersionUsePolicyColumn.setIndexed(false);


        // Boolean with sequence 18. emailVerifiedColumn is later pointed at this column.
        isValidEmailColumn = StringUtils.addColumn(this, acceptedVersionUsePolicyColumn);
        isValidEmailColumn.setSequence(18L);
        isValidEmailColumn.setName("is_valid_email");
        isValidEmailColumn.setTitle("is_valid_email");
        isValidEmailColumn.setComment("Is_valid_email");
        isValidEmailColumn.setFieldType(FieldType.Boolean);
        isValidEmailColumn.setPrefix("BOOLEAN");
        isValidEmailColumn.setSqlType(SqlType.Bool);
        isValidEmailColumn.setNullable(false);
        isValidEmailColumn.setIndexed(false);
        isValidEmailColumn.setReadOnly(true);
        isValidEmailColumn.setIndexed(false);


        // Boolean with sequence 23, chained from isValidEmailColumn.
        isChatAssistantColumn = StringUtils.addColumn(this, isValidEmailColumn);
        isChatAssistantColumn.setSequence(23L);
        isChatAssistantColumn.setName("is_chat_assistant");
        isChatAssistantColumn.setTitle("is_chat_assistant");
        isChatAssistantColumn.setComment("Is_chat_assistant");
        isChatAssistantColumn.setFieldType(FieldType.Boolean);
        isChatAssistantColumn.setPrefix("BOOLEAN");
        isChatAssistantColumn.setSqlType(SqlType.Bool);
        isChatAssistantColumn.setNullable(false);
        isChatAssistantColumn.setIndexed(false);
        isChatAssistantColumn.setReadOnly(true);
        isChatAssistantColumn.setIndexed(false);


        // Sequence 29 is used here and in the next three blocks: connected, followers and
        // num_challenges_pending.
        followingColumn = StringUtils.addColumn(this, isChatAssistantColumn);
        followingColumn.setSequence(29L);
        followingColumn.setName("following");
        followingColumn.setTitle("following");
        followingColumn.setComment("Following");
        followingColumn.setFieldType(FieldType.Boolean);
        followingColumn.setPrefix("BOOLEAN");
        followingColumn.setSqlType(SqlType.Bool);
        followingColumn.setNullable(false);
        followingColumn.setIndexed(false);
        followingColumn.setReadOnly(true);
        followingColumn.setIndexed(false);


        connectedColumn = StringUtils.addColumn(this, followingColumn);
        connectedColumn.setSequence(29L);
        connectedColumn.setName("connected");
        connectedColumn.setTitle("connected");
        connectedColumn.setComment("Connected");
        connectedColumn.setFieldType(FieldType.Boolean);
        connectedColumn.setPrefix("BOOLEAN");
        connectedColumn.setSqlType(SqlType.Bool);
        connectedColumn.setNullable(false);
        connectedColumn.setIndexed(false);
        connectedColumn.setReadOnly(true);
        connectedColumn.setIndexed(false);


        followersColumn = StringUtils.addColumn(this, connectedColumn);
        followersColumn.setSequence(29L);
        followersColumn.setName("followers");
        followersColumn.setTitle("followers");
        followersColumn.setComment("Followers");
        followersColumn.setFieldType(FieldType.Integer);
        followersColumn.setPrefix("INTEGER");
        followersColumn.setSqlType(SqlType.Integer);
        followersColumn.setNullable(false);
        followersColumn.setIndexed(false);
        followersColumn.setReadOnly(true);
        followersColumn.setIndexed(false);


        // Integer counter and the last column before the status and audit group.
        numChallengesPendingColumn = StringUtils.addColumn(this, followersColumn);
        numChallengesPendingColumn.setSequence(29L);
        numChallengesPendingColumn.setName("num_challenges_pending");
        numChallengesPendingColumn.setTitle("num_challenges_pending");
        numChallengesPendingColumn.setComment("Num_challenges_pending");
        numChallengesPendingColumn.setFieldType(FieldType.Integer);
        numChallengesPendingColumn.setPrefix("INTEGER");
        numChallengesPendingColumn.setSqlType(SqlType.Integer);
        numChallengesPendingColumn.setNullable(false);
        numChallengesPendingColumn.setIndexed(false);
        numChallengesPendingColumn.setReadOnly(true);
        numChallengesPendingColumn.setIndexed(false);
        // Assigned right after configuration, so messageCount and numChallengesPendingColumn are
        // one object, and a setting changed through either field shows through both.
        messageCount = numChallengesPendingColumn;


        // Char field with prefix STATUS, chained from numChallengesPendingColumn. ownerTable is
        // later set to this column, and queryByColumn compares its value against 'D'.
        statusColumn = StringUtils.addColumn(this, numChallengesPendingColumn);
        statusColumn.setName("status");
        statusColumn.setTitle("status");
        statusColumn.setComment("Estado registro");
        statusColumn.setFieldType(FieldType.Char);
        statusColumn.setPrefix("STATUS");
        statusColumn.setSqlType(SqlType.Char);
        statusColumn.setNullable(false);
        statusColumn.setIndexed(false);
        statusColumn.setReadOnly(true);
        statusColumn.setIndexed(false);


        // The three audit user columns are PKInteger fields. Each has a prefix naming its role
        // instead of PKINT.
        userAltaColumn = StringUtils.addColumn(this, statusColumn);
        userAltaColumn.setName("useralta");
        userAltaColumn.setTitle("useralta");
        userAltaColumn.setComment("Usuario alta");
        userAltaColumn.setFieldType(FieldType.PKInteger);
        userAltaColumn.setPrefix("USER_ALTA");
        userAltaColumn.setSqlType(SqlType.Integer);
        userAltaColumn.setNullable(false);
        userAltaColumn.setIndexed(false);
        userAltaColumn.setReadOnly(true);
        userAltaColumn.setIndexed(false);


        userModColumn = StringUtils.addColumn(this, userAltaColumn);
        userModColumn.setName("usermod");
        userModColumn.setTitle("usermod");
        userModColumn.setComment("Usuario modificación");
        userModColumn.setFieldType(FieldType.PKInteger);
        userModColumn.setPrefix("USER_MOD");
        userModColumn.setSqlType(SqlType.Integer);
        userModColumn.setNullable(false);
        userModColumn.setIndexed(false);
        userModColumn.setReadOnly(true);
        userModColumn.setIndexed(false);


        userBajaColumn = StringUtils.addColumn(this, userModColumn);
        userBajaColumn.setName("userbaja");
        userBajaColumn.setTitle("userbaja");
        userBajaColumn.setComment("Usuario baja");
        userBajaColumn.setFieldType(FieldType.PKInteger);
        userBajaColumn.setPrefix("USER_BAJA");
        userBajaColumn.setSqlType(SqlType.Integer);
        userBajaColumn.setNullable(false);
        userBajaColumn.setIndexed(false);
        userBajaColumn.setReadOnly(true);
        userBajaColumn.setIndexed(false);


        // The creation, modification and deletion date columns are typed Integer. At the end of
        // this method they are assigned to defaultColumn, modificationColumn and ownerColumn.
        creationDateColumn = StringUtils.addColumn(this, userBajaColumn);
        creationDateColumn.setName("fechaalta");
        creationDateColumn.setTitle("fechaalta");
        creationDateColumn.setComment("Fecha alta");
        creationDateColumn.setFieldType(FieldType.Integer);
        // Prefix CREATION_DATE, while the field type remains a plain Integer.
        creationDateColumn.setPrefix("CREATION_DATE");
        creationDateColumn.setSqlType(SqlType.Integer);
        creationDateColumn.setNullable(false);
        creationDateColumn.setIndexed(false);
        creationDateColumn.setReadOnly(true);
        creationDateColumn.setIndexed(false);


        // Integer with prefix MODIFICATION_DATE. modificationColumn is later pointed at it.
        modificationDateColumn = StringUtils.addColumn(this, creationDateColumn);
        modificationDateColumn.setName("fechamod");
        modificationDateColumn.setTitle("fechamod");
        modificationDateColumn.setComment("Fecha modificación");
        modificationDateColumn.setFieldType(FieldType.Integer);
        modificationDateColumn.setPrefix("MODIFICATION_DATE");
        modificationDateColumn.setSqlType(SqlType.Integer);
        modificationDateColumn.setNullable(false);
        modificationDateColumn.setIndexed(false);
        modificationDateColumn.setReadOnly(true);
        modificationDateColumn.setIndexed(false);


        // Integer with prefix DELETION_DATE. ownerColumn is later pointed at it.
        deletionDateColumn = StringUtils.addColumn(this, modificationDateColumn);
        deletionDateColumn.setName("fechabaja");
        deletionDateColumn.setTitle("fechabaja");
        deletionDateColumn.setComment("Fecha baja");
        deletionDateColumn.setFieldType(FieldType.Integer);
        deletionDateColumn.setPrefix("DELETION_DATE");
        deletionDateColumn.setSqlType(SqlType.Integer);
        deletionDateColumn.setNullable(false);
        deletionDateColumn.setIndexed(false);
        deletionDateColumn.setReadOnly(true);
        deletionDateColumn.setIndexed(false);


        // Integer field with prefix VERSION, chained from deletionDateColumn.
        sinVersionColumn = StringUtils.addColumn(this, deletionDateColumn);
        sinVersionColumn.setName("sin_version");
        sinVersionColumn.setTitle("sin_version");
        sinVersionColumn.setComment("Versión registro");
        sinVersionColumn.setFieldType(FieldType.Integer);
        sinVersionColumn.setPrefix("VERSION");
        sinVersionColumn.setSqlType(SqlType.Integer);
        sinVersionColumn.setNullable(false);
        sinVersionColumn.setIndexed(false);
        sinVersionColumn.setReadOnly(true);
        sinVersionColumn.setIndexed(false);
        // Passed to this table's addColumn after its chained creation, as iconColumn was.
        addColumn(sinVersionColumn);

        // Columns defined from base table
        defaultColumn = creationDateColumn;
        // These base-table fields receive the date columns: defaultColumn the creation date,
        // modificationColumn the modification date, and ownerColumn the deletion date.
        modificationColumn = modificationDateColumn;
        ownerColumn = deletionDateColumn;
        // ownerTable receives statusColumn. queryByColumn reads ownerTable.name, which is
        // "status", to drop the rows marked 'D'.
        ownerTable = statusColumn;
        // The remaining lines give profile-screen names to columns built above. Each alias is a
        // reference to the same Column object, not a copy.
        emailVerifiedColumn = isValidEmailColumn;
        playTimeColumn = totalTimeColumn;
        gamesPlayedColumn = numGamesColumn;
        avatarUrlColumn = iconColumn;
        emailNotificationsKey = emailNotificationsColumn;
    }


    /**
     * The body sets only the table name, "user", which queryByColumn puts in its FROM clause, and
     * the read-write sync mode. It builds no columns or relations itself.
     */
    public UserTable() {
        // Define the table
        tableName = "user";
        cacheRef = SyncMode.TableSyncModeReadWrite;

    }

    /**
     * Return a table row as an object.
     *
     * @param c The cursor from where to read the object.
     * @return The record read, or null.
     */
    @Override
    public UserProfile readRow(Cursor c) {

        // Starts as null and is assigned only when hasKey accepts the cursor, so a row without a
        // key yields null rather than an empty UserProfile.
        UserProfile dbRecord = null;
        // The variable is named isNull but holds hasKey's result, where true means the row gets
        // read. The null prefix matches the null passed to fillFields below.
        boolean isNull = hasKey(c, null);

        // A row is read only when hasKey returns true for the unprefixed columns; otherwise
        // the caller gets null.
        if ( !isNull) {
            return null;
        }

        // Instantiate the record
        dbRecord = new UserProfile();

        // Create the object
        fillFields(dbRecord, c, null);

        // Returns a UserProfile filled from the cursor's current row. The cursor is not moved or
        // closed here, so the caller keeps control of it.
        return dbRecord;

    }

    /**
     * Create an entity from a cursor containing all entity fields
     *
     * @param cursor Cursor containing all columns.
     * @return Dbrecord. Dbrecord object copiled from cursor
     */
    @Override
    public DbRecord createEntity(Cursor cursor, String prefix) {

        // Same key check as readRow, but with the caller's prefix, and the record comes from
        // newRecord instead of a direct UserProfile constructor.
        DbRecord dbRecord = null;
        boolean hasKey = hasKey(cursor, prefix);

        // When hasKey is false, nothing is created or filled and the method returns null.
        if ( hasKey) {

            // Instantiate the record
            dbRecord = newRecord();

            // Create the object
            fillFields(dbRecord, cursor, prefix);

        }

        // Returns either null or the record filled by fillFields using the given prefix.
        return dbRecord;
    }

    /**
     * Creates a new empty record.
     *
     * @return New empty DbRecord empty.
     */
    public UserProfile newRecord() {

        // Builds a fresh UserProfile on every call. createEntity fills the instance this method
        // returns.
        return new UserProfile();
    }
    /**
     * Returns the rows that are not deleted and whose column equals the value.
     *
     * @param column The column to match.
     * @param value The value to match.
     * @return The records found, or null on error.
     */
    public ArrayList<UserProfile> queryByColumn(Column column, Object value) {

        // Filled row by row. Because readRow returns null for rows hasKey rejects, such rows are
        // added to the list as null entries.
        ArrayList<UserProfile> objects = new ArrayList<UserProfile>();

        // Create sql query
        String sql = String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s",
                     this.tableName, column.name, this.ownerTable.name, "D",
                     this.orderClause());

        // Example: queryByColumn(idColumn, 42) formats "SELECT * FROM user WHERE id = ? AND status
        // != 'D' " followed by orderClause(), and binds the single argument "42" from
        // value.toString(). Only the value is bound; the table and column names go into the SQL
        // text. A null value throws NullPointerException here, before any query runs.
        Cursor c = database.rawQueryArgs(sql, new String[]{value.toString()});

        try {

            // moveToNext advances one row per pass until the rows run out. An empty result leaves
            // the list empty, and it is still returned on this path.
            while (c.moveToNext()) {

                // Read the row
                UserProfile dbRecord = readRow(c);

                // Records are appended in cursor order, which follows the clause supplied by
                // orderClause.
                objects.add(dbRecord);
            }
        }
        catch (Exception e) {
            // Any Exception while reading closes the cursor and turns the whole call into a null
            // result, discarding rows already read, so callers must tell null apart from an empty
            // list.
            if (c != null)
                c.close();

            return null;
        }
        catch (Throwable t) {
            // Errors and other Throwables that are not Exceptions also close the cursor, then are
            // rethrown unchanged.
            if (c != null)
                c.close();

            throw t;
        }

        // The normal path closes the cursor once here. Each catch branch above closes it itself
        // before leaving.
        c.close();

        return objects;
    }

    /**
     * Define table relations.
     *
     */
    @Override
    public void defineRelations() {

        //*********************************************
        //  Define relation : makes_comment
        //*********************************************

        commentsRelation = new Relation();
        // Each OneToMany relation below targets this table's idColumn and takes its source column
        // from another table reached through the SchemaRegistry cast. This requires database to be an
        // SchemaRegistry with those tables already built, and this method must run after
        // defineColumns so that idColumn is set.
        commentsRelation.sourceTable    = DocumentHolder.instance;
        // makes_comment pairs previewTable's userIdColumn with this table's id. Its
        // targetTableName, comment_made, differs from the relation name.
        commentsRelation.targetTable    = RankingManager.instance;
        commentsRelation.relationName   = "makes_comment";
        commentsRelation.targetTableName = "comment_made";
        commentsRelation.kind           = RelationType.OneToMany;
        // Every relation in this method is declared with CascadeTypeNoAction.
        commentsRelation.cascadeType    = CascadeType.CascadeTypeNoAction;
        // Each relation here adds exactly one target column and one source column.
        commentsRelation.targetColumns.add(this.idColumn);
        commentsRelation.sourceColumns.add(((SchemaRegistry) database).previewTable.userIdColumn);
        // addRelation is called last in each block, after all of the relation's fields are set.
        this.addRelation(commentsRelation);


        //*********************************************
        //  Define relation : wildcards
        //*********************************************

        wildcardsRelation = new Relation();
        // wildcards pairs settingsTable's userIdColumn with this table's id, using wildcard as its
        // targetTableName.
        wildcardsRelation.sourceTable    = ItemCategory.instance;
        wildcardsRelation.targetTable    = RankingManager.instance;
        wildcardsRelation.relationName   = "wildcards";
        wildcardsRelation.targetTableName = "wildcard";
        wildcardsRelation.kind           = RelationType.OneToMany;
        wildcardsRelation.cascadeType    = CascadeType.CascadeTypeNoAction;
        wildcardsRelation.targetColumns.add(this.idColumn);
        wildcardsRelation.sourceColumns.add(((SchemaRegistry) database).settingsTable.userIdColumn);
        this.addRelation(wildcardsRelation);


        //*********************************************
        //  Define relation : tokens
        //*********************************************

        tokensRelation = new Relation();
        // tokens takes its sourceTable from SessionHolder3.currentSession rather than an instance
        // field, and its source column from filterTable.
        tokensRelation.sourceTable    = SessionHolder3.currentSession;
        tokensRelation.targetTable    = RankingManager.instance;
        tokensRelation.relationName   = "tokens";
        tokensRelation.targetTableName = "token";
        tokensRelation.kind           = RelationType.OneToMany;
        tokensRelation.cascadeType    = CascadeType.CascadeTypeNoAction;
        tokensRelation.targetColumns.add(this.idColumn);
        tokensRelation.sourceColumns.add(((SchemaRegistry) database).filterTable.userIdColumn);
        this.addRelation(tokensRelation);


        //*********************************************
        //  Define relation : games
        //*********************************************

        gamesRelation = new Relation();
        // games pairs counterTable's userIdColumn with this table's id. Its targetTableName is
        // "user".
        gamesRelation.sourceTable    = LatestRecordHolder.instance;
        gamesRelation.targetTable    = RankingManager.instance;
        gamesRelation.relationName   = "games";
        gamesRelation.targetTableName = "user";
        gamesRelation.kind           = RelationType.OneToMany;
        gamesRelation.cascadeType    = CascadeType.CascadeTypeNoAction;
        gamesRelation.targetColumns.add(this.idColumn);
        gamesRelation.sourceColumns.add(((SchemaRegistry) database).counterTable.userIdColumn);
        this.addRelation(gamesRelation);


        //*********************************************
        //  Define relation : opponent_games
        //*********************************************

        opponentGamesRelation = new Relation();
        // opponent_games uses the same counterTable but through opponentIdColumn, so two columns
        // of that table are each linked to this table's id.
        opponentGamesRelation.sourceTable    = LatestRecordHolder.instance;
        opponentGamesRelation.targetTable    = RankingManager.instance;
        opponentGamesRelation.relationName   = "opponent_games";
        opponentGamesRelation.targetTableName = "opponent";
        opponentGamesRelation.kind           = RelationType.OneToMany;
        opponentGamesRelation.cascadeType    = CascadeType.CascadeTypeNoAction;
        opponentGamesRelation.targetColumns.add(this.idColumn);
        opponentGamesRelation.sourceColumns.add(((SchemaRegistry) database).counterTable.opponentIdColumn);
        this.addRelation(opponentGamesRelation);


        //*********************************************
        //  Define relation : gameQuestionUserAnswers
        //*********************************************

        gameQuestionUserAnswersRelation = new Relation();
        // gameQuestionUserAnswers pairs feedTable's userIdColumn with this table's id, again
        // naming "user" as the target table.
        gameQuestionUserAnswersRelation.sourceTable = ActiveDatabaseHolder.instance;
        gameQuestionUserAnswersRelation.targetTable = RankingManager.instance;
        gameQuestionUserAnswersRelation.relationName = "gameQuestionUserAnswers";
        gameQuestionUserAnswersRelation.targetTableName = "user";
        gameQuestionUserAnswersRelation.kind  = RelationType.OneToMany;
        gameQuestionUserAnswersRelation.cascadeType = CascadeType.CascadeTypeNoAction;
        gameQuestionUserAnswersRelation.targetColumns.add(this.idColumn);
        gameQuestionUserAnswersRelation.sourceColumns.add(((SchemaRegistry) database).feedTable.userIdColumn);
        this.addRelation(gameQuestionUserAnswersRelation);


        //*********************************************
        //  Define relation : userGames
        //*********************************************

        userGamesRelation = new Relation();
        // userGames takes its source column from the registry's profileSettings field, and its
        // sourceTable from ProfileSettings.profileSettingsInstance.
        userGamesRelation.sourceTable = ProfileSettings.profileSettingsInstance;
        userGamesRelation.targetTable = RankingManager.instance;
        userGamesRelation.relationName = "userGames";
        userGamesRelation.targetTableName = "user";
        userGamesRelation.kind  = RelationType.OneToMany;
        userGamesRelation.cascadeType = CascadeType.CascadeTypeNoAction;
        userGamesRelation.targetColumns.add(this.idColumn);
        userGamesRelation.sourceColumns.add(((SchemaRegistry) database).profileSettings.userIdColumn);
        this.addRelation(userGamesRelation);


        //*********************************************
        //  Define relation : userAchievements
        //*********************************************

        userAchievementsRelation = new Relation();
        // userAchievements pairs exportTable's userIdColumn with this table's id. Its sourceTable
        // is ListScreen.current.
        userAchievementsRelation.sourceTable = ListScreen.current;
        userAchievementsRelation.targetTable = RankingManager.instance;
        userAchievementsRelation.relationName = "userAchievements";
        userAchievementsRelation.targetTableName = "user";
        userAchievementsRelation.kind  = RelationType.OneToMany;
        userAchievementsRelation.cascadeType = CascadeType.CascadeTypeNoAction;
        userAchievementsRelation.targetColumns.add(this.idColumn);
        userAchievementsRelation.sourceColumns.add(((SchemaRegistry) database).exportTable.userIdColumn);
        this.addRelation(userAchievementsRelation);


        //*********************************************
        //  Define relation : userPoints
        //*********************************************

        userPointsRelation = new Relation();
        // userPoints pairs secondaryTable's userIdColumn with this table's id.
        userPointsRelation.sourceTable = SecondaryTable.instance;
        userPointsRelation.targetTable = RankingManager.instance;
        userPointsRelation.relationName = "userPoints";
        userPointsRelation.targetTableName = "user";
        userPointsRelation.kind  = RelationType.OneToMany;
        userPointsRelation.cascadeType = CascadeType.CascadeTypeNoAction;
        userPointsRelation.targetColumns.add(this.idColumn);
        userPointsRelation.sourceColumns.add(((SchemaRegistry) database).secondaryTable.userIdColumn);
        this.addRelation(userPointsRelation);


        //*********************************************
        //  Define relation : world
        //*********************************************

        worldRelation = new Relation();
        // world is ManyToOne, and the direction is reversed compared with the relations above.
        // This table's worldIdColumn is the source column, and shareTable's idColumn is the
        // target.
        worldRelation.sourceTable    = RankingManager.instance;
        worldRelation.targetTable    = ChatState.instance;
        worldRelation.relationName   = "world";
        worldRelation.targetTableName = "world";
        worldRelation.kind           = RelationType.ManyToOne;
        worldRelation.cascadeType    = CascadeType.CascadeTypeNoAction;
        worldRelation.targetColumns.add(((SchemaRegistry) database).shareTable.idColumn);
        worldRelation.sourceColumns.add(this.worldIdColumn);
        this.addRelation(worldRelation);


        //*********************************************
        //  Define relation : level
        //*********************************************

        levelRelation = new Relation();
        // level is ManyToOne from levelIdColumn to primaryTable's oidColumn, a column named oid
        // rather than id.
        levelRelation.sourceTable    = RankingManager.instance;
        levelRelation.targetTable    = PrimaryTable.instance;
        levelRelation.relationName   = "level";
        levelRelation.targetTableName = "level";
        levelRelation.kind           = RelationType.ManyToOne;
        levelRelation.cascadeType    = CascadeType.CascadeTypeNoAction;
        levelRelation.targetColumns.add(((SchemaRegistry) database).primaryTable.oidColumn);
        levelRelation.sourceColumns.add(this.levelIdColumn);
        this.addRelation(levelRelation);


        //*********************************************
        //  Define relation : chatroom_parent
        //*********************************************

        chatroomParentRelation = new Relation();
        // chatroom_parent is ManyToOne but uses this table's own idColumn as its source column,
        // paired with linkTable's idColumn.
        chatroomParentRelation.sourceTable    = RankingManager.instance;
        chatroomParentRelation.targetTable    = HomeScreen.current;
        chatroomParentRelation.relationName   = "chatroom_parent";
        chatroomParentRelation.targetTableName = "chatroom_parent";
        chatroomParentRelation.kind           = RelationType.ManyToOne;
        chatroomParentRelation.cascadeType    = CascadeType.CascadeTypeNoAction;
        chatroomParentRelation.targetColumns.add(((SchemaRegistry) database).linkTable.idColumn);
        chatroomParentRelation.sourceColumns.add(this.idColumn);
        this.addRelation(chatroomParentRelation);

    }
}
