/*
 * Describes the local user_point table, which holds a user's point entries: id, user, datetime,
 * points and reason, plus status, user and date control columns and a version column.
 * defineColumns creates and registers each column and assigns the base table's default,
 * modification and owner roles; defineRelations then links user_id to the profile table's id. Rows
 * are read into TokenRecord objects through createRow, either directly or under a column alias.
 * defineRelations reads userIdColumn, so it depends on defineColumns having run first.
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

// Tabla en BD interna para acceder a los puntos de un usuario
public abstract class UserPointTable extends Table {

    /**
     * Column handles stay null until defineColumns assigns them.
     */
    public Column oidColumn;
    public Column userIdColumn;
    public Column datetimeColumn;
    public Column pointsColumn;
    public Column reasonColumn;
    public Column statusColumn;

    /**
     * Labelled for the creating, modifying and removing user of the row.
     */
    public Column userAltaColumn;
    public Column userModColumn;
    public Column userBajaColumn;

    public Column creationDateColumn;
    public Column modificationDateColumn;
    public Column deletionDateColumn;
    public Column versionColumn;

    /**
     * ManyToOne link from user_id to the profile table, built in defineRelations.
     */
    public Relation userRelation;

    @Override
    public DbRecord readRow(Cursor data) {
        TokenRecord result = null;
        if (hasKey(data, null)) {
            result = createRow();
            fillFields(result, data, null);
        }
        return result;
    }

    @Override
    public void defineColumns() {

        // The primary key "id" is the only column that is nullable, indexed and writable; every
        // other column is read-only, non-null and unindexed.
        oidColumn = new Column();
        oidColumn.name = "id";
        oidColumn.title = "oid";
        oidColumn.setLabel("Oid");
        oidColumn.fieldType = FieldType.PKInteger;
        oidColumn.setTypeName("PKINT");
        oidColumn.sqlType = SqlType.Integer;
        oidColumn.nullable = true;
        oidColumn.readOnly = false;
        oidColumn.indexed = true;
        addColumn(oidColumn);

        // user con el que se genero el punto
        userIdColumn = new Column();
        // Typed PKInteger although it is not the key; it is the source column of userRelation.
        userIdColumn.name = "user_id";
        userIdColumn.title = "user_id";
        userIdColumn.setLabel("User_id");
        userIdColumn.fieldType = FieldType.PKInteger;
        userIdColumn.setTypeName("PKINT");
        userIdColumn.sqlType = SqlType.Integer;
        userIdColumn.nullable = false;
        userIdColumn.indexed = false;
        userIdColumn.readOnly = true;
        userIdColumn.indexed = false;
        addColumn(userIdColumn);

        // Datetime del punto
        datetimeColumn = new Column();
        // Field type Date, but stored as an SQL integer.
        datetimeColumn.name = "datetime";
        datetimeColumn.title = "datetime";
        datetimeColumn.setLabel("Datetime");
        datetimeColumn.fieldType = FieldType.Date;
        datetimeColumn.setTypeName("DATE");
        datetimeColumn.sqlType = SqlType.Integer;
        datetimeColumn.nullable = false;
        datetimeColumn.indexed = false;
        datetimeColumn.readOnly = true;
        datetimeColumn.indexed = false;
        addColumn(datetimeColumn);

        // Cantidad de puntos en valor numerico
        pointsColumn = new Column();
        // Point amounts are stored as SQL integers.
        pointsColumn.name = "points";
        pointsColumn.title = "points";
        pointsColumn.setLabel("Points");
        pointsColumn.fieldType = FieldType.Integer;
        pointsColumn.setTypeName("INTEGER");
        pointsColumn.sqlType = SqlType.Integer;
        pointsColumn.nullable = false;
        pointsColumn.indexed = false;
        pointsColumn.readOnly = true;
        pointsColumn.indexed = false;
        addColumn(pointsColumn);

        reasonColumn = new Column();
        reasonColumn.name = "reason";
        reasonColumn.title = "reason";
        reasonColumn.setLabel("Reason");
        reasonColumn.fieldType = FieldType.Varchar;
        reasonColumn.setTypeName("VARCHAR");
        reasonColumn.sqlType = SqlType.Varchar;
        reasonColumn.nullable = false;
        reasonColumn.indexed = false;
        reasonColumn.readOnly = true;
        reasonColumn.indexed = false;
        addColumn(reasonColumn);

        // Campos de control
        statusColumn = new Column();
        // Stored as SQL Char under the STATUS type name; it also becomes ownerTable at the end of
        // defineColumns.
        statusColumn.name = "status";
        statusColumn.title = "status";
        statusColumn.setLabel("Estado registro");
        statusColumn.fieldType = FieldType.Char;
        statusColumn.setTypeName("STATUS");
        statusColumn.sqlType = SqlType.Char;
        statusColumn.nullable = false;
        statusColumn.indexed = false;
        statusColumn.readOnly = true;
        statusColumn.indexed = false;
        addColumn(statusColumn);

        userAltaColumn = new Column();
        // The three user control columns share PKInteger typing and differ only in their type
        // names.
        userAltaColumn.name = "useralta";
        userAltaColumn.title = "useralta";
        userAltaColumn.setLabel("Usuario alta");
        userAltaColumn.fieldType = FieldType.PKInteger;
        userAltaColumn.setTypeName("USER_ALTA");
        userAltaColumn.sqlType = SqlType.Integer;
        userAltaColumn.nullable = false;
        userAltaColumn.indexed = false;
        userAltaColumn.readOnly = true;
        userAltaColumn.indexed = false;
        addColumn(userAltaColumn);

        userModColumn = new Column();
        userModColumn.name = "usermod";
        userModColumn.title = "usermod";
        userModColumn.setLabel("Usuario modificación");
        userModColumn.fieldType = FieldType.PKInteger;
        userModColumn.setTypeName("USER_MOD");
        userModColumn.sqlType = SqlType.Integer;
        userModColumn.nullable = false;
        userModColumn.indexed = false;
        userModColumn.readOnly = true;
        userModColumn.indexed = false;
        addColumn(userModColumn);

        userBajaColumn = new Column();
        userBajaColumn.name = "userbaja";
        userBajaColumn.title = "userbaja";
        userBajaColumn.setLabel("Usuario baja");
        userBajaColumn.fieldType = FieldType.PKInteger;
        userBajaColumn.setTypeName("USER_BAJA");
        userBajaColumn.sqlType = SqlType.Integer;
        userBajaColumn.nullable = false;
        userBajaColumn.indexed = false;
        userBajaColumn.readOnly = true;
        userBajaColumn.indexed = false;
        addColumn(userBajaColumn);

        creationDateColumn = new Column();
        // Uses Integer field type, not Date as the datetime column does; it becomes defaultColumn
        // below.
        creationDateColumn.name = "fechaalta";
        creationDateColumn.title = "fechaalta";
        creationDateColumn.setLabel("Fecha alta");
        creationDateColumn.fieldType = FieldType.Integer;
        creationDateColumn.setTypeName("CREATION_DATE");
        creationDateColumn.sqlType = SqlType.Integer;
        creationDateColumn.nullable = false;
        creationDateColumn.indexed = false;
        creationDateColumn.readOnly = true;
        creationDateColumn.indexed = false;
        addColumn(creationDateColumn);

        modificationDateColumn = new Column();
        // Assigned to modificationColumn below.
        modificationDateColumn.name = "fechamod";
        modificationDateColumn.title = "fechamod";
        modificationDateColumn.setLabel("Fecha modificación");
        modificationDateColumn.fieldType = FieldType.Integer;
        modificationDateColumn.setTypeName("MODIFICATION_DATE");
        modificationDateColumn.sqlType = SqlType.Integer;
        modificationDateColumn.nullable = false;
        modificationDateColumn.indexed = false;
        modificationDateColumn.readOnly = true;
        modificationDateColumn.indexed = false;
        addColumn(modificationDateColumn);

        deletionDateColumn = new Column();
        // Assigned to ownerColumn below.
        deletionDateColumn.name = "fechabaja";
        deletionDateColumn.title = "fechabaja";
        deletionDateColumn.setLabel("Fecha baja");
        deletionDateColumn.fieldType = FieldType.Integer;
        deletionDateColumn.setTypeName("DELETION_DATE");
        deletionDateColumn.sqlType = SqlType.Integer;
        deletionDateColumn.nullable = false;
        deletionDateColumn.indexed = false;
        deletionDateColumn.readOnly = true;
        deletionDateColumn.indexed = false;
        addColumn(deletionDateColumn);

        versionColumn = new Column();
        // Column name is "sin_version", with VERSION as its type name.
        versionColumn.name = "sin_version";
        versionColumn.title = "sin_version";
        versionColumn.setLabel("Versión registro");
        versionColumn.fieldType = FieldType.Integer;
        versionColumn.setTypeName("VERSION");
        versionColumn.sqlType = SqlType.Integer;
        versionColumn.nullable = false;
        versionColumn.indexed = false;
        versionColumn.readOnly = true;
        versionColumn.indexed = false;
        addColumn(versionColumn);

        // Binds the base table's roles: defaultColumn to creation date, modificationColumn to
        // modification date, ownerColumn to deletion date and ownerTable to status; changing these
        // changes which column each role reads.
        defaultColumn = creationDateColumn;
        modificationColumn = modificationDateColumn;
        ownerColumn = deletionDateColumn;
        ownerTable = statusColumn;
    }

    @Override
    public void defineRelations() {
        // A new relation is built on each call and registered through addRelation.
        userRelation = new Relation();
        // Both singletons are read at call time, so they must already exist or the relation holds
        // null.
        userRelation.targetTable = RankingManager.instance;
        userRelation.sourceTable = SecondaryTable.instance;
        userRelation.relationName = "user";
        userRelation.targetTableName = "user";
        userRelation.kind = RelationType.ManyToOne;
        // Deleting one side does not cascade to the other.
        userRelation.cascadeType = CascadeType.CascadeTypeNoAction;
        // The database must be a SchemaRegistry; otherwise the cast throws ClassCastException.
        userRelation.targetColumns.add(((SchemaRegistry) database).profileTable.idColumn);
        userRelation.sourceColumns.add(userIdColumn);
        addRelation (userRelation);
    }

    /**
     * Both readRow and createEntity build rows here, so an override changes the record type for
     * every read.
     */
    public TokenRecord createRow() {
        return new TokenRecord();
    }

    @Override
    public DbRecord createEntity(Cursor data, String dataAlias) {
        TokenRecord result = null;
        if (hasKey(data, dataAlias)) {
            result = createRow();
            fillFields(result, data, dataAlias);
        }

        return result;
    }

    public UserPointTable() {
        // Only the table name and read-write sync mode are set here; columns and relations come
        // from defineColumns and defineRelations.
        tableName = "user_point";
        cacheRef = SyncMode.TableSyncModeReadWrite;
    }
}
