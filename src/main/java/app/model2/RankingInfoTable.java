/*
 * Describes the ranking_info table. The constructor sets the table's name and its read-write sync
 * mode, and defineColumns creates fifteen columns. defineColumns also assigns the creation date,
 * modification date, deletion date and status columns to the table's role fields. readRow and
 * createEntity turn a cursor row into a DefaultGameRecord, and both get that record from
 * createRecord, so the record type is chosen in one place. Columns are registered in a different
 * order from the field declarations: id, name, question_category_id, total_points and position
 * come first, then the group, status, audit and version columns.
 */
package app.model2;

import android.database.Cursor;

import app.db.Column;
import app.db.DbRecord;
import app.db.FieldType;
import app.db.SqlType;
import app.db.SyncMode;
import app.db.Table;

/**
 * Read-only schema for the "ranking_info" table. The column fields stay null until defineColumns
 * runs, and a record is built only when hasKey accepts the cursor row.
 */
public abstract class RankingInfoTable extends Table {
    /**
     * Each column field is null until defineColumns assigns it a new Column, and every call to
     * defineColumns builds fresh Column objects.
     */
    public Column rankingGroupIdColumn;
    public Column rankingGroupNameColumn;
    public Column statusColumn;
    public Column createdByColumn;
    public Column modifiedByColumn;
    public Column deletedByColumn;
    public Column creationDateColumn;
    public Column modificationDateColumn;
    public Column deletionDateColumn;
    public Column versionColumn;
    /**
     * id is the only column that is nullable, writable and indexed; every other column is
     * non-null, read-only and unindexed.
     */
    public Column idColumn;
    public Column nameColumn;
    public Column questionCategoryIdColumn;
    public Column totalPointsColumn;
    public Column positionColumn;

    @Override
    public DbRecord readRow(final Cursor cursor) {
        // Returns null when hasKey rejects the row, so callers must check for a null record before
        // using it.
        DefaultGameRecord record = null;
        if(hasKey(cursor,null)){
            record = createRecord();
            // fillFields gets the same null prefix as hasKey, so the key test and the field reads
            // use the same column names.
            fillFields(record,cursor,null);
        }
        return record;
    }

    @Override
    public void defineColumns(){
        // Columns are added in the order written below, which differs from the order of the field
        // declarations.
        idColumn = new Column();
        idColumn.name = "id";
        // The title oid differs from the column name id; every other column reuses its name as its
        // title.
        idColumn.title = "oid";
        idColumn.setComment("Oid");
        idColumn.fieldType = FieldType.PKInteger;
        idColumn.setPrefix("PKINT");
        idColumn.sqlType = SqlType.Integer;
        idColumn.nullable = true;
        idColumn.readOnly = false;
        idColumn.indexed = true;
        this.addColumn(idColumn);
        nameColumn = new Column();
        nameColumn.name = "name";
        nameColumn.title = "name";
        nameColumn.setComment("Name");
        nameColumn.fieldType = FieldType.Varchar;
        nameColumn.setPrefix("VARCHAR");
        nameColumn.sqlType = SqlType.Varchar;
        nameColumn.nullable = false;
        nameColumn.indexed =  false;
        nameColumn.readOnly =  true;
        nameColumn.indexed = false;
        this.addColumn(nameColumn);
        questionCategoryIdColumn = new Column();
        questionCategoryIdColumn.name = "question_category_id";
        questionCategoryIdColumn.title = "question_category_id";
        questionCategoryIdColumn.setComment("Question_category_id");
        // question_category_id shares the PKInteger field type and PKINT prefix of id, but it is
        // neither indexed nor writable.
        questionCategoryIdColumn.fieldType = FieldType.PKInteger;
        questionCategoryIdColumn.setPrefix("PKINT");
        questionCategoryIdColumn.sqlType = SqlType.Integer;
        questionCategoryIdColumn.nullable = false;
        questionCategoryIdColumn.indexed =  false;
        questionCategoryIdColumn.readOnly =  true;
        questionCategoryIdColumn.indexed = false;
        this.addColumn(questionCategoryIdColumn);
        totalPointsColumn = new Column();
        totalPointsColumn.name = "total_points";
        totalPointsColumn.title = "total_points";
        totalPointsColumn.setComment("Total_points");
        // Long field types are stored as SQL Integer, here and in position and ranking_group_id.
        totalPointsColumn.fieldType = FieldType.Long;
        totalPointsColumn.setPrefix("LONG");
        totalPointsColumn.sqlType = SqlType.Integer;
        totalPointsColumn.nullable = false;
        totalPointsColumn.indexed =  false;
        totalPointsColumn.readOnly =  true;
        totalPointsColumn.indexed = false;
        this.addColumn(totalPointsColumn);
        positionColumn = new Column();
        positionColumn.name = "position";
        positionColumn.title = "position";
        positionColumn.setComment("Position");
        positionColumn.fieldType = FieldType.Long;
        positionColumn.setPrefix("LONG");
        positionColumn.sqlType = SqlType.Integer;
        positionColumn.nullable = false;
        positionColumn.indexed =  false;
        positionColumn.readOnly =  true;
        positionColumn.indexed = false;
        this.addColumn(positionColumn);
        rankingGroupIdColumn = new Column();
        rankingGroupIdColumn.name = "ranking_group_id";
        rankingGroupIdColumn.title = "ranking_group_id";
        rankingGroupIdColumn.setComment("Ranking_group_id");
        rankingGroupIdColumn.fieldType = FieldType.Long;
        rankingGroupIdColumn.setPrefix("LONG");
        rankingGroupIdColumn.sqlType = SqlType.Integer;
        rankingGroupIdColumn.nullable = false;
        rankingGroupIdColumn.indexed =  false;
        rankingGroupIdColumn.readOnly =  true;
        rankingGroupIdColumn.indexed = false;
        this.addColumn(rankingGroupIdColumn);
        rankingGroupNameColumn = new Column();
        rankingGroupNameColumn.name = "ranking_group_name";
        rankingGroupNameColumn.title = "ranking_group_name";
        rankingGroupNameColumn.setComment("Ranking_group_name");
        rankingGroupNameColumn.fieldType = FieldType.Varchar;
        rankingGroupNameColumn.setPrefix("VARCHAR");
        rankingGroupNameColumn.sqlType = SqlType.Varchar;
        rankingGroupNameColumn.nullable = false;
        rankingGroupNameColumn.indexed =  false;
        rankingGroupNameColumn.readOnly =  true;
        rankingGroupNameColumn.indexed = false;
        this.addColumn(rankingGroupNameColumn);
        statusColumn = new Column();
        statusColumn.name = "status";
        statusColumn.title = "status";
        statusColumn.setComment("Estado registro");
        // status is the only column with Char field and SQL types.
        statusColumn.fieldType = FieldType.Char;
        statusColumn.setPrefix("STATUS");
        statusColumn.sqlType = SqlType.Char;
        statusColumn.nullable = false;
        statusColumn.indexed =  false;
        statusColumn.readOnly =  true;
        statusColumn.indexed = false;
        this.addColumn(statusColumn);
        createdByColumn = new Column();
        // The audit columns keep the stored names useralta, usermod, userbaja, fechaalta, fechamod
        // and fechabaja while their fields have English names, so any lookup by name must use
        // these strings.
        createdByColumn.name = "useralta";
        createdByColumn.title = "useralta";
        createdByColumn.setComment("Usuario alta");
        // The three user columns are typed PKInteger, the same field type as id.
        createdByColumn.fieldType = FieldType.PKInteger;
        createdByColumn.setPrefix("USER_ALTA");
        createdByColumn.sqlType = SqlType.Integer;
        createdByColumn.nullable = false;
        createdByColumn.indexed =  false;
        createdByColumn.readOnly =  true;
        createdByColumn.indexed = false;
        this.addColumn(createdByColumn);
        modifiedByColumn = new Column();
        modifiedByColumn.name = "usermod";
        modifiedByColumn.title = "usermod";
        modifiedByColumn.setComment("Usuario modificación");
        modifiedByColumn.fieldType = FieldType.PKInteger;
        modifiedByColumn.setPrefix("USER_MOD");
        modifiedByColumn.sqlType = SqlType.Integer;
        modifiedByColumn.nullable = false;
        modifiedByColumn.indexed =  false;
        modifiedByColumn.readOnly =  true;
        modifiedByColumn.indexed = false;
        this.addColumn(modifiedByColumn);
        deletedByColumn = new Column();
        deletedByColumn.name = "userbaja";
        deletedByColumn.title = "userbaja";
        deletedByColumn.setComment("Usuario baja");
        deletedByColumn.fieldType = FieldType.PKInteger;
        deletedByColumn.setPrefix("USER_BAJA");
        deletedByColumn.sqlType = SqlType.Integer;
        deletedByColumn.nullable = false;
        deletedByColumn.indexed =  false;
        deletedByColumn.readOnly =  true;
        deletedByColumn.indexed = false;
        this.addColumn(deletedByColumn);
        creationDateColumn = new Column();
        creationDateColumn.name = "fechaalta";
        creationDateColumn.title = "fechaalta";
        creationDateColumn.setComment("Fecha alta");
        // The three date columns are declared Integer for both field type and SQL type, not as a
        // date type.
        creationDateColumn.fieldType = FieldType.Integer;
        creationDateColumn.setPrefix("CREATION_DATE");
        creationDateColumn.sqlType = SqlType.Integer;
        creationDateColumn.nullable = false;
        creationDateColumn.indexed =  false;
        creationDateColumn.readOnly =  true;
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
        modificationDateColumn.indexed =  false;
        modificationDateColumn.readOnly =  true;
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
        deletionDateColumn.indexed =  false;
        deletionDateColumn.readOnly =  true;
        deletionDateColumn.indexed = false;
        this.addColumn(deletionDateColumn);
        versionColumn = new Column();
        // The version is stored under the name sin_version, not version.
        versionColumn.name = "sin_version";
        versionColumn.title = "sin_version";
        versionColumn.setComment("Versión registro");
        versionColumn.fieldType = FieldType.Integer;
        versionColumn.setPrefix("VERSION");
        versionColumn.sqlType = SqlType.Integer;
        versionColumn.nullable = false;
        versionColumn.indexed =  false;
        versionColumn.readOnly =  true;
        versionColumn.indexed = false;
        this.addColumn(versionColumn);
        // These assignments must follow the column creation above; run earlier, they would copy
        // null from the still-unset fields. The default column is the creation date and the
        // modification column is the modification date.
        this.defaultColumn = creationDateColumn;
        this.modificationColumn = modificationDateColumn;
        this.ownerColumn = deletionDateColumn;
        this.ownerTable = statusColumn;
    }


    public RankingInfoTable() {
        this.tableName ="ranking_info";
        // The table uses read-write sync mode, although every column except id is marked
        // read-only.
        this.cacheRef = SyncMode.TableSyncModeReadWrite;
    }

    /**
     * Declares no relations to other tables.
     */
    @Override
    public void defineRelations() {}

    @Override
    public DbRecord createEntity(Cursor cursor, String prefix) {
        // Works like readRow but passes the given prefix to both hasKey and fillFields; a rejected
        // row likewise yields null.
        DefaultGameRecord record = null;
        if(hasKey(cursor,prefix)){
            record = createRecord();
            fillFields(record,cursor,prefix);
        }
        return record;
    }

    /**
     * Overriding this one method changes the record type that readRow and createEntity both
     * return.
     */
    public DefaultGameRecord createRecord(){
        return new DefaultGameRecord();
    }

}
