/*
 * Describes the "documentation_difficulty" table for the Table base class and reads its rows as
 * ListItemCategory records. defineColumns registers the columns and points the base role fields at
 * the audit columns. defineRelations links worldId to the shared table's id column. queryByColumn
 * runs a filtered SELECT and turns each row into a record through readRow. defineRelations uses
 * the worldId column object, so defineColumns must run first, or null is added as the source
 * column.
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

public abstract class DifficultyTable extends Table {

    public Column id;
    public Column level;
    public Column completionTime;
    public Column points;
    public Column worldId;

    public Column createdByUser;
    public Column creationDate;
    public Column modifiedByUser;
    public Column modificationDate;
    public Column deletedByUser;
    public Column deletionDate;
    public Column status;
    public Column version;

    public Relation difficultyRelation;

    public DifficultyTable(){
        lastId = 12L;
        tableName = "documentation_difficulty";
        cacheRef = SyncMode.TableSyncModeReadWrite;
    }

    @Override
    public ListItemCategory readRow(Cursor cursor) {
        ListItemCategory entity = null;
        if (hasKey(cursor, null)) {
            entity = new ListItemCategory();
            fillFields(entity, cursor, null);
        }
        return entity;
    }

    public ListItemCategory newEntity() {
        return new ListItemCategory();
    }

    @Override
    public void defineColumns() {
        // id is the only column that is writable, nullable and indexed. Every other column is
        // registered read-only, not null and unindexed.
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
        level = new Column();
        level.name = "level";
        level.title = "level";
        level.setComment("Level");
        level.fieldType = FieldType.Integer;
        level.setPrefix("INTEGER");
        level.sqlType = SqlType.Integer;
        level.nullable = false;
        level.indexed = false;
        level.readOnly = true;
        level.indexed = false;
        addColumn(level);
        completionTime = new Column();
        completionTime.name = "completion_time";
        completionTime.title = "completion_time";
        completionTime.setComment("Completion_time");
        // completionTime and points hold Long field values but use SqlType.Integer storage, as
        // does every column here except status (Char).
        completionTime.fieldType = FieldType.Long;
        completionTime.setPrefix("LONG");
        completionTime.sqlType = SqlType.Integer;
        completionTime.nullable = false;
        completionTime.indexed = false;
        completionTime.readOnly = true;
        completionTime.indexed = false;
        addColumn(completionTime);
        this.points = new Column();
        this.points.name = "points";
        this.points.title = "points";
        this.points.setComment("Points");
        this.points.fieldType = FieldType.Long;
        this.points.setPrefix("LONG");
        this.points.sqlType = SqlType.Integer;
        this.points.nullable = false;
        this.points.indexed = false;
        this.points.readOnly = true;
        this.points.indexed = false;
        this.addColumn(this.points);
        // worldId is the source column of difficultyRelation in defineRelations, so renaming or
        // removing it changes that link.
        this.worldId = new Column();
        this.worldId.name = "world_id";
        this.worldId.title = "world_id";
        this.worldId.setComment("World_id");
        this.worldId.fieldType = FieldType.PKInteger;
        this.worldId.setPrefix("PKINT");
        this.worldId.sqlType = SqlType.Integer;
        this.worldId.nullable = false;
        this.worldId.indexed = false;
        this.worldId.readOnly = true;
        this.worldId.indexed = false;
        this.addColumn(this.worldId);
        // status becomes ownerTable below, and queryByColumn filters on its name to skip rows
        // whose value is 'D'.
        this.status = new Column();
        this.status.name = "status";
        this.status.title = "status";
        this.status.setComment("Estado registro");
        this.status.fieldType = FieldType.Char;
        this.status.setPrefix("STATUS");
        this.status.sqlType = SqlType.Char;
        this.status.nullable = false;
        this.status.indexed = false;
        this.status.readOnly = true;
        this.status.indexed = false;
        this.addColumn(this.status);
        this.createdByUser = new Column();
        this.createdByUser.name = "useralta";
        this.createdByUser.title = "useralta";
        this.createdByUser.setComment("Usuario alta");
        this.createdByUser.fieldType = FieldType.PKInteger;
        this.createdByUser.setPrefix("USER_ALTA");
        this.createdByUser.sqlType = SqlType.Integer;
        this.createdByUser.nullable = false;
        this.createdByUser.indexed = false;
        this.createdByUser.readOnly = true;
        this.createdByUser.indexed = false;
        this.addColumn(this.createdByUser);
        this.modifiedByUser = new Column();
        this.modifiedByUser.name = "usermod";
        this.modifiedByUser.title = "usermod";
        this.modifiedByUser.setComment("Usuario modificación");
        this.modifiedByUser.fieldType = FieldType.PKInteger;
        this.modifiedByUser.setPrefix("USER_MOD");
        this.modifiedByUser.sqlType = SqlType.Integer;
        this.modifiedByUser.nullable = false;
        this.modifiedByUser.indexed = false;
        this.modifiedByUser.readOnly = true;
        this.modifiedByUser.indexed = false;
        this.addColumn(this.modifiedByUser);
        this.deletedByUser = new Column();
        this.deletedByUser.name = "userbaja";
        this.deletedByUser.title = "userbaja";
        this.deletedByUser.setComment("Usuario baja");
        this.deletedByUser.fieldType = FieldType.PKInteger;
        this.deletedByUser.setPrefix("USER_BAJA");
        this.deletedByUser.sqlType = SqlType.Integer;
        this.deletedByUser.nullable = false;
        this.deletedByUser.indexed = false;
        this.deletedByUser.readOnly = true;
        this.deletedByUser.indexed = false;
        this.addColumn(this.deletedByUser);
        this.creationDate = new Column();
        this.creationDate.name = "fechaalta";
        this.creationDate.title = "fechaalta";
        this.creationDate.setComment("Fecha alta");
        this.creationDate.fieldType = FieldType.Integer;
        this.creationDate.setPrefix("CREATION_DATE");
        this.creationDate.sqlType = SqlType.Integer;
        this.creationDate.nullable = false;
        this.creationDate.indexed = false;
        this.creationDate.readOnly = true;
        this.creationDate.indexed = false;
        this.addColumn(this.creationDate);
        this.modificationDate = new Column();
        this.modificationDate.name = "fechamod";
        this.modificationDate.title = "fechamod";
        this.modificationDate.setComment("Fecha modificación");
        this.modificationDate.fieldType = FieldType.Integer;
        this.modificationDate.setPrefix("MODIFICATION_DATE");
        this.modificationDate.sqlType = SqlType.Integer;
        this.modificationDate.nullable = false;
        this.modificationDate.indexed = false;
        this.modificationDate.readOnly = true;
        this.modificationDate.indexed = false;
        this.addColumn(this.modificationDate);
        this.deletionDate = new Column();
        this.deletionDate.name = "fechabaja";
        this.deletionDate.title = "fechabaja";
        this.deletionDate.setComment("Fecha baja");
        this.deletionDate.fieldType = FieldType.Integer;
        this.deletionDate.setPrefix("DELETION_DATE");
        this.deletionDate.sqlType = SqlType.Integer;
        this.deletionDate.nullable = false;
        this.deletionDate.indexed = false;
        this.deletionDate.readOnly = true;
        this.deletionDate.indexed = false;
        this.addColumn(this.deletionDate);
        this.version = new Column();
        this.version.name = "sin_version";
        this.version.title = "sin_version";
        this.version.setComment("Versión registro");
        this.version.fieldType = FieldType.Integer;
        this.version.setPrefix("VERSION");
        this.version.sqlType = SqlType.Integer;
        this.version.nullable = false;
        this.version.indexed = false;
        this.version.readOnly = true;
        this.version.indexed = false;
        this.addColumn(this.version);
        // queryByColumn reads ownerTable.name for its 'D' filter, so reassigning ownerTable
        // changes which column that filter tests.
        this.defaultColumn = this.creationDate;
        this.modificationColumn = this.modificationDate;
        this.ownerColumn = this.deletionDate;
        this.ownerTable = this.status;
    }

    @Override
    public void defineRelations(){
        // AppContext.instance and ChatState.instance are read at the moment this runs, so the
        // relation keeps whatever objects they hold then as its source and target.
        this.difficultyRelation = new Relation();
        this.difficultyRelation.sourceTable = AppContext.instance;
        this.difficultyRelation.targetTable = ChatState.instance;
        this.difficultyRelation.relationName = "difficulty";
        this.difficultyRelation.targetTableName = "difficulty";
        this.difficultyRelation.kind = RelationType.ManyToOne;
        this.difficultyRelation.cascadeType = CascadeType.CascadeTypeNoAction;
        // The cast requires database to be a SchemaRegistry, otherwise a ClassCastException is
        // thrown. shareTable's idColumn is the target key, paired with worldId as the many-to-one
        // source column.
        this.difficultyRelation.targetColumns.add(((SchemaRegistry)this.database).shareTable.idColumn);
        this.difficultyRelation.sourceColumns.add(this.worldId);
        this.addRelation(this.difficultyRelation);
    }

    @Override
    public DbRecord createEntity(Cursor cursor, String qualifier) {
        // Unlike readRow, this goes through newEntity and forwards the caller's qualifier to
        // hasKey and fillFields. It gives null when the row has no key.
        ListItemCategory entity = null;
        if (hasKey(cursor, qualifier)) {
            entity = newEntity();
            fillFields(entity, cursor, qualifier);
        }
        return entity;
    }

    /**
     * Loads the rows not marked as deleted whose given column equals the value; null on a read error.
     */
    public ArrayList<ListItemCategory> queryByColumn(Column column, Object value) {
        // The table, column and status names are formatted into the SQL text, while the value is
        // bound through the ? placeholder. Example: worldId with value 3 gives "SELECT * FROM
        // documentation_difficulty WHERE world_id = ? AND status != 'D' " followed by
        // orderClause(), with arguments {"3"}.
        String sql = String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s",
                tableName, column.name, ownerTable.name, "D", orderClause());

        ArrayList<ListItemCategory> result = new ArrayList<ListItemCategory>();

        // value.toString() runs before the query, so a null value throws NullPointerException.
        // rawQuery sits outside the try, so its exceptions propagate instead of giving a null
        // result.
        Cursor cursor = database.rawQuery(sql, new String[]{value.toString()});

        try {
            while (cursor.moveToNext()) {
                // readRow returns null for a row without a key, and that null is still added to
                // the list.
                result.add(readRow(cursor));
            }
        }
        catch(Exception ex){
            // Any exception while iterating discards the partial list, so callers must tell a null
            // result apart from an empty list, which means no matches.
            result = null;
        }
        finally{
            // Once rawQuery has returned, the cursor is closed on every path, whether iteration
            // succeeds or fails.
            if(cursor != null)
                cursor.close();
        }

        return result;
    }
}
