/*
 * Describes the document_author table and turns its rows into WorldInfo records. The constructor
 * names the table, defineColumns registers its thirteen columns and maps the audit roles onto
 * them, and defineRelations links doc_id to the registry's avatar table as a many-to-one relation.
 * readRow and createEntity both go through createRow and fillFields and give null for a row
 * without a key. findByColumn runs a raw query that skips rows whose status is 'D'.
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

public abstract class DocumentAuthorTable extends Table {

    /**
     * These fields stay null until defineColumns assigns them. defineRelations reads docIdColumn,
     * and findByColumn reads the status column through ownerTable, so both need defineColumns to
     * have run first.
     */
    public Column statusColumn;
    public Column deletionDateColumn;
    public Column docIdColumn;
    public Column userBajaColumn;
    public Column creationDateColumn;
    public Column modificationDateColumn;
    public Column userWorldIdColumn;
    public Column userAltaColumn;
    public Column idColumn;
    public Column nameColumn;
    public Column userModColumn;
    public Column imageColumn;
    /** The author's name and avatar columns under the names the document header reads them by. */
    public Column name, avatar;
    public Column versionColumn;
    /**
     * Set by defineRelations and null before it runs.
     */
    public Relation authorRelation;

    public DocumentAuthorTable() {
        // tableName is spliced directly into the SQL that findByColumn builds.
        lastId = 12L;
        tableName = "document_author";
        cacheRef = SyncMode.TableSyncModeReadWrite;
    }

    @Override
    public WorldInfo readRow(Cursor cursor) {
        // A row without a key gives null rather than an empty WorldInfo; createEntity applies the
        // same check with a column prefix.
        if (!hasKey(cursor, null)) {
            return null;
        }
        WorldInfo entity = createRow();
        fillFields(entity, cursor, null);
        return entity;
    }

    /**
     * Returns every row whose given column equals value and whose status is not 'D'. With
     * docIdColumn and 5, the query is SELECT * FROM document_author WHERE doc_id = ? AND status !=
     * 'D' followed by orderClause(), with "5" bound to the placeholder. value must be non-null,
     * because toString is called before the try. No match gives an empty list, any exception while
     * reading gives null, and a row without a key adds a null entry.
     */
    public ArrayList<WorldInfo> findByColumn(Column column, Object value) {
        ArrayList<WorldInfo> foundList = new ArrayList<WorldInfo>();
        String sql = String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", tableName, column.name, ownerTable.name, "D", orderClause());
        Cursor cursor = database.rawQueryArgs(sql, new String[]{value.toString()});
        try {
            while (cursor.moveToNext()) {
                WorldInfo entity = readRow(cursor);
                foundList.add(entity);
            }
        } catch (Exception e) {
            return null;
        } finally {
            // If rawQueryArgs gave null, moveToNext throws inside the try and the method returns
            // null; this check then keeps close from throwing again.
            if (cursor != null)
                cursor.close();
        }
        return foundList;
    }

    /**
     * Each block creates a Column, stores it in its typed field, sets its metadata and registers
     * it with addColumn. Only id is nullable, writable and indexed; every other column is
     * non-nullable, read-only and unindexed.
     */
    @Override
    public void defineColumns() {
        Column aField;
        aField = idColumn = new Column();
        aField.name = "id";
        aField.title = "oid";
        aField.setComment("Oid");
        aField.fieldType = FieldType.PKInteger;
        aField.setPrefix("PKINT");
        aField.sqlType = SqlType.Integer;
        aField.nullable = true;
        aField.readOnly = false;
        aField.indexed = true;
        addColumn(aField);

        aField = nameColumn = new Column();
        // name and avatar hold the same Column objects as nameColumn and imageColumn, so either
        // name reaches one column.
        name = nameColumn;
        aField.name = "name";
        aField.title = "name";
        aField.setComment("Name");
        aField.fieldType = FieldType.Varchar;
        aField.setPrefix("VARCHAR");
        aField.sqlType = SqlType.Varchar;
        aField.nullable = false;
        aField.indexed = false;
        aField.readOnly = true;
        aField.indexed = false;
        addColumn(aField);

        aField = imageColumn = new Column();
        avatar = imageColumn;
        aField.name = "image";
        aField.title = "image";
        aField.setComment("Image");
        aField.fieldType = FieldType.Varchar;
        aField.setPrefix("VARCHAR");
        aField.sqlType = SqlType.Varchar;
        aField.sequence = 14L;
        aField.nullable = false;
        aField.indexed = false;
        aField.readOnly = true;
        aField.indexed = false;
        addColumn(aField);

        aField = userWorldIdColumn = new Column();
        aField.name = "user_world_id";
        aField.title = "user_world_id";
        aField.setComment("User_world_id");
        aField.fieldType = FieldType.Long;
        aField.setPrefix("LONG");
        aField.sqlType = SqlType.Integer;
        aField.nullable = false;
        aField.indexed = false;
        aField.readOnly = true;
        aField.indexed = false;
        addColumn(aField);

        aField = docIdColumn = new Column();
        aField.name = "doc_id";
        aField.title = "doc_id";
        aField.setComment("Doc_id");
        aField.fieldType = FieldType.Long;
        aField.setPrefix("LONG");
        aField.sqlType = SqlType.Integer;
        aField.nullable = false;
        aField.indexed = false;
        aField.readOnly = true;
        aField.indexed = false;
        addColumn(aField);

        // findByColumn excludes rows whose value here is 'D', reaching this column through
        // ownerTable.
        aField = statusColumn = new Column();
        aField.name = "status";
        aField.title = "status";
        aField.setComment("Estado registro");
        aField.fieldType = FieldType.Char;
        aField.setPrefix("STATUS");
        aField.sqlType = SqlType.Char;
        aField.nullable = false;
        aField.indexed = false;
        aField.readOnly = true;
        aField.indexed = false;
        addColumn(aField);

        aField = userAltaColumn = new Column();
        aField.name = "useralta";
        aField.title = "useralta";
        aField.setComment("Usuario alta");
        aField.fieldType = FieldType.PKInteger;
        aField.setPrefix("USER_ALTA");
        aField.sqlType = SqlType.Integer;
        aField.nullable = false;
        aField.indexed = false;
        aField.readOnly = true;
        aField.indexed = false;
        addColumn(aField);

        aField = userModColumn = new Column();
        aField.name = "usermod";
        aField.title = "usermod";
        aField.setComment("Usuario modificación");
        aField.fieldType = FieldType.PKInteger;
        aField.setPrefix("USER_MOD");
        aField.sqlType = SqlType.Integer;
        aField.nullable = false;
        aField.indexed = false;
        aField.readOnly = true;
        aField.indexed = false;
        addColumn(aField);

        aField = userBajaColumn = new Column();
        aField.name = "userbaja";
        aField.title = "userbaja";
        aField.setComment("Usuario baja");
        aField.fieldType = FieldType.PKInteger;
        aField.setPrefix("USER_BAJA");
        aField.sqlType = SqlType.Integer;
        aField.nullable = false;
        aField.indexed = false;
        aField.readOnly = true;
        aField.indexed = false;
        addColumn(aField);

        aField = creationDateColumn = new Column();
        aField.name = "fechaalta";
        aField.title = "fechaalta";
        aField.setComment("Fecha alta");
        aField.fieldType = FieldType.Integer;
        aField.setPrefix("CREATION_DATE");
        aField.sqlType = SqlType.Integer;
        aField.nullable = false;
        aField.indexed = false;
        aField.readOnly = true;
        aField.indexed = false;
        addColumn(aField);

        aField = modificationDateColumn = new Column();
        aField.name = "fechamod";
        aField.title = "fechamod";
        aField.setComment("Fecha modificación");
        aField.fieldType = FieldType.Integer;
        aField.setPrefix("MODIFICATION_DATE");
        aField.sqlType = SqlType.Integer;
        aField.nullable = false;
        aField.indexed = false;
        aField.readOnly = true;
        aField.indexed = false;
        addColumn(aField);

        aField = deletionDateColumn = new Column();
        aField.name = "fechabaja";
        aField.title = "fechabaja";
        aField.setComment("Fecha baja");
        aField.fieldType = FieldType.Integer;
        aField.setPrefix("DELETION_DATE");
        aField.sqlType = SqlType.Integer;
        aField.nullable = false;
        aField.indexed = false;
        aField.readOnly = true;
        aField.indexed = false;
        addColumn(aField);

        aField = versionColumn = new Column();
        aField.name = "sin_version";
        aField.title = "sin_version";
        aField.setComment("Versión registro");
        aField.fieldType = FieldType.Integer;
        aField.setPrefix("VERSION");
        aField.sqlType = SqlType.Integer;
        aField.nullable = false;
        aField.indexed = false;
        aField.readOnly = true;
        aField.indexed = false;
        addColumn(aField);

        // These roles point at the audit columns, so code using modificationColumn or ownerTable reads the
        // modification date and the status column.
        defaultColumn = creationDateColumn;
        modificationColumn = modificationDateColumn;
        // These role assignments must follow the column blocks, since they copy fields those
        // blocks set; placed earlier, they would copy null.
        ownerColumn = deletionDateColumn;
        ownerTable = statusColumn;
    }

    /**
     * Builds the author relation: many-to-one, no cascade, pairing this table's doc_id with the id
     * column of the registry's avatarTable. It casts database to SchemaRegistry, which throws
     * ClassCastException for any other database. It also needs docIdColumn from defineColumns and
     * the two static table instances to exist already.
     */
    @Override
    public void defineRelations() {
        Relation aRelation;
        aRelation = authorRelation = new Relation();
        aRelation.sourceTable = PrimaryContextHolder.instance;
        aRelation.targetTable = DocumentSettings.documentSettingsInstance;
        aRelation.relationName = "author";
        aRelation.targetTableName = "author";
        aRelation.kind = RelationType.ManyToOne;
        aRelation.cascadeType = CascadeType.CascadeTypeNoAction;
        aRelation.targetColumns.add(((SchemaRegistry) database).avatarTable.idColumn);
        aRelation.sourceColumns.add(docIdColumn);
        addRelation(aRelation);
    }

    /**
     * Like readRow, but reads columns under the given prefix and returns the result as a DbRecord.
     */
    @Override
    public DbRecord createEntity(Cursor cursor, String prefix) {
        WorldInfo entity = null;
        if (hasKey(cursor, prefix)) {
            entity = createRow();
            fillFields(entity, cursor, prefix);
        }
        return entity;
    }

    /**
     * The single factory both readers use, so overriding it changes what they return; the result
     * must still be a WorldInfo.
     */
    public WorldInfo createRow() {
        return new WorldInfo();
    }

}
