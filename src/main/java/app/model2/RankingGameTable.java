/*
 * Defines the ranking_document_game table's schema and row mapping for the app.db layer. The
 * constructor sets lastId, the table name and a read-write cache mode; defineColumns then builds
 * thirteen Column objects, registers each with addColumn and points four base-class fields at
 * audit columns among them. defineRelations adds nothing, so this table takes part in no relation
 * defined here. readRow and createEntity produce PlayerProfile records through hasKey and
 * fillFields, differing only in the prefix they pass; the class is abstract, so a subclass is what
 * gets instantiated.
 */
package app.model2;

import android.database.Cursor;

public abstract class RankingGameTable extends app.db.Table
{
    /**
     * Record factory for readRow and createEntity; each call returns a new PlayerProfile, so no
     * two rows are filled into the same object through this method.
     */
    public PlayerProfile newEntity() {
        return new PlayerProfile();
    }
    /** Oid */
    public app.db.Column idColumn;

    /** Points */
    public app.db.Column pointsColumn;

    /** Name */
    public app.db.Column nameColumn;

    /** Last_name */
    public app.db.Column lastNameColumn;

    /** Username */
    public app.db.Column usernameColumn;

    /** Estado registro */
    public app.db.Column statusColumn;

    /** Usuario alta */
    public app.db.Column userAltaColumn;

    /** Usuario modificación */
    public app.db.Column userModColumn;

    /** Usuario baja */
    public app.db.Column userBajaColumn;

    /** Fecha alta */
    public app.db.Column creationDateColumn;

    /** Fecha modificación */
    public app.db.Column modificationDateColumn;

    /** Fecha baja */
    public app.db.Column deletionDateColumn;

    /** Versión registro */
    public app.db.Column versionColumn;

    public RankingGameTable() {
        // lastId is set to 26 before any column is defined; GameQuestionTable's constructor sets
        // no lastId, so the two tables differ here.
        lastId = 26L;
        tableName = "ranking_document_game";
        cacheRef = app.db.SyncMode.TableSyncModeReadWrite;
    }

    @Override
    public void defineColumns() {
        // As in GameQuestionTable, the key column is the only one that is nullable, writable and
        // indexed; all twelve other columns are not nullable, read-only and unindexed.
        idColumn = new app.db.Column();
        idColumn.name = "id";
        idColumn.title = "oid";
        idColumn.setComment("Oid");
        idColumn.fieldType = app.db.FieldType.PKInteger;
        idColumn.setPrefix("PKINT");
        idColumn.sqlType = app.db.SqlType.Integer;
        idColumn.nullable = true;
        idColumn.readOnly = false;
        idColumn.indexed = true;
        this.addColumn(idColumn);

        // points is the one plain Integer data column and uses the prefix INTEGER rather than a
        // column-specific one.
        pointsColumn = new app.db.Column();
        pointsColumn.name = "points";
        pointsColumn.title = "points";
        pointsColumn.setComment("Points");
        pointsColumn.fieldType = app.db.FieldType.Integer;
        pointsColumn.setPrefix("INTEGER");
        pointsColumn.sqlType = app.db.SqlType.Integer;
        pointsColumn.nullable = false;
        pointsColumn.indexed = false;
        pointsColumn.readOnly = true;
        pointsColumn.indexed = false;
        this.addColumn(pointsColumn);

        // name, last_name and username are all Varchar columns sharing the prefix VARCHAR, so in
        // this table a prefix does not identify a single column.
        nameColumn = new app.db.Column();
        nameColumn.name = "name";
        nameColumn.title = "name";
        nameColumn.setComment("Name");
        nameColumn.fieldType = app.db.FieldType.Varchar;
        nameColumn.setPrefix("VARCHAR");
        nameColumn.sqlType = app.db.SqlType.Varchar;
        nameColumn.nullable = false;
        nameColumn.indexed = false;
        nameColumn.readOnly = true;
        nameColumn.indexed = false;
        this.addColumn(nameColumn);

        lastNameColumn = new app.db.Column();
        lastNameColumn.name = "last_name";
        lastNameColumn.title = "last_name";
        lastNameColumn.setComment("Last_name");
        lastNameColumn.fieldType = app.db.FieldType.Varchar;
        lastNameColumn.setPrefix("VARCHAR");
        lastNameColumn.sqlType = app.db.SqlType.Varchar;
        lastNameColumn.nullable = false;
        lastNameColumn.indexed = false;
        lastNameColumn.readOnly = true;
        lastNameColumn.indexed = false;
        this.addColumn(lastNameColumn);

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
        this.addColumn(usernameColumn);

        // From status through sin_version the settings match GameQuestionTable's audit columns one
        // for one, so a change to that shared audit layout has to be made in both classes to keep
        // them alike.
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
        this.addColumn(statusColumn);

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
        this.addColumn(userAltaColumn);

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
        this.addColumn(userModColumn);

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
        this.addColumn(userBajaColumn);

        // As in GameQuestionTable, the three date columns are SQL integers and the creation and
        // modification dates feed defaultColumn and modificationColumn below.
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
        this.addColumn(creationDateColumn);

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
        this.addColumn(modificationDateColumn);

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
        this.addColumn(deletionDateColumn);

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
        this.addColumn(versionColumn);

        // These assign base-class roles to registered columns: defaultColumn the creation date,
        // modificationColumn the modification date, ownerColumn the deletion date and ownerTable
        // the status column, exactly as GameQuestionTable does.
        defaultColumn = creationDateColumn;
        modificationColumn = modificationDateColumn;
        ownerColumn = deletionDateColumn;
        ownerTable = statusColumn;
    }

    /**
     * Defines no Relation and makes no addRelation call, so nothing here depends on database being
     * a SchemaRegistry, unlike GameQuestionTable's defineRelations.
     */
    @Override
    public void defineRelations() {
    }

    /**
     * Returns null instead of a PlayerProfile when hasKey reports false for the unprefixed
     * key.
     */
    @Override
    public app.db.DbRecord readRow(Cursor cursor) {
        PlayerProfile record = null;
        // A null prefix means hasKey checks the plain id column name, and fillFields reads plain
        // names for every column.
        if (hasKey(cursor, null)) {
            record = newEntity();
            fillFields(record, cursor, null);
        }
        return record;
    }

    /**
     * Prefixed variant for cursors that combine columns from several tables. A null record means
     * hasKey reported false for that prefix.
     */
    @Override
    public app.db.DbRecord createEntity(Cursor cursor, String prefix) {
        PlayerProfile record = null;
        // The same prefix goes to hasKey and to fillFields, so a row is filled only when its
        // prefixed key passes; with a null prefix this returns what readRow(cursor) returns.
        if (hasKey(cursor,prefix)) {
            record = newEntity();
            fillFields(record, cursor, prefix);
        }
        return record;
    }
}
