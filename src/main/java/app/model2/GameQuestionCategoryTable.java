/*
 * Describes the game_question_category table: its columns, its two many-to-one links to a game and
 * a question category, and how rows become FilterEntity records. defineColumns must run before
 * defineRelations and findActiveByColumn, because the relations read the column fields and the
 * query filters on ownerTable, which defineColumns points at the status column. findActiveByColumn
 * runs a parameterised query and feeds each row through readRow.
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

public abstract class GameQuestionCategoryTable extends Table {

    /**
     * Many-to-one link from gameIdColumn to the counter table's id; set by defineRelations.
     */
    public Relation gameRelation;

    /**
     * Primary key; the only column here that is nullable, writable and indexed.
     */
    public Column idColumn;

    public Column gameIdColumn;

    public Column questionCategoryIdColumn;

    /**
     * Single-character record state, used through ownerTable as the soft-delete marker in queries.
     */
    public Column statusColumn;

    public Column userAltaColumn;

    public Column userModColumn;

    public Column userBajaColumn;

    /**
     * The three date columns hold integers, not Date fields, since their field type is Integer.
     */
    public Column creationDateColumn;

    public Column modificationDateColumn;

    public Column deletionDateColumn;

    /**
     * Many-to-one link from questionCategoryIdColumn to the document table's id.
     */
    public Relation categoryRelation;

    public Column versionColumn;

    public GameQuestionCategoryTable() {
        // Rows sync in read-write mode under this table name, which the SQL in findActiveByColumn
        // also uses.
        tableName = "game_question_category";
        cacheRef = SyncMode.TableSyncModeReadWrite;
    }

    @Override
    public FilterEntity readRow(Cursor cursor) {
        // Returns null when hasKey rejects the row; otherwise a FilterEntity filled from the
        // cursor with a null prefix.
        FilterEntity result = null;
        if (hasKey(cursor, null)) {
            result = new FilterEntity();
            fillFields(result, cursor, null);
        }
        return result;
    }

    // Rows whose column matches the value and whose status is not 'D'; null if reading fails
    public ArrayList<FilterEntity> findActiveByColumn(Column column, Object value) {
        ArrayList<FilterEntity> list = new ArrayList<>();
        // Example: column gameIdColumn and value 7 run SELECT * FROM game_question_category WHERE
        // game_id = ? AND status != 'D' plus getQuerySuffix, with "7" bound; value.toString()
        // means a null value throws before the query runs.
        Cursor cursor = database.rawQuery(String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", tableName, column.name, ownerTable.name, "D", getQuerySuffix()),
                new String[]{value.toString()});
        try {
            while (cursor.moveToNext()) {
                // readRow can add null entries for rows that fail hasKey.
                list.add(readRow(cursor));
            }
        } catch (Exception e) {
            // A failing read closes the cursor and returns null instead of a partial list.
            if (cursor != null) {
                cursor.close();
            }
            return null;
        } catch (Throwable e) {
            // Errors and other throwables still close the cursor, then propagate unchanged.
            if (cursor != null) {
                cursor.close();
            }
            throw e;
        }
        // The normal path closes the cursor only after the loop, so each exit releases it.
        cursor.close();
        return list;
    }

    @Override
    public void defineColumns() {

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

        // The foreign-key columns use the integer key type but, unlike id, are required and
        // read-only.
        gameIdColumn = new Column();
        gameIdColumn.name = "game_id";
        gameIdColumn.title = "game_id";
        gameIdColumn.setComment("Game_id");
        gameIdColumn.fieldType = FieldType.PKInteger;
        gameIdColumn.setPrefix("PKINT");
        gameIdColumn.sqlType = SqlType.Integer;
        gameIdColumn.nullable = false;
        gameIdColumn.indexed = false;
        gameIdColumn.readOnly = true;

        gameIdColumn.indexed = false;

        addColumn(gameIdColumn);

        questionCategoryIdColumn = new Column();
        questionCategoryIdColumn.name = "question_category_id";
        questionCategoryIdColumn.title = "question_category_id";
        questionCategoryIdColumn.setComment("Question_category_id");
        questionCategoryIdColumn.fieldType = FieldType.PKInteger;
        questionCategoryIdColumn.setPrefix("PKINT");
        questionCategoryIdColumn.sqlType = SqlType.Integer;
        questionCategoryIdColumn.nullable = false;
        questionCategoryIdColumn.indexed = false;
        questionCategoryIdColumn.readOnly = true;

        questionCategoryIdColumn.indexed = false;

        addColumn(questionCategoryIdColumn);

        statusColumn = new Column();
        statusColumn.name = "status";
        statusColumn.title = "status";
        statusColumn.setComment("Estado registro");
        statusColumn.fieldType = FieldType.Char;

        statusColumn.setPrefix("STATUS");
        statusColumn.sqlType = SqlType.Char;
        statusColumn.nullable = false;
        statusColumn.indexed = false;
        statusColumn.readOnly = true;

        statusColumn.indexed = false;

        addColumn(statusColumn);

        // The three user columns are integer-keyed, required and read-only like the other non-key
        // columns.
        userAltaColumn = new Column();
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

        addColumn(userAltaColumn);

        userModColumn = new Column();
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

        addColumn(userModColumn);

        userBajaColumn = new Column();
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

        addColumn(userBajaColumn);

        creationDateColumn = new Column();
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

        addColumn(creationDateColumn);

        modificationDateColumn = new Column();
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

        addColumn(modificationDateColumn);

        deletionDateColumn = new Column();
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

        addColumn(deletionDateColumn);

        versionColumn = new Column();
        versionColumn.name = "sin_version";
        versionColumn.title = "sin_version";
        versionColumn.setComment("Versión registro");
        versionColumn.fieldType = FieldType.Integer;

        versionColumn.setPrefix("VERSION");
        versionColumn.sqlType = SqlType.Integer;
        versionColumn.nullable = false;
        versionColumn.indexed = false;
        versionColumn.readOnly = true;

        versionColumn.indexed = false;
        // The version column is added last, after which the table's role columns are assigned.
        addColumn(versionColumn);
        // -------------- LAST VALUES --------------
        defaultColumn = creationDateColumn;
        modificationColumn = modificationDateColumn;
        ownerColumn = deletionDateColumn;
        // These assignments tie the generic Table logic to concrete columns; ownerTable becomes
        // the status column whose name findActiveByColumn filters on.
        ownerTable = statusColumn;
    }

    @Override
    public void defineRelations() {

        gameRelation = new Relation();
        // Relations read this table's column fields, so defineColumns must already have run or a
        // null is added as a source column.
        gameRelation.sourceTable = ContactsStore.instance;
        gameRelation.targetTable = LatestRecordHolder.instance;
        gameRelation.relationName = "game";
        gameRelation.targetTableName = "game";
        gameRelation.kind = RelationType.ManyToOne;
        gameRelation.cascadeType = CascadeType.CascadeTypeNoAction;
        // The database must be a SchemaRegistry for this cast; the game id joins the counter
        // table's id column.
        gameRelation.targetColumns.add(((SchemaRegistry) database).counterTable.idColumn);
        gameRelation.sourceColumns.add(this.gameIdColumn);
        addRelation(gameRelation);

        // Same shape as gameRelation: no cascade, and questionCategoryIdColumn joins the document
        // table's id.
        categoryRelation = new Relation();
        categoryRelation.sourceTable = ContactsStore.instance;
        categoryRelation.targetTable = ChatService.instance;
        categoryRelation.relationName = "questionCategory";
        categoryRelation.targetTableName = "questionCategory";
        categoryRelation.kind = RelationType.ManyToOne;
        categoryRelation.cascadeType = CascadeType.CascadeTypeNoAction;
        categoryRelation.targetColumns.add(((SchemaRegistry) database).documentTable.idColumn);
        categoryRelation.sourceColumns.add(this.questionCategoryIdColumn);
        addRelation(categoryRelation);
    }

    /**
     * Like readRow but with a column prefix; returns null when hasKey is false.
     */
    @Override
    public DbRecord createEntity(Cursor cursor, String prefix) {
        FilterEntity result = null;
        if (hasKey(cursor, prefix)) {
            // createEntity goes through newEntity, while readRow builds FilterEntity directly, so
            // overriding newEntity changes only this path.
            result = newEntity();
            fillFields(result, cursor, prefix);
        }
        return result;
    }

    /**
     * Factory for empty records used by createEntity.
     */
    public FilterEntity newEntity() {
        return new FilterEntity();
    }

}
