/*
 * Describes the `comment` table to the app.db layer and turns cursor rows into `Comment` records.
 * The constructor sets the table name, starting id and cache mode. `defineColumns` builds one
 * `Column` per stored field, registers each with `addColumn` and fills the base table's
 * bookkeeping slots. `defineRelations` then links this table's columns to columns of other tables
 * reached through `database`. `readRow` and `createEntity` both check the cursor with `hasKey`,
 * make an empty record with `createRow` and fill it with `fillFields`.
 */
package app.model2;

public abstract class CommentTable extends app.db.Table {
    /**
     * Each column field stays null until `defineColumns` assigns it, so code that reads these
     * fields, including `defineRelations`, must run after that method.
     */
    public app.db.Column idColumn;
    public app.db.Column userIdColumn;
    public app.db.Column documentIdColumn;
    public app.db.Column usernameColumn;
    public app.db.Column iconColumn;
    public app.db.Column contentColumn;
    public app.db.Column publishedDateColumn;
    public app.db.Column likedColumn;
    public app.db.Column numLikesColumn;
    public app.db.Column responseToIdColumn;
    public app.db.Column statusColumn;
    public app.db.Column userAltaColumn;
    public app.db.Column userModColumn;
    public app.db.Column userBajaColumn;
    public app.db.Column creationDateColumn;
    public app.db.Column modificationDateColumn;
    public app.db.Column deletionDateColumn;
    public app.db.Column versionColumn;
    /**
     * The three relation fields are assigned only in `defineRelations` and stay null before it
     * runs.
     */
    public app.db.Relation commentMadeRelation;
    public app.db.Relation commentFromDocumentRelation;
    public app.db.Relation lastCommentRelation;

    /**
     * Sets the base table's state before any columns exist: the SQL table name `comment`, the
     * starting value of `lastId`, and the read-write sync mode for the cache.
     */
    public CommentTable() {
        lastId = 10L;
        tableName = "comment";
        cacheRef = app.db.SyncMode.TableSyncModeReadWrite;
    }

    @java.lang.Override
    public app.db.DbRecord readRow(android.database.Cursor cursor) {
        app.model2.Comment entity = null;

        java.lang.String prefix = null;
        // A record is built only when hasKey returns true for this cursor. Otherwise the
        // method returns null, so callers must handle a null result.
        if (hasKey(cursor, prefix)) {
            // The record must exist before `fillFields` can copy the cursor's values into it, so
            // `createRow` runs first.
            entity = createRow();
            fillFields(entity, cursor, prefix);
        }
        return entity;
    }

    @java.lang.Override
    public void defineColumns() {
        // Each column is built the same way: create it, set its name and title, set its model type
        // and SQL type, set its flags, then register it with `addColumn`. Only `id` is indexed and
        // writable. Every other column is read-only, non-nullable and unindexed.
        idColumn = new app.db.Column();
        idColumn.name = "id";
        idColumn.title = "oid";
        idColumn.setComment("Oid");
        // `id` is the only column typed `PKInteger` with the `PKINT` prefix. Its title `oid` is
        // the one title that differs from the column name.
        idColumn.fieldType = app.db.FieldType.PKInteger;
        idColumn.setPrefix("PKINT");
        idColumn.sqlType = app.db.SqlType.Integer;
        idColumn.nullable = true;
        idColumn.readOnly = false;
        idColumn.indexed  = true;
        addColumn(idColumn);

        // `user_id` holds the commenting user's id. `defineRelations` uses it as the source column
        // of `comment_made`.
        userIdColumn = new app.db.Column();
        userIdColumn.name = "user_id";
        userIdColumn.title = "user_id";
        userIdColumn.setComment("User_id");
        userIdColumn.fieldType = app.db.FieldType.Long;
        userIdColumn.setPrefix("LONG");
        userIdColumn.sqlType = app.db.SqlType.Integer;
        userIdColumn.nullable = false;
        userIdColumn.indexed = false;
        userIdColumn.readOnly = true;
        userIdColumn.indexed = false;
        addColumn(userIdColumn);

        // `document_id` is the source column of `comment_from_document` in `defineRelations`.
        documentIdColumn = new app.db.Column();
        documentIdColumn.name = "document_id";
        documentIdColumn.title = "document_id";
        documentIdColumn.setComment("Document_id");
        documentIdColumn.fieldType = app.db.FieldType.Long;
        documentIdColumn.setPrefix("LONG");
        documentIdColumn.sqlType = app.db.SqlType.Integer;
        documentIdColumn.nullable = false;
        documentIdColumn.indexed = false;
        documentIdColumn.readOnly = true;
        documentIdColumn.indexed = false;
        addColumn(documentIdColumn);

        usernameColumn = new app.db.Column();
        usernameColumn.name = "username";
        usernameColumn.title = "username";
        usernameColumn.setComment("Username");
        usernameColumn.fieldType = app.db.FieldType.Varchar;
        usernameColumn.setPrefix("VARCHAR");
        usernameColumn.sqlType = app.db.SqlType.Varchar;
        usernameColumn.nullable = false;
        usernameColumn.indexed = false;
        usernameColumn.readOnly = true;
        usernameColumn.indexed = false;
        addColumn(usernameColumn);

        iconColumn = new app.db.Column();
        iconColumn.name = "icon";
        iconColumn.title = "icon";
        iconColumn.setComment("Icon");
        iconColumn.fieldType = app.db.FieldType.Varchar;
        iconColumn.setPrefix("VARCHAR");
        iconColumn.sqlType = app.db.SqlType.Varchar;
        iconColumn.nullable = false;
        iconColumn.indexed = false;
        iconColumn.readOnly = true;
        iconColumn.indexed = false;
        addColumn(iconColumn);

        contentColumn = new app.db.Column();
        contentColumn.name = "content";
        contentColumn.title = "content";
        contentColumn.setComment("Content");
        contentColumn.fieldType = app.db.FieldType.Varchar;
        contentColumn.setPrefix("VARCHAR");
        contentColumn.sqlType = app.db.SqlType.Varchar;
        contentColumn.nullable = false;
        contentColumn.indexed = false;
        contentColumn.readOnly = true;
        contentColumn.indexed = false;
        addColumn(contentColumn);

        // The model type is `DateTime` but the SQL type is `Integer`, so the published date is
        // kept as a number in the database.
        publishedDateColumn = new app.db.Column();
        publishedDateColumn.name = "published_date";
        publishedDateColumn.title = "published_date";
        publishedDateColumn.setComment("Published_date");
        publishedDateColumn.fieldType = app.db.FieldType.DateTime;
        publishedDateColumn.setPrefix("DATETIME");
        publishedDateColumn.sqlType = app.db.SqlType.Integer;
        publishedDateColumn.nullable = false;
        publishedDateColumn.indexed = false;
        publishedDateColumn.readOnly = true;
        publishedDateColumn.indexed = false;
        addColumn(publishedDateColumn);

        // The model type `Boolean` maps to `SqlType.Bool`. This is the only column in the table
        // with that SQL type.
        likedColumn = new app.db.Column();
        likedColumn.sequence = 29l;
        likedColumn.name = "liked";
        likedColumn.title = "liked";
        likedColumn.setComment("Liked");
        likedColumn.fieldType = app.db.FieldType.Boolean;
        likedColumn.setPrefix("BOOLEAN");
        likedColumn.sqlType = app.db.SqlType.Bool;
        likedColumn.nullable = false;
        likedColumn.indexed = false;
        likedColumn.readOnly = true;
        likedColumn.indexed = false;
        addColumn(likedColumn);

        numLikesColumn = new app.db.Column();
        numLikesColumn.sequence = 29l;
        numLikesColumn.name = "num_likes";
        numLikesColumn.title = "num_likes";
        numLikesColumn.setComment("Num_likes");
        numLikesColumn.fieldType = app.db.FieldType.Long;
        numLikesColumn.setPrefix("LONG");
        numLikesColumn.sqlType = app.db.SqlType.Integer;
        numLikesColumn.nullable = false;
        numLikesColumn.indexed = false;
        numLikesColumn.readOnly = true;
        numLikesColumn.indexed = false;
        addColumn(numLikesColumn);

        responseToIdColumn = new app.db.Column();
        responseToIdColumn.sequence = 29l;
        responseToIdColumn.name = "response_to_id";
        responseToIdColumn.title = "response_to_id";
        responseToIdColumn.setComment("Response_to_id");
        responseToIdColumn.fieldType = app.db.FieldType.Long;
        responseToIdColumn.setPrefix("LONG");
        responseToIdColumn.sqlType = app.db.SqlType.Integer;
        responseToIdColumn.nullable = false;
        responseToIdColumn.indexed = false;
        responseToIdColumn.readOnly = true;
        responseToIdColumn.indexed = false;
        addColumn(responseToIdColumn);

        // `status` is the only column with `Char` as both its model and SQL type. Its prefix is
        // `STATUS` rather than the type name.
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
        addColumn(statusColumn);

        // The three user audit columns share the `PKInteger` model type with `id`. Unlike `id`,
        // they are read-only and unindexed, and each has its own prefix: `USER_ALTA`, `USER_MOD`
        // or `USER_BAJA`.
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
        addColumn(userAltaColumn);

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
        addColumn(userModColumn);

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
        addColumn(userBajaColumn);

        // The creation, modification and deletion date columns use the plain `Integer` model type,
        // unlike `published_date`, which is typed `DateTime`. Two of them are reused below as the
        // base table's default and modification columns.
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
        addColumn(creationDateColumn);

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
        addColumn(modificationDateColumn);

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
        addColumn(deletionDateColumn);

        // The version column is stored under the name `sin_version`, while its field and prefix
        // are called version.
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
        addColumn(versionColumn);

        // bookkeeping columns shared by the base table
        defaultColumn = creationDateColumn;
        modificationColumn = modificationDateColumn;
        ownerColumn = deletionDateColumn;
        ownerTable = statusColumn;
    }

    @java.lang.Override
    public void defineRelations () {
        // Builds a one-to-one relation named `last_comment_of_document` with no cascade action.
        // This table's `id` is the target column, and the `lastCommentIdColumn` of the table
        // reached as `avatarTable` is the source column.
        lastCommentRelation = new app.db.Relation();
        lastCommentRelation.sourceTable = app.model2.DocumentSettings.documentSettingsInstance;
        lastCommentRelation.targetTable = app.model2.DocumentHolder.instance;
        lastCommentRelation.relationName = "last_comment_of_document";
        lastCommentRelation.targetTableName = "last_comment";
        lastCommentRelation.kind = app.db.RelationType.OneToOne;
        lastCommentRelation.cascadeType = app.db.CascadeType.CascadeTypeNoAction;

        // `idColumn` is read here, so `defineColumns` must already have run, or a null column
        // would be added.
        lastCommentRelation.targetColumns.add(idColumn);

        // `database` is cast to `SchemaRegistry`. If it holds any other type, the cast throws
        // `ClassCastException`. The other table's column fields are read now, so that table's
        // columns must already be defined.
        final app.model2.DocumentDao avatarRIDTab = ((app.model2.SchemaRegistry) database).avatarTable;
        lastCommentRelation.sourceColumns.add(avatarRIDTab.lastCommentIdColumn);
        addRelation(lastCommentRelation);

        // `comment_made` is many-to-one with no cascade action, so many comments can point at one
        // profile row.
        commentMadeRelation = new app.db.Relation();
        commentMadeRelation.sourceTable = app.model2.DocumentHolder.instance;
        commentMadeRelation.targetTable = app.model2.RankingManager.instance;
        commentMadeRelation.relationName = "comment_made";
        commentMadeRelation.targetTableName = "comment_made";
        commentMadeRelation.kind = app.db.RelationType.ManyToOne;
        commentMadeRelation.cascadeType = app.db.CascadeType.CascadeTypeNoAction;

        // The profile table id is the join target. This comment's user_id is the source column, not
        // its own id.
        final app.model2.UserTable profileTab = ((app.model2.SchemaRegistry) database).profileTable;
        // Target and source columns are added as a matching pair. Each relation here has exactly
        // one pair.
        commentMadeRelation.targetColumns.add(profileTab.idColumn);
        commentMadeRelation.sourceColumns.add(userIdColumn);
        addRelation(commentMadeRelation);

        // `comment_from_document` is many-to-one with no cascade action. It joins this table's
        // `document_id` to the `id` of the table reached as `avatarTable`.
        commentFromDocumentRelation = new app.db.Relation();
        commentFromDocumentRelation.sourceTable = app.model2.DocumentHolder.instance;
        commentFromDocumentRelation.targetTable = app.model2.DocumentSettings.documentSettingsInstance;
        commentFromDocumentRelation.relationName = "comment_from_document";
        commentFromDocumentRelation.targetTableName = "comment_from_document";
        commentFromDocumentRelation.kind = app.db.RelationType.ManyToOne;
        commentFromDocumentRelation.cascadeType = app.db.CascadeType.CascadeTypeNoAction;

        // Looks up the same `avatarTable` field again through the same cast, so the same
        // `SchemaRegistry` requirement applies.
        final app.model2.DocumentDao avatarRidTab = ((app.model2.SchemaRegistry) database).avatarTable;
        commentFromDocumentRelation.targetColumns.add(avatarRidTab.idColumn);
        commentFromDocumentRelation.sourceColumns.add(documentIdColumn);
        addRelation(commentFromDocumentRelation);
    }

    @java.lang.Override
    public app.db.DbRecord createEntity(android.database.Cursor cursor, java.lang.String prefix) {
        app.model2.Comment entity = null;

        if (hasKey(cursor, prefix)) {
            entity = createRow();
            fillFields(entity, cursor, prefix);
        }
        return entity;
    }

    /**
     * Returns a new, empty `Comment` on every call. Both `readRow` and `createEntity` get their
     * record from here before filling it, so an override changes what both of them return.
     */
    public app.model2.Comment createRow() {
        return new app.model2.Comment();
    }

}
