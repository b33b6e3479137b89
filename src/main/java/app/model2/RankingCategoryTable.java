/*
 * Describes the ranking_category table: a key, a name, a status and six audit columns, with no
 * relations. defineColumns builds the columns and then assigns the role columns of the base table.
 * createEntity and readRow both turn a cursor row into a GenericRecordSet through
 * createRankingCategory, and both return null when the row has no key.
 */
package app.model2;

import android.database.Cursor;

import app.db.Column;
import app.db.FieldType;
import app.db.SqlType;
import app.db.SyncMode;
import app.db.Table;
import app.db.DbRecord;

/**
    Storage object model specific to the "ranking_category" entity
 */

public abstract class RankingCategoryTable extends Table
{
    {
        // This initializer runs before the constructor body. Unlike document_game, it sets no
        // lastId.
        tableName = "ranking_category";
        cacheRef = SyncMode.TableSyncModeReadWrite;
    }

    public RankingCategoryTable()
    {
    }


    /**
     * Every column field stays null until defineColumns runs.
     */
    public Column id;
    public Column name;
    public Column status;
    public Column creatorUser;
    public Column modifierUser;
    public Column deleterUser;
    public Column creationDate;
    public Column modificationDate;
    public Column deletionDate;
    public Column version;


    @Override
    public void defineColumns()
    {
        {
        // The primary key is the only column left nullable, writable and indexed.
        id = new Column();
        id.name = "id";
        id.title = "oid";
        id.setComment("Oid");
        id.fieldType = FieldType.PKInteger;
        id.setPrefix("PKINT");
        id.sqlType = SqlType.Integer;
        id.nullable = true;
        id.readOnly = false;
        id.indexed = true;
        addColumn(id);
        }
        {
        // The name is the only data column; it is stored as VARCHAR and is read-only like the
        // rest.
        name = new Column();
        name.name = "name";
        name.title = "name";
        name.setComment("Name");
        name.fieldType = FieldType.Varchar;
        name.setPrefix("VARCHAR");
        name.sqlType = SqlType.Varchar;
        name.nullable = false;
        name.indexed = false;
        name.readOnly = true;
        name.indexed = false;
        addColumn(name);
        }
        {
        // This single-character record status later becomes ownerTable.
        status = new Column();
        status.name = "status";
        status.title = "status";
        status.setComment("Estado registro");
        status.fieldType = FieldType.Char;
        status.setPrefix("STATUS");
        status.sqlType = SqlType.Char;
        status.nullable = false;
        status.indexed = false;
        status.readOnly = true;
        status.indexed = false;
        addColumn(status);
        }
        {
        // The audit user columns are typed PKInteger and stored as SQL INTEGER.
        creatorUser = new Column();
        creatorUser.name = "useralta";
        creatorUser.title = "useralta";
        creatorUser.setComment("Usuario alta");
        creatorUser.fieldType = FieldType.PKInteger;
        creatorUser.setPrefix("USER_ALTA");
        creatorUser.sqlType = SqlType.Integer;
        creatorUser.nullable = false;
        creatorUser.indexed = false;
        creatorUser.readOnly = true;
        creatorUser.indexed = false;
        addColumn(creatorUser);
        }
        {
        modifierUser = new Column();
        modifierUser.name = "usermod";
        modifierUser.title = "usermod";
        modifierUser.setComment("Usuario modificación");
        modifierUser.fieldType = FieldType.PKInteger;
        modifierUser.setPrefix("USER_MOD");
        modifierUser.sqlType = SqlType.Integer;
        modifierUser.nullable = false;
        modifierUser.indexed = false;
        modifierUser.readOnly = true;
        modifierUser.indexed = false;
        addColumn(modifierUser);
        }
        {
        deleterUser = new Column();
        deleterUser.name = "userbaja";
        deleterUser.title = "userbaja";
        deleterUser.setComment("Usuario baja");
        deleterUser.fieldType = FieldType.PKInteger;
        deleterUser.setPrefix("USER_BAJA");
        deleterUser.sqlType = SqlType.Integer;
        deleterUser.nullable = false;
        deleterUser.indexed = false;
        deleterUser.readOnly = true;
        deleterUser.indexed = false;
        addColumn(deleterUser);
        }
        {
        // The audit date columns are plain Integer in both the model and SQL.
        creationDate = new Column();
        creationDate.name = "fechaalta";
        creationDate.title = "fechaalta";
        creationDate.setComment("Fecha alta");
        creationDate.fieldType = FieldType.Integer;
        creationDate.setPrefix("CREATION_DATE");
        creationDate.sqlType = SqlType.Integer;
        creationDate.nullable = false;
        creationDate.indexed = false;
        creationDate.readOnly = true;
        creationDate.indexed = false;
        addColumn(creationDate);
        }
        {
        modificationDate = new Column();
        modificationDate.name = "fechamod";
        modificationDate.title = "fechamod";
        modificationDate.setComment("Fecha modificación");
        modificationDate.fieldType = FieldType.Integer;
        modificationDate.setPrefix("MODIFICATION_DATE");
        modificationDate.sqlType = SqlType.Integer;
        modificationDate.nullable = false;
        modificationDate.indexed = false;
        modificationDate.readOnly = true;
        modificationDate.indexed = false;
        addColumn(modificationDate);
        }
        {
        deletionDate = new Column();
        deletionDate.name = "fechabaja";
        deletionDate.title = "fechabaja";
        deletionDate.setComment("Fecha baja");
        deletionDate.fieldType = FieldType.Integer;
        deletionDate.setPrefix("DELETION_DATE");
        deletionDate.sqlType = SqlType.Integer;
        deletionDate.nullable = false;
        deletionDate.indexed = false;
        deletionDate.readOnly = true;
        deletionDate.indexed = false;
        addColumn(deletionDate);
        }
        {
        version = new Column();
        version.name = "sin_version";
        version.title = "sin_version";
        version.setComment("Versión registro");
        version.fieldType = FieldType.Integer;
        version.setPrefix("VERSION");
        version.sqlType = SqlType.Integer;
        version.nullable = false;
        version.indexed = false;
        version.readOnly = true;
        version.indexed = false;
        addColumn(version);
        }
        // These role assignments must follow the column blocks, or they would receive nulls. As in
        // document_game, the deletion date becomes the owner column and the status column is
        // placed in ownerTable.
        defaultColumn = creationDate;
        modificationColumn = modificationDate;
        ownerColumn = deletionDate;
        ownerTable = status;
    }

    /**
     * No relations are defined, so this model links these rows to no other table.
     */
    @Override
    public void defineRelations()
    {
    }

    /**
     * Returns null when hasKey reports false for the prefixed columns.
     */
    @Override
    public DbRecord createEntity(Cursor cursor, String columnPrefix)
    {
        if (!hasKey(cursor, columnPrefix))
            return null;
        // The record is built through the factory, so a subclass that overrides
        // createRankingCategory changes the record type for both this method and readRow.
        GenericRecordSet res = createRankingCategory();
        fillFields(res, cursor, columnPrefix);
        return res;
    }

    /**
     * This factory is shared by createEntity and readRow.
     */
    public GenericRecordSet createRankingCategory()
    {
        return new GenericRecordSet();
    }

    /**
     * Yields null instead of a record when hasKey reports false, the same rule createEntity
     * applies.
     */
    @Override
    public DbRecord readRow(Cursor cursor)
    {
        // res stays null unless the key check passes.
        DbRecord res = null;
        if (hasKey(cursor, null))
        {
            res = createRankingCategory();
            fillFields(res, cursor, null);
        }
        return res;
    }

}
