/*
 * Describes a table schema. The constructor sets the table name, the starting id and read-write
 * sync mode. defineColumns builds eleven columns and points the base table's audit slots at them.
 * defineRelations joins two other tables to this table's id column, so it must run after
 * defineColumns, and also after the page and tag tables reached through database have built their
 * columns. Cursor rows become GroupSettings records only when hasKey accepts them, and otherwise
 * callers get null.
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

/**
 * Esquema de la table fondos de los temas
 */
public abstract class ThemeBackgroundSchema extends Table {

    /**
     * Primary key column. Both relations use it as their target, so replacing this field also
     * changes defineRelations.
     */
    public Column idColumn;
    public Column isImageBackgroundColumn;

    public Column videoColumn;
    public Column statusColumn;
    public Column userAltaColumn;
    public Column userModColumn;
    public Column userBajaColumn;
    public Column creationDateColumn;
    public Column modificationDateColumn;
    public Column deletionDateColumn;
    public Column versionColumn;

    /**
     * Set only by defineRelations, and null until that runs.
     */
    public Relation backgroundRelation;
    public Relation backgroundImagesRelation;


    @Override
    public void defineRelations() {
        /** Relations Definition */
        backgroundRelation = new Relation();

        // One-to-many relation with no cascade action. The page table's id is the source column
        // and this table's id is the target, and the two column lists pair by position with one
        // column each.
        backgroundRelation.sourceTable = CacheState.instance;
        backgroundRelation.targetTable = DatabaseContext.instance;
        backgroundRelation.relationName = "themes";
        backgroundRelation.targetTableName = "background";
        backgroundRelation.kind = RelationType.OneToMany;
        backgroundRelation.cascadeType=CascadeType.CascadeTypeNoAction;
        backgroundRelation.targetColumns.add(this.idColumn);
        // The cast assumes database is a SchemaRegistry and throws ClassCastException if it is
        // not. pageTable must already hold its idColumn.
        backgroundRelation.sourceColumns.add(((SchemaRegistry) database).pageTable.idColumn);
        addRelation(backgroundRelation);



        /** Relations Definition */
        backgroundImagesRelation = new Relation();
        // Same shape as the relation above, but the source column is the tag table's
        // themeBackgroundIdField, so the join pairs that field with this table's id.
        backgroundImagesRelation.sourceTable = TagTable.instance;
        backgroundImagesRelation.targetTable = DatabaseContext.instance;
        backgroundImagesRelation.relationName = "backgroundImages";
        backgroundImagesRelation.targetTableName = "background";
        backgroundImagesRelation.kind = RelationType.OneToMany;
        backgroundImagesRelation.cascadeType=CascadeType.CascadeTypeNoAction;
        backgroundImagesRelation.targetColumns.add(this.idColumn);
        backgroundImagesRelation.sourceColumns.add(((SchemaRegistry) database).tagTable.themeBackgroundIdField);
        addRelation(backgroundImagesRelation);
    }

    /**
     * Sets only identity and sync settings. Columns and relations stay null until defineColumns
     * and defineRelations run.
     */
    public ThemeBackgroundSchema() {
        this.lastId = 4L;
        this.tableName = "theme_backgorund";
        cacheRef= SyncMode.TableSyncModeReadWrite;

    }

    /**
     * A row becomes a GroupSettings only when hasKey returns true; otherwise null is returned.
     * The prefixed overload below applies the same rule.
     */
    @Override
    public DbRecord readRow(Cursor cursor) {
        GroupSettings obj = null;
        boolean ok = hasKey(cursor, null);
        if (ok) {
            // The record is created first and then filled from the cursor with a null prefix,
            // which makes readRow the prefix-null case of createEntity(Cursor, String).
            obj = createEntity();
            fillFields(obj, cursor, null);
        }
        return obj;
    }

    /**
     * Returns a new, empty GroupSettings on each call. Both cursor paths call it before filling
     * fields, so overriding it in a subclass changes the record type they produce.
     */
    public GroupSettings createEntity() {
        GroupSettings obj = new GroupSettings();
        return obj;
    }

    @Override
    public DbRecord createEntity(Cursor cursor, String prefix) {
        GroupSettings obj;
        // The same prefix goes to both hasKey and fillFields, so the key check and the field reads
        // agree. For example, a row whose key check fails yields null, not an empty record.
        boolean ok = this.hasKey(cursor, prefix);
        if ( ok ) {
            obj = this.createEntity();
            this.fillFields( obj, cursor, prefix );
        }
        else {
            obj = null;
        }
        return obj;
    }


    /**
     * Builds each Column, sets its metadata and registers it with addColumn in order.
     * defineRelations and the audit assignments at the end then read these fields.
     */
    @Override
    public void defineColumns() {
        /** Fields Definition */

        this.idColumn = new Column();
        this.idColumn.name = "id";
        this.idColumn.title = "oid";
        this.idColumn.setComment("Oid");
        this.idColumn.fieldType = FieldType.PKInteger;
        this.idColumn.setPrefix("PKINT");
        this.idColumn.sqlType = SqlType.Integer;
        // id is the only column here that is nullable, writable and indexed. Every other column
        // below is non-null, read-only and unindexed.
        this.idColumn.nullable = true;
        this.idColumn.readOnly = false;
        this.idColumn.indexed = true;
        addColumn(this.idColumn);

        this.isImageBackgroundColumn = new Column();
        this.isImageBackgroundColumn.name = "is_image_background";
        this.isImageBackgroundColumn.title = "is_image_background";
        this.isImageBackgroundColumn.setComment("Is_image_background");
        this.isImageBackgroundColumn.fieldType = FieldType.Boolean;
        this.isImageBackgroundColumn.setPrefix("BOOLEAN");
        this.isImageBackgroundColumn.sqlType = SqlType.Bool;
        this.isImageBackgroundColumn.nullable = false;
        this.isImageBackgroundColumn.readOnly = true;
        this.isImageBackgroundColumn.indexed = false;
        addColumn(this.isImageBackgroundColumn);

        this.videoColumn = new Column();
        this.videoColumn.name = "video";
        this.videoColumn.title = "video";
        this.videoColumn.setComment("Video");
        this.videoColumn.fieldType = FieldType.Varchar;
        this.videoColumn.setPrefix("VARCHAR");
        this.videoColumn.sqlType = SqlType.Varchar;
        this.videoColumn.nullable = false;
        this.videoColumn.readOnly = true;
        this.videoColumn.indexed = false;
        addColumn(this.videoColumn);


        // Single-character status column. It is also assigned to ownerTable at the end, so
        // changing or removing it affects that slot.
        this.statusColumn = new Column();
        this.statusColumn.name = "status";
        this.statusColumn.title = "status";
        this.statusColumn.setComment("Estado registro");
        this.statusColumn.fieldType = FieldType.Char;
        this.statusColumn.setPrefix("STATUS");
        this.statusColumn.sqlType = SqlType.Char;
        this.statusColumn.nullable = false;
        this.statusColumn.readOnly = true;
        this.statusColumn.indexed = false;
        addColumn(this.statusColumn);

        // The three user columns pair FieldType.PKInteger with SqlType.Integer, the same pairing
        // as id, but none of them is indexed.
        this.userAltaColumn = new Column();
        this.userAltaColumn.name = "useralta";
        this.userAltaColumn.title = "useralta";
        this.userAltaColumn.setComment("Usuario alta");
        this.userAltaColumn.fieldType = FieldType.PKInteger;
        this.userAltaColumn.setPrefix("USER_ALTA");
        this.userAltaColumn.sqlType = SqlType.Integer;
        this.userAltaColumn.nullable = false;
        this.userAltaColumn.readOnly = true;
        this.userAltaColumn.indexed = false;
        addColumn(this.userAltaColumn);


        this.userModColumn = new Column();
        this.userModColumn.name = "usermod";
        this.userModColumn.title = "usermod";
        this.userModColumn.setComment("Usuario modificación");
        this.userModColumn.fieldType = FieldType.PKInteger;
        this.userModColumn.setPrefix("USER_MOD");
        this.userModColumn.sqlType = SqlType.Integer;
        this.userModColumn.nullable = false;
        this.userModColumn.readOnly = true;
        this.userModColumn.indexed = false;
        addColumn(this.userModColumn);

        this.userBajaColumn = new Column();
        this.userBajaColumn.name = "userbaja";
        this.userBajaColumn.title = "userbaja";
        this.userBajaColumn.setComment("Usuario baja");
        this.userBajaColumn.fieldType = FieldType.PKInteger;
        this.userBajaColumn.setPrefix("USER_BAJA");
        this.userBajaColumn.sqlType = SqlType.Integer;
        this.userBajaColumn.nullable = false;
        this.userBajaColumn.readOnly = true;
        this.userBajaColumn.indexed = false;
        addColumn(this.userBajaColumn);


        // The three date columns are Integer in both field and SQL type, so each value is held as
        // a number rather than as text.
        this.creationDateColumn = new Column();
        this.creationDateColumn.name = "fechaalta";
        this.creationDateColumn.title = "fechaalta";
        this.creationDateColumn.setComment("Fecha alta");
        this.creationDateColumn.fieldType = FieldType.Integer;
        this.creationDateColumn.setPrefix("CREATION_DATE");
        this.creationDateColumn.sqlType = SqlType.Integer;
        this.creationDateColumn.nullable = false;
        this.creationDateColumn.readOnly = true;
        this.creationDateColumn.indexed = false;
        addColumn(this.creationDateColumn);

        this.modificationDateColumn = new Column();
        this.modificationDateColumn.name = "fechamod";
        this.modificationDateColumn.title = "fechamod";
        this.modificationDateColumn.setComment("Fecha modificación");
        this.modificationDateColumn.fieldType = FieldType.Integer;
        this.modificationDateColumn.setPrefix("MODIFICATION_DATE");
        this.modificationDateColumn.sqlType = SqlType.Integer;
        this.modificationDateColumn.nullable = false;
        this.modificationDateColumn.readOnly = true;
        this.modificationDateColumn.indexed = false;
        addColumn(this.modificationDateColumn);

        this.deletionDateColumn = new Column();
        this.deletionDateColumn.name = "fechabaja";
        this.deletionDateColumn.title = "fechabaja";
        this.deletionDateColumn.setComment("Fecha baja");
        this.deletionDateColumn.fieldType = FieldType.Integer;
        this.deletionDateColumn.setPrefix("DELETION_DATE");
        this.deletionDateColumn.sqlType = SqlType.Integer;
        this.deletionDateColumn.nullable = false;
        this.deletionDateColumn.readOnly = true;
        this.deletionDateColumn.indexed = false;
        addColumn(this.deletionDateColumn);

        this.versionColumn = new Column();
        this.versionColumn.name = "sin_version";
        this.versionColumn.title = "sin_version";
        this.versionColumn.setComment("Versión registro");
        this.versionColumn.fieldType = FieldType.Integer;
        this.versionColumn.setPrefix("VERSION");
        this.versionColumn.sqlType = SqlType.Integer;
        this.versionColumn.nullable = false;
        this.versionColumn.readOnly = true;
        this.versionColumn.indexed = false;
        addColumn(this.versionColumn);


        // columnas de auditoría y estado del registro
        this.defaultColumn = this.creationDateColumn;
        // These slots reuse the column objects built above, so they must be assigned only after
        // those columns exist. Assigning them earlier would store null.
        this.modificationColumn = this.modificationDateColumn;
        this.ownerColumn = this.deletionDateColumn;
        this.ownerTable = this.statusColumn;
    }
}
