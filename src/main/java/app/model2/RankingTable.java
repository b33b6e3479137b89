/*
 * Describes the ranking table to the app.db layer. defineColumns registers an id, title and
 * subtitle text, an integer position, a float points value with a text unit, two icon fields, a
 * status flag and audit columns, then assigns the status and date columns to the table's role
 * fields. The table declares no relations. Cursor rows become PointsSettings records through
 * newEntity, which both readRow and createEntity use, so a subclass that overrides newEntity
 * changes the record type of both. An instance initializer sets the table name and the read-write
 * cache mode.
 */
package app.model2;

import android.database.Cursor;

import app.db.Column;
import app.db.DbRecord;
import app.db.FieldType;
import app.db.SqlType;
import app.db.SyncMode;
import app.db.Table;

public abstract class RankingTable extends Table {
    public Column pointsUnitColumn;
    public Column iconColumn;
    public Column iconSelectedColumn;
    public Column statusColumn;

    @Override
    public DbRecord readRow(Cursor row) {
        // Stays null when hasKey is false, so callers must handle a null record for a row.
        PointsSettings entity = null;
        if (hasKey(row, null)) {
            entity = newEntity();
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
    public Column idColumn;
    public Column titleColumn;
    public Column subtitleColumn;
    public Column positionColumn;
    public Column pointsColumn;
    /** The position column under the name the profile's ranking rows read. */
    public Column position;

    @Override
    public void defineColumns() {
        // Columns are registered in this order: id, title, subtitle, position, points,
        // points_unit, icon, icon_selected, status, the three user columns, the three date columns
        // and the version. Only the id is nullable, writable and indexed; every other column is
        // non-null and read-only.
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
        titleColumn = new Column();
        // Title and subtitle, like points_unit and both icon columns, are Varchar in both field
        // type and SQL type.
        titleColumn.name = "title";
        titleColumn.title = "title";
        titleColumn.setComment("Title");
        titleColumn.fieldType = FieldType.Varchar;
        titleColumn.setPrefix("VARCHAR");
        titleColumn.sqlType = SqlType.Varchar;
        titleColumn.nullable = false;
        titleColumn.indexed = false;
        titleColumn.readOnly = true;
        titleColumn.indexed = false;
        this.addColumn(titleColumn);
        subtitleColumn = new Column();
        subtitleColumn.name = "subtitle";
        subtitleColumn.title = "subtitle";
        subtitleColumn.setComment("Subtitle");
        subtitleColumn.fieldType = FieldType.Varchar;
        subtitleColumn.setPrefix("VARCHAR");
        subtitleColumn.sqlType = SqlType.Varchar;
        subtitleColumn.nullable = false;
        subtitleColumn.indexed = false;
        subtitleColumn.readOnly = true;
        subtitleColumn.indexed = false;
        this.addColumn(subtitleColumn);
        positionColumn = new Column();
        positionColumn.name = "position";
        positionColumn.title = "position";
        positionColumn.setComment("Position");
        // Position is a plain Integer field, not PKInteger like the id and the user columns.
        positionColumn.fieldType = FieldType.Integer;
        positionColumn.setPrefix("INTEGER");
        positionColumn.sqlType = SqlType.Integer;
        positionColumn.nullable = false;
        positionColumn.indexed = false;
        positionColumn.readOnly = true;
        positionColumn.indexed = false;
        this.addColumn(positionColumn);
        // The alias is set straight after positionColumn is built, so both fields refer to one
        // Column object. Assigning a new Column to either field later does not update the other,
        // and position stays null until defineColumns runs.
        position = positionColumn;
        pointsColumn = new Column();
        pointsColumn.name = "points";
        pointsColumn.title = "points";
        pointsColumn.setComment("Points");
        // Points is the only Float column here, so it can hold a fractional score such as 12.5,
        // while position holds whole numbers.
        pointsColumn.fieldType = FieldType.Float;
        pointsColumn.setPrefix("FLOAT");
        pointsColumn.sqlType = SqlType.Float;
        pointsColumn.nullable = false;
        pointsColumn.indexed = false;
        pointsColumn.readOnly = true;
        pointsColumn.indexed = false;
        this.addColumn(pointsColumn);
        // The unit is kept as separate text next to the points value.
        pointsUnitColumn = new Column();
        pointsUnitColumn.name = "points_unit";
        pointsUnitColumn.title = "points_unit";
        pointsUnitColumn.setComment("Points_unit");
        pointsUnitColumn.fieldType = FieldType.Varchar;
        pointsUnitColumn.setPrefix("VARCHAR");
        pointsUnitColumn.sqlType = SqlType.Varchar;
        pointsUnitColumn.nullable = false;
        pointsUnitColumn.indexed = false;
        pointsUnitColumn.readOnly = true;
        pointsUnitColumn.indexed = false;
        this.addColumn(pointsUnitColumn);
        iconColumn = new Column();
        iconColumn.name = "icon";
        iconColumn.title = "icon";
        iconColumn.setComment("Icon");
        iconColumn.fieldType = FieldType.Varchar;
        iconColumn.setPrefix("VARCHAR");
        iconColumn.sqlType = SqlType.Varchar;
        iconColumn.nullable = false;
        iconColumn.indexed = false;
        iconColumn.readOnly = true;
        iconColumn.indexed = false;
        this.addColumn(iconColumn);
        iconSelectedColumn = new Column();
        iconSelectedColumn.name = "icon_selected";
        iconSelectedColumn.title = "icon_selected";
        iconSelectedColumn.setComment("Icon_selected");
        iconSelectedColumn.fieldType = FieldType.Varchar;
        iconSelectedColumn.setPrefix("VARCHAR");
        iconSelectedColumn.sqlType = SqlType.Varchar;
        iconSelectedColumn.nullable = false;
        iconSelectedColumn.indexed = false;
        iconSelectedColumn.readOnly = true;
        iconSelectedColumn.indexed = false;
        this.addColumn(iconSelectedColumn);
        statusColumn = new Column();
        // Status is a single Char and, through the role assignment at the end of this method,
        // becomes the table's ownerTable column.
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
        this.addColumn(statusColumn);
        userAltaColumn = new Column();
        // The user columns are PKInteger with an Integer SQL type, while the date columns below
        // use plain Integer for both.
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
        // These role assignments have to come after the addColumn calls, because each field is
        // still null until its Column is built above. Creation date becomes defaultColumn,
        // modification date becomes modificationColumn, deletion date becomes ownerColumn and
        // status becomes ownerTable.
        this.defaultColumn = creationDateColumn;
        this.modificationColumn = modificationDateColumn;
        this.ownerColumn = deletionDateColumn;
        this.ownerTable = statusColumn;
    }

    /**
     * No relations are declared, so this table links to no other table through the Relation
     * mechanism.
     */
    @Override
    public void defineRelations() {
    }

    @Override
    public DbRecord createEntity(Cursor row, String prefix) {
        // Passes the caller's prefix to hasKey and fillFields instead of null; with no key under
        // that prefix, the result is null.
        PointsSettings entity = null;
        if (hasKey(row, prefix)) {
            entity = newEntity();
            fillFields(entity, row, prefix);
        }
        return entity;
    }

    /**
     * The single place where PointsSettings records are created for this table, shared by readRow
     * and createEntity.
     */
    public PointsSettings newEntity() {
        return new PointsSettings();
    }

    {
        // Instance initializer: it runs right after the Table superclass constructor and before
        // any constructor body below it, so tableName and the read-write cache mode are already
        // set when the object is first used.
        this.tableName = "ranking";
        this.cacheRef = SyncMode.TableSyncModeReadWrite;
    }
}
