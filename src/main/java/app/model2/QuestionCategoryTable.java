/*
 * Describes the question_category table for the app's db layer. defineColumns builds the column
 * set as one chain, each column created from its predecessor, and pairs the icon, icon_list and
 * image columns with local-path columns. defineRelations then links this table to three tables
 * that hold a question category id, and to a table named world through world_id. It casts database
 * to SchemaRegistry and uses idColumn and worldIdColumn, so it needs defineColumns to have run and
 * database to be set. readRow and createEntity turn cursor rows into ColoredItem records through
 * newRecord and fillFields, and queryAll collects such records for a QueryBuilder.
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
import app.db.query.QueryBuilder;
import app.text.StringUtils;

/**
 * Tabla 'question_category'.
 */
public abstract class QuestionCategoryTable extends Table {

    /** Columna world_id */
    public Column worldIdColumn;
    /** Columna name */
    public Column nameColumn;
    /** Columna is_active */
    public Column isActiveColumn;
    /** Columna sort_order */
    public Column sortOrderColumn;
    /** Columna icon */
    public Column iconColumn;
    /** Columna icon (path local) */
    public Column iconLocalPathColumn;
    /** Columna icon_list */
    public Column iconListColumn;
    /** Columna icon_list (path local) */
    public Column iconListLocalPathColumn;
    /** Columna image */
    public Column imageColumn;
    /** Columna image (path local) */
    public Column imageLocalPathColumn;
    /** Columna color */
    public Column colorColumn;
    /** Columna dark_color */
    public Column darkColorColumn;
    /** Columna progress */
    public Column progressColumn;
    /** Columna has_children */
    public Column hasChildrenColumn;
    /** Columna total_answers */
    public Column totalAnswersColumn;
    /** Columna correct_ratio_progress */
    public Column correctRatioProgressColumn;
    /** Columna pending_questions */
    public Column pendingQuestionsColumn;
    /** Whether the category has subcategories (has_children), under the names the category screens read. */
    public Column hasSubcategories;
    /**
     * defineColumns sets this to the same Column object as hasSubcategories and hasChildrenColumn,
     * so all three names read one column; it stays null until defineColumns runs.
     */
    public Column hasChildren;
    /** Columna status */
    public Column statusColumn;
    /** Columna useralta */
    public Column userAltaColumn;
    /** Columna usermod */
    public Column userModColumn;
    /** Columna userbaja */
    public Column userBajaColumn;
    /** Columna fechaalta */
    public Column creationDateColumn;
    /** Columna fechamod */
    public Column modificationDateColumn;
    /** Columna fechabaja */
    public Column deletionDateColumn;
    /** Columna sin_version */
    public Column sinVersionColumn;

    /** Columna id */
    public Column idColumn;

    /** Objeto relacionado */
    public Relation questionsRelation;

    /** Objeto relacionado */
    public Relation documentsRelation;

    /** Objeto relacionado */
    public Relation gamesRelation;

    /** Objeto relacionado */
    public Relation worldRelation;



    /**
     * Builds a record only when hasKey passes for the unprefixed columns; otherwise returns
     * null, so callers must handle a null row.
     */
    @Override
    public DbRecord readRow(Cursor c) {
        ColoredItem record = null;
        // A null prefix makes hasKey and fillFields read the cursor's unprefixed column names;
        // createEntity is the same path with a prefix.
        if (hasKey(c, null)) {
            record = newRecord();
            // newRecord supplies an empty ColoredItem first, and fillFields then copies the cursor
            // values into it.
            fillFields(record, c, null);
        }

        return record;
    }

    /**
     * Builds every column in a fixed order: each StringUtils.appendColumn call receives the table
     * and the column built just before it, so the statements form a chain and moving one changes
     * what the next call receives. Every column here is passed either to a later appendColumn call
     * or to addColumn. The three image columns, which are followed by nextColumn instead, and the
     * final sin_version column are the ones given an explicit addColumn call. A column inserted
     * into the chain should follow its neighbours' pattern.
     */
    @Override
    public void defineColumns() {
        // idColumn is created with new rather than appendColumn because, as the first column, it
        // has no predecessor to pass. It is the only column here that is nullable, writable and
        // indexed.
        idColumn = new Column();
        idColumn.name = "id";
        // The title is oid while the name is id; every other column in this method uses its name
        // as its title.
        idColumn.title = "oid";
        idColumn.setComment("Oid");
        idColumn.fieldType = FieldType.PKInteger;
        // Prefixes mirror the field type for the data columns (PKINT, VARCHAR, BOOLEAN, INTEGER,
        // IMAGE, COLOR, FLOAT). The audit columns from status on use role prefixes such as STATUS,
        // USER_ALTA and VERSION, and the local-path columns set no prefix.
        idColumn.setPrefix("PKINT");
        idColumn.sqlType = SqlType.Integer;
        idColumn.nullable = true;
        idColumn.readOnly = false;
        idColumn.indexed = true;

        // world_id is typed PKInteger with the PKINT prefix like id, but stays non-null and
        // read-only; defineRelations uses it as the source column of worldRelation.
        worldIdColumn = StringUtils.appendColumn(this, idColumn);
        worldIdColumn.name = "world_id";
        worldIdColumn.title = "world_id";
        worldIdColumn.setComment("World_id");
        worldIdColumn.fieldType = FieldType.PKInteger;
        worldIdColumn.setPrefix("PKINT");
        worldIdColumn.sqlType = SqlType.Integer;
        worldIdColumn.nullable = false;
        worldIdColumn.indexed = false;
        worldIdColumn.readOnly = true;
        worldIdColumn.indexed = false;
        nameColumn = StringUtils.appendColumn(this, worldIdColumn);
        nameColumn.name = "name";
        nameColumn.title = "name";
        nameColumn.setComment("Name");
        nameColumn.fieldType = FieldType.Varchar;
        nameColumn.setPrefix("VARCHAR");
        nameColumn.sqlType = SqlType.Varchar;
        nameColumn.nullable = false;
        nameColumn.indexed = false;
        nameColumn.readOnly = true;
        nameColumn.indexed = false;
        isActiveColumn = StringUtils.appendColumn(this, nameColumn);
        isActiveColumn.name = "is_active";
        isActiveColumn.title = "is_active";
        isActiveColumn.setComment("Is_active");
        // FieldType.Boolean pairs with SqlType.Bool here and again for has_children.
        isActiveColumn.fieldType = FieldType.Boolean;
        isActiveColumn.setPrefix("BOOLEAN");
        isActiveColumn.sqlType = SqlType.Bool;
        isActiveColumn.nullable = false;
        isActiveColumn.indexed = false;
        isActiveColumn.readOnly = true;
        isActiveColumn.indexed = false;
        sortOrderColumn = StringUtils.appendColumn(this, isActiveColumn);
        sortOrderColumn.name = "sort_order";
        sortOrderColumn.title = "sort_order";
        sortOrderColumn.setComment("Sort_order");
        sortOrderColumn.fieldType = FieldType.Integer;
        sortOrderColumn.setPrefix("INTEGER");
        sortOrderColumn.sqlType = SqlType.Integer;
        sortOrderColumn.nullable = false;
        sortOrderColumn.indexed = false;
        sortOrderColumn.readOnly = true;
        sortOrderColumn.indexed = false;
        // Image columns keep their value as SqlType.Varchar text, like the color columns further
        // down.
        iconColumn = StringUtils.appendColumn(this, sortOrderColumn);
        iconColumn.name = "icon";
        iconColumn.title = "icon";
        iconColumn.setComment("Icon");
        iconColumn.fieldType = FieldType.Image;
        iconColumn.setPrefix("IMAGE");
        iconColumn.sqlType = SqlType.Varchar;
        iconColumn.nullable = false;
        iconColumn.indexed = false;
        iconColumn.readOnly = true;
        iconColumn.indexed = false;
        // iconColumn is registered with addColumn directly, because the column after it is made by
        // StringUtils.nextColumn and not by an appendColumn call that takes iconColumn.
        addColumn(iconColumn);

        // icon, icon_list and image are each marked hidden and each paired through bindTo with a
        // LocalFile column named after them plus LocalPath. For example, icon gives iconLocalPath,
        // icon_list gives icon_listLocalPath and image gives imageLocalPath.
        iconColumn.setHidden(true);

        // nextColumn is called with the image column and true. The local-path column gets no
        // setComment or setPrefix call, and autoIncrement is switched off explicitly.
        iconLocalPathColumn = StringUtils.nextColumn(iconColumn, true);
        iconLocalPathColumn.name = "iconLocalPath";
        iconLocalPathColumn.title = "iconLocalPath";
        iconLocalPathColumn.fieldType = FieldType.LocalFile;
        iconLocalPathColumn.sqlType = SqlType.Varchar;
        iconLocalPathColumn.nullable = false;
        iconLocalPathColumn.indexed = false;
        iconLocalPathColumn.readOnly = true;
        iconLocalPathColumn.setAutoIncrement(false);
        // The link is set from the image column to its local-path column, not the other way round;
        // icon_list and image repeat this step.
        iconColumn.bindTo(iconLocalPathColumn);

        // The chain resumes from iconLocalPathColumn, so icon_list is derived from the local-path
        // column and not from iconColumn.
        iconListColumn = StringUtils.appendColumn(this, iconLocalPathColumn);
        iconListColumn.name = "icon_list";
        iconListColumn.title = "icon_list";
        iconListColumn.setComment("Icon_list");
        iconListColumn.fieldType = FieldType.Image;
        iconListColumn.setPrefix("IMAGE");
        iconListColumn.sqlType = SqlType.Varchar;
        iconListColumn.nullable = false;
        iconListColumn.indexed = false;
        iconListColumn.readOnly = true;
        iconListColumn.indexed = false;
        addColumn(iconListColumn);

        iconListColumn.setHidden(true);

        iconListLocalPathColumn = StringUtils.nextColumn(iconListColumn, true);
        iconListLocalPathColumn.name = "icon_listLocalPath";
        iconListLocalPathColumn.title = "icon_listLocalPath";
        iconListLocalPathColumn.fieldType = FieldType.LocalFile;
        iconListLocalPathColumn.sqlType = SqlType.Varchar;
        iconListLocalPathColumn.nullable = false;
        iconListLocalPathColumn.indexed = false;
        iconListLocalPathColumn.readOnly = true;
        iconListLocalPathColumn.setAutoIncrement(false);
        iconListColumn.bindTo(iconListLocalPathColumn);

        // image repeats the icon steps in the same order: appendColumn from the previous local
        // path, addColumn, setHidden, nextColumn, then bindTo.
        imageColumn = StringUtils.appendColumn(this, iconListLocalPathColumn);
        imageColumn.name = "image";
        imageColumn.title = "image";
        imageColumn.setComment("Image");
        imageColumn.fieldType = FieldType.Image;
        imageColumn.setPrefix("IMAGE");
        imageColumn.sqlType = SqlType.Varchar;
        imageColumn.nullable = false;
        imageColumn.indexed = false;
        imageColumn.readOnly = true;
        imageColumn.indexed = false;
        addColumn(imageColumn);

        imageColumn.setHidden(true);

        imageLocalPathColumn = StringUtils.nextColumn(imageColumn, true);
        imageLocalPathColumn.name = "imageLocalPath";
        imageLocalPathColumn.title = "imageLocalPath";
        imageLocalPathColumn.fieldType = FieldType.LocalFile;
        imageLocalPathColumn.sqlType = SqlType.Varchar;
        imageLocalPathColumn.nullable = false;
        imageLocalPathColumn.indexed = false;
        imageLocalPathColumn.readOnly = true;
        imageLocalPathColumn.setAutoIncrement(false);
        imageColumn.bindTo(imageLocalPathColumn);

        // color and dark_color both use FieldType.Color with the COLOR prefix and store their
        // value as Varchar text.
        colorColumn = StringUtils.appendColumn(this, imageLocalPathColumn);
        colorColumn.name = "color";
        colorColumn.title = "color";
        colorColumn.setComment("Color");
        colorColumn.fieldType = FieldType.Color;
        colorColumn.setPrefix("COLOR");
        colorColumn.sqlType = SqlType.Varchar;
        colorColumn.nullable = false;
        colorColumn.indexed = false;
        colorColumn.readOnly = true;
        colorColumn.indexed = false;
        darkColorColumn = StringUtils.appendColumn(this, colorColumn);
        darkColorColumn.name = "dark_color";
        darkColorColumn.title = "dark_color";
        darkColorColumn.setComment("Dark_color");
        darkColorColumn.fieldType = FieldType.Color;
        darkColorColumn.setPrefix("COLOR");
        darkColorColumn.sqlType = SqlType.Varchar;
        darkColorColumn.nullable = false;
        darkColorColumn.indexed = false;
        darkColorColumn.readOnly = true;
        darkColorColumn.indexed = false;
        // progress and correct_ratio_progress are the two FieldType.Float columns, stored as
        // SqlType.Float.
        progressColumn = StringUtils.appendColumn(this, darkColorColumn);
        progressColumn.name = "progress";
        progressColumn.title = "progress";
        progressColumn.setComment("Progress");
        progressColumn.fieldType = FieldType.Float;
        progressColumn.setPrefix("FLOAT");
        progressColumn.sqlType = SqlType.Float;
        progressColumn.nullable = false;
        progressColumn.indexed = false;
        progressColumn.readOnly = true;
        progressColumn.indexed = false;
        // This Column object is also exposed as hasSubcategories and hasChildren at the end of the
        // method.
        hasChildrenColumn = StringUtils.appendColumn(this, progressColumn);
        hasChildrenColumn.name = "has_children";
        hasChildrenColumn.title = "has_children";
        hasChildrenColumn.setComment("Has_children");
        hasChildrenColumn.fieldType = FieldType.Boolean;
        hasChildrenColumn.setPrefix("BOOLEAN");
        hasChildrenColumn.sqlType = SqlType.Bool;
        hasChildrenColumn.nullable = false;
        hasChildrenColumn.indexed = false;
        hasChildrenColumn.readOnly = true;
        hasChildrenColumn.indexed = false;
        // total_answers and pending_questions are plain INTEGER columns; unlike id and world_id,
        // they are not PKInteger.
        totalAnswersColumn = StringUtils.appendColumn(this, hasChildrenColumn);
        totalAnswersColumn.name = "total_answers";
        totalAnswersColumn.title = "total_answers";
        totalAnswersColumn.setComment("Total_answers");
        totalAnswersColumn.fieldType = FieldType.Integer;
        totalAnswersColumn.setPrefix("INTEGER");
        totalAnswersColumn.sqlType = SqlType.Integer;
        totalAnswersColumn.nullable = false;
        totalAnswersColumn.indexed = false;
        totalAnswersColumn.readOnly = true;
        totalAnswersColumn.indexed = false;
        correctRatioProgressColumn = StringUtils.appendColumn(this, totalAnswersColumn);
        correctRatioProgressColumn.name = "correct_ratio_progress";
        correctRatioProgressColumn.title = "correct_ratio_progress";
        correctRatioProgressColumn.setComment("Correct_ratio_progress");
        correctRatioProgressColumn.fieldType = FieldType.Float;
        correctRatioProgressColumn.setPrefix("FLOAT");
        correctRatioProgressColumn.sqlType = SqlType.Float;
        correctRatioProgressColumn.nullable = false;
        correctRatioProgressColumn.indexed = false;
        correctRatioProgressColumn.readOnly = true;
        correctRatioProgressColumn.indexed = false;
        pendingQuestionsColumn = StringUtils.appendColumn(this, correctRatioProgressColumn);
        // pending_questions is the only column given a sequence in this method; it is set before
        // the name, as a long.
        pendingQuestionsColumn.sequence = 5L;
        pendingQuestionsColumn.name = "pending_questions";
        pendingQuestionsColumn.title = "pending_questions";
        pendingQuestionsColumn.setComment("Pending_questions");
        pendingQuestionsColumn.fieldType = FieldType.Integer;
        pendingQuestionsColumn.setPrefix("INTEGER");
        pendingQuestionsColumn.sqlType = SqlType.Integer;
        pendingQuestionsColumn.nullable = false;
        pendingQuestionsColumn.indexed = false;
        pendingQuestionsColumn.readOnly = true;
        pendingQuestionsColumn.indexed = false;

        // From status on come the record audit columns: status, the three user columns, the three
        // date columns, and finally sin_version.
        statusColumn = StringUtils.appendColumn(this, pendingQuestionsColumn);
        statusColumn.name = "status";
        statusColumn.title = "status";
        statusColumn.setComment("Estado registro");
        // status is the only Char column here, with SqlType.Char.
        statusColumn.fieldType = FieldType.Char;
        statusColumn.setPrefix("STATUS");
        statusColumn.sqlType = SqlType.Char;
        statusColumn.nullable = false;
        statusColumn.indexed = false;
        statusColumn.readOnly = true;
        statusColumn.indexed = false;

        // useralta, usermod and userbaja are typed PKInteger and stored as SqlType.Integer, the
        // same way as id.
        userAltaColumn = StringUtils.appendColumn(this, statusColumn);
        userAltaColumn.name = "useralta";
        userAltaColumn.title = "useralta";
        userAltaColumn.setComment("Usuario alta");
        userAltaColumn.fieldType = FieldType.PKInteger;
        userAltaColumn.setPrefix("USER_ALTA");
        userAltaColumn.sqlType = SqlType.Integer;
        userAltaColumn.nullable = false;
        userAltaColumn.indexed = false;
        userAltaColumn.readOnly = true;
        userAltaColumn.indexed = false;

        userModColumn = StringUtils.appendColumn(this, userAltaColumn);
        userModColumn.name = "usermod";
        userModColumn.title = "usermod";
        userModColumn.setComment("Usuario modificación");
        userModColumn.fieldType = FieldType.PKInteger;
        userModColumn.setPrefix("USER_MOD");
        userModColumn.sqlType = SqlType.Integer;
        userModColumn.nullable = false;
        userModColumn.indexed = false;
        userModColumn.readOnly = true;
        userModColumn.indexed = false;

        userBajaColumn = StringUtils.appendColumn(this, userModColumn);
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

        // fechaalta, fechamod and fechabaja are FieldType.Integer over SqlType.Integer, so this
        // table holds its dates as integers.
        creationDateColumn = StringUtils.appendColumn(this, userBajaColumn);
        creationDateColumn.name = "fechaalta";
        creationDateColumn.title = "fechaalta";
        creationDateColumn.setComment("Fecha alta");
        creationDateColumn.fieldType = FieldType.Integer;
        creationDateColumn.setPrefix("CREATION_DATE");
        creationDateColumn.sqlType = SqlType.Integer;
        creationDateColumn.nullable = false;
        creationDateColumn.indexed = false;
        creationDateColumn.readOnly = true;
        creationDateColumn.indexed = false;

        modificationDateColumn = StringUtils.appendColumn(this, creationDateColumn);
        modificationDateColumn.name = "fechamod";
        modificationDateColumn.title = "fechamod";
        modificationDateColumn.setComment("Fecha modificación");
        modificationDateColumn.fieldType = FieldType.Integer;
        modificationDateColumn.setPrefix("MODIFICATION_DATE");
        modificationDateColumn.sqlType = SqlType.Integer;
        modificationDateColumn.nullable = false;
        modificationDateColumn.indexed = false;
        modificationDateColumn.readOnly = true;
        modificationDateColumn.indexed = false;

        deletionDateColumn = StringUtils.appendColumn(this, modificationDateColumn);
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

        sinVersionColumn = StringUtils.appendColumn(this, deletionDateColumn);
        sinVersionColumn.name = "sin_version";
        sinVersionColumn.title = "sin_version";
        sinVersionColumn.setComment("Versión registro");
        sinVersionColumn.fieldType = FieldType.Integer;
        sinVersionColumn.setPrefix("VERSION");
        sinVersionColumn.sqlType = SqlType.Integer;
        sinVersionColumn.nullable = false;
        sinVersionColumn.indexed = false;
        sinVersionColumn.readOnly = true;
        sinVersionColumn.indexed = false;
        // sin_version is the last column in the chain, so it is registered with addColumn directly
        // instead of through a following appendColumn.
        addColumn(sinVersionColumn);

        // These table-level slots point at audit columns, not at idColumn: modificationColumn is fechamod,
        // ownerColumn is fechabaja and ownerTable is status.
        defaultColumn = creationDateColumn;

        modificationColumn = modificationDateColumn;

        ownerColumn = deletionDateColumn;

        ownerTable = statusColumn;
        // Both aliases are assigned last and point at hasChildrenColumn, so code that reads either
        // one before defineColumns runs sees null.
        hasSubcategories = hasChildrenColumn;
        hasChildren = hasChildrenColumn;
    }


    /**
     * Builds four relations, all with CascadeTypeNoAction, and registers each one with
     * addRelation. The three OneToMany relations share one shape: the target table is
     * ChatService.instance, the target column is idColumn, targetTableName is questionCategory,
     * and the source column is a questionCategoryIdColumn of another schema table. The static
     * instance fields are read when this method runs, so each relation keeps whatever they hold at
     * that moment.
     */
    @Override
    public void defineRelations() {

        questionsRelation = new Relation();
        questionsRelation.sourceTable = SessionHolder4.instance;
        questionsRelation.targetTable = ChatService.instance;
        questionsRelation.relationName = "questionQuestionCategories";
        questionsRelation.targetTableName = "questionCategory";
        questionsRelation.kind = RelationType.OneToMany;
        questionsRelation.cascadeType = CascadeType.CascadeTypeNoAction;
        // Each relation adds one target column and one source column, pairing this table's id with
        // the other table's category column.
        questionsRelation.targetColumns.add(idColumn);
        // The source side is the schema's linkTable question_category_id, reached by casting database to
        // SchemaRegistry, so database must be that type when this runs.
        questionsRelation.sourceColumns.add(((SchemaRegistry) database).linkTable.questionCategoryIdColumn);
        addRelation(questionsRelation);

        // Same shape as questionsRelation, with AccountSettings.accountSettingsInstance as the
        // source table and documentQuestionCategories as the name.
        documentsRelation = new Relation();
        documentsRelation.sourceTable = AccountSettings.accountSettingsInstance;
        documentsRelation.targetTable = ChatService.instance;
        documentsRelation.relationName = "documentQuestionCategories";
        documentsRelation.targetTableName = "questionCategory";
        documentsRelation.kind = RelationType.OneToMany;
        documentsRelation.cascadeType = CascadeType.CascadeTypeNoAction;
        documentsRelation.targetColumns.add(idColumn);
        // Source column is the schema's activityTable question_category_id.
        documentsRelation.sourceColumns.add(((SchemaRegistry) database).activityTable.questionCategoryIdColumn);
        addRelation(documentsRelation);

        gamesRelation = new Relation();
        gamesRelation.sourceTable = ContactsStore.instance;
        gamesRelation.targetTable = ChatService.instance;
        gamesRelation.relationName = "gameQuestionCategories";
        gamesRelation.targetTableName = "questionCategory";
        gamesRelation.kind = RelationType.OneToMany;
        gamesRelation.cascadeType = CascadeType.CascadeTypeNoAction;
        gamesRelation.targetColumns.add(idColumn);
        // gamesRelation takes its source column from the schema's messageTable, again through the
        // SchemaRegistry cast, with ContactsStore.instance as the source table.
        gamesRelation.sourceColumns.add(((SchemaRegistry) database).messageTable.questionCategoryIdColumn);
        addRelation(gamesRelation);

        // worldRelation is the one ManyToOne relation, and its direction is reversed.
        // ChatService.instance is the source and ChatState.instance the target, and this table's
        // worldIdColumn is the source column, matched against shareTable's idColumn.
        worldRelation = new Relation();
        worldRelation.sourceTable = ChatService.instance;
        worldRelation.targetTable = ChatState.instance;
        worldRelation.relationName = "world";
        worldRelation.targetTableName = "world";
        worldRelation.kind = RelationType.ManyToOne;
        worldRelation.cascadeType = CascadeType.CascadeTypeNoAction;
        worldRelation.targetColumns.add(((SchemaRegistry) database).shareTable.idColumn);
        worldRelation.sourceColumns.add(worldIdColumn);
        addRelation(worldRelation);

    }

    /**
     * The prefixed counterpart of readRow: the prefix goes to both hasKey and fillFields, and
     * readRow behaves like this method called with a null prefix.
     */
    @Override
    public DbRecord createEntity(Cursor c, String prefix) {
        ColoredItem entity = null;

        // Returns null when hasKey fails for the prefixed columns.
        if (hasKey(c, prefix)) {
            entity = newRecord();
            fillFields(entity, c, prefix);
        }

        return entity;
    }

    /**
     * Constructor.
     */
    public QuestionCategoryTable() {
        // The constructor sets only tableName and cacheRef; the columns and relations are built in
        // defineColumns and defineRelations, not here.
        tableName = "question_category";
        cacheRef = SyncMode.TableSyncModeReadWrite;
    }

    /**
     * @param qb the query builder
     * @return all the records that match the specified query.
     */
    public ArrayList<ColoredItem> queryAll(QueryBuilder qb) {
        // The list is created here and handed to loadRelations together with qb, and that same
        // list object is then returned.
        ArrayList<ColoredItem> list = new ArrayList<>();
        loadRelations(qb, list);
        return list;
    }

    /**
     * readRow and createEntity both call this, so each accepted row becomes a new ColoredItem, and
     * changing the class built here changes what they return.
     */
    public ColoredItem newRecord() {
        return new ColoredItem();
    }


}
