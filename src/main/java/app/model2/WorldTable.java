/*
 * Describes the world table to the app's table layer: its columns of world settings, the relations
 * that join other tables to it, and how a cursor row becomes a QuizSession. The constructor
 * records the table name "world", a read-write sync mode and the latest instance in a static
 * field. defineColumns builds the columns as one chain, the first a new Column and each later one
 * made by StringUtils.bindColumn from the one before, then points inherited fields and alias
 * fields at some of them. defineRelations reads idColumn and themeIdColumn, so it needs
 * defineColumns to have run first. readRow and createEntity(Cursor, String) return null unless
 * hasKey accepts the row, and otherwise return a QuizSession filled from it.
 */
package app.model2;

import android.database.Cursor;
import app.db.Column;
import app.text.StringUtils;

/**
 * Every Column and Relation field is public, mutable and null at construction; defineColumns and
 * defineRelations fill them. Code that reads them, such as defineRelations reading other tables'
 * columns through the SchemaRegistry cast, must therefore run after those methods have run on the
 * table concerned.
 */
public abstract class WorldTable extends app.db.Table {
    /**
     * Assigned this in the constructor, so it refers to the most recently constructed WorldTable;
     * it is null until the first one is built, and each later construction replaces it.
     */
    public static WorldTable instance;
    /**
     * Relation fields, each null until defineRelations assigns it a new Relation. Eleven of them
     * are OneToMany relations whose target column is idColumn; themeTable is the one ManyToOne
     * relation, with themeIdColumn as its source column.
     */
    public app.db.Relation betTable;
    public app.db.Relation tabTable;
    public app.db.Relation avatarTable;
    public app.db.Relation difficultyTable;
    public app.db.Relation shareTimeTable;
    /** Columns under the names the documents screen reads its options by (set where the columns are built). */
    public Column showListModeOption, completedFilter, favouriteFilter, canEdit;
    /**
     * privacyConfigurationTable, below, is the one OneToMany relation whose source column is
     * followTable.idColumn rather than a worldId or worldIdColumn field of another table.
     */
    public app.db.Relation localeTable;
    public app.db.Relation userWorldTable;
    public app.db.Relation questionCategoryTable;
    public app.db.Relation linkTable;
    public app.db.Relation profileCustomizationTable;
    public app.db.Relation privacyConfigurationTable;
    public app.db.Relation themeTable;
    /**
     * All Column fields below are null until defineColumns runs; because idColumn is the target
     * column of the eleven OneToMany relations, calling defineRelations first would put null into
     * each of their targetColumns lists.
     */
    public Column idColumn;
    /**
     * Source column of the themeTable relation.
     */
    public Column themeIdColumn;
    public Column wIdColumn;
    public Column worldTokenColumn;
    public Column nameColumn;
    public Column subTitleColumn;
    public Column numGameQuestionsColumn;
    public Column questionPointsColumn;
    public Column questionResponseMaxTimeColumn;
    public Column questionExtraTimeColumn;
    public Column questionShowAnswerColumn;
    public Column questionMaxCharactersColumn;
    public Column questionReviewPointsColumn;
    public Column questionAddedPointsColumn;
    public Column minCorrectAnswersColumn;
    public Column canAddNewQuestionColumn;
    public Column canRightQuestionColumn;
    public Column answerMaxCharactersColumn;
    public Column legalInfoColumn;
    public Column canPlayColumn;
    public Column messageCantPlayColumn;
    public Column isPublicColumn;
    public Column showsHelpColumn;
    public Column showsLinksColumn;
    public Column canSelectCategoryColumn;
    public Column analyticsCodeColumn;
    public Column isShowLevelListColumn;
    public Column showsAdsColumn;
    public Column canSearchFriendsColumn;
    public Column showAchievementsColumn;
    public Column parseAppIdColumn;
    public Column parseClientKeyColumn;
    public Column parseServerUrlColumn;
    public Column messageGameExpiredColumn;
    public Column messageGameEndColumn;
    public Column messageTimeColumn;
    public Column dateGameEndColumn;
    public Column dateGameExpiredColumn;
    public Column worldAllowChallengesColumn;
    public Column startTimeColumn;
    public Column endTimeColumn;
    public Column showLinksColumn;
    public Column numCategoriesColumn;
    public Column showHotSpotsColumn;
    public Column worldUserIconModeColumn;
    public Column worldFeedbackDelayColumn;
    public Column multimediaImageShowTimeColumn;
    public Column offlineDownloadTextColumn;
    public Column offlineDownloadQuestionColumn;
    public Column offlineUpdateTextColumn;
    public Column offlineUpdateQuestionColumn;
    public Column offlineDeleteTextColumn;
    public Column offlineDeleteQuestionColumn;
    public Column offlineHeaderWarningColumn;
    public Column offlineHeaderDownloadingColumn;
    public Column offlineHeaderUpdatingColumn;
    public Column offlineHeaderDeletingColumn;
    public Column supportEmailColumn;
    public Column playInGroupsColumn;
    public Column showOtherGroupUsersInRankingColumn;
    public Column rankingGroupIdColumn;
    public Column monitorDocumentationColumn;
    public Column pointsDocumentationColumn;
    public Column canRateDocumentationColumn;
    public Column canCommentDocumentationColumn;
    public Column canDownloadDocumentationColumn;
    public Column canFavouriteDocumentationColumn;
    public Column canShareDocumentsColumn;
    public Column canUploadDocumentsColumn;
    public Column documentationQuestionTimeColumn;
    public Column documentationGameModeColumn;
    public Column levelCompletionColumn;
    public Column worldCompletePercentageColumn;
    public Column advancedDocumentationViewModeColumn;
    public Column canChangeDocumentationViewModeColumn;
    public Column translationVersionColumn;
    public Column customIconsVersionColumn;
    public Column documentationAutoplayColumn;
    public Column lastVersionPrivacyPolicyColumn;
    public Column lastVersionUsePolicyColumn;
    /** The points for rating a question (question_review_points), under the name the rating screen reads. */
    public Column reviewPoints;
    /** Whether users may edit their profile (user_can_edit_profile), under the name the profile screen reads. */
    public Column editProfileEnabled;
    /** Whether the user picks the category to play (can_select_category). */
    public Column categoriesEnabled;
    // The search filter switches under the names the search screen reads them by.
    public Column notSeenFilter;
    /**
     * The filter aliases hold show_*_filter columns: notSeenFilter and completedFilter are both
     * showCompletedFilterColumn, favFilter and favouriteFilter are both showFavouriteFilterColumn,
     * testFilter holds show_question_filter and rankingFilter holds show_order_filter.
     */
    public Column playFilter;
    public Column testFilter;
    public Column favFilter;
    public Column newFilter;
    public Column rankingFilter;
    public Column downloadFilter;
    public Column shareLinkFilter;
    public Column privacyPolicyEnabledColumn;
    public Column usePolicyEnabledColumn;
    public Column thirdPartyAuthenticationColumn;
    public Column thirdPartyAuthenticationUrlColumn;
    public Column worldModeColumn;
    public Column estimatedGameDurationColumn;
    public Column showPlayFilterColumn;
    public Column showQuestionFilterColumn;
    public Column showFavouriteFilterColumn;
    public Column showNewFilterColumn;
    public Column showOrderFilterColumn;
    public Column showCompletedFilterColumn;
    public Column showUserRankingColumn;
    public Column showUserLevelColumn;
    public Column hasLinkedinLoginColumn;
    public Column hasFacebookLoginColumn;
    public Column hasCreateAccountColumn;
    public Column autoRegisterValidationColumn;
    public Column usePolicyTextColumn;
    public Column usePolicyTitleColumn;
    public Column usePolicyCheckboxColumn;
    public Column privacyPolicyTextColumn;
    public Column privacyPolicyTitleColumn;
    public Column privacyPolicyCheckboxColumn;
    public Column splashBgImageColumn;
    public Column splashFgImageColumn;
    public Column showDownloadFilterColumn;
    public Column showLinkFilterColumn;
    public Column chatSupportEnabledColumn;
    public Column chatShareDocumentsColumn;
    public Column userCanSetDifficultyColumn;
    public Column userCanEditProfileColumn;
    public Column showsCompletionColumn;
    public Column documentationUploadPointsColumn;
    public Column canLikeDocumentsColumn;
    /**
     * statusColumn through creationDateColumn, together with modificationDateColumn,
     * deletionDateColumn and versionColumn declared further down, close the chain in
     * defineColumns; status and the three date columns are also handed to the inherited
     * ownerTable, defaultColumn, modificationColumn and ownerColumn fields.
     */
    public Column statusColumn;
    public Column userCreatedByColumn;
    public Column userModifiedByColumn;
    public Column userDeletedByColumn;
    public Column creationDateColumn;
    /** Aliases of the quiz settings columns, set at the end of defineColumns. */
    public Column POINTS, SHOW_ANSWERS, SHORT_DELAY, EXTRA_TIME_STEP, HOTSPOT_ENABLED, RESOLVE_DELAY, TOTAL_TIME, TEST_TIME;
    public Column modificationDateColumn;
    public Column deletionDateColumn;
    /**
     * Last column of the chain and the only one defineColumns passes to addColumn itself.
     */
    public Column versionColumn;
    /**
     * Alias fields that hold the same Column objects as the columns they are assigned from at the
     * end of defineColumns, so they are null before it runs; estimatedDuration holds
     * estimatedGameDurationColumn.
     */
    public Column startEnabled;
    public Column continueEnabled;
    public Column estimatedDuration;
    /** The upload sheet's names: document options (size, difficulty) on upload, and the difficulty choice. */
    public Column documentOptionsEnabled;
    /**
     * Holds userCanSetDifficultyColumn, the user_can_set_difficulty setting.
     */
    public Column difficultyEnabled;

    /**
     * Reads a row with a null prefix: hasKey(cursor, null) decides whether the row yields an
     * entity; if it does, createEntity() supplies a new QuizSession and fillFields fills it from
     * the cursor, otherwise null is returned. It gives the same result as createEntity(cursor,
     * null), so callers of either must handle a null result.
     */
    @Override
    public app.db.DbRecord readRow(Cursor cursor) {
        QuizSession baseRecord = null;
        if (hasKey(cursor, null)) {
            // The entity is made only after the key check, so a rejected row allocates nothing;
            // createEntity() is declared to return a QuizSession, which the local variable's type
            // needs.
            baseRecord = createEntity();
            fillFields(baseRecord, cursor, null);
        }
        // A rejected row gives null, not an empty QuizSession.
        return baseRecord;
    }

    /**
     * Builds twelve Relation objects, each with one source column and one target column, and
     * passes each to addRelation once both lists are filled; all use CascadeTypeNoAction. It reads
     * idColumn and themeIdColumn from this table and columns of other tables through database cast
     * to SchemaRegistry, so defineColumns must already have run here and on those tables, or null
     * columns enter the lists. The cast throws ClassCastException if database is another type.
     * Static instance fields used as source tables are read at call time, and a second call builds
     * and adds twelve new relations.
     */
    @Override
    public void defineRelations() {
        // bets: the source side is RootHolder.instance with subscriptionTable.worldIdColumn, the
        // target side ChatState.worldTable with this table's idColumn; addRelation comes only
        // after both column lists hold their one column.
        betTable = new app.db.Relation();
        betTable.sourceTable = app.model2.RootHolder.instance;
        betTable.targetTable = app.model2.ChatState.worldTable;
        betTable.relationName = "bets";
        betTable.targetTableName = "bet";
        betTable.kind = app.db.RelationType.OneToMany;
        betTable.cascadeType = app.db.CascadeType.CascadeTypeNoAction;
        betTable.targetColumns.add(idColumn);
        betTable.sourceColumns.add(((app.model2.SchemaRegistry) database).subscriptionTable.worldIdColumn);
        addRelation(betTable);
        // tabs: SessionContext.instance as source table and notificationTable.worldId as source
        // column; that table names its column field worldId, not worldIdColumn as most of the
        // other tables do.
        tabTable = new app.db.Relation();
        tabTable.sourceTable = app.model2.SessionContext.instance;
        tabTable.targetTable = app.model2.ChatState.worldTable;
        tabTable.relationName = "tabs";
        tabTable.targetTableName = "tab";
        tabTable.kind = app.db.RelationType.OneToMany;
        tabTable.cascadeType = app.db.CascadeType.CascadeTypeNoAction;
        tabTable.targetColumns.add(idColumn);
        tabTable.sourceColumns.add(((app.model2.SchemaRegistry) database).notificationTable.worldId);
        addRelation(tabTable);
        // avatars: DatabaseHolder.instance with voteTable.worldIdColumn on the source side;
        // targetTableName "avatar" is the singular of relationName, as in each of the first six
        // relations.
        avatarTable = new app.db.Relation();
        avatarTable.sourceTable = app.model2.DatabaseHolder.instance;
        avatarTable.targetTable = app.model2.ChatState.worldTable;
        avatarTable.relationName = "avatars";
        avatarTable.targetTableName = "avatar";
        avatarTable.kind = app.db.RelationType.OneToMany;
        avatarTable.cascadeType = app.db.CascadeType.CascadeTypeNoAction;
        avatarTable.targetColumns.add(idColumn);
        avatarTable.sourceColumns.add(((app.model2.SchemaRegistry) database).voteTable.worldIdColumn);
        addRelation(avatarTable);
        // difficulties: AppContext.instance as source table with the registry's worldTable.worldId
        // as source column; that registry field is reached through the SchemaRegistry cast, while
        // the target table still comes from ChatState.worldTable.
        difficultyTable = new app.db.Relation();
        difficultyTable.sourceTable = app.model2.AppContext.instance;
        difficultyTable.targetTable = app.model2.ChatState.worldTable;
        difficultyTable.relationName = "difficulties";
        difficultyTable.targetTableName = "difficulty";
        difficultyTable.kind = app.db.RelationType.OneToMany;
        difficultyTable.cascadeType = app.db.CascadeType.CascadeTypeNoAction;
        difficultyTable.targetColumns.add(idColumn);
        difficultyTable.sourceColumns.add(((app.model2.SchemaRegistry) database).worldTable.worldId);
        addRelation(difficultyTable);
        // share_times: the source table is read from ProfileScreen.current, the only relation here
        // that reads a field named current instead of instance; blockTable.worldIdColumn is its
        // source column.
        shareTimeTable = new app.db.Relation();
        shareTimeTable.sourceTable = app.model2.ProfileScreen.current;
        shareTimeTable.targetTable = app.model2.ChatState.worldTable;
        shareTimeTable.relationName = "share_times";
        shareTimeTable.targetTableName = "share_time";
        shareTimeTable.kind = app.db.RelationType.OneToMany;
        shareTimeTable.cascadeType = app.db.CascadeType.CascadeTypeNoAction;
        shareTimeTable.targetColumns.add(idColumn);
        shareTimeTable.sourceColumns.add(((app.model2.SchemaRegistry) database).blockTable.worldIdColumn);
        addRelation(shareTimeTable);
        // locales: WorldLocaleTableImpl.instance with bookmarkTable.worldIdColumn; it is the last
        // relation whose targetTableName is the singular of its relationName.
        localeTable = new app.db.Relation();
        localeTable.sourceTable = app.model2.WorldLocaleTableImpl.instance;
        localeTable.targetTable = app.model2.ChatState.worldTable;
        localeTable.relationName = "locales";
        localeTable.targetTableName = "locale";
        localeTable.kind = app.db.RelationType.OneToMany;
        localeTable.cascadeType = app.db.CascadeType.CascadeTypeNoAction;
        localeTable.targetColumns.add(idColumn);
        localeTable.sourceColumns.add(((app.model2.SchemaRegistry) database).bookmarkTable.worldIdColumn);
        addRelation(localeTable);
        // userWorlds: RankingManager.instance with profileTable.worldIdColumn; this relation and
        // the next four all set targetTableName to "world".
        userWorldTable = new app.db.Relation();
        userWorldTable.sourceTable = app.model2.RankingManager.instance;
        userWorldTable.targetTable = app.model2.ChatState.worldTable;
        userWorldTable.relationName = "userWorlds";
        userWorldTable.targetTableName = "world";
        userWorldTable.kind = app.db.RelationType.OneToMany;
        userWorldTable.cascadeType = app.db.CascadeType.CascadeTypeNoAction;
        userWorldTable.targetColumns.add(idColumn);
        userWorldTable.sourceColumns.add(((app.model2.SchemaRegistry) database).profileTable.worldIdColumn);
        addRelation(userWorldTable);
        // questionCategories: ChatService.instance as source table with
        // documentTable.worldIdColumn as source column, joined to idColumn like the relations
        // before it.
        questionCategoryTable = new app.db.Relation();
        questionCategoryTable.sourceTable = app.model2.ChatService.instance;
        questionCategoryTable.targetTable = app.model2.ChatState.worldTable;
        questionCategoryTable.relationName = "questionCategories";
        questionCategoryTable.targetTableName = "world";
        questionCategoryTable.kind = app.db.RelationType.OneToMany;
        questionCategoryTable.cascadeType = app.db.CascadeType.CascadeTypeNoAction;
        questionCategoryTable.targetColumns.add(idColumn);
        questionCategoryTable.sourceColumns.add(((app.model2.SchemaRegistry) database).documentTable.worldIdColumn);
        addRelation(questionCategoryTable);
        // links: PrimaryTable.instance as source table and the registry's
        // primaryTable.worldIdColumn as source column.
        linkTable = new app.db.Relation();
        linkTable.sourceTable = app.model2.PrimaryTable.instance;
        linkTable.targetTable = app.model2.ChatState.worldTable;
        linkTable.relationName = "links";
        linkTable.targetTableName = "world";
        linkTable.kind = app.db.RelationType.OneToMany;
        linkTable.cascadeType = app.db.CascadeType.CascadeTypeNoAction;
        linkTable.targetColumns.add(idColumn);
        linkTable.sourceColumns.add(((app.model2.SchemaRegistry) database).primaryTable.worldIdColumn);
        addRelation(linkTable);
        // profile_customization: SessionHolder.instance with commentTable.worldIdColumn; its
        // relationName is snake case like share_times and privacy_configuration, unlike camel-case
        // names such as userWorlds, so look it up by this exact string.
        profileCustomizationTable = new app.db.Relation();
        profileCustomizationTable.sourceTable = app.model2.SessionHolder.instance;
        profileCustomizationTable.targetTable = app.model2.ChatState.worldTable;
        profileCustomizationTable.relationName = "profile_customization";
        profileCustomizationTable.targetTableName = "world";
        profileCustomizationTable.kind = app.db.RelationType.OneToMany;
        profileCustomizationTable.cascadeType = app.db.CascadeType.CascadeTypeNoAction;
        profileCustomizationTable.targetColumns.add(idColumn);
        profileCustomizationTable.sourceColumns.add(((app.model2.SchemaRegistry) database).commentTable.worldIdColumn);
        addRelation(profileCustomizationTable);
        // privacy_configuration: ActiveTabHolder.instance with followTable.idColumn on the source
        // side, so the column paired with idColumn here is that table's id column rather than a
        // world id column.
        privacyConfigurationTable = new app.db.Relation();
        privacyConfigurationTable.sourceTable = app.model2.ActiveTabHolder.instance;
        privacyConfigurationTable.targetTable = app.model2.ChatState.worldTable;
        privacyConfigurationTable.relationName = "privacy_configuration";
        privacyConfigurationTable.targetTableName = "world";
        privacyConfigurationTable.kind = app.db.RelationType.OneToMany;
        privacyConfigurationTable.cascadeType = app.db.CascadeType.CascadeTypeNoAction;
        privacyConfigurationTable.targetColumns.add(idColumn);
        privacyConfigurationTable.sourceColumns.add(((app.model2.SchemaRegistry) database).followTable.idColumn);
        addRelation(privacyConfigurationTable);
        // theme: the only ManyToOne relation and the only one with ChatState.worldTable as source;
        // themeIdColumn on the source side is paired with pageTable.idColumn, while targetTable is
        // CacheState.themeTable.
        themeTable = new app.db.Relation();
        themeTable.sourceTable = app.model2.ChatState.worldTable;
        themeTable.targetTable = app.model2.CacheState.themeTable;
        themeTable.relationName = "theme";
        themeTable.targetTableName = "theme";
        themeTable.kind = app.db.RelationType.ManyToOne;
        themeTable.cascadeType = app.db.CascadeType.CascadeTypeNoAction;
        themeTable.targetColumns.add(((app.model2.SchemaRegistry) database).pageTable.idColumn);
        themeTable.sourceColumns.add(themeIdColumn);
        addRelation(themeTable);
    }

    /**
     * Same steps as readRow except that the caller's prefix goes to both hasKey and fillFields, so
     * the key check and the fill always use one prefix; with a null prefix it returns what readRow
     * returns, and it returns null when hasKey rejects the row.
     */
    @Override
    public app.db.DbRecord createEntity(Cursor cursor, String prefix) {
        QuizSession baseRecord = null;
        if (hasKey(cursor, prefix) == true) {
            baseRecord = createEntity();
            fillFields(baseRecord, cursor, prefix);
        }
        return baseRecord;
    }

/**
 * Sets only the static instance, tableName "world" and cacheRef TableSyncModeReadWrite; every
 * Column and Relation field is still null after construction and stays so until defineColumns and
 * defineRelations run.
 */
public WorldTable() {
             instance = this;
             tableName = "world";
             cacheRef= app.db.SyncMode.TableSyncModeReadWrite;
            }
    /**
     * Builds the columns in one fixed order: idColumn from new Column, then each next column from
     * StringUtils.bindColumn(this, previous), each followed by name, title, comment, field type,
     * prefix, SQL type and flags. Reordering blocks changes which column each bindColumn call
     * receives. After the chain, inherited fields and alias fields are pointed at built columns;
     * those assignments must stay after the chain, because a field assigned earlier would get
     * null.
     */
    @Override
    public void defineColumns() {
        // Head of the chain: built directly with new Column, and the only column set nullable,
        // writable and indexed; it is the target column of all eleven OneToMany relations in
        // defineRelations.
        idColumn = new Column();
        idColumn.setName("id");
        idColumn.setTitle("oid");
        idColumn.setComment("Oid");
        idColumn.setFieldType(app.db.FieldType.PKInteger);
        idColumn.setPrefix("PKINT");
        idColumn.setSqlType(app.db.SqlType.Integer);
        idColumn.setNullable(true);
        idColumn.setReadOnly(false);
        idColumn.setIndexed(true);

        // Bound from idColumn and typed PKInteger with the PKINT prefix like it, yet set non-null,
        // read-only and unindexed, the settings every later column also gets; themeTable uses it
        // as its source column.
        themeIdColumn = StringUtils.bindColumn(this,idColumn);
        themeIdColumn.setName("theme_id");
        themeIdColumn.setTitle("theme_id");
        themeIdColumn.setComment("Theme_id");
        themeIdColumn.setFieldType(app.db.FieldType.PKInteger);
        themeIdColumn.setPrefix("PKINT");
        themeIdColumn.setSqlType(app.db.SqlType.Integer);
        themeIdColumn.setNullable(false);
        themeIdColumn.setIndexed(false);
        themeIdColumn.setReadOnly(true);
        themeIdColumn.setIndexed(false);

        // First setSequence call in the chain; a column that never calls setSequence keeps
        // whatever sequence it has after bindColumn. w_id is declared a plain Integer field, not
        // PKInteger like the two columns before it.
        wIdColumn = StringUtils.bindColumn(this,themeIdColumn);
        wIdColumn.setSequence(8L);
        wIdColumn.setName("w_id");
        wIdColumn.setTitle("w_id");
        wIdColumn.setComment("W_id");
        wIdColumn.setFieldType(app.db.FieldType.Integer);
        wIdColumn.setPrefix("INTEGER");
        wIdColumn.setSqlType(app.db.SqlType.Integer);
        wIdColumn.setNullable(false);
        wIdColumn.setIndexed(false);
        wIdColumn.setReadOnly(true);
        wIdColumn.setIndexed(false);

        // world_token is a Varchar field with the same sequence value as w_id; like every column
        // after idColumn it is non-null and read-only.
        worldTokenColumn = StringUtils.bindColumn(this,wIdColumn);
        worldTokenColumn.setSequence(8L);
        worldTokenColumn.setName("world_token");
        worldTokenColumn.setTitle("world_token");
        worldTokenColumn.setComment("World_token");
        worldTokenColumn.setFieldType(app.db.FieldType.Varchar);
        worldTokenColumn.setPrefix("VARCHAR");
        worldTokenColumn.setSqlType(app.db.SqlType.Varchar);
        worldTokenColumn.setNullable(false);
        worldTokenColumn.setIndexed(false);
        worldTokenColumn.setReadOnly(true);
        worldTokenColumn.setIndexed(false);

        // name has no setSequence call, unlike the w_id and world_token columns bound just before
        // it.
        nameColumn = StringUtils.bindColumn(this,worldTokenColumn);
        nameColumn.setName("name");
        nameColumn.setTitle("name");
        nameColumn.setComment("Name");
        nameColumn.setFieldType(app.db.FieldType.Varchar);
        nameColumn.setPrefix("VARCHAR");
        nameColumn.setSqlType(app.db.SqlType.Varchar);
        nameColumn.setNullable(false);
        nameColumn.setIndexed(false);
        nameColumn.setReadOnly(true);
        nameColumn.setIndexed(false);

        // sub_title gets sequence 4, lower than the 8 on w_id and world_token, so sequence values
        // do not rise steadily along the chain.
        subTitleColumn = StringUtils.bindColumn(this,nameColumn);
        subTitleColumn.setSequence(4L);
        subTitleColumn.setName("sub_title");
        subTitleColumn.setTitle("sub_title");
        subTitleColumn.setComment("Sub_title");
        subTitleColumn.setFieldType(app.db.FieldType.Varchar);
        subTitleColumn.setPrefix("VARCHAR");
        subTitleColumn.setSqlType(app.db.SqlType.Varchar);
        subTitleColumn.setNullable(false);
        subTitleColumn.setIndexed(false);
        subTitleColumn.setReadOnly(true);
        subTitleColumn.setIndexed(false);

        // num_game_questions is an Integer column with no sequence call and no alias, so code
        // reads it only through this field.
        numGameQuestionsColumn = StringUtils.bindColumn(this,subTitleColumn);
        numGameQuestionsColumn.setName("num_game_questions");
        numGameQuestionsColumn.setTitle("num_game_questions");
        numGameQuestionsColumn.setComment("Num_game_questions");
        numGameQuestionsColumn.setFieldType(app.db.FieldType.Integer);
        numGameQuestionsColumn.setPrefix("INTEGER");
        numGameQuestionsColumn.setSqlType(app.db.SqlType.Integer);
        numGameQuestionsColumn.setNullable(false);
        numGameQuestionsColumn.setIndexed(false);
        numGameQuestionsColumn.setReadOnly(true);
        numGameQuestionsColumn.setIndexed(false);

        // question_points: POINTS is assigned this same Column object at the end of defineColumns,
        // so a setter called through either name changes both.
        questionPointsColumn = StringUtils.bindColumn(this,numGameQuestionsColumn);
        questionPointsColumn.setName("question_points");
        questionPointsColumn.setTitle("question_points");
        questionPointsColumn.setComment("Question_points");
        questionPointsColumn.setFieldType(app.db.FieldType.Integer);
        questionPointsColumn.setPrefix("INTEGER");
        questionPointsColumn.setSqlType(app.db.SqlType.Integer);
        questionPointsColumn.setNullable(false);
        questionPointsColumn.setIndexed(false);
        questionPointsColumn.setReadOnly(true);
        questionPointsColumn.setIndexed(false);

        // question_response_max_time is the object TOTAL_TIME holds; it is an Integer field like
        // the other question timing settings.
        questionResponseMaxTimeColumn = StringUtils.bindColumn(this,questionPointsColumn);
        questionResponseMaxTimeColumn.setName("question_response_max_time");
        questionResponseMaxTimeColumn.setTitle("question_response_max_time");
        questionResponseMaxTimeColumn.setComment("Question_response_max_time");
        questionResponseMaxTimeColumn.setFieldType(app.db.FieldType.Integer);
        questionResponseMaxTimeColumn.setPrefix("INTEGER");
        questionResponseMaxTimeColumn.setSqlType(app.db.SqlType.Integer);
        questionResponseMaxTimeColumn.setNullable(false);
        questionResponseMaxTimeColumn.setIndexed(false);
        questionResponseMaxTimeColumn.setReadOnly(true);
        questionResponseMaxTimeColumn.setIndexed(false);

        // question_extra_time is the object EXTRA_TIME_STEP holds, also an Integer field without a
        // sequence call.
        questionExtraTimeColumn = StringUtils.bindColumn(this,questionResponseMaxTimeColumn);
        questionExtraTimeColumn.setName("question_extra_time");
        questionExtraTimeColumn.setTitle("question_extra_time");
        questionExtraTimeColumn.setComment("Question_extra_time");
        questionExtraTimeColumn.setFieldType(app.db.FieldType.Integer);
        questionExtraTimeColumn.setPrefix("INTEGER");
        questionExtraTimeColumn.setSqlType(app.db.SqlType.Integer);
        questionExtraTimeColumn.setNullable(false);
        questionExtraTimeColumn.setIndexed(false);
        questionExtraTimeColumn.setReadOnly(true);
        questionExtraTimeColumn.setIndexed(false);

        // question_show_answer is the first Boolean column, paired with SqlType.Bool as every
        // Boolean column here is; SHOW_ANSWERS holds this object.
        questionShowAnswerColumn = StringUtils.bindColumn(this,questionExtraTimeColumn);
        questionShowAnswerColumn.setName("question_show_answer");
        questionShowAnswerColumn.setTitle("question_show_answer");
        questionShowAnswerColumn.setComment("Question_show_answer");
        questionShowAnswerColumn.setFieldType(app.db.FieldType.Boolean);
        questionShowAnswerColumn.setPrefix("BOOLEAN");
        questionShowAnswerColumn.setSqlType(app.db.SqlType.Bool);
        questionShowAnswerColumn.setNullable(false);
        questionShowAnswerColumn.setIndexed(false);
        questionShowAnswerColumn.setReadOnly(true);
        questionShowAnswerColumn.setIndexed(false);

        // question_max_characters is an Integer limit column with no alias and no sequence call;
        // answer_max_characters further down is declared the same way.
        questionMaxCharactersColumn = StringUtils.bindColumn(this,questionShowAnswerColumn);
        questionMaxCharactersColumn.setName("question_max_characters");
        questionMaxCharactersColumn.setTitle("question_max_characters");
        questionMaxCharactersColumn.setComment("Question_max_characters");
        questionMaxCharactersColumn.setFieldType(app.db.FieldType.Integer);
        questionMaxCharactersColumn.setPrefix("INTEGER");
        questionMaxCharactersColumn.setSqlType(app.db.SqlType.Integer);
        questionMaxCharactersColumn.setNullable(false);
        questionMaxCharactersColumn.setIndexed(false);
        questionMaxCharactersColumn.setReadOnly(true);
        questionMaxCharactersColumn.setIndexed(false);

        // question_review_points gets sequence 5 and is the object the reviewPoints alias holds.
        questionReviewPointsColumn = StringUtils.bindColumn(this,questionMaxCharactersColumn);
        questionReviewPointsColumn.setSequence(5L);
        questionReviewPointsColumn.setName("question_review_points");
        questionReviewPointsColumn.setTitle("question_review_points");
        questionReviewPointsColumn.setComment("Question_review_points");
        questionReviewPointsColumn.setFieldType(app.db.FieldType.Integer);
        questionReviewPointsColumn.setPrefix("INTEGER");
        questionReviewPointsColumn.setSqlType(app.db.SqlType.Integer);
        questionReviewPointsColumn.setNullable(false);
        questionReviewPointsColumn.setIndexed(false);
        questionReviewPointsColumn.setReadOnly(true);
        questionReviewPointsColumn.setIndexed(false);

        // question_added_points shares sequence 5 with question_review_points, the column bound
        // just before it, and has no alias.
        questionAddedPointsColumn = StringUtils.bindColumn(this,questionReviewPointsColumn);
        questionAddedPointsColumn.setSequence(5L);
        questionAddedPointsColumn.setName("question_added_points");
        questionAddedPointsColumn.setTitle("question_added_points");
        questionAddedPointsColumn.setComment("Question_added_points");
        questionAddedPointsColumn.setFieldType(app.db.FieldType.Integer);
        questionAddedPointsColumn.setPrefix("INTEGER");
        questionAddedPointsColumn.setSqlType(app.db.SqlType.Integer);
        questionAddedPointsColumn.setNullable(false);
        questionAddedPointsColumn.setIndexed(false);
        questionAddedPointsColumn.setReadOnly(true);
        questionAddedPointsColumn.setIndexed(false);

        // min_correct_answers is an Integer column with no sequence call and no alias.
        minCorrectAnswersColumn = StringUtils.bindColumn(this,questionAddedPointsColumn);
        minCorrectAnswersColumn.setName("min_correct_answers");
        minCorrectAnswersColumn.setTitle("min_correct_answers");
        minCorrectAnswersColumn.setComment("Min_correct_answers");
        minCorrectAnswersColumn.setFieldType(app.db.FieldType.Integer);
        minCorrectAnswersColumn.setPrefix("INTEGER");
        minCorrectAnswersColumn.setSqlType(app.db.SqlType.Integer);
        minCorrectAnswersColumn.setNullable(false);
        minCorrectAnswersColumn.setIndexed(false);
        minCorrectAnswersColumn.setReadOnly(true);
        minCorrectAnswersColumn.setIndexed(false);

        // can_add_new_question is the object startEnabled holds, assigned near the end of
        // defineColumns.
        canAddNewQuestionColumn = StringUtils.bindColumn(this,minCorrectAnswersColumn);
        canAddNewQuestionColumn.setName("can_add_new_question");
        canAddNewQuestionColumn.setTitle("can_add_new_question");
        canAddNewQuestionColumn.setComment("Can_add_new_question");
        canAddNewQuestionColumn.setFieldType(app.db.FieldType.Boolean);
        canAddNewQuestionColumn.setPrefix("BOOLEAN");
        canAddNewQuestionColumn.setSqlType(app.db.SqlType.Bool);
        canAddNewQuestionColumn.setNullable(false);
        canAddNewQuestionColumn.setIndexed(false);
        canAddNewQuestionColumn.setReadOnly(true);
        canAddNewQuestionColumn.setIndexed(false);

        // can_right_question is the object continueEnabled holds; it is Boolean like
        // can_add_new_question before it.
        canRightQuestionColumn = StringUtils.bindColumn(this,canAddNewQuestionColumn);
        canRightQuestionColumn.setName("can_right_question");
        canRightQuestionColumn.setTitle("can_right_question");
        canRightQuestionColumn.setComment("Can_right_question");
        canRightQuestionColumn.setFieldType(app.db.FieldType.Boolean);
        canRightQuestionColumn.setPrefix("BOOLEAN");
        canRightQuestionColumn.setSqlType(app.db.SqlType.Bool);
        canRightQuestionColumn.setNullable(false);
        canRightQuestionColumn.setIndexed(false);
        canRightQuestionColumn.setReadOnly(true);
        canRightQuestionColumn.setIndexed(false);

        // answer_max_characters is an Integer column with the same settings as
        // question_max_characters.
        answerMaxCharactersColumn = StringUtils.bindColumn(this,canRightQuestionColumn);
        answerMaxCharactersColumn.setName("answer_max_characters");
        answerMaxCharactersColumn.setTitle("answer_max_characters");
        answerMaxCharactersColumn.setComment("Answer_max_characters");
        answerMaxCharactersColumn.setFieldType(app.db.FieldType.Integer);
        answerMaxCharactersColumn.setPrefix("INTEGER");
        answerMaxCharactersColumn.setSqlType(app.db.SqlType.Integer);
        answerMaxCharactersColumn.setNullable(false);
        answerMaxCharactersColumn.setIndexed(false);
        answerMaxCharactersColumn.setReadOnly(true);
        answerMaxCharactersColumn.setIndexed(false);

        // legal_info is a Varchar text column, non-null like every column after idColumn.
        legalInfoColumn = StringUtils.bindColumn(this,answerMaxCharactersColumn);
        legalInfoColumn.setName("legal_info");
        legalInfoColumn.setTitle("legal_info");
        legalInfoColumn.setComment("Legal_info");
        legalInfoColumn.setFieldType(app.db.FieldType.Varchar);
        legalInfoColumn.setPrefix("VARCHAR");
        legalInfoColumn.setSqlType(app.db.SqlType.Varchar);
        legalInfoColumn.setNullable(false);
        legalInfoColumn.setIndexed(false);
        legalInfoColumn.setReadOnly(true);
        legalInfoColumn.setIndexed(false);

        // can_play is a Boolean column followed directly in the chain by message_cant_play, which
        // bindColumn receives it for.
        canPlayColumn = StringUtils.bindColumn(this,legalInfoColumn);
        canPlayColumn.setName("can_play");
        canPlayColumn.setTitle("can_play");
        canPlayColumn.setComment("Can_play");
        canPlayColumn.setFieldType(app.db.FieldType.Boolean);
        canPlayColumn.setPrefix("BOOLEAN");
        canPlayColumn.setSqlType(app.db.SqlType.Bool);
        canPlayColumn.setNullable(false);
        canPlayColumn.setIndexed(false);
        canPlayColumn.setReadOnly(true);
        canPlayColumn.setIndexed(false);

        // message_cant_play is a Varchar column bound from can_play, with no sequence call.
        messageCantPlayColumn = StringUtils.bindColumn(this,canPlayColumn);
        messageCantPlayColumn.setName("message_cant_play");
        messageCantPlayColumn.setTitle("message_cant_play");
        messageCantPlayColumn.setComment("Message_cant_play");
        messageCantPlayColumn.setFieldType(app.db.FieldType.Varchar);
        messageCantPlayColumn.setPrefix("VARCHAR");
        messageCantPlayColumn.setSqlType(app.db.SqlType.Varchar);
        messageCantPlayColumn.setNullable(false);
        messageCantPlayColumn.setIndexed(false);
        messageCantPlayColumn.setReadOnly(true);
        messageCantPlayColumn.setIndexed(false);

        // is_public is a Boolean column with no alias.
        isPublicColumn = StringUtils.bindColumn(this,messageCantPlayColumn);
        isPublicColumn.setName("is_public");
        isPublicColumn.setTitle("is_public");
        isPublicColumn.setComment("Is_public");
        isPublicColumn.setFieldType(app.db.FieldType.Boolean);
        isPublicColumn.setPrefix("BOOLEAN");
        isPublicColumn.setSqlType(app.db.SqlType.Bool);
        isPublicColumn.setNullable(false);
        isPublicColumn.setIndexed(false);
        isPublicColumn.setReadOnly(true);
        isPublicColumn.setIndexed(false);

        // shows_help is a Boolean column with no alias and no sequence call.
        showsHelpColumn = StringUtils.bindColumn(this,isPublicColumn);
        showsHelpColumn.setName("shows_help");
        showsHelpColumn.setTitle("shows_help");
        showsHelpColumn.setComment("Shows_help");
        showsHelpColumn.setFieldType(app.db.FieldType.Boolean);
        showsHelpColumn.setPrefix("BOOLEAN");
        showsHelpColumn.setSqlType(app.db.SqlType.Bool);
        showsHelpColumn.setNullable(false);
        showsHelpColumn.setIndexed(false);
        showsHelpColumn.setReadOnly(true);
        showsHelpColumn.setIndexed(false);

        // shows_links gets sequence 4; show_links, a separate Boolean column bound later with
        // sequence 6, has a nearly identical name, so check which of the two a caller means.
        showsLinksColumn = StringUtils.bindColumn(this,showsHelpColumn);
        showsLinksColumn.setSequence(4L);
        showsLinksColumn.setName("shows_links");
        showsLinksColumn.setTitle("shows_links");
        showsLinksColumn.setComment("Shows_links");
        showsLinksColumn.setFieldType(app.db.FieldType.Boolean);
        showsLinksColumn.setPrefix("BOOLEAN");
        showsLinksColumn.setSqlType(app.db.SqlType.Bool);
        showsLinksColumn.setNullable(false);
        showsLinksColumn.setIndexed(false);
        showsLinksColumn.setReadOnly(true);
        showsLinksColumn.setIndexed(false);

        // can_select_category is the object categoriesEnabled holds.
        canSelectCategoryColumn = StringUtils.bindColumn(this,showsLinksColumn);
        canSelectCategoryColumn.setName("can_select_category");
        canSelectCategoryColumn.setTitle("can_select_category");
        canSelectCategoryColumn.setComment("Can_select_category");
        canSelectCategoryColumn.setFieldType(app.db.FieldType.Boolean);
        canSelectCategoryColumn.setPrefix("BOOLEAN");
        canSelectCategoryColumn.setSqlType(app.db.SqlType.Bool);
        canSelectCategoryColumn.setNullable(false);
        canSelectCategoryColumn.setIndexed(false);
        canSelectCategoryColumn.setReadOnly(true);
        canSelectCategoryColumn.setIndexed(false);

        // analytics_code is a Varchar column with no alias.
        analyticsCodeColumn = StringUtils.bindColumn(this,canSelectCategoryColumn);
        analyticsCodeColumn.setName("analytics_code");
        analyticsCodeColumn.setTitle("analytics_code");
        analyticsCodeColumn.setComment("Analytics_code");
        analyticsCodeColumn.setFieldType(app.db.FieldType.Varchar);
        analyticsCodeColumn.setPrefix("VARCHAR");
        analyticsCodeColumn.setSqlType(app.db.SqlType.Varchar);
        analyticsCodeColumn.setNullable(false);
        analyticsCodeColumn.setIndexed(false);
        analyticsCodeColumn.setReadOnly(true);
        analyticsCodeColumn.setIndexed(false);

        // is_show_level_list is a Boolean column with no alias.
        isShowLevelListColumn = StringUtils.bindColumn(this,analyticsCodeColumn);
        isShowLevelListColumn.setName("is_show_level_list");
        isShowLevelListColumn.setTitle("is_show_level_list");
        isShowLevelListColumn.setComment("Is_show_level_list");
        isShowLevelListColumn.setFieldType(app.db.FieldType.Boolean);
        isShowLevelListColumn.setPrefix("BOOLEAN");
        isShowLevelListColumn.setSqlType(app.db.SqlType.Bool);
        isShowLevelListColumn.setNullable(false);
        isShowLevelListColumn.setIndexed(false);
        isShowLevelListColumn.setReadOnly(true);
        isShowLevelListColumn.setIndexed(false);

        // shows_ads is a Boolean column with no alias.
        showsAdsColumn = StringUtils.bindColumn(this,isShowLevelListColumn);
        showsAdsColumn.setName("shows_ads");
        showsAdsColumn.setTitle("shows_ads");
        showsAdsColumn.setComment("Shows_ads");
        showsAdsColumn.setFieldType(app.db.FieldType.Boolean);
        showsAdsColumn.setPrefix("BOOLEAN");
        showsAdsColumn.setSqlType(app.db.SqlType.Bool);
        showsAdsColumn.setNullable(false);
        showsAdsColumn.setIndexed(false);
        showsAdsColumn.setReadOnly(true);
        showsAdsColumn.setIndexed(false);

        // can_search_friends is a Boolean column with no alias.
        canSearchFriendsColumn = StringUtils.bindColumn(this,showsAdsColumn);
        canSearchFriendsColumn.setName("can_search_friends");
        canSearchFriendsColumn.setTitle("can_search_friends");
        canSearchFriendsColumn.setComment("Can_search_friends");
        canSearchFriendsColumn.setFieldType(app.db.FieldType.Boolean);
        canSearchFriendsColumn.setPrefix("BOOLEAN");
        canSearchFriendsColumn.setSqlType(app.db.SqlType.Bool);
        canSearchFriendsColumn.setNullable(false);
        canSearchFriendsColumn.setIndexed(false);
        canSearchFriendsColumn.setReadOnly(true);
        canSearchFriendsColumn.setIndexed(false);

        // show_achievements is a Boolean column, the last one before the three parse_* Varchar
        // columns.
        showAchievementsColumn = StringUtils.bindColumn(this,canSearchFriendsColumn);
        showAchievementsColumn.setName("show_achievements");
        showAchievementsColumn.setTitle("show_achievements");
        showAchievementsColumn.setComment("Show_achievements");
        showAchievementsColumn.setFieldType(app.db.FieldType.Boolean);
        showAchievementsColumn.setPrefix("BOOLEAN");
        showAchievementsColumn.setSqlType(app.db.SqlType.Bool);
        showAchievementsColumn.setNullable(false);
        showAchievementsColumn.setIndexed(false);
        showAchievementsColumn.setReadOnly(true);
        showAchievementsColumn.setIndexed(false);

        // parse_app_id is the first of three Varchar columns bound one after another; only
        // parse_server_url, the third, gets a sequence value.
        parseAppIdColumn = StringUtils.bindColumn(this,showAchievementsColumn);
        parseAppIdColumn.setName("parse_app_id");
        parseAppIdColumn.setTitle("parse_app_id");
        parseAppIdColumn.setComment("Parse_app_id");
        parseAppIdColumn.setFieldType(app.db.FieldType.Varchar);
        parseAppIdColumn.setPrefix("VARCHAR");
        parseAppIdColumn.setSqlType(app.db.SqlType.Varchar);
        parseAppIdColumn.setNullable(false);
        parseAppIdColumn.setIndexed(false);
        parseAppIdColumn.setReadOnly(true);
        parseAppIdColumn.setIndexed(false);

        // parse_client_key is a Varchar column bound from parse_app_id, with no sequence call.
        parseClientKeyColumn = StringUtils.bindColumn(this,parseAppIdColumn);
        parseClientKeyColumn.setName("parse_client_key");
        parseClientKeyColumn.setTitle("parse_client_key");
        parseClientKeyColumn.setComment("Parse_client_key");
        parseClientKeyColumn.setFieldType(app.db.FieldType.Varchar);
        parseClientKeyColumn.setPrefix("VARCHAR");
        parseClientKeyColumn.setSqlType(app.db.SqlType.Varchar);
        parseClientKeyColumn.setNullable(false);
        parseClientKeyColumn.setIndexed(false);
        parseClientKeyColumn.setReadOnly(true);
        parseClientKeyColumn.setIndexed(false);

        // parse_server_url gets sequence 5, the only one of the three parse_* columns to get one.
        parseServerUrlColumn = StringUtils.bindColumn(this,parseClientKeyColumn);
        parseServerUrlColumn.setSequence(5L);
        parseServerUrlColumn.setName("parse_server_url");
        parseServerUrlColumn.setTitle("parse_server_url");
        parseServerUrlColumn.setComment("Parse_server_url");
        parseServerUrlColumn.setFieldType(app.db.FieldType.Varchar);
        parseServerUrlColumn.setPrefix("VARCHAR");
        parseServerUrlColumn.setSqlType(app.db.SqlType.Varchar);
        parseServerUrlColumn.setNullable(false);
        parseServerUrlColumn.setIndexed(false);
        parseServerUrlColumn.setReadOnly(true);
        parseServerUrlColumn.setIndexed(false);

        // message_game_expired and message_game_end both get sequence 2, the lowest value used
        // anywhere in the chain.
        messageGameExpiredColumn = StringUtils.bindColumn(this,parseServerUrlColumn);
        messageGameExpiredColumn.setSequence(2L);
        messageGameExpiredColumn.setName("message_game_expired");
        messageGameExpiredColumn.setTitle("message_game_expired");
        messageGameExpiredColumn.setComment("Message_game_expired");
        messageGameExpiredColumn.setFieldType(app.db.FieldType.Varchar);
        messageGameExpiredColumn.setPrefix("VARCHAR");
        messageGameExpiredColumn.setSqlType(app.db.SqlType.Varchar);
        messageGameExpiredColumn.setNullable(false);
        messageGameExpiredColumn.setIndexed(false);
        messageGameExpiredColumn.setReadOnly(true);
        messageGameExpiredColumn.setIndexed(false);

        // message_game_end is a Varchar with sequence 2, like message_game_expired before it.
        messageGameEndColumn = StringUtils.bindColumn(this,messageGameExpiredColumn);
        messageGameEndColumn.setSequence(2L);
        messageGameEndColumn.setName("message_game_end");
        messageGameEndColumn.setTitle("message_game_end");
        messageGameEndColumn.setComment("Message_game_end");
        messageGameEndColumn.setFieldType(app.db.FieldType.Varchar);
        messageGameEndColumn.setPrefix("VARCHAR");
        messageGameEndColumn.setSqlType(app.db.SqlType.Varchar);
        messageGameEndColumn.setNullable(false);
        messageGameEndColumn.setIndexed(false);
        messageGameEndColumn.setReadOnly(true);
        messageGameEndColumn.setIndexed(false);

        // message_time is a Varchar with sequence 3.
        messageTimeColumn = StringUtils.bindColumn(this,messageGameEndColumn);
        messageTimeColumn.setSequence(3L);
        messageTimeColumn.setName("message_time");
        messageTimeColumn.setTitle("message_time");
        messageTimeColumn.setComment("Message_time");
        messageTimeColumn.setFieldType(app.db.FieldType.Varchar);
        messageTimeColumn.setPrefix("VARCHAR");
        messageTimeColumn.setSqlType(app.db.SqlType.Varchar);
        messageTimeColumn.setNullable(false);
        messageTimeColumn.setIndexed(false);
        messageTimeColumn.setReadOnly(true);
        messageTimeColumn.setIndexed(false);

        // date_game_end is declared FieldType.DateTime with the DATETIME prefix but
        // SqlType.Integer, so its SQL column type is integer while its field type is a date-time.
        dateGameEndColumn = StringUtils.bindColumn(this,messageTimeColumn);
        dateGameEndColumn.setSequence(2L);
        dateGameEndColumn.setName("date_game_end");
        dateGameEndColumn.setTitle("date_game_end");
        dateGameEndColumn.setComment("Date_game_end");
        dateGameEndColumn.setFieldType(app.db.FieldType.DateTime);
        dateGameEndColumn.setPrefix("DATETIME");
        dateGameEndColumn.setSqlType(app.db.SqlType.Integer);
        dateGameEndColumn.setNullable(false);
        dateGameEndColumn.setIndexed(false);
        dateGameEndColumn.setReadOnly(true);
        dateGameEndColumn.setIndexed(false);

        // date_game_expired uses the same DateTime-over-SqlType.Integer pairing as date_game_end,
        // also with sequence 2.
        dateGameExpiredColumn = StringUtils.bindColumn(this,dateGameEndColumn);
        dateGameExpiredColumn.setSequence(2L);
        dateGameExpiredColumn.setName("date_game_expired");
        dateGameExpiredColumn.setTitle("date_game_expired");
        dateGameExpiredColumn.setComment("Date_game_expired");
        dateGameExpiredColumn.setFieldType(app.db.FieldType.DateTime);
        dateGameExpiredColumn.setPrefix("DATETIME");
        dateGameExpiredColumn.setSqlType(app.db.SqlType.Integer);
        dateGameExpiredColumn.setNullable(false);
        dateGameExpiredColumn.setIndexed(false);
        dateGameExpiredColumn.setReadOnly(true);
        dateGameExpiredColumn.setIndexed(false);

        // world_allow_challenges is a Boolean with sequence 3.
        worldAllowChallengesColumn = StringUtils.bindColumn(this,dateGameExpiredColumn);
        worldAllowChallengesColumn.setSequence(3L);
        worldAllowChallengesColumn.setName("world_allow_challenges");
        worldAllowChallengesColumn.setTitle("world_allow_challenges");
        worldAllowChallengesColumn.setComment("World_allow_challenges");
        worldAllowChallengesColumn.setFieldType(app.db.FieldType.Boolean);
        worldAllowChallengesColumn.setPrefix("BOOLEAN");
        worldAllowChallengesColumn.setSqlType(app.db.SqlType.Bool);
        worldAllowChallengesColumn.setNullable(false);
        worldAllowChallengesColumn.setIndexed(false);
        worldAllowChallengesColumn.setReadOnly(true);
        worldAllowChallengesColumn.setIndexed(false);

        // start_time is declared Varchar, not DateTime, so it is kept as text, unlike the
        // date_game_* columns.
        startTimeColumn = StringUtils.bindColumn(this,worldAllowChallengesColumn);
        startTimeColumn.setSequence(3L);
        startTimeColumn.setName("start_time");
        startTimeColumn.setTitle("start_time");
        startTimeColumn.setComment("Start_time");
        startTimeColumn.setFieldType(app.db.FieldType.Varchar);
        startTimeColumn.setPrefix("VARCHAR");
        startTimeColumn.setSqlType(app.db.SqlType.Varchar);
        startTimeColumn.setNullable(false);
        startTimeColumn.setIndexed(false);
        startTimeColumn.setReadOnly(true);
        startTimeColumn.setIndexed(false);

        // end_time is a Varchar like start_time; both carry sequence 3.
        endTimeColumn = StringUtils.bindColumn(this,startTimeColumn);
        endTimeColumn.setSequence(3L);
        endTimeColumn.setName("end_time");
        endTimeColumn.setTitle("end_time");
        endTimeColumn.setComment("End_time");
        endTimeColumn.setFieldType(app.db.FieldType.Varchar);
        endTimeColumn.setPrefix("VARCHAR");
        endTimeColumn.setSqlType(app.db.SqlType.Varchar);
        endTimeColumn.setNullable(false);
        endTimeColumn.setIndexed(false);
        endTimeColumn.setReadOnly(true);
        endTimeColumn.setIndexed(false);

        // show_links is separate from shows_links bound earlier; this one has sequence 6.
        showLinksColumn = StringUtils.bindColumn(this,endTimeColumn);
        showLinksColumn.setSequence(6L);
        showLinksColumn.setName("show_links");
        showLinksColumn.setTitle("show_links");
        showLinksColumn.setComment("Show_links");
        showLinksColumn.setFieldType(app.db.FieldType.Boolean);
        showLinksColumn.setPrefix("BOOLEAN");
        showLinksColumn.setSqlType(app.db.SqlType.Bool);
        showLinksColumn.setNullable(false);
        showLinksColumn.setIndexed(false);
        showLinksColumn.setReadOnly(true);
        showLinksColumn.setIndexed(false);

        // num_categories is an Integer with sequence 6 and no alias.
        numCategoriesColumn = StringUtils.bindColumn(this,showLinksColumn);
        numCategoriesColumn.setSequence(6L);
        numCategoriesColumn.setName("num_categories");
        numCategoriesColumn.setTitle("num_categories");
        numCategoriesColumn.setComment("Num_categories");
        numCategoriesColumn.setFieldType(app.db.FieldType.Integer);
        numCategoriesColumn.setPrefix("INTEGER");
        numCategoriesColumn.setSqlType(app.db.SqlType.Integer);
        numCategoriesColumn.setNullable(false);
        numCategoriesColumn.setIndexed(false);
        numCategoriesColumn.setReadOnly(true);
        numCategoriesColumn.setIndexed(false);

        // show_hot_spots is the object HOTSPOT_ENABLED holds.
        showHotSpotsColumn = StringUtils.bindColumn(this,numCategoriesColumn);
        showHotSpotsColumn.setSequence(6L);
        showHotSpotsColumn.setName("show_hot_spots");
        showHotSpotsColumn.setTitle("show_hot_spots");
        showHotSpotsColumn.setComment("Show_hot_spots");
        showHotSpotsColumn.setFieldType(app.db.FieldType.Boolean);
        showHotSpotsColumn.setPrefix("BOOLEAN");
        showHotSpotsColumn.setSqlType(app.db.SqlType.Bool);
        showHotSpotsColumn.setNullable(false);
        showHotSpotsColumn.setIndexed(false);
        showHotSpotsColumn.setReadOnly(true);
        showHotSpotsColumn.setIndexed(false);

        // world_user_icon_mode is an Integer with sequence 6 and no alias.
        worldUserIconModeColumn = StringUtils.bindColumn(this,showHotSpotsColumn);
        worldUserIconModeColumn.setSequence(6L);
        worldUserIconModeColumn.setName("world_user_icon_mode");
        worldUserIconModeColumn.setTitle("world_user_icon_mode");
        worldUserIconModeColumn.setComment("World_user_icon_mode");
        worldUserIconModeColumn.setFieldType(app.db.FieldType.Integer);
        worldUserIconModeColumn.setPrefix("INTEGER");
        worldUserIconModeColumn.setSqlType(app.db.SqlType.Integer);
        worldUserIconModeColumn.setNullable(false);
        worldUserIconModeColumn.setIndexed(false);
        worldUserIconModeColumn.setReadOnly(true);
        worldUserIconModeColumn.setIndexed(false);

        // world_feedback_delay is the object SHORT_DELAY holds; it is an Integer column with
        // sequence 6.
        worldFeedbackDelayColumn = StringUtils.bindColumn(this,worldUserIconModeColumn);
        worldFeedbackDelayColumn.setSequence(6L);
        worldFeedbackDelayColumn.setName("world_feedback_delay");
        worldFeedbackDelayColumn.setTitle("world_feedback_delay");
        worldFeedbackDelayColumn.setComment("World_feedback_delay");
        worldFeedbackDelayColumn.setFieldType(app.db.FieldType.Integer);
        worldFeedbackDelayColumn.setPrefix("INTEGER");
        worldFeedbackDelayColumn.setSqlType(app.db.SqlType.Integer);
        worldFeedbackDelayColumn.setNullable(false);
        worldFeedbackDelayColumn.setIndexed(false);
        worldFeedbackDelayColumn.setReadOnly(true);
        worldFeedbackDelayColumn.setIndexed(false);

        // multimedia_image_show_time is the object RESOLVE_DELAY holds and the last of the run of
        // sequence-6 columns.
        multimediaImageShowTimeColumn = StringUtils.bindColumn(this,worldFeedbackDelayColumn);
        multimediaImageShowTimeColumn.setSequence(6L);
        multimediaImageShowTimeColumn.setName("multimedia_image_show_time");
        multimediaImageShowTimeColumn.setTitle("multimedia_image_show_time");
        multimediaImageShowTimeColumn.setComment("Multimedia_image_show_time");
        multimediaImageShowTimeColumn.setFieldType(app.db.FieldType.Integer);
        multimediaImageShowTimeColumn.setPrefix("INTEGER");
        multimediaImageShowTimeColumn.setSqlType(app.db.SqlType.Integer);
        multimediaImageShowTimeColumn.setNullable(false);
        multimediaImageShowTimeColumn.setIndexed(false);
        multimediaImageShowTimeColumn.setReadOnly(true);
        multimediaImageShowTimeColumn.setIndexed(false);

        // First of ten offline_* Varchar columns, all with sequence 11: three text and question
        // pairs for download, update and delete, then four header columns.
        offlineDownloadTextColumn = StringUtils.bindColumn(this,multimediaImageShowTimeColumn);
        offlineDownloadTextColumn.setSequence(11L);
        offlineDownloadTextColumn.setName("offline_download_text");
        offlineDownloadTextColumn.setTitle("offline_download_text");
        offlineDownloadTextColumn.setComment("Offline_download_text");
        offlineDownloadTextColumn.setFieldType(app.db.FieldType.Varchar);
        offlineDownloadTextColumn.setPrefix("VARCHAR");
        offlineDownloadTextColumn.setSqlType(app.db.SqlType.Varchar);
        offlineDownloadTextColumn.setNullable(false);
        offlineDownloadTextColumn.setIndexed(false);
        offlineDownloadTextColumn.setReadOnly(true);
        offlineDownloadTextColumn.setIndexed(false);

        // offline_download_question pairs with offline_download_text; neither is aliased.
        offlineDownloadQuestionColumn = StringUtils.bindColumn(this,offlineDownloadTextColumn);
        offlineDownloadQuestionColumn.setSequence(11L);
        offlineDownloadQuestionColumn.setName("offline_download_question");
        offlineDownloadQuestionColumn.setTitle("offline_download_question");
        offlineDownloadQuestionColumn.setComment("Offline_download_question");
        offlineDownloadQuestionColumn.setFieldType(app.db.FieldType.Varchar);
        offlineDownloadQuestionColumn.setPrefix("VARCHAR");
        offlineDownloadQuestionColumn.setSqlType(app.db.SqlType.Varchar);
        offlineDownloadQuestionColumn.setNullable(false);
        offlineDownloadQuestionColumn.setIndexed(false);
        offlineDownloadQuestionColumn.setReadOnly(true);
        offlineDownloadQuestionColumn.setIndexed(false);

        // offline_update_text is a Varchar with sequence 11, opening the update pair.
        offlineUpdateTextColumn = StringUtils.bindColumn(this,offlineDownloadQuestionColumn);
        offlineUpdateTextColumn.setSequence(11L);
        offlineUpdateTextColumn.setName("offline_update_text");
        offlineUpdateTextColumn.setTitle("offline_update_text");
        offlineUpdateTextColumn.setComment("Offline_update_text");
        offlineUpdateTextColumn.setFieldType(app.db.FieldType.Varchar);
        offlineUpdateTextColumn.setPrefix("VARCHAR");
        offlineUpdateTextColumn.setSqlType(app.db.SqlType.Varchar);
        offlineUpdateTextColumn.setNullable(false);
        offlineUpdateTextColumn.setIndexed(false);
        offlineUpdateTextColumn.setReadOnly(true);
        offlineUpdateTextColumn.setIndexed(false);

        // offline_update_question pairs with offline_update_text.
        offlineUpdateQuestionColumn = StringUtils.bindColumn(this,offlineUpdateTextColumn);
        offlineUpdateQuestionColumn.setSequence(11L);
        offlineUpdateQuestionColumn.setName("offline_update_question");
        offlineUpdateQuestionColumn.setTitle("offline_update_question");
        offlineUpdateQuestionColumn.setComment("Offline_update_question");
        offlineUpdateQuestionColumn.setFieldType(app.db.FieldType.Varchar);
        offlineUpdateQuestionColumn.setPrefix("VARCHAR");
        offlineUpdateQuestionColumn.setSqlType(app.db.SqlType.Varchar);
        offlineUpdateQuestionColumn.setNullable(false);
        offlineUpdateQuestionColumn.setIndexed(false);
        offlineUpdateQuestionColumn.setReadOnly(true);
        offlineUpdateQuestionColumn.setIndexed(false);

        // offline_delete_text is a Varchar with sequence 11, opening the delete pair.
        offlineDeleteTextColumn = StringUtils.bindColumn(this,offlineUpdateQuestionColumn);
        offlineDeleteTextColumn.setSequence(11L);
        offlineDeleteTextColumn.setName("offline_delete_text");
        offlineDeleteTextColumn.setTitle("offline_delete_text");
        offlineDeleteTextColumn.setComment("Offline_delete_text");
        offlineDeleteTextColumn.setFieldType(app.db.FieldType.Varchar);
        offlineDeleteTextColumn.setPrefix("VARCHAR");
        offlineDeleteTextColumn.setSqlType(app.db.SqlType.Varchar);
        offlineDeleteTextColumn.setNullable(false);
        offlineDeleteTextColumn.setIndexed(false);
        offlineDeleteTextColumn.setReadOnly(true);
        offlineDeleteTextColumn.setIndexed(false);

        // offline_delete_question closes the three text and question pairs.
        offlineDeleteQuestionColumn = StringUtils.bindColumn(this,offlineDeleteTextColumn);
        offlineDeleteQuestionColumn.setSequence(11L);
        offlineDeleteQuestionColumn.setName("offline_delete_question");
        offlineDeleteQuestionColumn.setTitle("offline_delete_question");
        offlineDeleteQuestionColumn.setComment("Offline_delete_question");
        offlineDeleteQuestionColumn.setFieldType(app.db.FieldType.Varchar);
        offlineDeleteQuestionColumn.setPrefix("VARCHAR");
        offlineDeleteQuestionColumn.setSqlType(app.db.SqlType.Varchar);
        offlineDeleteQuestionColumn.setNullable(false);
        offlineDeleteQuestionColumn.setIndexed(false);
        offlineDeleteQuestionColumn.setReadOnly(true);
        offlineDeleteQuestionColumn.setIndexed(false);

        // offline_header_warning is the first of the four offline_header_* columns.
        offlineHeaderWarningColumn = StringUtils.bindColumn(this,offlineDeleteQuestionColumn);
        offlineHeaderWarningColumn.setSequence(11L);
        offlineHeaderWarningColumn.setName("offline_header_warning");
        offlineHeaderWarningColumn.setTitle("offline_header_warning");
        offlineHeaderWarningColumn.setComment("Offline_header_warning");
        offlineHeaderWarningColumn.setFieldType(app.db.FieldType.Varchar);
        offlineHeaderWarningColumn.setPrefix("VARCHAR");
        offlineHeaderWarningColumn.setSqlType(app.db.SqlType.Varchar);
        offlineHeaderWarningColumn.setNullable(false);
        offlineHeaderWarningColumn.setIndexed(false);
        offlineHeaderWarningColumn.setReadOnly(true);
        offlineHeaderWarningColumn.setIndexed(false);

        // offline_header_downloading is a Varchar with sequence 11.
        offlineHeaderDownloadingColumn = StringUtils.bindColumn(this,offlineHeaderWarningColumn);
        offlineHeaderDownloadingColumn.setSequence(11L);
        offlineHeaderDownloadingColumn.setName("offline_header_downloading");
        offlineHeaderDownloadingColumn.setTitle("offline_header_downloading");
        offlineHeaderDownloadingColumn.setComment("Offline_header_downloading");
        offlineHeaderDownloadingColumn.setFieldType(app.db.FieldType.Varchar);
        offlineHeaderDownloadingColumn.setPrefix("VARCHAR");
        offlineHeaderDownloadingColumn.setSqlType(app.db.SqlType.Varchar);
        offlineHeaderDownloadingColumn.setNullable(false);
        offlineHeaderDownloadingColumn.setIndexed(false);
        offlineHeaderDownloadingColumn.setReadOnly(true);
        offlineHeaderDownloadingColumn.setIndexed(false);

        // offline_header_updating is a Varchar with sequence 11.
        offlineHeaderUpdatingColumn = StringUtils.bindColumn(this,offlineHeaderDownloadingColumn);
        offlineHeaderUpdatingColumn.setSequence(11L);
        offlineHeaderUpdatingColumn.setName("offline_header_updating");
        offlineHeaderUpdatingColumn.setTitle("offline_header_updating");
        offlineHeaderUpdatingColumn.setComment("Offline_header_updating");
        offlineHeaderUpdatingColumn.setFieldType(app.db.FieldType.Varchar);
        offlineHeaderUpdatingColumn.setPrefix("VARCHAR");
        offlineHeaderUpdatingColumn.setSqlType(app.db.SqlType.Varchar);
        offlineHeaderUpdatingColumn.setNullable(false);
        offlineHeaderUpdatingColumn.setIndexed(false);
        offlineHeaderUpdatingColumn.setReadOnly(true);
        offlineHeaderUpdatingColumn.setIndexed(false);

        // offline_header_deleting is the last offline_* column; the chain continues from it with
        // support_email.
        offlineHeaderDeletingColumn = StringUtils.bindColumn(this,offlineHeaderUpdatingColumn);
        offlineHeaderDeletingColumn.setSequence(11L);
        offlineHeaderDeletingColumn.setName("offline_header_deleting");
        offlineHeaderDeletingColumn.setTitle("offline_header_deleting");
        offlineHeaderDeletingColumn.setComment("Offline_header_deleting");
        offlineHeaderDeletingColumn.setFieldType(app.db.FieldType.Varchar);
        offlineHeaderDeletingColumn.setPrefix("VARCHAR");
        offlineHeaderDeletingColumn.setSqlType(app.db.SqlType.Varchar);
        offlineHeaderDeletingColumn.setNullable(false);
        offlineHeaderDeletingColumn.setIndexed(false);
        offlineHeaderDeletingColumn.setReadOnly(true);
        offlineHeaderDeletingColumn.setIndexed(false);

        // support_email is a Varchar with sequence 11, like the offline block, and has no alias.
        supportEmailColumn = StringUtils.bindColumn(this,offlineHeaderDeletingColumn);
        supportEmailColumn.setSequence(11L);
        supportEmailColumn.setName("support_email");
        supportEmailColumn.setTitle("support_email");
        supportEmailColumn.setComment("Support_email");
        supportEmailColumn.setFieldType(app.db.FieldType.Varchar);
        supportEmailColumn.setPrefix("VARCHAR");
        supportEmailColumn.setSqlType(app.db.SqlType.Varchar);
        supportEmailColumn.setNullable(false);
        supportEmailColumn.setIndexed(false);
        supportEmailColumn.setReadOnly(true);
        supportEmailColumn.setIndexed(false);

        // play_in_groups is a Boolean with sequence 11.
        playInGroupsColumn = StringUtils.bindColumn(this,supportEmailColumn);
        playInGroupsColumn.setSequence(11L);
        playInGroupsColumn.setName("play_in_groups");
        playInGroupsColumn.setTitle("play_in_groups");
        playInGroupsColumn.setComment("Play_in_groups");
        playInGroupsColumn.setFieldType(app.db.FieldType.Boolean);
        playInGroupsColumn.setPrefix("BOOLEAN");
        playInGroupsColumn.setSqlType(app.db.SqlType.Bool);
        playInGroupsColumn.setNullable(false);
        playInGroupsColumn.setIndexed(false);
        playInGroupsColumn.setReadOnly(true);
        playInGroupsColumn.setIndexed(false);

        // show_other_group_users_in_ranking is a Boolean with sequence 11.
        showOtherGroupUsersInRankingColumn = StringUtils.bindColumn(this,playInGroupsColumn);
        showOtherGroupUsersInRankingColumn.setSequence(11L);
        showOtherGroupUsersInRankingColumn.setName("show_other_group_users_in_ranking");
        showOtherGroupUsersInRankingColumn.setTitle("show_other_group_users_in_ranking");
        showOtherGroupUsersInRankingColumn.setComment("Show_other_group_users_in_ranking");
        showOtherGroupUsersInRankingColumn.setFieldType(app.db.FieldType.Boolean);
        showOtherGroupUsersInRankingColumn.setPrefix("BOOLEAN");
        showOtherGroupUsersInRankingColumn.setSqlType(app.db.SqlType.Bool);
        showOtherGroupUsersInRankingColumn.setNullable(false);
        showOtherGroupUsersInRankingColumn.setIndexed(false);
        showOtherGroupUsersInRankingColumn.setReadOnly(true);
        showOtherGroupUsersInRankingColumn.setIndexed(false);

        // ranking_group_id is declared FieldType.Long with the LONG prefix over SqlType.Integer,
        // the first Long column in the chain.
        rankingGroupIdColumn = StringUtils.bindColumn(this,showOtherGroupUsersInRankingColumn);
        rankingGroupIdColumn.setSequence(11L);
        rankingGroupIdColumn.setName("ranking_group_id");
        rankingGroupIdColumn.setTitle("ranking_group_id");
        rankingGroupIdColumn.setComment("Ranking_group_id");
        rankingGroupIdColumn.setFieldType(app.db.FieldType.Long);
        rankingGroupIdColumn.setPrefix("LONG");
        rankingGroupIdColumn.setSqlType(app.db.SqlType.Integer);
        rankingGroupIdColumn.setNullable(false);
        rankingGroupIdColumn.setIndexed(false);
        rankingGroupIdColumn.setReadOnly(true);
        rankingGroupIdColumn.setIndexed(false);

        // monitor_documentation is a Boolean with sequence 11.
        monitorDocumentationColumn = StringUtils.bindColumn(this,rankingGroupIdColumn);
        monitorDocumentationColumn.setSequence(11L);
        monitorDocumentationColumn.setName("monitor_documentation");
        monitorDocumentationColumn.setTitle("monitor_documentation");
        monitorDocumentationColumn.setComment("Monitor_documentation");
        monitorDocumentationColumn.setFieldType(app.db.FieldType.Boolean);
        monitorDocumentationColumn.setPrefix("BOOLEAN");
        monitorDocumentationColumn.setSqlType(app.db.SqlType.Bool);
        monitorDocumentationColumn.setNullable(false);
        monitorDocumentationColumn.setIndexed(false);
        monitorDocumentationColumn.setReadOnly(true);
        monitorDocumentationColumn.setIndexed(false);

        // points_documentation is declared Boolean, not Integer like the other *_points columns in
        // this table.
        pointsDocumentationColumn = StringUtils.bindColumn(this,monitorDocumentationColumn);
        pointsDocumentationColumn.setSequence(11L);
        pointsDocumentationColumn.setName("points_documentation");
        pointsDocumentationColumn.setTitle("points_documentation");
        pointsDocumentationColumn.setComment("Points_documentation");
        pointsDocumentationColumn.setFieldType(app.db.FieldType.Boolean);
        pointsDocumentationColumn.setPrefix("BOOLEAN");
        pointsDocumentationColumn.setSqlType(app.db.SqlType.Bool);
        pointsDocumentationColumn.setNullable(false);
        pointsDocumentationColumn.setIndexed(false);
        pointsDocumentationColumn.setReadOnly(true);
        pointsDocumentationColumn.setIndexed(false);

        // can_rate_documentation is a Boolean with sequence 11.
        canRateDocumentationColumn = StringUtils.bindColumn(this,pointsDocumentationColumn);
        canRateDocumentationColumn.setSequence(11L);
        canRateDocumentationColumn.setName("can_rate_documentation");
        canRateDocumentationColumn.setTitle("can_rate_documentation");
        canRateDocumentationColumn.setComment("Can_rate_documentation");
        canRateDocumentationColumn.setFieldType(app.db.FieldType.Boolean);
        canRateDocumentationColumn.setPrefix("BOOLEAN");
        canRateDocumentationColumn.setSqlType(app.db.SqlType.Bool);
        canRateDocumentationColumn.setNullable(false);
        canRateDocumentationColumn.setIndexed(false);
        canRateDocumentationColumn.setReadOnly(true);
        canRateDocumentationColumn.setIndexed(false);

        // can_comment_documentation is a Boolean with sequence 11.
        canCommentDocumentationColumn = StringUtils.bindColumn(this,canRateDocumentationColumn);
        canCommentDocumentationColumn.setSequence(11L);
        canCommentDocumentationColumn.setName("can_comment_documentation");
        canCommentDocumentationColumn.setTitle("can_comment_documentation");
        canCommentDocumentationColumn.setComment("Can_comment_documentation");
        canCommentDocumentationColumn.setFieldType(app.db.FieldType.Boolean);
        canCommentDocumentationColumn.setPrefix("BOOLEAN");
        canCommentDocumentationColumn.setSqlType(app.db.SqlType.Bool);
        canCommentDocumentationColumn.setNullable(false);
        canCommentDocumentationColumn.setIndexed(false);
        canCommentDocumentationColumn.setReadOnly(true);
        canCommentDocumentationColumn.setIndexed(false);

        // can_download_documentation gets sequence 22 although the documentation flags around it
        // carry 11.
        canDownloadDocumentationColumn = StringUtils.bindColumn(this,canCommentDocumentationColumn);
        canDownloadDocumentationColumn.setSequence(22L);
        canDownloadDocumentationColumn.setName("can_download_documentation");
        canDownloadDocumentationColumn.setTitle("can_download_documentation");
        canDownloadDocumentationColumn.setComment("Can_download_documentation");
        canDownloadDocumentationColumn.setFieldType(app.db.FieldType.Boolean);
        canDownloadDocumentationColumn.setPrefix("BOOLEAN");
        canDownloadDocumentationColumn.setSqlType(app.db.SqlType.Bool);
        canDownloadDocumentationColumn.setNullable(false);
        canDownloadDocumentationColumn.setIndexed(false);
        canDownloadDocumentationColumn.setReadOnly(true);
        canDownloadDocumentationColumn.setIndexed(false);

        // can_favourite_documentation goes back to sequence 11.
        canFavouriteDocumentationColumn = StringUtils.bindColumn(this,canDownloadDocumentationColumn);
        canFavouriteDocumentationColumn.setSequence(11L);
        canFavouriteDocumentationColumn.setName("can_favourite_documentation");
        canFavouriteDocumentationColumn.setTitle("can_favourite_documentation");
        canFavouriteDocumentationColumn.setComment("Can_favourite_documentation");
        canFavouriteDocumentationColumn.setFieldType(app.db.FieldType.Boolean);
        canFavouriteDocumentationColumn.setPrefix("BOOLEAN");
        canFavouriteDocumentationColumn.setSqlType(app.db.SqlType.Bool);
        canFavouriteDocumentationColumn.setNullable(false);
        canFavouriteDocumentationColumn.setIndexed(false);
        canFavouriteDocumentationColumn.setReadOnly(true);
        canFavouriteDocumentationColumn.setIndexed(false);

        // can_share_documents is a Boolean with sequence 12.
        canShareDocumentsColumn = StringUtils.bindColumn(this,canFavouriteDocumentationColumn);
        canShareDocumentsColumn.setSequence(12L);
        canShareDocumentsColumn.setName("can_share_documents");
        canShareDocumentsColumn.setTitle("can_share_documents");
        canShareDocumentsColumn.setComment("Can_share_documents");
        canShareDocumentsColumn.setFieldType(app.db.FieldType.Boolean);
        canShareDocumentsColumn.setPrefix("BOOLEAN");
        canShareDocumentsColumn.setSqlType(app.db.SqlType.Bool);
        canShareDocumentsColumn.setNullable(false);
        canShareDocumentsColumn.setIndexed(false);
        canShareDocumentsColumn.setReadOnly(true);
        canShareDocumentsColumn.setIndexed(false);

        // can_upload_documents is held by both documentOptionsEnabled and canEdit, so those two
        // aliases and this field are one object.
        canUploadDocumentsColumn = StringUtils.bindColumn(this,canShareDocumentsColumn);
        canUploadDocumentsColumn.setSequence(12L);
        canUploadDocumentsColumn.setName("can_upload_documents");
        canUploadDocumentsColumn.setTitle("can_upload_documents");
        canUploadDocumentsColumn.setComment("Can_upload_documents");
        canUploadDocumentsColumn.setFieldType(app.db.FieldType.Boolean);
        canUploadDocumentsColumn.setPrefix("BOOLEAN");
        canUploadDocumentsColumn.setSqlType(app.db.SqlType.Bool);
        canUploadDocumentsColumn.setNullable(false);
        canUploadDocumentsColumn.setIndexed(false);
        canUploadDocumentsColumn.setReadOnly(true);
        canUploadDocumentsColumn.setIndexed(false);

        // documentation_question_time is a Long over SqlType.Integer with sequence 12; TEST_TIME
        // holds this object.
        documentationQuestionTimeColumn = StringUtils.bindColumn(this,canUploadDocumentsColumn);
        documentationQuestionTimeColumn.setSequence(12L);
        documentationQuestionTimeColumn.setName("documentation_question_time");
        documentationQuestionTimeColumn.setTitle("documentation_question_time");
        documentationQuestionTimeColumn.setComment("Documentation_question_time");
        documentationQuestionTimeColumn.setFieldType(app.db.FieldType.Long);
        documentationQuestionTimeColumn.setPrefix("LONG");
        documentationQuestionTimeColumn.setSqlType(app.db.SqlType.Integer);
        documentationQuestionTimeColumn.setNullable(false);
        documentationQuestionTimeColumn.setIndexed(false);
        documentationQuestionTimeColumn.setReadOnly(true);
        documentationQuestionTimeColumn.setIndexed(false);

        // documentation_game_mode is a Boolean with sequence 12.
        documentationGameModeColumn = StringUtils.bindColumn(this,documentationQuestionTimeColumn);
        documentationGameModeColumn.setSequence(12L);
        documentationGameModeColumn.setName("documentation_game_mode");
        documentationGameModeColumn.setTitle("documentation_game_mode");
        documentationGameModeColumn.setComment("Documentation_game_mode");
        documentationGameModeColumn.setFieldType(app.db.FieldType.Boolean);
        documentationGameModeColumn.setPrefix("BOOLEAN");
        documentationGameModeColumn.setSqlType(app.db.SqlType.Bool);
        documentationGameModeColumn.setNullable(false);
        documentationGameModeColumn.setIndexed(false);
        documentationGameModeColumn.setReadOnly(true);
        documentationGameModeColumn.setIndexed(false);

        // level_completion is a Boolean with sequence 14.
        levelCompletionColumn = StringUtils.bindColumn(this,documentationGameModeColumn);
        levelCompletionColumn.setSequence(14L);
        levelCompletionColumn.setName("level_completion");
        levelCompletionColumn.setTitle("level_completion");
        levelCompletionColumn.setComment("Level_completion");
        levelCompletionColumn.setFieldType(app.db.FieldType.Boolean);
        levelCompletionColumn.setPrefix("BOOLEAN");
        levelCompletionColumn.setSqlType(app.db.SqlType.Bool);
        levelCompletionColumn.setNullable(false);
        levelCompletionColumn.setIndexed(false);
        levelCompletionColumn.setReadOnly(true);
        levelCompletionColumn.setIndexed(false);

        // world_complete_percentage is an Integer with sequence 14 and no alias.
        worldCompletePercentageColumn = StringUtils.bindColumn(this,levelCompletionColumn);
        worldCompletePercentageColumn.setSequence(14L);
        worldCompletePercentageColumn.setName("world_complete_percentage");
        worldCompletePercentageColumn.setTitle("world_complete_percentage");
        worldCompletePercentageColumn.setComment("World_complete_percentage");
        worldCompletePercentageColumn.setFieldType(app.db.FieldType.Integer);
        worldCompletePercentageColumn.setPrefix("INTEGER");
        worldCompletePercentageColumn.setSqlType(app.db.SqlType.Integer);
        worldCompletePercentageColumn.setNullable(false);
        worldCompletePercentageColumn.setIndexed(false);
        worldCompletePercentageColumn.setReadOnly(true);
        worldCompletePercentageColumn.setIndexed(false);

        // advanced_documentation_view_mode is a Boolean with sequence 14.
        advancedDocumentationViewModeColumn = StringUtils.bindColumn(this,worldCompletePercentageColumn);
        advancedDocumentationViewModeColumn.setSequence(14L);
        advancedDocumentationViewModeColumn.setName("advanced_documentation_view_mode");
        advancedDocumentationViewModeColumn.setTitle("advanced_documentation_view_mode");
        advancedDocumentationViewModeColumn.setComment("Advanced_documentation_view_mode");
        advancedDocumentationViewModeColumn.setFieldType(app.db.FieldType.Boolean);
        advancedDocumentationViewModeColumn.setPrefix("BOOLEAN");
        advancedDocumentationViewModeColumn.setSqlType(app.db.SqlType.Bool);
        advancedDocumentationViewModeColumn.setNullable(false);
        advancedDocumentationViewModeColumn.setIndexed(false);
        advancedDocumentationViewModeColumn.setReadOnly(true);
        advancedDocumentationViewModeColumn.setIndexed(false);

        // can_change_documentation_view_mode is the object showListModeOption holds.
        canChangeDocumentationViewModeColumn = StringUtils.bindColumn(this,advancedDocumentationViewModeColumn);
        canChangeDocumentationViewModeColumn.setSequence(14L);
        canChangeDocumentationViewModeColumn.setName("can_change_documentation_view_mode");
        canChangeDocumentationViewModeColumn.setTitle("can_change_documentation_view_mode");
        canChangeDocumentationViewModeColumn.setComment("Can_change_documentation_view_mode");
        canChangeDocumentationViewModeColumn.setFieldType(app.db.FieldType.Boolean);
        canChangeDocumentationViewModeColumn.setPrefix("BOOLEAN");
        canChangeDocumentationViewModeColumn.setSqlType(app.db.SqlType.Bool);
        canChangeDocumentationViewModeColumn.setNullable(false);
        canChangeDocumentationViewModeColumn.setIndexed(false);
        canChangeDocumentationViewModeColumn.setReadOnly(true);
        canChangeDocumentationViewModeColumn.setIndexed(false);

        // translation_version is a Long over SqlType.Integer with sequence 14.
        translationVersionColumn = StringUtils.bindColumn(this,canChangeDocumentationViewModeColumn);
        translationVersionColumn.setSequence(14L);
        translationVersionColumn.setName("translation_version");
        translationVersionColumn.setTitle("translation_version");
        translationVersionColumn.setComment("Translation_version");
        translationVersionColumn.setFieldType(app.db.FieldType.Long);
        translationVersionColumn.setPrefix("LONG");
        translationVersionColumn.setSqlType(app.db.SqlType.Integer);
        translationVersionColumn.setNullable(false);
        translationVersionColumn.setIndexed(false);
        translationVersionColumn.setReadOnly(true);
        translationVersionColumn.setIndexed(false);

        // custom_icons_version is a Long over SqlType.Integer but with sequence 18, between two
        // sequence-14 columns.
        customIconsVersionColumn = StringUtils.bindColumn(this,translationVersionColumn);
        customIconsVersionColumn.setSequence(18L);
        customIconsVersionColumn.setName("custom_icons_version");
        customIconsVersionColumn.setTitle("custom_icons_version");
        customIconsVersionColumn.setComment("Custom_icons_version");
        customIconsVersionColumn.setFieldType(app.db.FieldType.Long);
        customIconsVersionColumn.setPrefix("LONG");
        customIconsVersionColumn.setSqlType(app.db.SqlType.Integer);
        customIconsVersionColumn.setNullable(false);
        customIconsVersionColumn.setIndexed(false);
        customIconsVersionColumn.setReadOnly(true);
        customIconsVersionColumn.setIndexed(false);

        // documentation_autoplay is a Boolean that goes back to sequence 14.
        documentationAutoplayColumn = StringUtils.bindColumn(this,customIconsVersionColumn);
        documentationAutoplayColumn.setSequence(14L);
        documentationAutoplayColumn.setName("documentation_autoplay");
        documentationAutoplayColumn.setTitle("documentation_autoplay");
        documentationAutoplayColumn.setComment("Documentation_autoplay");
        documentationAutoplayColumn.setFieldType(app.db.FieldType.Boolean);
        documentationAutoplayColumn.setPrefix("BOOLEAN");
        documentationAutoplayColumn.setSqlType(app.db.SqlType.Bool);
        documentationAutoplayColumn.setNullable(false);
        documentationAutoplayColumn.setIndexed(false);
        documentationAutoplayColumn.setReadOnly(true);
        documentationAutoplayColumn.setIndexed(false);

        // last_version_privacy_policy is an Integer with sequence 16, while
        // last_version_use_policy, bound next, carries 22.
        lastVersionPrivacyPolicyColumn = StringUtils.bindColumn(this,documentationAutoplayColumn);
        lastVersionPrivacyPolicyColumn.setSequence(16L);
        lastVersionPrivacyPolicyColumn.setName("last_version_privacy_policy");
        lastVersionPrivacyPolicyColumn.setTitle("last_version_privacy_policy");
        lastVersionPrivacyPolicyColumn.setComment("Last_version_privacy_policy");
        lastVersionPrivacyPolicyColumn.setFieldType(app.db.FieldType.Integer);
        lastVersionPrivacyPolicyColumn.setPrefix("INTEGER");
        lastVersionPrivacyPolicyColumn.setSqlType(app.db.SqlType.Integer);
        lastVersionPrivacyPolicyColumn.setNullable(false);
        lastVersionPrivacyPolicyColumn.setIndexed(false);
        lastVersionPrivacyPolicyColumn.setReadOnly(true);
        lastVersionPrivacyPolicyColumn.setIndexed(false);

        // last_version_use_policy is an Integer with sequence 22.
        lastVersionUsePolicyColumn = StringUtils.bindColumn(this,lastVersionPrivacyPolicyColumn);
        lastVersionUsePolicyColumn.setSequence(22L);
        lastVersionUsePolicyColumn.setName("last_version_use_policy");
        lastVersionUsePolicyColumn.setTitle("last_version_use_policy");
        lastVersionUsePolicyColumn.setComment("Last_version_use_policy");
        lastVersionUsePolicyColumn.setFieldType(app.db.FieldType.Integer);
        lastVersionUsePolicyColumn.setPrefix("INTEGER");
        lastVersionUsePolicyColumn.setSqlType(app.db.SqlType.Integer);
        lastVersionUsePolicyColumn.setNullable(false);
        lastVersionUsePolicyColumn.setIndexed(false);
        lastVersionUsePolicyColumn.setReadOnly(true);
        lastVersionUsePolicyColumn.setIndexed(false);

        // privacy_policy_enabled is a Boolean with sequence 16, the same as
        // last_version_privacy_policy.
        privacyPolicyEnabledColumn = StringUtils.bindColumn(this,lastVersionUsePolicyColumn);
        privacyPolicyEnabledColumn.setSequence(16L);
        privacyPolicyEnabledColumn.setName("privacy_policy_enabled");
        privacyPolicyEnabledColumn.setTitle("privacy_policy_enabled");
        privacyPolicyEnabledColumn.setComment("Privacy_policy_enabled");
        privacyPolicyEnabledColumn.setFieldType(app.db.FieldType.Boolean);
        privacyPolicyEnabledColumn.setPrefix("BOOLEAN");
        privacyPolicyEnabledColumn.setSqlType(app.db.SqlType.Bool);
        privacyPolicyEnabledColumn.setNullable(false);
        privacyPolicyEnabledColumn.setIndexed(false);
        privacyPolicyEnabledColumn.setReadOnly(true);
        privacyPolicyEnabledColumn.setIndexed(false);

        // use_policy_enabled is a Boolean with sequence 22, the same as last_version_use_policy.
        usePolicyEnabledColumn = StringUtils.bindColumn(this,privacyPolicyEnabledColumn);
        usePolicyEnabledColumn.setSequence(22L);
        usePolicyEnabledColumn.setName("use_policy_enabled");
        usePolicyEnabledColumn.setTitle("use_policy_enabled");
        usePolicyEnabledColumn.setComment("Use_policy_enabled");
        usePolicyEnabledColumn.setFieldType(app.db.FieldType.Boolean);
        usePolicyEnabledColumn.setPrefix("BOOLEAN");
        usePolicyEnabledColumn.setSqlType(app.db.SqlType.Bool);
        usePolicyEnabledColumn.setNullable(false);
        usePolicyEnabledColumn.setIndexed(false);
        usePolicyEnabledColumn.setReadOnly(true);
        usePolicyEnabledColumn.setIndexed(false);

        // third_party_authentication is a Boolean with sequence 20.
        thirdPartyAuthenticationColumn = StringUtils.bindColumn(this,usePolicyEnabledColumn);
        thirdPartyAuthenticationColumn.setSequence(20L);
        thirdPartyAuthenticationColumn.setName("third_party_authentication");
        thirdPartyAuthenticationColumn.setTitle("third_party_authentication");
        thirdPartyAuthenticationColumn.setComment("Third_party_authentication");
        thirdPartyAuthenticationColumn.setFieldType(app.db.FieldType.Boolean);
        thirdPartyAuthenticationColumn.setPrefix("BOOLEAN");
        thirdPartyAuthenticationColumn.setSqlType(app.db.SqlType.Bool);
        thirdPartyAuthenticationColumn.setNullable(false);
        thirdPartyAuthenticationColumn.setIndexed(false);
        thirdPartyAuthenticationColumn.setReadOnly(true);
        thirdPartyAuthenticationColumn.setIndexed(false);

        // third_party_authentication_url is a Varchar with sequence 21, one above the flag bound
        // before it.
        thirdPartyAuthenticationUrlColumn = StringUtils.bindColumn(this,thirdPartyAuthenticationColumn);
        thirdPartyAuthenticationUrlColumn.setSequence(21L);
        thirdPartyAuthenticationUrlColumn.setName("third_party_authentication_url");
        thirdPartyAuthenticationUrlColumn.setTitle("third_party_authentication_url");
        thirdPartyAuthenticationUrlColumn.setComment("Third_party_authentication_url");
        thirdPartyAuthenticationUrlColumn.setFieldType(app.db.FieldType.Varchar);
        thirdPartyAuthenticationUrlColumn.setPrefix("VARCHAR");
        thirdPartyAuthenticationUrlColumn.setSqlType(app.db.SqlType.Varchar);
        thirdPartyAuthenticationUrlColumn.setNullable(false);
        thirdPartyAuthenticationUrlColumn.setIndexed(false);
        thirdPartyAuthenticationUrlColumn.setReadOnly(true);
        thirdPartyAuthenticationUrlColumn.setIndexed(false);

        // world_mode is declared Varchar with sequence 18, so the mode is stored as text, not as
        // an integer code.
        worldModeColumn = StringUtils.bindColumn(this,thirdPartyAuthenticationUrlColumn);
        worldModeColumn.setSequence(18L);
        worldModeColumn.setName("world_mode");
        worldModeColumn.setTitle("world_mode");
        worldModeColumn.setComment("World_mode");
        worldModeColumn.setFieldType(app.db.FieldType.Varchar);
        worldModeColumn.setPrefix("VARCHAR");
        worldModeColumn.setSqlType(app.db.SqlType.Varchar);
        worldModeColumn.setNullable(false);
        worldModeColumn.setIndexed(false);
        worldModeColumn.setReadOnly(true);
        worldModeColumn.setIndexed(false);

        // estimated_game_duration is an Integer with sequence 18; estimatedDuration holds this
        // object.
        estimatedGameDurationColumn = StringUtils.bindColumn(this,worldModeColumn);
        estimatedGameDurationColumn.setSequence(18L);
        estimatedGameDurationColumn.setName("estimated_game_duration");
        estimatedGameDurationColumn.setTitle("estimated_game_duration");
        estimatedGameDurationColumn.setComment("Estimated_game_duration");
        estimatedGameDurationColumn.setFieldType(app.db.FieldType.Integer);
        estimatedGameDurationColumn.setPrefix("INTEGER");
        estimatedGameDurationColumn.setSqlType(app.db.SqlType.Integer);
        estimatedGameDurationColumn.setNullable(false);
        estimatedGameDurationColumn.setIndexed(false);
        estimatedGameDurationColumn.setReadOnly(true);
        estimatedGameDurationColumn.setIndexed(false);

        // show_play_filter is the first of the sequence-19 filter and login flags; playFilter
        // holds it.
        showPlayFilterColumn = StringUtils.bindColumn(this,estimatedGameDurationColumn);
        showPlayFilterColumn.setSequence(19L);
        showPlayFilterColumn.setName("show_play_filter");
        showPlayFilterColumn.setTitle("show_play_filter");
        showPlayFilterColumn.setComment("Show_play_filter");
        showPlayFilterColumn.setFieldType(app.db.FieldType.Boolean);
        showPlayFilterColumn.setPrefix("BOOLEAN");
        showPlayFilterColumn.setSqlType(app.db.SqlType.Bool);
        showPlayFilterColumn.setNullable(false);
        showPlayFilterColumn.setIndexed(false);
        showPlayFilterColumn.setReadOnly(true);
        showPlayFilterColumn.setIndexed(false);

        // show_question_filter is the object testFilter holds.
        showQuestionFilterColumn = StringUtils.bindColumn(this,showPlayFilterColumn);
        showQuestionFilterColumn.setSequence(19L);
        showQuestionFilterColumn.setName("show_question_filter");
        showQuestionFilterColumn.setTitle("show_question_filter");
        showQuestionFilterColumn.setComment("Show_question_filter");
        showQuestionFilterColumn.setFieldType(app.db.FieldType.Boolean);
        showQuestionFilterColumn.setPrefix("BOOLEAN");
        showQuestionFilterColumn.setSqlType(app.db.SqlType.Bool);
        showQuestionFilterColumn.setNullable(false);
        showQuestionFilterColumn.setIndexed(false);
        showQuestionFilterColumn.setReadOnly(true);
        showQuestionFilterColumn.setIndexed(false);

        // show_favourite_filter is held by both favFilter and favouriteFilter.
        showFavouriteFilterColumn = StringUtils.bindColumn(this,showQuestionFilterColumn);
        showFavouriteFilterColumn.setSequence(19L);
        showFavouriteFilterColumn.setName("show_favourite_filter");
        showFavouriteFilterColumn.setTitle("show_favourite_filter");
        showFavouriteFilterColumn.setComment("Show_favourite_filter");
        showFavouriteFilterColumn.setFieldType(app.db.FieldType.Boolean);
        showFavouriteFilterColumn.setPrefix("BOOLEAN");
        showFavouriteFilterColumn.setSqlType(app.db.SqlType.Bool);
        showFavouriteFilterColumn.setNullable(false);
        showFavouriteFilterColumn.setIndexed(false);
        showFavouriteFilterColumn.setReadOnly(true);
        showFavouriteFilterColumn.setIndexed(false);

        // show_new_filter is the object newFilter holds.
        showNewFilterColumn = StringUtils.bindColumn(this,showFavouriteFilterColumn);
        showNewFilterColumn.setSequence(19L);
        showNewFilterColumn.setName("show_new_filter");
        showNewFilterColumn.setTitle("show_new_filter");
        showNewFilterColumn.setComment("Show_new_filter");
        showNewFilterColumn.setFieldType(app.db.FieldType.Boolean);
        showNewFilterColumn.setPrefix("BOOLEAN");
        showNewFilterColumn.setSqlType(app.db.SqlType.Bool);
        showNewFilterColumn.setNullable(false);
        showNewFilterColumn.setIndexed(false);
        showNewFilterColumn.setReadOnly(true);
        showNewFilterColumn.setIndexed(false);

        // show_order_filter is the object rankingFilter holds.
        showOrderFilterColumn = StringUtils.bindColumn(this,showNewFilterColumn);
        showOrderFilterColumn.setSequence(19L);
        showOrderFilterColumn.setName("show_order_filter");
        showOrderFilterColumn.setTitle("show_order_filter");
        showOrderFilterColumn.setComment("Show_order_filter");
        showOrderFilterColumn.setFieldType(app.db.FieldType.Boolean);
        showOrderFilterColumn.setPrefix("BOOLEAN");
        showOrderFilterColumn.setSqlType(app.db.SqlType.Bool);
        showOrderFilterColumn.setNullable(false);
        showOrderFilterColumn.setIndexed(false);
        showOrderFilterColumn.setReadOnly(true);
        showOrderFilterColumn.setIndexed(false);

        // show_completed_filter is held by both notSeenFilter and completedFilter.
        showCompletedFilterColumn = StringUtils.bindColumn(this,showOrderFilterColumn);
        showCompletedFilterColumn.setSequence(19L);
        showCompletedFilterColumn.setName("show_completed_filter");
        showCompletedFilterColumn.setTitle("show_completed_filter");
        showCompletedFilterColumn.setComment("Show_completed_filter");
        showCompletedFilterColumn.setFieldType(app.db.FieldType.Boolean);
        showCompletedFilterColumn.setPrefix("BOOLEAN");
        showCompletedFilterColumn.setSqlType(app.db.SqlType.Bool);
        showCompletedFilterColumn.setNullable(false);
        showCompletedFilterColumn.setIndexed(false);
        showCompletedFilterColumn.setReadOnly(true);
        showCompletedFilterColumn.setIndexed(false);

        // show_user_ranking is a Boolean with sequence 19 and no alias.
        showUserRankingColumn = StringUtils.bindColumn(this,showCompletedFilterColumn);
        showUserRankingColumn.setSequence(19L);
        showUserRankingColumn.setName("show_user_ranking");
        showUserRankingColumn.setTitle("show_user_ranking");
        showUserRankingColumn.setComment("Show_user_ranking");
        showUserRankingColumn.setFieldType(app.db.FieldType.Boolean);
        showUserRankingColumn.setPrefix("BOOLEAN");
        showUserRankingColumn.setSqlType(app.db.SqlType.Bool);
        showUserRankingColumn.setNullable(false);
        showUserRankingColumn.setIndexed(false);
        showUserRankingColumn.setReadOnly(true);
        showUserRankingColumn.setIndexed(false);

        // show_user_level is a Boolean with sequence 19 and no alias.
        showUserLevelColumn = StringUtils.bindColumn(this,showUserRankingColumn);
        showUserLevelColumn.setSequence(19L);
        showUserLevelColumn.setName("show_user_level");
        showUserLevelColumn.setTitle("show_user_level");
        showUserLevelColumn.setComment("Show_user_level");
        showUserLevelColumn.setFieldType(app.db.FieldType.Boolean);
        showUserLevelColumn.setPrefix("BOOLEAN");
        showUserLevelColumn.setSqlType(app.db.SqlType.Bool);
        showUserLevelColumn.setNullable(false);
        showUserLevelColumn.setIndexed(false);
        showUserLevelColumn.setReadOnly(true);
        showUserLevelColumn.setIndexed(false);

        // has_linkedin_login is a Boolean with sequence 19.
        hasLinkedinLoginColumn = StringUtils.bindColumn(this,showUserLevelColumn);
        hasLinkedinLoginColumn.setSequence(19L);
        hasLinkedinLoginColumn.setName("has_linkedin_login");
        hasLinkedinLoginColumn.setTitle("has_linkedin_login");
        hasLinkedinLoginColumn.setComment("Has_linkedin_login");
        hasLinkedinLoginColumn.setFieldType(app.db.FieldType.Boolean);
        hasLinkedinLoginColumn.setPrefix("BOOLEAN");
        hasLinkedinLoginColumn.setSqlType(app.db.SqlType.Bool);
        hasLinkedinLoginColumn.setNullable(false);
        hasLinkedinLoginColumn.setIndexed(false);
        hasLinkedinLoginColumn.setReadOnly(true);
        hasLinkedinLoginColumn.setIndexed(false);

        // has_facebook_login is a Boolean with sequence 19.
        hasFacebookLoginColumn = StringUtils.bindColumn(this,hasLinkedinLoginColumn);
        hasFacebookLoginColumn.setSequence(19L);
        hasFacebookLoginColumn.setName("has_facebook_login");
        hasFacebookLoginColumn.setTitle("has_facebook_login");
        hasFacebookLoginColumn.setComment("Has_facebook_login");
        hasFacebookLoginColumn.setFieldType(app.db.FieldType.Boolean);
        hasFacebookLoginColumn.setPrefix("BOOLEAN");
        hasFacebookLoginColumn.setSqlType(app.db.SqlType.Bool);
        hasFacebookLoginColumn.setNullable(false);
        hasFacebookLoginColumn.setIndexed(false);
        hasFacebookLoginColumn.setReadOnly(true);
        hasFacebookLoginColumn.setIndexed(false);

        // has_create_account is a Boolean with sequence 19.
        hasCreateAccountColumn = StringUtils.bindColumn(this,hasFacebookLoginColumn);
        hasCreateAccountColumn.setSequence(19L);
        hasCreateAccountColumn.setName("has_create_account");
        hasCreateAccountColumn.setTitle("has_create_account");
        hasCreateAccountColumn.setComment("Has_create_account");
        hasCreateAccountColumn.setFieldType(app.db.FieldType.Boolean);
        hasCreateAccountColumn.setPrefix("BOOLEAN");
        hasCreateAccountColumn.setSqlType(app.db.SqlType.Bool);
        hasCreateAccountColumn.setNullable(false);
        hasCreateAccountColumn.setIndexed(false);
        hasCreateAccountColumn.setReadOnly(true);
        hasCreateAccountColumn.setIndexed(false);

        // auto_register_validation is the last column of the sequence-19 run.
        autoRegisterValidationColumn = StringUtils.bindColumn(this,hasCreateAccountColumn);
        autoRegisterValidationColumn.setSequence(19L);
        autoRegisterValidationColumn.setName("auto_register_validation");
        autoRegisterValidationColumn.setTitle("auto_register_validation");
        autoRegisterValidationColumn.setComment("Auto_register_validation");
        autoRegisterValidationColumn.setFieldType(app.db.FieldType.Boolean);
        autoRegisterValidationColumn.setPrefix("BOOLEAN");
        autoRegisterValidationColumn.setSqlType(app.db.SqlType.Bool);
        autoRegisterValidationColumn.setNullable(false);
        autoRegisterValidationColumn.setIndexed(false);
        autoRegisterValidationColumn.setReadOnly(true);
        autoRegisterValidationColumn.setIndexed(false);

        // use_policy_text is a Varchar with sequence 22; with use_policy_title and
        // use_policy_checkbox it forms the use-policy text group.
        usePolicyTextColumn = StringUtils.bindColumn(this,autoRegisterValidationColumn);
        usePolicyTextColumn.setSequence(22L);
        usePolicyTextColumn.setName("use_policy_text");
        usePolicyTextColumn.setTitle("use_policy_text");
        usePolicyTextColumn.setComment("Use_policy_text");
        usePolicyTextColumn.setFieldType(app.db.FieldType.Varchar);
        usePolicyTextColumn.setPrefix("VARCHAR");
        usePolicyTextColumn.setSqlType(app.db.SqlType.Varchar);
        usePolicyTextColumn.setNullable(false);
        usePolicyTextColumn.setIndexed(false);
        usePolicyTextColumn.setReadOnly(true);
        usePolicyTextColumn.setIndexed(false);

        // use_policy_title is a Varchar with sequence 22.
        usePolicyTitleColumn = StringUtils.bindColumn(this,usePolicyTextColumn);
        usePolicyTitleColumn.setSequence(22L);
        usePolicyTitleColumn.setName("use_policy_title");
        usePolicyTitleColumn.setTitle("use_policy_title");
        usePolicyTitleColumn.setComment("Use_policy_title");
        usePolicyTitleColumn.setFieldType(app.db.FieldType.Varchar);
        usePolicyTitleColumn.setPrefix("VARCHAR");
        usePolicyTitleColumn.setSqlType(app.db.SqlType.Varchar);
        usePolicyTitleColumn.setNullable(false);
        usePolicyTitleColumn.setIndexed(false);
        usePolicyTitleColumn.setReadOnly(true);
        usePolicyTitleColumn.setIndexed(false);

        // use_policy_checkbox is declared Varchar, not Boolean, so it holds text.
        usePolicyCheckboxColumn = StringUtils.bindColumn(this,usePolicyTitleColumn);
        usePolicyCheckboxColumn.setSequence(22L);
        usePolicyCheckboxColumn.setName("use_policy_checkbox");
        usePolicyCheckboxColumn.setTitle("use_policy_checkbox");
        usePolicyCheckboxColumn.setComment("Use_policy_checkbox");
        usePolicyCheckboxColumn.setFieldType(app.db.FieldType.Varchar);
        usePolicyCheckboxColumn.setPrefix("VARCHAR");
        usePolicyCheckboxColumn.setSqlType(app.db.SqlType.Varchar);
        usePolicyCheckboxColumn.setNullable(false);
        usePolicyCheckboxColumn.setIndexed(false);
        usePolicyCheckboxColumn.setReadOnly(true);
        usePolicyCheckboxColumn.setIndexed(false);

        // privacy_policy_text opens the privacy-policy group, which is declared the same way as
        // the use-policy group above.
        privacyPolicyTextColumn = StringUtils.bindColumn(this,usePolicyCheckboxColumn);
        privacyPolicyTextColumn.setSequence(22L);
        privacyPolicyTextColumn.setName("privacy_policy_text");
        privacyPolicyTextColumn.setTitle("privacy_policy_text");
        privacyPolicyTextColumn.setComment("Privacy_policy_text");
        privacyPolicyTextColumn.setFieldType(app.db.FieldType.Varchar);
        privacyPolicyTextColumn.setPrefix("VARCHAR");
        privacyPolicyTextColumn.setSqlType(app.db.SqlType.Varchar);
        privacyPolicyTextColumn.setNullable(false);
        privacyPolicyTextColumn.setIndexed(false);
        privacyPolicyTextColumn.setReadOnly(true);
        privacyPolicyTextColumn.setIndexed(false);

        // privacy_policy_title is a Varchar with sequence 22.
        privacyPolicyTitleColumn = StringUtils.bindColumn(this,privacyPolicyTextColumn);
        privacyPolicyTitleColumn.setSequence(22L);
        privacyPolicyTitleColumn.setName("privacy_policy_title");
        privacyPolicyTitleColumn.setTitle("privacy_policy_title");
        privacyPolicyTitleColumn.setComment("Privacy_policy_title");
        privacyPolicyTitleColumn.setFieldType(app.db.FieldType.Varchar);
        privacyPolicyTitleColumn.setPrefix("VARCHAR");
        privacyPolicyTitleColumn.setSqlType(app.db.SqlType.Varchar);
        privacyPolicyTitleColumn.setNullable(false);
        privacyPolicyTitleColumn.setIndexed(false);
        privacyPolicyTitleColumn.setReadOnly(true);
        privacyPolicyTitleColumn.setIndexed(false);

        // privacy_policy_checkbox is a Varchar like use_policy_checkbox.
        privacyPolicyCheckboxColumn = StringUtils.bindColumn(this,privacyPolicyTitleColumn);
        privacyPolicyCheckboxColumn.setSequence(22L);
        privacyPolicyCheckboxColumn.setName("privacy_policy_checkbox");
        privacyPolicyCheckboxColumn.setTitle("privacy_policy_checkbox");
        privacyPolicyCheckboxColumn.setComment("Privacy_policy_checkbox");
        privacyPolicyCheckboxColumn.setFieldType(app.db.FieldType.Varchar);
        privacyPolicyCheckboxColumn.setPrefix("VARCHAR");
        privacyPolicyCheckboxColumn.setSqlType(app.db.SqlType.Varchar);
        privacyPolicyCheckboxColumn.setNullable(false);
        privacyPolicyCheckboxColumn.setIndexed(false);
        privacyPolicyCheckboxColumn.setReadOnly(true);
        privacyPolicyCheckboxColumn.setIndexed(false);

        // splash_bg_image is a Varchar with sequence 22, so the image is referred to by text.
        splashBgImageColumn = StringUtils.bindColumn(this,privacyPolicyCheckboxColumn);
        splashBgImageColumn.setSequence(22L);
        splashBgImageColumn.setName("splash_bg_image");
        splashBgImageColumn.setTitle("splash_bg_image");
        splashBgImageColumn.setComment("Splash_bg_image");
        splashBgImageColumn.setFieldType(app.db.FieldType.Varchar);
        splashBgImageColumn.setPrefix("VARCHAR");
        splashBgImageColumn.setSqlType(app.db.SqlType.Varchar);
        splashBgImageColumn.setNullable(false);
        splashBgImageColumn.setIndexed(false);
        splashBgImageColumn.setReadOnly(true);
        splashBgImageColumn.setIndexed(false);

        // splash_fg_image is a Varchar with sequence 22.
        splashFgImageColumn = StringUtils.bindColumn(this,splashBgImageColumn);
        splashFgImageColumn.setSequence(22L);
        splashFgImageColumn.setName("splash_fg_image");
        splashFgImageColumn.setTitle("splash_fg_image");
        splashFgImageColumn.setComment("Splash_fg_image");
        splashFgImageColumn.setFieldType(app.db.FieldType.Varchar);
        splashFgImageColumn.setPrefix("VARCHAR");
        splashFgImageColumn.setSqlType(app.db.SqlType.Varchar);
        splashFgImageColumn.setNullable(false);
        splashFgImageColumn.setIndexed(false);
        splashFgImageColumn.setReadOnly(true);
        splashFgImageColumn.setIndexed(false);

        // show_download_filter is the object downloadFilter holds; it has sequence 22, unlike the
        // sequence-19 filters.
        showDownloadFilterColumn = StringUtils.bindColumn(this,splashFgImageColumn);
        showDownloadFilterColumn.setSequence(22L);
        showDownloadFilterColumn.setName("show_download_filter");
        showDownloadFilterColumn.setTitle("show_download_filter");
        showDownloadFilterColumn.setComment("Show_download_filter");
        showDownloadFilterColumn.setFieldType(app.db.FieldType.Boolean);
        showDownloadFilterColumn.setPrefix("BOOLEAN");
        showDownloadFilterColumn.setSqlType(app.db.SqlType.Bool);
        showDownloadFilterColumn.setNullable(false);
        showDownloadFilterColumn.setIndexed(false);
        showDownloadFilterColumn.setReadOnly(true);
        showDownloadFilterColumn.setIndexed(false);

        // show_link_filter is the object shareLinkFilter holds.
        showLinkFilterColumn = StringUtils.bindColumn(this,showDownloadFilterColumn);
        showLinkFilterColumn.setSequence(22L);
        showLinkFilterColumn.setName("show_link_filter");
        showLinkFilterColumn.setTitle("show_link_filter");
        showLinkFilterColumn.setComment("Show_link_filter");
        showLinkFilterColumn.setFieldType(app.db.FieldType.Boolean);
        showLinkFilterColumn.setPrefix("BOOLEAN");
        showLinkFilterColumn.setSqlType(app.db.SqlType.Bool);
        showLinkFilterColumn.setNullable(false);
        showLinkFilterColumn.setIndexed(false);
        showLinkFilterColumn.setReadOnly(true);
        showLinkFilterColumn.setIndexed(false);

        // chat_support_enabled is a Boolean with sequence 23.
        chatSupportEnabledColumn = StringUtils.bindColumn(this,showLinkFilterColumn);
        chatSupportEnabledColumn.setSequence(23L);
        chatSupportEnabledColumn.setName("chat_support_enabled");
        chatSupportEnabledColumn.setTitle("chat_support_enabled");
        chatSupportEnabledColumn.setComment("Chat_support_enabled");
        chatSupportEnabledColumn.setFieldType(app.db.FieldType.Boolean);
        chatSupportEnabledColumn.setPrefix("BOOLEAN");
        chatSupportEnabledColumn.setSqlType(app.db.SqlType.Bool);
        chatSupportEnabledColumn.setNullable(false);
        chatSupportEnabledColumn.setIndexed(false);
        chatSupportEnabledColumn.setReadOnly(true);
        chatSupportEnabledColumn.setIndexed(false);

        // chat_share_documents is a Boolean with sequence 23, separate from can_share_documents.
        chatShareDocumentsColumn = StringUtils.bindColumn(this,chatSupportEnabledColumn);
        chatShareDocumentsColumn.setSequence(23L);
        chatShareDocumentsColumn.setName("chat_share_documents");
        chatShareDocumentsColumn.setTitle("chat_share_documents");
        chatShareDocumentsColumn.setComment("Chat_share_documents");
        chatShareDocumentsColumn.setFieldType(app.db.FieldType.Boolean);
        chatShareDocumentsColumn.setPrefix("BOOLEAN");
        chatShareDocumentsColumn.setSqlType(app.db.SqlType.Bool);
        chatShareDocumentsColumn.setNullable(false);
        chatShareDocumentsColumn.setIndexed(false);
        chatShareDocumentsColumn.setReadOnly(true);
        chatShareDocumentsColumn.setIndexed(false);

        // user_can_set_difficulty is the object difficultyEnabled holds.
        userCanSetDifficultyColumn = StringUtils.bindColumn(this,chatShareDocumentsColumn);
        userCanSetDifficultyColumn.setSequence(23L);
        userCanSetDifficultyColumn.setName("user_can_set_difficulty");
        userCanSetDifficultyColumn.setTitle("user_can_set_difficulty");
        userCanSetDifficultyColumn.setComment("User_can_set_difficulty");
        userCanSetDifficultyColumn.setFieldType(app.db.FieldType.Boolean);
        userCanSetDifficultyColumn.setPrefix("BOOLEAN");
        userCanSetDifficultyColumn.setSqlType(app.db.SqlType.Bool);
        userCanSetDifficultyColumn.setNullable(false);
        userCanSetDifficultyColumn.setIndexed(false);
        userCanSetDifficultyColumn.setReadOnly(true);
        userCanSetDifficultyColumn.setIndexed(false);

        // user_can_edit_profile has sequence 24; editProfileEnabled holds this object.
        userCanEditProfileColumn = StringUtils.bindColumn(this,userCanSetDifficultyColumn);
        userCanEditProfileColumn.setSequence(24L);
        userCanEditProfileColumn.setName("user_can_edit_profile");
        userCanEditProfileColumn.setTitle("user_can_edit_profile");
        userCanEditProfileColumn.setComment("User_can_edit_profile");
        userCanEditProfileColumn.setFieldType(app.db.FieldType.Boolean);
        userCanEditProfileColumn.setPrefix("BOOLEAN");
        userCanEditProfileColumn.setSqlType(app.db.SqlType.Bool);
        userCanEditProfileColumn.setNullable(false);
        userCanEditProfileColumn.setIndexed(false);
        userCanEditProfileColumn.setReadOnly(true);
        userCanEditProfileColumn.setIndexed(false);

        // shows_completion is a Boolean with sequence 28.
        showsCompletionColumn = StringUtils.bindColumn(this,userCanEditProfileColumn);
        showsCompletionColumn.setSequence(28L);
        showsCompletionColumn.setName("shows_completion");
        showsCompletionColumn.setTitle("shows_completion");
        showsCompletionColumn.setComment("Shows_completion");
        showsCompletionColumn.setFieldType(app.db.FieldType.Boolean);
        showsCompletionColumn.setPrefix("BOOLEAN");
        showsCompletionColumn.setSqlType(app.db.SqlType.Bool);
        showsCompletionColumn.setNullable(false);
        showsCompletionColumn.setIndexed(false);
        showsCompletionColumn.setReadOnly(true);
        showsCompletionColumn.setIndexed(false);

        // documentation_upload_points is an Integer with sequence 28.
        documentationUploadPointsColumn = StringUtils.bindColumn(this,showsCompletionColumn);
        documentationUploadPointsColumn.setSequence(28L);
        documentationUploadPointsColumn.setName("documentation_upload_points");
        documentationUploadPointsColumn.setTitle("documentation_upload_points");
        documentationUploadPointsColumn.setComment("Documentation_upload_points");
        documentationUploadPointsColumn.setFieldType(app.db.FieldType.Integer);
        documentationUploadPointsColumn.setPrefix("INTEGER");
        documentationUploadPointsColumn.setSqlType(app.db.SqlType.Integer);
        documentationUploadPointsColumn.setNullable(false);
        documentationUploadPointsColumn.setIndexed(false);
        documentationUploadPointsColumn.setReadOnly(true);
        documentationUploadPointsColumn.setIndexed(false);

        // can_like_documents has sequence 29, the highest in the chain, and is the last settings
        // column before the bookkeeping columns.
        canLikeDocumentsColumn = StringUtils.bindColumn(this,documentationUploadPointsColumn);
        canLikeDocumentsColumn.setSequence(29L);
        canLikeDocumentsColumn.setName("can_like_documents");
        canLikeDocumentsColumn.setTitle("can_like_documents");
        canLikeDocumentsColumn.setComment("Can_like_documents");
        canLikeDocumentsColumn.setFieldType(app.db.FieldType.Boolean);
        canLikeDocumentsColumn.setPrefix("BOOLEAN");
        canLikeDocumentsColumn.setSqlType(app.db.SqlType.Bool);
        canLikeDocumentsColumn.setNullable(false);
        canLikeDocumentsColumn.setIndexed(false);
        canLikeDocumentsColumn.setReadOnly(true);
        canLikeDocumentsColumn.setIndexed(false);

        // status opens the bookkeeping columns: a Char field and SQL type with the STATUS prefix
        // and no sequence; ownerTable is pointed at it after the chain.
        statusColumn = StringUtils.bindColumn(this,canLikeDocumentsColumn);
        statusColumn.setName("status");
        statusColumn.setTitle("status");
        statusColumn.setComment("Estado registro");
        statusColumn.setFieldType(app.db.FieldType.Char);
        statusColumn.setPrefix("STATUS");
        statusColumn.setSqlType(app.db.SqlType.Char);
        statusColumn.setNullable(false);
        statusColumn.setIndexed(false);
        statusColumn.setReadOnly(true);
        statusColumn.setIndexed(false);

        // useralta is a PKInteger with the USER_ALTA prefix, like usermod and userbaja after it.
        userCreatedByColumn = StringUtils.bindColumn(this,statusColumn);
        userCreatedByColumn.setName("useralta");
        userCreatedByColumn.setTitle("useralta");
        userCreatedByColumn.setComment("Usuario alta");
        userCreatedByColumn.setFieldType(app.db.FieldType.PKInteger);
        userCreatedByColumn.setPrefix("USER_ALTA");
        userCreatedByColumn.setSqlType(app.db.SqlType.Integer);
        userCreatedByColumn.setNullable(false);
        userCreatedByColumn.setIndexed(false);
        userCreatedByColumn.setReadOnly(true);
        userCreatedByColumn.setIndexed(false);

        // usermod is a PKInteger with the USER_MOD prefix.
        userModifiedByColumn = StringUtils.bindColumn(this,userCreatedByColumn);
        userModifiedByColumn.setName("usermod");
        userModifiedByColumn.setTitle("usermod");
        userModifiedByColumn.setComment("Usuario modificación");
        userModifiedByColumn.setFieldType(app.db.FieldType.PKInteger);
        userModifiedByColumn.setPrefix("USER_MOD");
        userModifiedByColumn.setSqlType(app.db.SqlType.Integer);
        userModifiedByColumn.setNullable(false);
        userModifiedByColumn.setIndexed(false);
        userModifiedByColumn.setReadOnly(true);
        userModifiedByColumn.setIndexed(false);

        // userbaja is a PKInteger with the USER_BAJA prefix.
        userDeletedByColumn = StringUtils.bindColumn(this,userModifiedByColumn);
        userDeletedByColumn.setName("userbaja");
        userDeletedByColumn.setTitle("userbaja");
        userDeletedByColumn.setComment("Usuario baja");
        userDeletedByColumn.setFieldType(app.db.FieldType.PKInteger);
        userDeletedByColumn.setPrefix("USER_BAJA");
        userDeletedByColumn.setSqlType(app.db.SqlType.Integer);
        userDeletedByColumn.setNullable(false);
        userDeletedByColumn.setIndexed(false);
        userDeletedByColumn.setReadOnly(true);
        userDeletedByColumn.setIndexed(false);

        // fechaalta is a plain Integer field, not DateTime like date_game_end, with the
        // CREATION_DATE prefix; defaultColumn is pointed at it.
        creationDateColumn = StringUtils.bindColumn(this,userDeletedByColumn);
        creationDateColumn.setName("fechaalta");
        creationDateColumn.setTitle("fechaalta");
        creationDateColumn.setComment("Fecha alta");
        creationDateColumn.setFieldType(app.db.FieldType.Integer);
        creationDateColumn.setPrefix("CREATION_DATE");
        creationDateColumn.setSqlType(app.db.SqlType.Integer);
        creationDateColumn.setNullable(false);
        creationDateColumn.setIndexed(false);
        creationDateColumn.setReadOnly(true);
        creationDateColumn.setIndexed(false);

        // fechamod is an Integer with the MODIFICATION_DATE prefix; modificationColumn is pointed
        // at it.
        modificationDateColumn = StringUtils.bindColumn(this,creationDateColumn);
        modificationDateColumn.setName("fechamod");
        modificationDateColumn.setTitle("fechamod");
        modificationDateColumn.setComment("Fecha modificación");
        modificationDateColumn.setFieldType(app.db.FieldType.Integer);
        modificationDateColumn.setPrefix("MODIFICATION_DATE");
        modificationDateColumn.setSqlType(app.db.SqlType.Integer);
        modificationDateColumn.setNullable(false);
        modificationDateColumn.setIndexed(false);
        modificationDateColumn.setReadOnly(true);
        modificationDateColumn.setIndexed(false);

        // fechabaja is an Integer with the DELETION_DATE prefix; ownerColumn is pointed at it.
        deletionDateColumn = StringUtils.bindColumn(this,modificationDateColumn);
        deletionDateColumn.setName("fechabaja");
        deletionDateColumn.setTitle("fechabaja");
        deletionDateColumn.setComment("Fecha baja");
        deletionDateColumn.setFieldType(app.db.FieldType.Integer);
        deletionDateColumn.setPrefix("DELETION_DATE");
        deletionDateColumn.setSqlType(app.db.SqlType.Integer);
        deletionDateColumn.setNullable(false);
        deletionDateColumn.setIndexed(false);
        deletionDateColumn.setReadOnly(true);
        deletionDateColumn.setIndexed(false);

        // sin_version is an Integer with the VERSION prefix and the end of the chain.
        versionColumn = StringUtils.bindColumn(this,deletionDateColumn);
        versionColumn.setName("sin_version");
        versionColumn.setTitle("sin_version");
        versionColumn.setComment("Versión registro");
        versionColumn.setFieldType(app.db.FieldType.Integer);
        versionColumn.setPrefix("VERSION");
        versionColumn.setSqlType(app.db.SqlType.Integer);
        versionColumn.setNullable(false);
        versionColumn.setIndexed(false);
        versionColumn.setReadOnly(true);
        versionColumn.setIndexed(false);
        // In this method addColumn is called only here; every other column after idColumn is
        // handed this table as the first argument of bindColumn.
        addColumn(versionColumn);

        // Inherited fields set after the chain so they receive built columns rather than null:
        // defaultColumn gets fechaalta, modificationColumn fechamod, ownerColumn fechabaja and
        // ownerTable the status column.
        defaultColumn=creationDateColumn;
        modificationColumn=modificationDateColumn;
        ownerColumn=deletionDateColumn;
        ownerTable=statusColumn;
        // Alias assignments copy references, so each alias is the very Column object the chain
        // built; moving this block before the chain would leave every alias null.
        reviewPoints=questionReviewPointsColumn;
        editProfileEnabled=userCanEditProfileColumn;
        categoriesEnabled=canSelectCategoryColumn;
        // notSeenFilter gets show_completed_filter, the same object completedFilter gets further
        // down.
        notSeenFilter=showCompletedFilterColumn;
        playFilter=showPlayFilterColumn;
        testFilter=showQuestionFilterColumn;
        favFilter=showFavouriteFilterColumn;
        newFilter=showNewFilterColumn;
        // rankingFilter gets show_order_filter.
        rankingFilter=showOrderFilterColumn;
        downloadFilter=showDownloadFilterColumn;
        shareLinkFilter=showLinkFilterColumn;
        // The question flags under the names GameAvailability reads them by: adding a question
        // (can_add_new_question) and rating one (can_right_question).
        startEnabled=canAddNewQuestionColumn;
        continueEnabled=canRightQuestionColumn;
        // estimatedDuration gets estimated_game_duration.
        estimatedDuration=estimatedGameDurationColumn;
        // documentOptionsEnabled and canEdit, further down, both get can_upload_documents.
        documentOptionsEnabled=canUploadDocumentsColumn;
        difficultyEnabled=userCanSetDifficultyColumn;
        // The quiz player's settings, read by BaseQuizPlayer.loadSettings under these names.
        POINTS=questionPointsColumn;
        SHOW_ANSWERS=questionShowAnswerColumn;
        SHORT_DELAY=worldFeedbackDelayColumn;
        EXTRA_TIME_STEP=questionExtraTimeColumn;
        HOTSPOT_ENABLED=showHotSpotsColumn;
        RESOLVE_DELAY=multimediaImageShowTimeColumn;
        TOTAL_TIME=questionResponseMaxTimeColumn;
        TEST_TIME=documentationQuestionTimeColumn;
        // showListModeOption gets can_change_documentation_view_mode; completedFilter and
        // favouriteFilter then get the objects notSeenFilter and favFilter already hold.
        showListModeOption = canChangeDocumentationViewModeColumn;
        completedFilter = showCompletedFilterColumn;
        favouriteFilter = showFavouriteFilterColumn;
        canEdit = canUploadDocumentsColumn;
    }

    /**
     * Factory that both cursor readers call for a fresh entity; it returns a new QuizSession on
     * each call, so no instance is shared between rows.
     */
    public QuizSession createEntity() {
        return new QuizSession();
    }


}
