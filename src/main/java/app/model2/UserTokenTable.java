/*
 * Describes the user_token table for the app's table framework. defineColumns builds sixteen
 * column descriptors, including a hidden logo image column bound to a local-file column, and maps
 * the audit roles onto them. defineRelations ties the user_id column to the profile table's id.
 * readRow and createEntity build a UserTokenRecord from one cursor row, giving null when the row
 * has no key, while findAll fills a list through loadRelations. Column fields stay null until
 * defineColumns runs, and defineRelations reads userIdColumn, so the columns must be defined
 * first.
 */
package app.model2;

import android.database.Cursor;

import app.text.StringUtils;
import app.db.CascadeType;
import app.db.Column;
import app.db.DbRecord;
import app.db.FieldType;
import app.db.Relation;
import app.db.RelationType;
import app.db.SqlType;
import app.db.SyncMode;
import app.db.Table;
import app.db.query.QueryBuilder;

import java.util.ArrayList;

public abstract class UserTokenTable extends Table {
    public Column accessTokenColumn;
    public Column baseColorColumn;
    public Column creationDateColumn;
    public Column deletionDateColumn;
    public Column logoColumn;
    public Column logoLocalPathColumn;
    public Column modificationDateColumn;
    public Column nameColumn;
    public Column oidColumn;
    public Column statusColumn;
    public Column tokenKeyColumn;
    public Relation tokenRelation;
    public Column userAltaColumn;
    public Column userBajaColumn;
    public Column userIdColumn;
    public Column userModColumn;
    public Column versionColumn;

    public UserTokenTable() {
        // Table name and read-write sync mode are fixed at construction, before any column
        // descriptor exists.
        this.lastId = 6L;
        this.tableName = "user_token";
        this.cacheRef = SyncMode.TableSyncModeReadWrite;
    }

    /**
     * Returns null when hasKey finds no key in the current row; otherwise a new UserTokenRecord
     * from createEntity() is filled with no column prefix.
     */
    @Override
    public DbRecord readRow(Cursor cursor) {
        if (!hasKey(cursor, null)) {
            return null;
        }
        UserTokenRecord record = createEntity();
        fillFields(record, cursor, null);
        return record;
    }

    @Override
    public void defineColumns() {
        // Only id is nullable, writable and indexed; each other column, including the derived
        // logoLocalPath, is non-nullable, read-only and unindexed. Columns are registered in the
        // order they are built.
        this.oidColumn = new Column();
        this.oidColumn.name = "id";
        this.oidColumn.title = "oid";
        this.oidColumn.setComment("Oid");
        this.oidColumn.fieldType = FieldType.PKInteger;
        this.oidColumn.setPrefix("PKINT");
        this.oidColumn.sqlType = SqlType.Integer;
        Column column = this.oidColumn;
        column.nullable = true;
        column.readOnly = false;
        column.indexed = true;
        addColumn(column);
        this.nameColumn = new Column();
        this.nameColumn.name = "name";
        this.nameColumn.title = "name";
        this.nameColumn.setComment("Name");
        this.nameColumn.fieldType = FieldType.Varchar;
        this.nameColumn.setPrefix("VARCHAR");
        this.nameColumn.sqlType = SqlType.Varchar;
        Column column2 = this.nameColumn;
        column2.nullable = false;
        column2.indexed = false;
        column2.readOnly = true;
        column2.indexed = false;
        addColumn(column2);
        this.accessTokenColumn = new Column();
        this.accessTokenColumn.name = "access_token";
        this.accessTokenColumn.title = "access_token";
        this.accessTokenColumn.setComment("Access_token");
        this.accessTokenColumn.fieldType = FieldType.Varchar;
        this.accessTokenColumn.setPrefix("VARCHAR");
        this.accessTokenColumn.sqlType = SqlType.Varchar;
        Column column3 = this.accessTokenColumn;
        column3.nullable = false;
        column3.indexed = false;
        column3.readOnly = true;
        column3.indexed = false;
        addColumn(column3);
        // base_color has the Color field type but is stored as an SQL varchar, so its value is
        // kept as text.
        this.baseColorColumn = new Column();
        this.baseColorColumn.name = "base_color";
        this.baseColorColumn.title = "base_color";
        this.baseColorColumn.setComment("Base_color");
        this.baseColorColumn.fieldType = FieldType.Color;
        this.baseColorColumn.setPrefix("COLOR");
        this.baseColorColumn.sqlType = SqlType.Varchar;
        Column column4 = this.baseColorColumn;
        column4.nullable = false;
        column4.indexed = false;
        column4.readOnly = true;
        column4.indexed = false;
        addColumn(column4);
        this.tokenKeyColumn = new Column();
        this.tokenKeyColumn.name = "token_key";
        this.tokenKeyColumn.title = "token_key";
        this.tokenKeyColumn.setComment("Token_key");
        this.tokenKeyColumn.fieldType = FieldType.Varchar;
        this.tokenKeyColumn.setPrefix("VARCHAR");
        this.tokenKeyColumn.sqlType = SqlType.Varchar;
        Column column5 = this.tokenKeyColumn;
        column5.nullable = false;
        column5.indexed = false;
        column5.readOnly = true;
        column5.indexed = false;
        addColumn(column5);
        // logo has the Image field type over a varchar; after registration it is hidden and gains
        // the companion local-path column built next.
        this.logoColumn = new Column();
        this.logoColumn.name = "logo";
        this.logoColumn.title = "logo";
        this.logoColumn.setComment("Logo");
        this.logoColumn.fieldType = FieldType.Image;
        this.logoColumn.setPrefix("IMAGE");
        this.logoColumn.sqlType = SqlType.Varchar;
        Column column6 = this.logoColumn;
        column6.nullable = false;
        column6.indexed = false;
        column6.readOnly = true;
        column6.indexed = false;
        addColumn(column6);
        this.logoColumn.setHidden(true);
        // Local file column holding the downloaded copy of the logo
        this.logoLocalPathColumn = StringUtils.createLocalPathColumn(this.logoColumn, true);
        // Settings from createLocalPathColumn are overwritten here: name and title become
        // logoLocalPath, the field type becomes LocalFile over a varchar, and auto-increment is
        // turned off.
        Column column7 = this.logoLocalPathColumn;
        column7.name = "logoLocalPath";
        column7.title = "logoLocalPath";
        column7.fieldType = FieldType.LocalFile;
        column7.sqlType = SqlType.Varchar;
        column7.nullable = false;
        column7.indexed = false;
        column7.readOnly = true;
        column7.setAutoIncrement(false);
        // The binding is made before addColumn, so logo is already tied to the local-path column
        // when that column is registered.
        this.logoColumn.bindTo(this.logoLocalPathColumn);
        addColumn(this.logoLocalPathColumn);
        // PKInteger column that serves as the source column of tokenRelation in defineRelations.
        this.userIdColumn = new Column();
        this.userIdColumn.name = "user_id";
        this.userIdColumn.title = "user_id";
        this.userIdColumn.setComment("User_id");
        this.userIdColumn.fieldType = FieldType.PKInteger;
        this.userIdColumn.setPrefix("PKINT");
        this.userIdColumn.sqlType = SqlType.Integer;
        Column column8 = this.userIdColumn;
        column8.nullable = false;
        column8.indexed = false;
        column8.readOnly = true;
        column8.indexed = false;
        addColumn(column8);
        // Char status column that becomes ownerTable at the end of this method.
        this.statusColumn = new Column();
        this.statusColumn.name = "status";
        this.statusColumn.title = "status";
        this.statusColumn.setComment("Estado registro");
        this.statusColumn.fieldType = FieldType.Char;
        this.statusColumn.setPrefix("STATUS");
        this.statusColumn.sqlType = SqlType.Char;
        Column column9 = this.statusColumn;
        column9.nullable = false;
        column9.indexed = false;
        column9.readOnly = true;
        column9.indexed = false;
        addColumn(column9);
        // The three user audit columns use the PKInteger field type over SQL integers, the same as
        // id and user_id.
        this.userAltaColumn = new Column();
        this.userAltaColumn.name = "useralta";
        this.userAltaColumn.title = "useralta";
        this.userAltaColumn.setComment("Usuario alta");
        this.userAltaColumn.fieldType = FieldType.PKInteger;
        this.userAltaColumn.setPrefix("USER_ALTA");
        this.userAltaColumn.sqlType = SqlType.Integer;
        Column column10 = this.userAltaColumn;
        column10.nullable = false;
        column10.indexed = false;
        column10.readOnly = true;
        column10.indexed = false;
        addColumn(column10);
        this.userModColumn = new Column();
        this.userModColumn.name = "usermod";
        this.userModColumn.title = "usermod";
        this.userModColumn.setComment("Usuario modificación");
        this.userModColumn.fieldType = FieldType.PKInteger;
        this.userModColumn.setPrefix("USER_MOD");
        this.userModColumn.sqlType = SqlType.Integer;
        Column column11 = this.userModColumn;
        column11.nullable = false;
        column11.indexed = false;
        column11.readOnly = true;
        column11.indexed = false;
        addColumn(column11);
        this.userBajaColumn = new Column();
        this.userBajaColumn.name = "userbaja";
        this.userBajaColumn.title = "userbaja";
        this.userBajaColumn.setComment("Usuario baja");
        this.userBajaColumn.fieldType = FieldType.PKInteger;
        this.userBajaColumn.setPrefix("USER_BAJA");
        this.userBajaColumn.sqlType = SqlType.Integer;
        Column column12 = this.userBajaColumn;
        column12.nullable = false;
        column12.indexed = false;
        column12.readOnly = true;
        column12.indexed = false;
        addColumn(column12);
        // Creation, modification and deletion dates are stored as SQL integers rather than as
        // text.
        this.creationDateColumn = new Column();
        this.creationDateColumn.name = "fechaalta";
        this.creationDateColumn.title = "fechaalta";
        this.creationDateColumn.setComment("Fecha alta");
        this.creationDateColumn.fieldType = FieldType.Integer;
        this.creationDateColumn.setPrefix("CREATION_DATE");
        this.creationDateColumn.sqlType = SqlType.Integer;
        Column column13 = this.creationDateColumn;
        column13.nullable = false;
        column13.indexed = false;
        column13.readOnly = true;
        column13.indexed = false;
        addColumn(column13);
        this.modificationDateColumn = new Column();
        this.modificationDateColumn.name = "fechamod";
        this.modificationDateColumn.title = "fechamod";
        this.modificationDateColumn.setComment("Fecha modificación");
        this.modificationDateColumn.fieldType = FieldType.Integer;
        this.modificationDateColumn.setPrefix("MODIFICATION_DATE");
        this.modificationDateColumn.sqlType = SqlType.Integer;
        Column column14 = this.modificationDateColumn;
        column14.nullable = false;
        column14.indexed = false;
        column14.readOnly = true;
        column14.indexed = false;
        addColumn(column14);
        this.deletionDateColumn = new Column();
        this.deletionDateColumn.name = "fechabaja";
        this.deletionDateColumn.title = "fechabaja";
        this.deletionDateColumn.setComment("Fecha baja");
        this.deletionDateColumn.fieldType = FieldType.Integer;
        this.deletionDateColumn.setPrefix("DELETION_DATE");
        this.deletionDateColumn.sqlType = SqlType.Integer;
        Column column15 = this.deletionDateColumn;
        column15.nullable = false;
        column15.indexed = false;
        column15.readOnly = true;
        column15.indexed = false;
        addColumn(column15);
        this.versionColumn = new Column();
        this.versionColumn.name = "sin_version";
        this.versionColumn.title = "sin_version";
        this.versionColumn.setComment("Versión registro");
        this.versionColumn.fieldType = FieldType.Integer;
        this.versionColumn.setPrefix("VERSION");
        this.versionColumn.sqlType = SqlType.Integer;
        Column column16 = this.versionColumn;
        column16.nullable = false;
        column16.indexed = false;
        column16.readOnly = true;
        column16.indexed = false;
        addColumn(column16);
        // Maps the framework roles onto the audit columns: defaultColumn takes the creation date,
        // modificationColumn the modification date, ownerColumn the deletion date and ownerTable
        // the status column.
        defaultColumn = this.creationDateColumn;
        this.modificationColumn = this.modificationDateColumn;
        this.ownerColumn = this.deletionDateColumn;
        this.ownerTable = this.statusColumn;
    }

    @Override
    public void defineRelations() {
        // Many-to-one relation from SessionHolder3.currentSession to RankingManager.instance; both
        // are static fields, so they are null here unless set earlier.
        this.tokenRelation = new Relation();
        this.tokenRelation.sourceTable = SessionHolder3.currentSession;
        this.tokenRelation.targetTable = RankingManager.instance;
        this.tokenRelation.relationName = "token";
        this.tokenRelation.targetTableName = "token";
        this.tokenRelation.kind = RelationType.ManyToOne;
        this.tokenRelation.cascadeType = CascadeType.CascadeTypeNoAction;
        // The SchemaRegistry cast throws ClassCastException for any other database type. The pair
        // joins this table's user_id as source column to profileTable's id as target column, with
        // no cascade action.
        this.tokenRelation.targetColumns.add(((SchemaRegistry) this.database).profileTable.idColumn);
        this.tokenRelation.sourceColumns.add(this.userIdColumn);
        addRelation(this.tokenRelation);
    }

    /**
     * Prefixed variant of readRow: selectPrefix goes to both hasKey and fillFields, so the key
     * check and the field reads use the same prefix. A row without a key gives null.
     */
    @Override
    public DbRecord createEntity(Cursor cursor, String selectPrefix) {
        if (!hasKey(cursor, selectPrefix)) {
            return null;
        }
        UserTokenRecord record = createEntity();
        fillFields(record, cursor, selectPrefix);
        return record;
    }

    /**
     * Factory behind both row readers; it returns an empty UserTokenRecord for fillFields to
     * populate.
     */
    public UserTokenRecord createEntity() {
        return new UserTokenRecord();
    }

    /** Every row: the worlds the user joined, as the login saved them with the user. */
    public ArrayList<UserTokenRecord> findAll() {
        // The list starts empty and loadRelations fills it in place from a QueryBuilder over this
        // table with no conditions added; the list is returned even when nothing was loaded.
        ArrayList<UserTokenRecord> list = new ArrayList<>();
        loadRelations(new QueryBuilder(this), list);
        return list;
    }
}
