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
     * Column handles stay null until defineColumns runs; readRow and defineRelations read them
     * afterwards.
     */
    public Column oidColumn;
    public Column userIdColumn;
    public Column datetimeColumn;
    public Column pointsColumn;
    public Column reasonColumn;
    public Column statusColumn;

    public Column userAltaColumn;
    public Column userModColumn;
    public Column userBajaColumn;

    public Column creationDateColumn;
    public Column modificationDateColumn;
    public Column deletionDateColumn;
    public Column versionColumn;

    public Relation userRelation;

    @Override
    public DbRecord readRow(Cursor data) {
        // Returns null when the key check fails, so callers must handle a missing row.
        TokenRecord result = null;
        // A null alias reads the bare column names of the cursor.
        if (hasNullKey(data, null)) {
            // createRow is the single place that picks the record class; a subclass overriding it
            // changes what both readRow forms return.
            result = createRow();
            fillFields(result, data, null);
        }
        return result;
    }

    @Override
    public void defineColumns() {

        // Only the oid column is the primary key and auto-increments; every other column is
        // nullable.
        oidColumn = new Column();
        oidColumn.name = "id";
        oidColumn.columnName = "oid";
        oidColumn.setLabel("Oid");
        oidColumn.fieldType = FieldType.PKInteger;
        oidColumn.setTypeName("PKINT");
        oidColumn.sqlType = SqlType.Integer;
        oidColumn.primaryKey = true;
        oidColumn.nullable = false;
        oidColumn.autoIncrement = true;
        addColumn(oidColumn);

        // user con el que se genero el punto
        userIdColumn = new Column();
        // Nullable so a point row can exist before its user is linked; userRelation joins on this
        // column.
        userIdColumn.name = "user_id";
        userIdColumn.columnName = "user_id";
        userIdColumn.setLabel("User_id");
        userIdColumn.fieldType = FieldType.PKInteger;
        userIdColumn.setTypeName("PKINT");
        userIdColumn.sqlType = SqlType.Integer;
        userIdColumn.primaryKey = false;
        userIdColumn.autoIncrement = false;
        userIdColumn.nullable = true;
        userIdColumn.autoIncrement = false;
        addColumn(userIdColumn);

        // Datetime del punto
        datetimeColumn = new Column();
        datetimeColumn.name = "datetime";
        datetimeColumn.columnName = "datetime";
        datetimeColumn.setLabel("Datetime");
        datetimeColumn.fieldType = FieldType.Date;
        datetimeColumn.setTypeName("DATE");
        // Stored as an SQL integer although the field type is Date.
        datetimeColumn.sqlType = SqlType.Integer;
        datetimeColumn.primaryKey = false;
        datetimeColumn.autoIncrement = false;
        datetimeColumn.nullable = true;
        datetimeColumn.autoIncrement = false;
        addColumn(datetimeColumn);

        // Cantidad de puntos en valor numerico
        pointsColumn = new Column();
        pointsColumn.name = "points";
        pointsColumn.columnName = "points";
        pointsColumn.setLabel("Points");
        // Plain integer with no range check, so negative values are stored as given.
        pointsColumn.fieldType = FieldType.Integer;
        pointsColumn.setTypeName("INTEGER");
        pointsColumn.sqlType = SqlType.Integer;
        pointsColumn.primaryKey = false;
        pointsColumn.autoIncrement = false;
        pointsColumn.nullable = true;
        pointsColumn.autoIncrement = false;
        addColumn(pointsColumn);

        reasonColumn = new Column();
        reasonColumn.name = "reason";
        reasonColumn.columnName = "reason";
        reasonColumn.setLabel("Reason");
        reasonColumn.fieldType = FieldType.Varchar;
        reasonColumn.setTypeName("VARCHAR");
        reasonColumn.sqlType = SqlType.Varchar;
        reasonColumn.primaryKey = false;
        reasonColumn.autoIncrement = false;
        reasonColumn.nullable = true;
        reasonColumn.autoIncrement = false;
        addColumn(reasonColumn);

        // Campos de control
        statusColumn = new Column();
        statusColumn.name = "status";
        statusColumn.columnName = "status";
        statusColumn.setLabel("Estado registro");
        statusColumn.fieldType = FieldType.Char;
        // The type name STATUS differs from the generic Char field type.
        statusColumn.setTypeName("STATUS");
        statusColumn.sqlType = SqlType.Char;
        statusColumn.primaryKey = false;
        statusColumn.autoIncrement = false;
        statusColumn.nullable = true;
        statusColumn.autoIncrement = false;
        addColumn(statusColumn);

        userAltaColumn = new Column();
        userAltaColumn.name = "useralta";
        userAltaColumn.columnName = "useralta";
        userAltaColumn.setLabel("Usuario alta");
        userAltaColumn.fieldType = FieldType.PKInteger;
        userAltaColumn.setTypeName("USER_ALTA");
        userAltaColumn.sqlType = SqlType.Integer;
        userAltaColumn.primaryKey = false;
        userAltaColumn.autoIncrement = false;
        userAltaColumn.nullable = true;
        userAltaColumn.autoIncrement = false;
        addColumn(userAltaColumn);

        userModColumn = new Column();
        userModColumn.name = "usermod";
        userModColumn.columnName = "usermod";
        userModColumn.setLabel("Usuario modificación");
        userModColumn.fieldType = FieldType.PKInteger;
        userModColumn.setTypeName("USER_MOD");
        userModColumn.sqlType = SqlType.Integer;
        userModColumn.primaryKey = false;
        userModColumn.autoIncrement = false;
        userModColumn.nullable = true;
        userModColumn.autoIncrement = false;
        addColumn(userModColumn);

        userBajaColumn = new Column();
        userBajaColumn.name = "userbaja";
        userBajaColumn.columnName = "userbaja";
        userBajaColumn.setLabel("Usuario baja");
        userBajaColumn.fieldType = FieldType.PKInteger;
        userBajaColumn.setTypeName("USER_BAJA");
        userBajaColumn.sqlType = SqlType.Integer;
        userBajaColumn.primaryKey = false;
        userBajaColumn.autoIncrement = false;
        userBajaColumn.nullable = true;
        userBajaColumn.autoIncrement = false;
        addColumn(userBajaColumn);

        // The audit dates below are Integer fields, unlike datetimeColumn, which is a Date.
        creationDateColumn = new Column();
        creationDateColumn.name = "fechaalta";
        creationDateColumn.columnName = "fechaalta";
        creationDateColumn.setLabel("Fecha alta");
        creationDateColumn.fieldType = FieldType.Integer;
        creationDateColumn.setTypeName("CREATION_DATE");
        creationDateColumn.sqlType = SqlType.Integer;
        creationDateColumn.primaryKey = false;
        creationDateColumn.autoIncrement = false;
        creationDateColumn.nullable = true;
        creationDateColumn.autoIncrement = false;
        addColumn(creationDateColumn);

        modificationDateColumn = new Column();
        modificationDateColumn.name = "fechamod";
        modificationDateColumn.columnName = "fechamod";
        modificationDateColumn.setLabel("Fecha modificación");
        modificationDateColumn.fieldType = FieldType.Integer;
        modificationDateColumn.setTypeName("MODIFICATION_DATE");
        modificationDateColumn.sqlType = SqlType.Integer;
        modificationDateColumn.primaryKey = false;
        modificationDateColumn.autoIncrement = false;
        modificationDateColumn.nullable = true;
        modificationDateColumn.autoIncrement = false;
        addColumn(modificationDateColumn);

        deletionDateColumn = new Column();
        deletionDateColumn.name = "fechabaja";
        deletionDateColumn.columnName = "fechabaja";
        deletionDateColumn.setLabel("Fecha baja");
        deletionDateColumn.fieldType = FieldType.Integer;
        deletionDateColumn.setTypeName("DELETION_DATE");
        deletionDateColumn.sqlType = SqlType.Integer;
        deletionDateColumn.primaryKey = false;
        deletionDateColumn.autoIncrement = false;
        deletionDateColumn.nullable = true;
        deletionDateColumn.autoIncrement = false;
        addColumn(deletionDateColumn);

        versionColumn = new Column();
        // The column name sin_version must match the stored schema exactly.
        versionColumn.name = "sin_version";
        versionColumn.columnName = "sin_version";
        versionColumn.setLabel("Versión registro");
        versionColumn.fieldType = FieldType.Integer;
        versionColumn.setTypeName("VERSION");
        versionColumn.sqlType = SqlType.Integer;
        versionColumn.primaryKey = false;
        versionColumn.autoIncrement = false;
        versionColumn.nullable = true;
        versionColumn.autoIncrement = false;
        addColumn(versionColumn);

        // These role assignments point at audit columns, not at oidColumn; changing them changes
        // which columns the base table treats in each role.
        defaultColumn = creationDateColumn;
        primaryKey = modificationDateColumn;
        ownerColumn = deletionDateColumn;
        ownerTable = statusColumn;
    }

    @Override
    public void defineRelations() {
        // Needs defineColumns to have run first, since userIdColumn is the source column.
        userRelation = new Relation();
        userRelation.targetTable = RankingManager.instance;
        userRelation.targetEntity = EntityKinds.USER;
        userRelation.name = "user";
        userRelation.fieldName = "user";
        userRelation.type = RelationType.ManyToOne;
        // No cascade, so deleting the target user leaves point rows with a dangling user_id.
        userRelation.cascade = CascadeType.CascadeTypeNoAction;
        // Casts database to SchemaRegistry; any other database type throws ClassCastException.
        userRelation.targetColumns.add(((SchemaRegistry) database).profileTable.idColumn);
        userRelation.sourceColumns.add(userIdColumn);
        addRelation (userRelation);
    }

    public TokenRecord createRow() {
        return new TokenRecord();
    }

    @Override
    public DbRecord readRow(Cursor data, String dataAlias) {
        TokenRecord result = null;
        if (hasNullKey(data, dataAlias)) {
            result = createRow();
            fillFields(result, data, dataAlias);
        }

        return result;
    }

    public UserPointTable() {
        tableName = "user_point";
        // Table name and sync mode are set before the base class uses them.
        cacheRef = SyncMode.TableSyncModeReadWrite;
    }
}
