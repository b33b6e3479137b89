/*
 * Describes the shared_doc_link table for the app.db layer. The constructor sets the table name,
 * id counter and sync mode, and defineColumns builds and registers every Column with its field and
 * SQL types. The two row readers turn cursor rows into ShareLink records. Besides the share
 * columns, the table carries audit columns (status, creating, modifying and removing user, three
 * dates, version) built the same way as in WorldLocaleTable, and defineColumns ends by wiring four
 * of them into base-class fields. The url, time and visits aliases point at the same Column
 * objects as shareUrlColumn, shareLinkTimeColumn and shareLinkViewsColumn.
 */
package app.model2;

import android.database.Cursor;

import app.db.Column;
import app.db.DbRecord;
import app.db.FieldType;
import app.db.SqlType;
import app.db.SyncMode;
import app.db.Table;

public abstract class SharedDocLinkTable extends Table {

    /**
     * Every column field stays null until defineColumns runs; the constructor does not create any
     * of them.
     */
    public Column oidColumn;
    public Column versionColumn;
    public Column creationDateColumn;
    public Column modificationDateColumn;
    public Column deletionDateColumn;
    public Column statusColumn;
    public Column userAltaColumn;
    public Column userModColumn;
    public Column userBajaColumn;
    public Column shareUrlColumn;
    public Column shareLinkNameColumn;
    public Column shareLinkTimeColumn;
    public Column shareLinkViewsColumn;
    public Column shareLinkExpirationColumn;
    /** Columns under the names the share sheet reads them by. */
    public Column url, time, visits;

    /**
     * Sets only table-level metadata, with read-write sync mode for the cache; the columns are
     * created later in defineColumns.
     */
    public SharedDocLinkTable() {
        lastId = 22L;
        tableName = "shared_doc_link";
        cacheRef = SyncMode.TableSyncModeReadWrite;
    }

    /**
     * The single place that picks the record class: readRow and createEntity both call it, so
     * overriding it in a subclass changes what every row is read into.
     */
    public ShareLink newShareLink() {
        return new ShareLink();
    }

    @Override
    public void defineColumns() {
        // The primary key is stored under the SQL name "id" with the title "oid"; unlike every
        // other column here, it is nullable, writable and indexed.
        oidColumn = new Column();
        oidColumn.name = "id";
        oidColumn.title = "oid";
        oidColumn.setComment("Oid");
        oidColumn.fieldType = FieldType.PKInteger;
        oidColumn.setPrefix("PKINT");
        oidColumn.sqlType = SqlType.Integer;
        oidColumn.nullable = true;
        oidColumn.readOnly = false;
        oidColumn.indexed = true;
        addColumn(oidColumn);
        shareUrlColumn = new Column();
        // The alias is set before the fields are filled in, which is harmless: url and
        // shareUrlColumn are the same object, so every setting below is seen through both.
        url = shareUrlColumn;
        shareUrlColumn.name = "share_url";
        shareUrlColumn.title = "share_url";
        shareUrlColumn.setComment("Share_url");
        shareUrlColumn.fieldType = FieldType.Varchar;
        shareUrlColumn.setPrefix("VARCHAR");
        shareUrlColumn.sqlType = SqlType.Varchar;
        shareUrlColumn.nullable = false;
        shareUrlColumn.indexed = false;
        shareUrlColumn.readOnly = true;
        shareUrlColumn.indexed = false;
        addColumn(shareUrlColumn);
        shareLinkNameColumn = new Column();
        shareLinkNameColumn.name = "share_link_name";
        shareLinkNameColumn.title = "share_link_name";
        shareLinkNameColumn.setComment("Share_link_name");
        shareLinkNameColumn.fieldType = FieldType.Varchar;
        shareLinkNameColumn.setPrefix("VARCHAR");
        shareLinkNameColumn.sqlType = SqlType.Varchar;
        shareLinkNameColumn.nullable = false;
        shareLinkNameColumn.indexed = false;
        shareLinkNameColumn.readOnly = true;
        shareLinkNameColumn.indexed = false;
        addColumn(shareLinkNameColumn);
        shareLinkExpirationColumn = new Column();
        shareLinkExpirationColumn.name = "share_link_expiration_date";
        shareLinkExpirationColumn.title = "share_link_expiration_date";
        shareLinkExpirationColumn.setComment("Share_link_expiration_date");
        // This is the one share column whose field type is DateTime while its SQL type is Integer;
        // the other share columns use matching Varchar or Integer pairs.
        shareLinkExpirationColumn.fieldType = FieldType.DateTime;
        shareLinkExpirationColumn.setPrefix("DATETIME");
        shareLinkExpirationColumn.sqlType = SqlType.Integer;
        shareLinkExpirationColumn.nullable = false;
        shareLinkExpirationColumn.indexed = false;
        shareLinkExpirationColumn.readOnly = true;
        shareLinkExpirationColumn.indexed = false;
        addColumn(shareLinkExpirationColumn);
        shareLinkViewsColumn = new Column();
        // Same object as shareLinkViewsColumn, exposed as visits.
        visits = shareLinkViewsColumn;
        shareLinkViewsColumn.name = "share_link_views";
        shareLinkViewsColumn.title = "share_link_views";
        shareLinkViewsColumn.setComment("Share_link_views");
        shareLinkViewsColumn.fieldType = FieldType.Integer;
        shareLinkViewsColumn.setPrefix("INTEGER");
        shareLinkViewsColumn.sqlType = SqlType.Integer;
        shareLinkViewsColumn.nullable = false;
        shareLinkViewsColumn.indexed = false;
        shareLinkViewsColumn.readOnly = true;
        shareLinkViewsColumn.indexed = false;
        addColumn(shareLinkViewsColumn);
        shareLinkTimeColumn = new Column();
        // Same object as shareLinkTimeColumn, exposed as time.
        time = shareLinkTimeColumn;
        shareLinkTimeColumn.name = "share_link_time";
        shareLinkTimeColumn.title = "share_link_time";
        shareLinkTimeColumn.setComment("Share_link_time");
        shareLinkTimeColumn.fieldType = FieldType.Integer;
        shareLinkTimeColumn.setPrefix("INTEGER");
        shareLinkTimeColumn.sqlType = SqlType.Integer;
        shareLinkTimeColumn.nullable = false;
        shareLinkTimeColumn.indexed = false;
        shareLinkTimeColumn.readOnly = true;
        shareLinkTimeColumn.indexed = false;
        addColumn(shareLinkTimeColumn);
        // The audit columns start here: status is a Char column, and the three user columns below
        // are typed PKInteger with SQL Integer.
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
        // The three audit dates use Integer as both field and SQL type, unlike the DateTime field
        // type of the expiration column.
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
        // The record version is stored under the SQL name sin_version.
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
        addColumn(versionColumn);
        // Hands audit columns to base-class fields: the creation date becomes defaultColumn, the
        // modification date modificationColumn, the deletion date ownerColumn and the status
        // ownerTable. These lines must stay after the columns are created, or the base fields
        // would receive null.
        defaultColumn = creationDateColumn;
        modificationColumn = modificationDateColumn;
        ownerColumn = deletionDateColumn;
        ownerTable = statusColumn;
    }

    @Override
    public DbRecord readRow(Cursor cursor) {
        DbRecord entity = null;
        // hasKey with a null prefix checks the unprefixed key columns; when it fails, no record is
        // built and null is returned, so callers must handle a null row.
        if (hasKey(cursor, null)) {
            entity = newShareLink();
            fillFields(entity, cursor, null);
        }
        return entity;
    }

    @Override
    public DbRecord createEntity(Cursor cursor, String prefix) {
        DbRecord entity = null;
        if (hasKey(cursor, prefix)) {
            entity = newShareLink();
            fillFields(entity, cursor, prefix);
        }
        return entity;
    }

    /**
     * This table declares no relations, so addRelation is never called for it.
     */
    @Override
    public void defineRelations() {
    }
}
