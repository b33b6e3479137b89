/*
 * Describes the local "document" table to a Table base class: each column's SQL name, field and
 * SQL types and flags, the relations that join it to other tables' singletons, and how a cursor
 * row becomes a Content entity. defineColumns registers every column through addColumn, then
 * points the base-class role fields and the caller alias fields at some of those same Column
 * objects. defineRelations does the same for relations and reads column fields of other tables'
 * static instances. findAllBy depends on ownerTable, which only defineColumns sets, and
 * createEntity is the per-row factory that yields a Content or null. The constructor sets only the
 * table name, lastId and cache mode.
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

/**
 * Table definition for "document" rows, read as Document entities.
 */
public abstract class DocumentDao extends Table {
    /**
     * Primary key column "id". Every OneToMany relation in defineRelations joins another table to
     * this one through it.
     */
    public Column idColumn;
    /**
     * Despite its field name, this maps the SQL column "folder_parent". It is the source column of
     * both the folder_parent and owned_by_section relations, so one stored value is matched
     * against two different target tables.
     */
    public Column oidColumn;
    public Column docIdColumn;
    public Column nameColumn;
    public Column descriptionColumn;
    public Column noteColumn;
    public Column iconColumn;
    public Column iconTypeColumn;
    public Column iconTypeSizeColumn;
    public Column iconSizeColumn;
    public Column typeColumn;
    public Column typeI18nColumn;
    public Column urlColumn;
    public Column htmlZipColumn;
    public Column externalColumn;
    public Column sizeColumn;
    public Column positionColumn;
    public Column countColumn;
    public Column levelColumn;
    public Column uuidColumn;
    public Column createdAtColumn;
    public Column tagsColumn;
    public Column bgColorColumn;
    public Column totalViewsColumn;
    public Column ratingAverageColumn;
    public Column ratingAmountColumn;
    public Column isFavouriteColumn;
    public Column likeColumn;
    public Column isReadColumn;
    public Column isCompletedColumn;
    public Column isNewColumn;
    public Column isSharedColumn;
    public Column isPublishedColumn;
    public Column isArchivedColumn;
    public Column isLockedColumn;
    public Column isVisibleColumn;
    public Column userRatingColumn;
    public Column timeCompletableTotalColumn;
    public Column timeCompletableRemainingColumn;
    public Column completedPointsColumn;
    public Column hasTestColumn;
    public Column hasQuestionsColumn;
    public Column maximumTriesColumn;
    public Column triesColumn;
    public Column minimumQualificationColumn;
    public Column htmlDescriptionColumn;
    public Column totalCommentsColumn;
    public Column totalLikesColumn;
    public Column totalFavouritesColumn;
    public Column testPointsColumn;
    public Column mediaDurationColumn;
    public Column enabledLinksColumn;
    public Column widthColumn;
    public Column heightColumn;
    public Column scheduledAtColumn;
    public Column articleHtmlColumn;
    public Column articleTitleColumn;
    public Column articleCoverColumn;
    public Column pathIdColumn;
    public Column lastCommentIdColumn;
    public Column contentCodeColumn;
    public Column categoryLabelColumn;
    public Column codeColumn;
    public Column sortOrderColumn;
    public Column revisionColumn;
    /**
     * Assigned to ownerTable in defineColumns, which makes it the column that findAllBy compares
     * against "D".
     */
    public Column statusColumn;
    public Column userAltaColumn;
    public Column userModColumn;
    public Column userBajaColumn;
    /**
     * This column and the next two are also assigned to the base-class fields defaultColumn,
     * modificationColumn and ownerColumn at the end of defineColumns.
     */
    public Column creationDateColumn;
    public Column modificationDateColumn;
    public Column deletionDateColumn;
    public Column versionColumn;
    /**
     * Relation handles filled only by defineRelations. Until it runs they stay unset, just as the
     * column fields above stay unset until defineColumns runs.
     */
    public Relation gameRelation;
    public Relation ownTestRelation;
    public Relation galleryRelation;
    public Relation authorsRelation;
    public Relation contentExternalRelation;
    /**
     * The relation stored here is named "own_game", and the ownGames alias points at it, not at
     * gameRelation.
     */
    public Relation repliesRelation;
    public Relation shortcutsRelation;
    public Relation ownPollRelation;
    public Relation commentsRelation;
    public Relation questionCategoriesRelation;
    public Relation folderParentRelation;
    public Relation ownedBySectionRelation;
    public Relation lastCommentRelation;
    // The same columns and relations under the names the callers use.
    public Column url, URL, description, TYPE, source, favouriteCount, likeCount, draftDate, flagKey, shareEnabled;
    /**
     * Aliases for repliesRelation, ownPollRelation and galleryRelation, assigned only in the last
     * lines of defineRelations.
     */
    public Relation ownGames, ownPolls, hasGallery;

    /**
     * The constructor creates no Column or Relation objects. findAllBy and all alias fields
     * therefore need defineColumns and defineRelations to have run before they are used.
     */
    public DocumentDao() {
        lastId = 3L;
        // The table name that findAllBy puts into its FROM clause.
        tableName = "document";
        cacheRef = SyncMode.TableSyncModeReadWrite;
    }

    /**
     * Returns the rows whose column equals the value, except those whose status column holds "D",
     * ordered by orderClause(); returns null if reading any row throws.
     */
    public ArrayList<Content> findAllBy(Column column, Object value) {
        // The list starts empty, so a query matching no rows returns an empty list rather than
        // null.
        ArrayList<Content> foundList = new ArrayList<Content>();
        // ownerTable is the status column set in defineColumns. With nameColumn as the column this
        // builds "SELECT * FROM document WHERE name = ? AND status != ? " followed by whatever
        // orderClause() returns. Only identifiers are formatted into the text; the searched value
        // and "D" are passed as bound arguments.
        String sql = String.format("SELECT * FROM %s WHERE %s = ? AND %s != ? %s", tableName, column.name, ownerTable.name, orderClause());
        // The value goes through toDbValue for this column and then toString, because rawQueryArgs
        // takes String arguments. The second argument fills the status placeholder, so rows whose
        // status is "D" are excluded.
        Cursor cursor = database.rawQueryArgs(sql, new String[]{toDbValue(column, value).toString(), "D"});
        try {
            // Each row is read by readRow and cast to Content. A row that fails either to read or
            // to cast leaves the loop through the catch below.
            while (cursor.moveToNext()) {
                foundList.add((Content) readRow(cursor));
            }
        } catch (Exception e) {
            // Any exception discards the rows already read and returns null. Callers must treat
            // null as a failed read and an empty list as no match.
            return null;
        } finally {
            // This runs on both the normal path and the null-returning path, so the cursor is
            // closed even when reading fails.
            if (cursor != null)
                cursor.close();
        }
        return foundList;
    }

    @Override
    public void defineColumns() {
        // Reused for every block. Each block assigns both aField and the named field, so the
        // property settings that follow land on the object the named field holds.
        Column aField;
        // The only column declared nullable, writable and indexed; every other column below is
        // non-nullable and read-only. Its title is "oid" while its SQL name is "id".
        aField = idColumn = new Column();
        aField.name = "id";
        aField.title = "oid";
        aField.setComment("Oid");
        aField.fieldType = FieldType.PKInteger;
        aField.sqlType = SqlType.Integer;
        aField.nullable = true;
        aField.readOnly = false;
        aField.indexed = true;
        addColumn(aField);

        // Same PKInteger field type as id, but read-only and not indexed, unlike id.
        aField = oidColumn = new Column();
        aField.name = "folder_parent";
        aField.title = "folder_parent";
        aField.setComment("Folder_parent");
        aField.fieldType = FieldType.PKInteger;
        aField.sqlType = SqlType.Integer;
        aField.nullable = false;
        aField.readOnly = true;
        aField.indexed = false;
        addColumn(aField);

        // FieldType.Long is stored as SqlType.Integer here. Every Long column in this table uses
        // that same pairing.
        aField = docIdColumn = new Column();
        aField.name = "doc_id";
        aField.title = "doc_id";
        aField.setComment("Doc_id");
        aField.fieldType = FieldType.Long;
        aField.sqlType = SqlType.Integer;
        aField.nullable = false;
        aField.readOnly = true;
        aField.indexed = false;
        addColumn(aField);

        // Varchar in both field type and SQL type, the pairing used for the plain text-like
        // columns that follow.
        aField = nameColumn = new Column();
        aField.name = "name";
        aField.title = "name";
        aField.setComment("Name");
        aField.fieldType = FieldType.Varchar;
        aField.sqlType = SqlType.Varchar;
        aField.nullable = false;
        aField.readOnly = true;
        aField.indexed = false;
        addColumn(aField);

        // A plain Text column, separate from html_description further down, which carries
        // FieldType.Html. The description alias points here.
        aField = descriptionColumn = new Column();
        aField.name = "description";
        aField.title = "description";
        aField.setComment("Description");
        aField.fieldType = FieldType.Text;
        aField.sqlType = SqlType.Text;
        aField.nullable = false;
        aField.readOnly = true;
        aField.indexed = false;
        addColumn(aField);

        // Text in both field type and SQL type, the same as description.
        aField = noteColumn = new Column();
        aField.name = "note";
        aField.title = "note";
        aField.setComment("Note");
        aField.fieldType = FieldType.Text;
        aField.sqlType = SqlType.Text;
        aField.nullable = false;
        aField.readOnly = true;
        aField.indexed = false;
        addColumn(aField);

        // FieldType.Url is kept in SQL as Varchar. The field type is what separates it from the
        // plain Varchar columns.
        aField = iconColumn = new Column();
        aField.name = "icon";
        aField.title = "icon";
        aField.setComment("Icon");
        aField.fieldType = FieldType.Url;
        aField.sqlType = SqlType.Varchar;
        aField.nullable = false;
        aField.readOnly = true;
        aField.indexed = false;
        addColumn(aField);

        // Plain Varchar, unlike icon, which is declared as a Url field.
        aField = iconTypeColumn = new Column();
        aField.name = "icon_type";
        aField.title = "icon_type";
        aField.setComment("Icon_type");
        aField.fieldType = FieldType.Varchar;
        aField.sqlType = SqlType.Varchar;
        aField.nullable = false;
        aField.readOnly = true;
        aField.indexed = false;
        addColumn(aField);

        // Integer in both field type and SQL type, as is icon_size next.
        aField = iconTypeSizeColumn = new Column();
        aField.name = "icon_type_size";
        aField.title = "icon_type_size";
        aField.setComment("Icon_type_size");
        aField.fieldType = FieldType.Integer;
        aField.sqlType = SqlType.Integer;
        aField.nullable = false;
        aField.readOnly = true;
        aField.indexed = false;
        addColumn(aField);

        aField = iconSizeColumn = new Column();
        aField.name = "icon_size";
        aField.title = "icon_size";
        aField.setComment("Icon_size");
        aField.fieldType = FieldType.Integer;
        aField.sqlType = SqlType.Integer;
        aField.nullable = false;
        aField.readOnly = true;
        aField.indexed = false;
        addColumn(aField);

        // Aliased twice as TYPE and source at the end of defineColumns, so three fields refer to
        // this one Column.
        aField = typeColumn = new Column();
        aField.name = "type";
        aField.title = "type";
        aField.setComment("Type");
        aField.fieldType = FieldType.Varchar;
        aField.sqlType = SqlType.Varchar;
        aField.nullable = false;
        aField.readOnly = true;
        aField.indexed = false;
        addColumn(aField);

        // A separate Varchar column from type; neither TYPE nor source points here.
        aField = typeI18nColumn = new Column();
        aField.name = "type_i18n";
        aField.title = "type_i18n";
        aField.setComment("Type_i18n");
        aField.fieldType = FieldType.Varchar;
        aField.sqlType = SqlType.Varchar;
        aField.nullable = false;
        aField.readOnly = true;
        aField.indexed = false;
        addColumn(aField);

        // Aliased as both url and URL. The two aliases differ only in letter case and hold the
        // same reference as urlColumn.
        aField = urlColumn = new Column();
        aField.name = "url";
        aField.title = "url";
        aField.setComment("Url");
        aField.fieldType = FieldType.Url;
        aField.sqlType = SqlType.Varchar;
        aField.nullable = false;
        aField.readOnly = true;
        aField.indexed = false;
        addColumn(aField);

        // Another Url field stored as Varchar, like icon and url.
        aField = htmlZipColumn = new Column();
        aField.name = "html_zip";
        aField.title = "html_zip";
        aField.setComment("Html_zip");
        aField.fieldType = FieldType.Url;
        aField.sqlType = SqlType.Varchar;
        aField.nullable = false;
        aField.readOnly = true;
        aField.indexed = false;
        addColumn(aField);

        // FieldType.Boolean maps to SqlType.Bool, as it does for every flag column in this table.
        // Callers reach this column through the flagKey alias.
        aField = externalColumn = new Column();
        aField.name = "external";
        aField.title = "external";
        aField.setComment("External");
        aField.fieldType = FieldType.Boolean;
        aField.sqlType = SqlType.Bool;
        aField.nullable = false;
        aField.readOnly = true;
        aField.indexed = false;
        addColumn(aField);

        // Declared as Integer, while position, count and level that follow are Long. All of them
        // still use SqlType.Integer in SQL.
        aField = sizeColumn = new Column();
        aField.name = "size";
        aField.title = "size";
        aField.setComment("Size");
        aField.fieldType = FieldType.Integer;
        aField.sqlType = SqlType.Integer;
        aField.nullable = false;
        aField.readOnly = true;
        aField.indexed = false;
        addColumn(aField);

        // Long stored as SQL Integer.
        aField = positionColumn = new Column();
        aField.name = "position";
        aField.title = "position";
        aField.setComment("Position");
        aField.fieldType = FieldType.Long;
        aField.sqlType = SqlType.Integer;
        aField.nullable = false;
        aField.readOnly = true;
        aField.indexed = false;
        addColumn(aField);

        aField = countColumn = new Column();
        aField.name = "count";
        aField.title = "count";
        aField.setComment("Count");
        aField.fieldType = FieldType.Long;
        aField.sqlType = SqlType.Integer;
        aField.nullable = false;
        aField.readOnly = true;
        aField.indexed = false;
        addColumn(aField);

        aField = levelColumn = new Column();
        aField.name = "level";
        aField.title = "level";
        aField.setComment("Level");
        aField.fieldType = FieldType.Long;
        aField.sqlType = SqlType.Integer;
        aField.nullable = false;
        aField.readOnly = true;
        aField.indexed = false;
        addColumn(aField);

        // Kept as Varchar text rather than a dedicated type.
        aField = uuidColumn = new Column();
        aField.name = "uuid";
        aField.title = "uuid";
        aField.setComment("Uuid");
        aField.fieldType = FieldType.Varchar;
        aField.sqlType = SqlType.Varchar;
        aField.nullable = false;
        aField.readOnly = true;
        aField.indexed = false;
        addColumn(aField);

        // FieldType.Date with SqlType.Integer, so the date is held as an integer in SQL. Only
        // created_at and scheduled_at use FieldType.Date; the fecha* audit columns near the end
        // are declared as plain Integer fields.
        aField = createdAtColumn = new Column();
        aField.name = "created_at";
        aField.title = "created_at";
        aField.setComment("Created_at");
        aField.fieldType = FieldType.Date;
        aField.sqlType = SqlType.Integer;
        aField.nullable = false;
        aField.readOnly = true;
        aField.indexed = false;
        addColumn(aField);

        // A single Varchar column, not a separate table or relation.
        aField = tagsColumn = new Column();
        aField.name = "tags";
        aField.title = "tags";
        aField.setComment("Tags");
        aField.fieldType = FieldType.Varchar;
        aField.sqlType = SqlType.Varchar;
        aField.nullable = false;
        aField.readOnly = true;
        aField.indexed = false;
        addColumn(aField);

        // FieldType.Color, stored in SQL as Varchar.
        aField = bgColorColumn = new Column();
        aField.name = "bg_color";
        aField.title = "bg_color";
        aField.setComment("Bg_color");
        aField.fieldType = FieldType.Color;
        aField.sqlType = SqlType.Varchar;
        aField.nullable = false;
        aField.readOnly = true;
        aField.indexed = false;
        addColumn(aField);

        // Long stored as SQL Integer, like the other counters in this table.
        aField = totalViewsColumn = new Column();
        aField.name = "total_views";
        aField.title = "total_views";
        aField.setComment("Total_views");
        aField.fieldType = FieldType.Long;
        aField.sqlType = SqlType.Integer;
        aField.nullable = false;
        aField.readOnly = true;
        aField.indexed = false;
        addColumn(aField);

        // Float in both field type and SQL type, unlike minimum_qualification, which is Double in
        // both.
        aField = ratingAverageColumn = new Column();
        aField.name = "rating_average";
        aField.title = "rating_average";
        aField.setComment("Rating_average");
        aField.fieldType = FieldType.Float;
        aField.sqlType = SqlType.Float;
        aField.nullable = false;
        aField.readOnly = true;
        aField.indexed = false;
        addColumn(aField);

        // Long counter stored as SQL Integer.
        aField = ratingAmountColumn = new Column();
        aField.name = "rating_amount";
        aField.title = "rating_amount";
        aField.setComment("Rating_amount");
        aField.fieldType = FieldType.Long;
        aField.sqlType = SqlType.Integer;
        aField.nullable = false;
        aField.readOnly = true;
        aField.indexed = false;
        addColumn(aField);

        // The SQL column is "favourite", not the field name. findAllBy builds its SQL from
        // column.name, so renaming this Java field leaves the schema and queries unchanged.
        aField = isFavouriteColumn = new Column();
        aField.name = "favourite";
        aField.title = "favourite";
        aField.setComment("Favourite");
        aField.fieldType = FieldType.Boolean;
        aField.sqlType = SqlType.Bool;
        aField.nullable = false;
        aField.readOnly = true;
        aField.indexed = false;
        addColumn(aField);

        // The SQL name is "liked". The likeCount alias points at total_likes, not at this flag.
        aField = likeColumn = new Column();
        aField.name = "liked";
        aField.title = "liked";
        aField.setComment("Liked");
        aField.fieldType = FieldType.Boolean;
        aField.sqlType = SqlType.Bool;
        aField.nullable = false;
        aField.readOnly = true;
        aField.indexed = false;
        addColumn(aField);

        // Boolean flag with the same Bool mapping as the others.
        aField = isReadColumn = new Column();
        aField.name = "is_read";
        aField.title = "is_read";
        aField.setComment("Is_read");
        aField.fieldType = FieldType.Boolean;
        aField.sqlType = SqlType.Bool;
        aField.nullable = false;
        aField.readOnly = true;
        aField.indexed = false;
        addColumn(aField);

        // The SQL name is "completed". It is a separate column from completed_points further down.
        aField = isCompletedColumn = new Column();
        aField.name = "completed";
        aField.title = "completed";
        aField.setComment("Completed");
        aField.fieldType = FieldType.Boolean;
        aField.sqlType = SqlType.Bool;
        aField.nullable = false;
        aField.readOnly = true;
        aField.indexed = false;
        addColumn(aField);

        // From here through is_visible, each flag uses the same Boolean-to-Bool mapping and
        // differs only by name.
        aField = isNewColumn = new Column();
        aField.name = "is_new";
        aField.title = "is_new";
        aField.setComment("Is_new");
        aField.fieldType = FieldType.Boolean;
        aField.sqlType = SqlType.Bool;
        aField.nullable = false;
        aField.readOnly = true;
        aField.indexed = false;
        addColumn(aField);

        aField = isSharedColumn = new Column();
        aField.name = "is_shared";
        aField.title = "is_shared";
        aField.setComment("Is_shared");
        aField.fieldType = FieldType.Boolean;
        aField.sqlType = SqlType.Bool;
        aField.nullable = false;
        aField.readOnly = true;
        aField.indexed = false;
        addColumn(aField);

        aField = isPublishedColumn = new Column();
        aField.name = "is_published";
        aField.title = "is_published";
        aField.setComment("Is_published");
        aField.fieldType = FieldType.Boolean;
        aField.sqlType = SqlType.Bool;
        aField.nullable = false;
        aField.readOnly = true;
        aField.indexed = false;
        addColumn(aField);

        aField = isArchivedColumn = new Column();
        aField.name = "is_archived";
        aField.title = "is_archived";
        aField.setComment("Is_archived");
        aField.fieldType = FieldType.Boolean;
        aField.sqlType = SqlType.Bool;
        aField.nullable = false;
        aField.readOnly = true;
        aField.indexed = false;
        addColumn(aField);

        aField = isLockedColumn = new Column();
        aField.name = "is_locked";
        aField.title = "is_locked";
        aField.setComment("Is_locked");
        aField.fieldType = FieldType.Boolean;
        aField.sqlType = SqlType.Bool;
        aField.nullable = false;
        aField.readOnly = true;
        aField.indexed = false;
        addColumn(aField);

        // Last of the run of is_* flags; it uses the same Bool mapping.
        aField = isVisibleColumn = new Column();
        aField.name = "is_visible";
        aField.title = "is_visible";
        aField.setComment("Is_visible");
        aField.fieldType = FieldType.Boolean;
        aField.sqlType = SqlType.Bool;
        aField.nullable = false;
        aField.readOnly = true;
        aField.indexed = false;
        addColumn(aField);

        // Integer in both field type and SQL type, not Long.
        aField = userRatingColumn = new Column();
        aField.name = "user_rating";
        aField.title = "user_rating";
        aField.setComment("User_rating");
        aField.fieldType = FieldType.Integer;
        aField.sqlType = SqlType.Integer;
        aField.nullable = false;
        aField.readOnly = true;
        aField.indexed = false;
        addColumn(aField);

        // Declared as Integer, as is time_completable_remaining next, while most counters here are
        // Long.
        aField = timeCompletableTotalColumn = new Column();
        aField.name = "time_completable_total";
        aField.title = "time_completable_total";
        aField.setComment("Time_completable_total");
        aField.fieldType = FieldType.Integer;
        aField.sqlType = SqlType.Integer;
        aField.nullable = false;
        aField.readOnly = true;
        aField.indexed = false;
        addColumn(aField);

        // Integer like its total counterpart.
        aField = timeCompletableRemainingColumn = new Column();
        aField.name = "time_completable_remaining";
        aField.title = "time_completable_remaining";
        aField.setComment("Time_completable_remaining");
        aField.fieldType = FieldType.Integer;
        aField.sqlType = SqlType.Integer;
        aField.nullable = false;
        aField.readOnly = true;
        aField.indexed = false;
        addColumn(aField);

        // Long stored as SQL Integer, separate from the completed flag.
        aField = completedPointsColumn = new Column();
        aField.name = "completed_points";
        aField.title = "completed_points";
        aField.setComment("Completed_points");
        aField.fieldType = FieldType.Long;
        aField.sqlType = SqlType.Integer;
        aField.nullable = false;
        aField.readOnly = true;
        aField.indexed = false;
        addColumn(aField);

        // Boolean flag stored as Bool, as is has_questions next.
        aField = hasTestColumn = new Column();
        aField.name = "has_test";
        aField.title = "has_test";
        aField.setComment("Has_test");
        aField.fieldType = FieldType.Boolean;
        aField.sqlType = SqlType.Bool;
        aField.nullable = false;
        aField.readOnly = true;
        aField.indexed = false;
        addColumn(aField);

        aField = hasQuestionsColumn = new Column();
        aField.name = "has_questions";
        aField.title = "has_questions";
        aField.setComment("Has_questions");
        aField.fieldType = FieldType.Boolean;
        aField.sqlType = SqlType.Bool;
        aField.nullable = false;
        aField.readOnly = true;
        aField.indexed = false;
        addColumn(aField);

        // Long in field type, as is tries next; both are stored as SQL Integer.
        aField = maximumTriesColumn = new Column();
        aField.name = "maximum_tries";
        aField.title = "maximum_tries";
        aField.setComment("Maximum_tries");
        aField.fieldType = FieldType.Long;
        aField.sqlType = SqlType.Integer;
        aField.nullable = false;
        aField.readOnly = true;
        aField.indexed = false;
        addColumn(aField);

        aField = triesColumn = new Column();
        aField.name = "tries";
        aField.title = "tries";
        aField.setComment("Tries");
        aField.fieldType = FieldType.Long;
        aField.sqlType = SqlType.Integer;
        aField.nullable = false;
        aField.readOnly = true;
        aField.indexed = false;
        addColumn(aField);

        // The only Double column, Double in both field type and SQL type.
        aField = minimumQualificationColumn = new Column();
        aField.name = "minimum_qualification";
        aField.title = "minimum_qualification";
        aField.setComment("Minimum_qualification");
        aField.fieldType = FieldType.Double;
        aField.sqlType = SqlType.Double;
        aField.nullable = false;
        aField.readOnly = true;
        aField.indexed = false;
        addColumn(aField);

        // FieldType.Html kept in SQL as Text, the same pairing as article_html.
        aField = htmlDescriptionColumn = new Column();
        aField.name = "html_description";
        aField.title = "html_description";
        aField.setComment("Html_description");
        aField.fieldType = FieldType.Html;
        aField.sqlType = SqlType.Text;
        aField.nullable = false;
        aField.readOnly = true;
        aField.indexed = false;
        addColumn(aField);

        // Long counter stored as SQL Integer.
        aField = totalCommentsColumn = new Column();
        aField.name = "total_comments";
        aField.title = "total_comments";
        aField.setComment("Total_comments");
        aField.fieldType = FieldType.Long;
        aField.sqlType = SqlType.Integer;
        aField.nullable = false;
        aField.readOnly = true;
        aField.indexed = false;
        addColumn(aField);

        // Exposed to callers as likeCount.
        aField = totalLikesColumn = new Column();
        aField.name = "total_likes";
        aField.title = "total_likes";
        aField.setComment("Total_likes");
        aField.fieldType = FieldType.Long;
        aField.sqlType = SqlType.Integer;
        aField.nullable = false;
        aField.readOnly = true;
        aField.indexed = false;
        addColumn(aField);

        // Exposed to callers as favouriteCount.
        aField = totalFavouritesColumn = new Column();
        aField.name = "total_favourites";
        aField.title = "total_favourites";
        aField.setComment("Total_favourites");
        aField.fieldType = FieldType.Long;
        aField.sqlType = SqlType.Integer;
        aField.nullable = false;
        aField.readOnly = true;
        aField.indexed = false;
        addColumn(aField);

        // Long stored as SQL Integer, separate from completed_points.
        aField = testPointsColumn = new Column();
        aField.name = "test_points";
        aField.title = "test_points";
        aField.setComment("Test_points");
        aField.fieldType = FieldType.Long;
        aField.sqlType = SqlType.Integer;
        aField.nullable = false;
        aField.readOnly = true;
        aField.indexed = false;
        addColumn(aField);

        // Long stored as SQL Integer.
        aField = mediaDurationColumn = new Column();
        aField.name = "media_duration";
        aField.title = "media_duration";
        aField.setComment("Media_duration");
        aField.fieldType = FieldType.Long;
        aField.sqlType = SqlType.Integer;
        aField.nullable = false;
        aField.readOnly = true;
        aField.indexed = false;
        addColumn(aField);

        // Boolean flag, reached by callers through the shareEnabled alias.
        aField = enabledLinksColumn = new Column();
        aField.name = "enabled_links";
        aField.title = "enabled_links";
        aField.setComment("Enabled_links");
        aField.fieldType = FieldType.Boolean;
        aField.sqlType = SqlType.Bool;
        aField.nullable = false;
        aField.readOnly = true;
        aField.indexed = false;
        addColumn(aField);

        // Long in field type, as is height next; both are stored as SQL Integer.
        aField = widthColumn = new Column();
        aField.name = "width";
        aField.title = "width";
        aField.setComment("Width");
        aField.fieldType = FieldType.Long;
        aField.sqlType = SqlType.Integer;
        aField.nullable = false;
        aField.readOnly = true;
        aField.indexed = false;
        addColumn(aField);

        aField = heightColumn = new Column();
        aField.name = "height";
        aField.title = "height";
        aField.setComment("Height");
        aField.fieldType = FieldType.Long;
        aField.sqlType = SqlType.Integer;
        aField.nullable = false;
        aField.readOnly = true;
        aField.indexed = false;
        addColumn(aField);

        // A Date field stored as SQL Integer, like created_at. Callers reach it through the
        // draftDate alias.
        aField = scheduledAtColumn = new Column();
        aField.name = "scheduled_at";
        aField.title = "scheduled_at";
        aField.setComment("Scheduled_at");
        aField.fieldType = FieldType.Date;
        aField.sqlType = SqlType.Integer;
        aField.nullable = false;
        aField.readOnly = true;
        aField.indexed = false;
        addColumn(aField);

        // Html field type stored as Text, matching html_description.
        aField = articleHtmlColumn = new Column();
        aField.name = "article_html";
        aField.title = "article_html";
        aField.setComment("Article_html");
        aField.fieldType = FieldType.Html;
        aField.sqlType = SqlType.Text;
        aField.nullable = false;
        aField.readOnly = true;
        aField.indexed = false;
        addColumn(aField);

        // Plain Varchar.
        aField = articleTitleColumn = new Column();
        aField.name = "article_title";
        aField.title = "article_title";
        aField.setComment("Article_title");
        aField.fieldType = FieldType.Varchar;
        aField.sqlType = SqlType.Varchar;
        aField.nullable = false;
        aField.readOnly = true;
        aField.indexed = false;
        addColumn(aField);

        // Url field stored as Varchar, like icon and url.
        aField = articleCoverColumn = new Column();
        aField.name = "article_cover";
        aField.title = "article_cover";
        aField.setComment("Article_cover");
        aField.fieldType = FieldType.Url;
        aField.sqlType = SqlType.Varchar;
        aField.nullable = false;
        aField.readOnly = true;
        aField.indexed = false;
        addColumn(aField);

        // Named like an id but declared as Varchar, so its values are handled as text.
        aField = pathIdColumn = new Column();
        aField.name = "path_id";
        aField.title = "path_id";
        aField.setComment("Path_id");
        aField.fieldType = FieldType.Varchar;
        aField.sqlType = SqlType.Varchar;
        aField.nullable = false;
        aField.readOnly = true;
        aField.indexed = false;
        addColumn(aField);

        // PKInteger column used as the source of lastCommentRelation, which joins it to
        // DocumentHolder's id column.
        aField = lastCommentIdColumn = new Column();
        aField.name = "last_comment_id";
        aField.title = "last_comment_id";
        aField.setComment("Last_comment_id");
        aField.fieldType = FieldType.PKInteger;
        aField.sqlType = SqlType.Integer;
        aField.nullable = false;
        aField.readOnly = true;
        aField.indexed = false;
        addColumn(aField);

        // content_code, category_label and code are three separate Varchar columns.
        aField = contentCodeColumn = new Column();
        aField.name = "content_code";
        aField.title = "content_code";
        aField.setComment("Content_code");
        aField.fieldType = FieldType.Varchar;
        aField.sqlType = SqlType.Varchar;
        aField.nullable = false;
        aField.readOnly = true;
        aField.indexed = false;
        addColumn(aField);

        aField = categoryLabelColumn = new Column();
        aField.name = "category_label";
        aField.title = "category_label";
        aField.setComment("Category_label");
        aField.fieldType = FieldType.Varchar;
        aField.sqlType = SqlType.Varchar;
        aField.nullable = false;
        aField.readOnly = true;
        aField.indexed = false;
        addColumn(aField);

        aField = codeColumn = new Column();
        aField.name = "code";
        aField.title = "code";
        aField.setComment("Code");
        aField.fieldType = FieldType.Varchar;
        aField.sqlType = SqlType.Varchar;
        aField.nullable = false;
        aField.readOnly = true;
        aField.indexed = false;
        addColumn(aField);

        // Integer, not Long, in field type.
        aField = sortOrderColumn = new Column();
        aField.name = "sort_order";
        aField.title = "sort_order";
        aField.setComment("Sort_order");
        aField.fieldType = FieldType.Integer;
        aField.sqlType = SqlType.Integer;
        aField.nullable = false;
        aField.readOnly = true;
        aField.indexed = false;
        addColumn(aField);

        // Long stored as SQL Integer. It is separate from sin_version at the end of the list.
        aField = revisionColumn = new Column();
        aField.name = "revision";
        aField.title = "revision";
        aField.setComment("Revision");
        aField.fieldType = FieldType.Long;
        aField.sqlType = SqlType.Integer;
        aField.nullable = false;
        aField.readOnly = true;
        aField.indexed = false;
        addColumn(aField);

        // Char column, and the first one here that gets a prefix through setPrefix. It becomes
        // ownerTable, and findAllBy drops rows where it holds "D".
        aField = statusColumn = new Column();
        aField.name = "status";
        aField.title = "status";
        aField.setComment("Estado registro");
        aField.fieldType = FieldType.Char;
        aField.setPrefix("STATUS");
        aField.sqlType = SqlType.Char;
        aField.nullable = false;
        aField.readOnly = true;
        aField.indexed = false;
        addColumn(aField);

        // From here to sin_version, every column sets a prefix; no column before status does.
        aField = userAltaColumn = new Column();
        aField.name = "useralta";
        aField.title = "useralta";
        aField.setComment("Usuario alta");
        aField.fieldType = FieldType.PKInteger;
        aField.setPrefix("USER_ALTA");
        aField.sqlType = SqlType.Integer;
        aField.nullable = false;
        aField.readOnly = true;
        aField.indexed = false;
        addColumn(aField);

        // PKInteger with the USER_MOD prefix, read-only like the other audit columns.
        aField = userModColumn = new Column();
        aField.name = "usermod";
        aField.title = "usermod";
        aField.setComment("Usuario modificación");
        aField.fieldType = FieldType.PKInteger;
        aField.setPrefix("USER_MOD");
        aField.sqlType = SqlType.Integer;
        aField.nullable = false;
        aField.readOnly = true;
        aField.indexed = false;
        addColumn(aField);

        // PKInteger with the USER_BAJA prefix.
        aField = userBajaColumn = new Column();
        aField.name = "userbaja";
        aField.title = "userbaja";
        aField.setComment("Usuario baja");
        aField.fieldType = FieldType.PKInteger;
        aField.setPrefix("USER_BAJA");
        aField.sqlType = SqlType.Integer;
        aField.nullable = false;
        aField.readOnly = true;
        aField.indexed = false;
        addColumn(aField);

        // Declared as plain Integer, not Date, unlike created_at. It becomes defaultColumn.
        aField = creationDateColumn = new Column();
        aField.name = "fechaalta";
        aField.title = "fechaalta";
        aField.setComment("Fecha alta");
        aField.fieldType = FieldType.Integer;
        aField.setPrefix("CREATION_DATE");
        aField.sqlType = SqlType.Integer;
        aField.nullable = false;
        aField.readOnly = true;
        aField.indexed = false;
        addColumn(aField);

        // Integer field assigned to modificationColumn below.
        aField = modificationDateColumn = new Column();
        aField.name = "fechamod";
        aField.title = "fechamod";
        aField.setComment("Fecha modificación");
        aField.fieldType = FieldType.Integer;
        aField.setPrefix("MODIFICATION_DATE");
        aField.sqlType = SqlType.Integer;
        aField.nullable = false;
        aField.readOnly = true;
        aField.indexed = false;
        addColumn(aField);

        // Integer field assigned to ownerColumn below.
        aField = deletionDateColumn = new Column();
        aField.name = "fechabaja";
        aField.title = "fechabaja";
        aField.setComment("Fecha baja");
        aField.fieldType = FieldType.Integer;
        aField.setPrefix("DELETION_DATE");
        aField.sqlType = SqlType.Integer;
        aField.nullable = false;
        aField.readOnly = true;
        aField.indexed = false;
        addColumn(aField);

        // The Java field is versionColumn, but the SQL name is "sin_version" and the prefix is
        // "VERSION".
        aField = versionColumn = new Column();
        aField.name = "sin_version";
        aField.title = "sin_version";
        aField.setComment("Versión registro");
        aField.fieldType = FieldType.Integer;
        aField.setPrefix("VERSION");
        aField.sqlType = SqlType.Integer;
        aField.nullable = false;
        aField.readOnly = true;
        aField.indexed = false;
        addColumn(aField);

        // These assignments must follow the blocks above, because they take the Column objects
        // just created. findAllBy dereferences ownerTable, so it depends on this step having run.
        defaultColumn = creationDateColumn;
        modificationColumn = modificationDateColumn;
        ownerColumn = deletionDateColumn;
        ownerTable = statusColumn;
        // Alias fields hold the same references as the column fields. Reassigning one field later
        // does not update the others.
        url = URL = urlColumn;
        description = descriptionColumn;
        TYPE = source = typeColumn;
        favouriteCount = totalFavouritesColumn;
        likeCount = totalLikesColumn;
        draftDate = scheduledAtColumn;
        flagKey = externalColumn;
        shareEnabled = enabledLinksColumn;
    }

    @Override
    public void defineRelations() {
        Relation aRelation;
        // In the OneToMany relations, another table is the source and this table's id is the
        // target column. Every relation in this method uses CascadeTypeNoAction.
        aRelation = gameRelation = new Relation();
        aRelation.sourceTable = ChatHub.instance;
        aRelation.targetTable = this;
        aRelation.relationName = "game";
        aRelation.kind = RelationType.OneToMany;
        aRelation.cascadeType = CascadeType.CascadeTypeNoAction;
        aRelation.targetColumns.add(idColumn);
        aRelation.sourceColumns.add(ChatHub.instance.idColumn);
        addRelation(aRelation);

        // Joins on MainInstanceHolder's oidColumn, not its idColumn.
        aRelation = ownTestRelation = new Relation();
        aRelation.sourceTable = MainInstanceHolder.instance;
        aRelation.targetTable = this;
        aRelation.relationName = "own_test";
        aRelation.kind = RelationType.OneToMany;
        aRelation.cascadeType = CascadeType.CascadeTypeNoAction;
        aRelation.targetColumns.add(idColumn);
        aRelation.sourceColumns.add(MainInstanceHolder.instance.oidColumn);
        addRelation(aRelation);

        // Exposed to callers as hasGallery.
        aRelation = galleryRelation = new Relation();
        aRelation.sourceTable = SessionState2.instance;
        aRelation.targetTable = this;
        aRelation.relationName = "gallery";
        aRelation.kind = RelationType.OneToMany;
        aRelation.cascadeType = CascadeType.CascadeTypeNoAction;
        aRelation.targetColumns.add(idColumn);
        aRelation.sourceColumns.add(SessionState2.instance.idColumn);
        addRelation(aRelation);

        // Joins on PrimaryContextHolder's docIdColumn rather than its id.
        aRelation = authorsRelation = new Relation();
        aRelation.sourceTable = PrimaryContextHolder.instance;
        aRelation.targetTable = this;
        aRelation.relationName = "authors";
        aRelation.kind = RelationType.OneToMany;
        aRelation.cascadeType = CascadeType.CascadeTypeNoAction;
        aRelation.targetColumns.add(idColumn);
        aRelation.sourceColumns.add(PrimaryContextHolder.instance.docIdColumn);
        addRelation(aRelation);

        // Joins SharedInstance's id column to this table's id.
        aRelation = contentExternalRelation = new Relation();
        aRelation.sourceTable = SharedInstance.instance;
        aRelation.targetTable = this;
        aRelation.relationName = "content_external";
        aRelation.kind = RelationType.OneToMany;
        aRelation.cascadeType = CascadeType.CascadeTypeNoAction;
        aRelation.targetColumns.add(idColumn);
        aRelation.sourceColumns.add(SharedInstance.instance.idColumn);
        addRelation(aRelation);

        // The field is repliesRelation, but the relation name is "own_game", and ownGames aliases
        // it.
        aRelation = repliesRelation = new Relation();
        aRelation.sourceTable = AppContextHolder3.instance;
        aRelation.targetTable = this;
        aRelation.relationName = "own_game";
        aRelation.kind = RelationType.OneToMany;
        aRelation.cascadeType = CascadeType.CascadeTypeNoAction;
        aRelation.targetColumns.add(idColumn);
        aRelation.sourceColumns.add(AppContextHolder3.instance.idColumn);
        addRelation(aRelation);

        // Joins ShortcutLinkTableImpl's id column to this table's id.
        aRelation = shortcutsRelation = new Relation();
        aRelation.sourceTable = ShortcutLinkTableImpl.instance;
        aRelation.targetTable = this;
        aRelation.relationName = "shortcuts";
        aRelation.kind = RelationType.OneToMany;
        aRelation.cascadeType = CascadeType.CascadeTypeNoAction;
        aRelation.targetColumns.add(idColumn);
        aRelation.sourceColumns.add(ShortcutLinkTableImpl.instance.idColumn);
        addRelation(aRelation);

        // Exposed to callers as ownPolls.
        aRelation = ownPollRelation = new Relation();
        aRelation.sourceTable = QuizAppHolder.instance;
        aRelation.targetTable = this;
        aRelation.relationName = "own_poll";
        aRelation.kind = RelationType.OneToMany;
        aRelation.cascadeType = CascadeType.CascadeTypeNoAction;
        aRelation.targetColumns.add(idColumn);
        aRelation.sourceColumns.add(QuizAppHolder.instance.idColumn);
        addRelation(aRelation);

        // Joins DocumentHolder's documentIdColumn to this id. DocumentHolder is also the target of
        // lastCommentRelation, so the two tables are linked in both directions.
        aRelation = commentsRelation = new Relation();
        aRelation.sourceTable = DocumentHolder.instance;
        aRelation.targetTable = this;
        aRelation.relationName = "comments";
        aRelation.kind = RelationType.OneToMany;
        aRelation.cascadeType = CascadeType.CascadeTypeNoAction;
        aRelation.targetColumns.add(idColumn);
        aRelation.sourceColumns.add(DocumentHolder.instance.documentIdColumn);
        addRelation(aRelation);

        // This singleton is read from accountSettingsInstance rather than a field named instance.
        // It joins through that table's documentIdColumn.
        aRelation = questionCategoriesRelation = new Relation();
        aRelation.sourceTable = AccountSettings.accountSettingsInstance;
        aRelation.targetTable = this;
        aRelation.relationName = "documentQuestionCategories";
        aRelation.kind = RelationType.OneToMany;
        aRelation.cascadeType = CascadeType.CascadeTypeNoAction;
        aRelation.targetColumns.add(idColumn);
        aRelation.sourceColumns.add(AccountSettings.accountSettingsInstance.documentIdColumn);
        addRelation(aRelation);

        // First of the ManyToOne relations, where this table is the source. oidColumn
        // ("folder_parent") is joined to the id column of SessionContext2.currentContext.
        aRelation = folderParentRelation = new Relation();
        aRelation.sourceTable = this;
        aRelation.targetTable = SessionContext2.currentContext;
        aRelation.relationName = "folder_parent";
        aRelation.kind = RelationType.ManyToOne;
        aRelation.cascadeType = CascadeType.CascadeTypeNoAction;
        aRelation.targetColumns.add(SessionContext2.currentContext.idColumn);
        aRelation.sourceColumns.add(oidColumn);
        addRelation(aRelation);

        // Reuses oidColumn as its source, so the same folder_parent value is also matched against
        // ProfileState ids.
        aRelation = ownedBySectionRelation = new Relation();
        aRelation.sourceTable = this;
        aRelation.targetTable = ProfileState.instance;
        aRelation.relationName = "owned_by_section";
        aRelation.kind = RelationType.ManyToOne;
        aRelation.cascadeType = CascadeType.CascadeTypeNoAction;
        aRelation.targetColumns.add(ProfileState.instance.idColumn);
        aRelation.sourceColumns.add(oidColumn);
        addRelation(aRelation);

        // Joins lastCommentIdColumn to DocumentHolder's id, the reverse direction of
        // commentsRelation.
        aRelation = lastCommentRelation = new Relation();
        aRelation.sourceTable = this;
        aRelation.targetTable = DocumentHolder.instance;
        aRelation.relationName = "last_comment";
        aRelation.kind = RelationType.ManyToOne;
        aRelation.cascadeType = CascadeType.CascadeTypeNoAction;
        aRelation.targetColumns.add(DocumentHolder.instance.idColumn);
        aRelation.sourceColumns.add(lastCommentIdColumn);
        addRelation(aRelation);
        // Set only after every relation exists. ownGames takes repliesRelation, named "own_game",
        // not gameRelation.
        ownGames = repliesRelation;
        ownPolls = ownPollRelation;
        hasGallery = galleryRelation;
    }

    @Override
    public DbRecord createEntity(Cursor cursor, String prefix) {
        Content entity = null;
        if (hasKey(cursor, prefix)) {
            entity = new Content();
            fillFields(entity, cursor, prefix);
        }
        // This is null whenever the key check fails, so callers must handle a null result.
        return entity;
    }
}
