/*
 * Describes the document_question_category link table to the app.db layer. defineColumns registers
 * an id, the document and question-category foreign keys, a status flag and audit columns, then
 * assigns the status and date columns to the table's role fields. defineRelations ties the two
 * foreign keys to id columns of tables held in the SchemaRegistry. Cursor rows become
 * DefaultRecordSet records through readRow or, with a column prefix, through createEntity.
 * findRowsByColumn needs defineColumns to have run first, because it builds its filter from the
 * column held in ownerTable.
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

public abstract class DocumentQuestionCategoryTable extends Table {
    public Column statusColumn;

    @Override
    public DefaultRecordSet readRow(Cursor row) {
        // readRow builds its DefaultRecordSet directly rather than through newEntity, so
        // overriding newEntity changes what createEntity returns but not what readRow returns;
        // when hasKey finds no key in the row the result stays null.
        DefaultRecordSet entity = null;
        if (hasKey(row, null)) {
            entity = new DefaultRecordSet();
            fillFields(entity, row, null);
        }
        return entity;
    }

    public Column userAltaColumn;
    public Column userModColumn;
    public Column userBajaColumn;
    public Column creationDateColumn;
    public Column modificationDateColumn;
    public Column deletionDateColumn;
    public Column versionColumn;
    public Relation documentRelation;
    public Relation questionCategoryRelation;
    /**
     * Returns the rows whose given column equals aValue and whose status column is not 'D', in the
     * order orderClause gives. Table and column names are formatted into the SQL text, while the
     * value is bound as a parameter via toString, so a null aValue throws NullPointerException
     * before any query runs. For documentIdColumn and 5 the text is SELECT * FROM
     * document_question_category WHERE document_id = ? AND status != 'D' followed by the order
     * clause, with the single argument "5".
     */
    public ArrayList<DefaultRecordSet> findRowsByColumn(Column aColumn, Object aValue) {
        ArrayList<DefaultRecordSet> result = new ArrayList<>();
        Cursor cursor = this.database.rawQueryArgs(String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s",
                this.tableName, aColumn.name, this.ownerTable.name, "D", this.orderClause()),
                new String[]{aValue.toString()});
        // Any exception while walking the cursor makes the whole call return null instead of a
        // partial list, so callers must tell null apart from an empty list; the finally block
        // closes the cursor on both paths.
        try {
            while (cursor.moveToNext()) {
                // An element is null when readRow finds no key in that row, so the list can hold
                // null entries.
                result.add(this.readRow(cursor));
            }
            return result;
        } catch (Exception ex) {
            return null;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    public Column idColumn;
    public Column documentIdColumn;
    public Column questionCategoryIdColumn;

    /**
     * Columns are registered in this order: id, document_id, question_category_id, status, then
     * the three user columns, the three date columns and the version. Only the id is nullable,
     * writable and indexed; every other column is non-null and read-only.
     */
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
        this.addColumn(idColumn);
        documentIdColumn = new Column();
        documentIdColumn.name = "document_id";
        documentIdColumn.title = "document_id";
        documentIdColumn.setComment("Document_id");
        // Typed like the id column, as PKInteger with an Integer SQL type, but non-null and
        // read-only.
        documentIdColumn.fieldType = FieldType.PKInteger;
        documentIdColumn.setPrefix("PKINT");
        documentIdColumn.sqlType = SqlType.Integer;
        documentIdColumn.nullable = false;
        documentIdColumn.indexed = false;
        documentIdColumn.readOnly = true;
        documentIdColumn.indexed = false;
        this.addColumn(documentIdColumn);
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
        this.addColumn(questionCategoryIdColumn);
        statusColumn = new Column();
        statusColumn.name = "status";
        statusColumn.title = "status";
        statusColumn.setComment("Estado registro");
        // The status is a single Char; findRowsByColumn compares it with 'D' to leave those rows
        // out.
        statusColumn.fieldType = FieldType.Char;
        statusColumn.setPrefix("STATUS");
        statusColumn.sqlType = SqlType.Char;
        statusColumn.nullable = false;
        statusColumn.indexed = false;
        statusColumn.readOnly = true;
        statusColumn.indexed = false;
        this.addColumn(statusColumn);
        userAltaColumn = new Column();
        userAltaColumn.name = "useralta";
        userAltaColumn.title = "useralta";
        userAltaColumn.setComment("Usuario alta");
        // The three user columns are PKInteger like the keys, while the date columns below use
        // plain Integer field and SQL types.
        userAltaColumn.fieldType = FieldType.PKInteger;
        userAltaColumn.setPrefix("USER_ALTA");
        userAltaColumn.sqlType = SqlType.Integer;
        userAltaColumn.nullable = false;
        userAltaColumn.indexed = false;
        userAltaColumn.readOnly = true;
        userAltaColumn.indexed = false;
        this.addColumn(userAltaColumn);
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
        this.addColumn(userModColumn);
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
        this.addColumn(userBajaColumn);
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
        this.addColumn(creationDateColumn);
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
        this.addColumn(modificationDateColumn);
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
        this.addColumn(deletionDateColumn);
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
        this.addColumn(versionColumn);
        // These role assignments must follow the addColumn calls above, since each field is null
        // until its Column is built; ownerTable feeds the status filter in findRowsByColumn, which
        // throws NullPointerException if called before this method has run.
        this.defaultColumn = creationDateColumn;
        this.modificationColumn = modificationDateColumn;
        this.ownerColumn = deletionDateColumn;
        this.ownerTable = statusColumn;
    }

    @Override
    public void defineRelations() {
        // Both relations are many-to-one with no cascade action. Their target columns come from
        // tables held by this.database cast to SchemaRegistry, so the cast throws
        // ClassCastException for any other database type, and those tables' idColumn fields are
        // read at this moment.
        documentRelation = new Relation();
        documentRelation.sourceTable = AccountSettings.accountSettingsInstance;
        documentRelation.targetTable = DocumentSettings.documentSettingsInstance;
        documentRelation.relationName = "document";
        documentRelation.targetTableName = "document";
        documentRelation.kind = RelationType.ManyToOne;
        documentRelation.cascadeType = CascadeType.CascadeTypeNoAction;
        // document_id is paired with the id column of the registry's avatarTable; the source and
        // target tables are the static AccountSettings and DocumentSettings instances.
        documentRelation.targetColumns.add(((SchemaRegistry) this.database).avatarTable.idColumn);
        documentRelation.sourceColumns.add(documentIdColumn);
        this.addRelation(documentRelation);
        questionCategoryRelation = new Relation();
        questionCategoryRelation.sourceTable = AccountSettings.accountSettingsInstance;
        questionCategoryRelation.targetTable = ChatService.instance;
        questionCategoryRelation.relationName = "questionCategory";
        questionCategoryRelation.targetTableName = "questionCategory";
        questionCategoryRelation.kind = RelationType.ManyToOne;
        questionCategoryRelation.cascadeType = CascadeType.CascadeTypeNoAction;
        // question_category_id is paired with the id column of the registry's documentTable, with
        // ChatService.instance as the target table.
        questionCategoryRelation.targetColumns.add(((SchemaRegistry) this.database).documentTable.idColumn);
        questionCategoryRelation.sourceColumns.add(questionCategoryIdColumn);
        this.addRelation(questionCategoryRelation);
    }

    @Override
    public DbRecord createEntity(Cursor row, String prefix) {
        DefaultRecordSet entity = null;
        // Same steps as readRow, but the caller's prefix is passed to hasKey and fillFields; the
        // result is null when hasKey reports no key under that prefix.
        if (hasKey(row, prefix)) {
            entity = newEntity();
            fillFields(entity, row, prefix);
        }
        return entity;
    }

    /**
     * Used only by createEntity in this class; a subclass can return its own record type here.
     */
    public DefaultRecordSet newEntity() {
        return new DefaultRecordSet();
    }

    {
        // Instance initializer: it runs right after the Table superclass constructor and before
        // any constructor body below it, so tableName, used in the FROM clause of
        // findRowsByColumn, is set before that method can be called; lastId starts at 9 and the
        // cache mode is read-write.
        lastId = 9L;
        tableName = "document_question_category";
        cacheRef = SyncMode.TableSyncModeReadWrite;
    }
}
