/*
 * Describes the world_profile_customization table: defineColumns builds its columns and assigns
 * the role and alias fields, and defineRelations links it many-to-one to a world table. Rows come
 * back as OpponentProfileSettings records. readRow and createEntity both get them from newRecord
 * and fill them with fillFields. findAllBy queries one column's value, skips rows whose status is
 * 'D', and passes each row through readRow. defineColumns has to run before findAllBy and
 * defineRelations, because both read the columns it sets.
 */
package app.model2;

import android.database.Cursor;

import java.util.ArrayList;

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
 * Tabla de personalización del perfil por mundo
 */
public abstract class WorldProfileTable extends Table {

    /**
     * Every Column field stays null until defineColumns runs, and worldRelation stays null until
     * defineRelations runs.
     */
    public Column showOpponentName;

    public Column showOpponentPhone;

    public Column showProfileSummary;

    public Column showProfileGroups;

    public Column showProfileKnowledge;

    public Column showProfileLevel;

    public Column showProfileChallenges;

    public Column showProfileRankings;

    /**
     * status is also assigned to ownerTable, so its name is what findAllBy compares against 'D'.
     */
    public Column status;

    public Column userCreated;

    public Column userModified;

    public Column userDeleted;

    public Column creationDate;

    public Column modificationDate;

    public Column deletionDate;

    public Column syncVersion;

    public Relation worldRelation;

    public Column idColumn;

    public Column worldIdColumn;
    public Column showOpponentProfileColumn;
    public Column showOpponentEmailColumn;
    /** Aliases of the show_opponent_email/phone and show_profile_* columns (set in defineColumns). */
    public Column showEmail, showPhone, showSummary, showLevel, showChallenges, showRankings, showGroups;

    /**
     * Sets only the table name used in findAllBy's SQL and the read-write sync mode; no column
     * exists until defineColumns runs.
     */
    public WorldProfileTable() {
        lastId = 11L;
        tableName = "world_profile_customization";
        cacheRef = SyncMode.TableSyncModeReadWrite;
    }

    @Override
    public OpponentProfileSettings readRow(Cursor cursor) {
        // A row is only turned into a record when hasKey accepts the cursor; otherwise null is
        // returned, so callers must handle null entries.
        if (!this.hasKey(cursor, null)) {
            return null;
        }
        // Same steps as createEntity, but with a null prefix for both hasKey and fillFields.
        OpponentProfileSettings record = this.newRecord();
        this.fillFields(record, cursor, null);
        return record;
    }

    /**
     * Returns records in the order given by orderClause(). value must be non-null, since its
     * toString() is bound as the only query argument.
     */
    public ArrayList<OpponentProfileSettings> findAllBy(Column column, Object value) {
        ArrayList<OpponentProfileSettings> list = new ArrayList<>();
        // With worldIdColumn and 5 this becomes "SELECT * FROM world_profile_customization WHERE
        // world_id = ? AND status != 'D'" plus the order clause, with argument "5".
        Cursor cursor = this.database.rawQueryArgs(String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", this.tableName, column.name, this.ownerTable.name, "D", this.orderClause()), new String[]{value.toString()});
        try {
            while (cursor.moveToNext()) {
                // readRow returns null for rows hasKey rejects, so the list can hold null entries.
                list.add(this.readRow(cursor));
            }
            return list;
        } catch (Exception ex) {
            // Any failure while reading returns null, not the rows read so far, so callers must
            // tell null apart from an empty list.
            return null;
        } finally {
            // The finally block closes the cursor both after a normal return and after the catch
            // returns null.
            if (cursor != null) {
                cursor.close();
            }

        }

    }

    /**
     * readRow and createEntity both get their records here, so overriding this changes the record
     * type for both.
     */
    public OpponentProfileSettings newRecord() {
        return new OpponentProfileSettings();
    }

    /**
     * Each column is fully configured before addColumn registers it. After all columns, the method
     * assigns the role fields and the screen aliases.
     */
    @Override
    public void defineColumns() {
        idColumn = new Column();
        idColumn.name = "id";
        idColumn.title = "oid";
        idColumn.setComment("Oid");
        idColumn.fieldType = FieldType.PKInteger;
        idColumn.setPrefix("PKINT");
        idColumn.sqlType = SqlType.Integer;
        // id is the only column here that is nullable, indexed and writable; every other column is
        // non-null, unindexed and read-only.
        idColumn.nullable = true;
        idColumn.readOnly = false;
        idColumn.indexed = true;
        addColumn(this.idColumn);

        // world_id holds the world's key but is not used in worldRelation; that relation pairs
        // idColumn instead.
        worldIdColumn = new Column();
        worldIdColumn.name = "world_id";
        worldIdColumn.title = "world_id";
        worldIdColumn.setComment("World_id");
        worldIdColumn.fieldType = FieldType.Integer;
        worldIdColumn.setPrefix("INTEGER");
        worldIdColumn.sqlType = SqlType.Integer;
        worldIdColumn.nullable = false;
        worldIdColumn.indexed = false;
        worldIdColumn.readOnly = true;
        worldIdColumn.indexed = false;
        addColumn(this.worldIdColumn);

        // Each show_* flag is a Boolean field stored as SQL Bool, non-null and read-only.
        showOpponentProfileColumn = new Column();
        showOpponentProfileColumn.name = "show_opponent_profile";
        showOpponentProfileColumn.title = "show_opponent_profile";
        showOpponentProfileColumn.setComment("Show_opponent_profile");
        showOpponentProfileColumn.fieldType = FieldType.Boolean;
        showOpponentProfileColumn.setPrefix("BOOLEAN");
        showOpponentProfileColumn.sqlType = SqlType.Bool;
        showOpponentProfileColumn.nullable = false;
        showOpponentProfileColumn.indexed = false;
        showOpponentProfileColumn.readOnly = true;
        showOpponentProfileColumn.indexed = false;
        addColumn(this.showOpponentProfileColumn);

        showOpponentEmailColumn = new Column();
        showOpponentEmailColumn.name = "show_opponent_email";
        showOpponentEmailColumn.title = "show_opponent_email";
        showOpponentEmailColumn.setComment("Show_opponent_email");
        showOpponentEmailColumn.fieldType = FieldType.Boolean;
        showOpponentEmailColumn.setPrefix("BOOLEAN");
        showOpponentEmailColumn.sqlType = SqlType.Bool;
        showOpponentEmailColumn.nullable = false;
        showOpponentEmailColumn.indexed = false;
        showOpponentEmailColumn.readOnly = true;
        showOpponentEmailColumn.indexed = false;
        addColumn(this.showOpponentEmailColumn);

        showOpponentName = new Column();
        showOpponentName.name = "show_opponent_name";
        showOpponentName.title = "show_opponent_name";
        showOpponentName.setComment("Show_opponent_name");
        showOpponentName.fieldType = FieldType.Boolean;
        showOpponentName.setPrefix("BOOLEAN");
        showOpponentName.sqlType = SqlType.Bool;
        showOpponentName.nullable = false;
        showOpponentName.indexed = false;
        showOpponentName.readOnly = true;
        showOpponentName.indexed = false;
        addColumn(this.showOpponentName);


        showOpponentPhone = new Column();
        // Only this column sets an explicit sequence; the others leave it unset.
        showOpponentPhone.sequence = Long.valueOf(12);
        showOpponentPhone.name = "show_opponent_phone";
        showOpponentPhone.title = "show_opponent_phone";
        showOpponentPhone.setComment("Show_opponent_phone");
        showOpponentPhone.fieldType = FieldType.Boolean;
        showOpponentPhone.setPrefix("BOOLEAN");
        showOpponentPhone.sqlType = SqlType.Bool;
        showOpponentPhone.nullable = false;
        showOpponentPhone.indexed = false;
        showOpponentPhone.readOnly = true;
        showOpponentPhone.indexed = false;
        addColumn(this.showOpponentPhone);


        showProfileSummary = new Column();
        showProfileSummary.name = "show_profile_summary";
        showProfileSummary.title = "show_profile_summary";
        showProfileSummary.setComment("Show_profile_summary");
        showProfileSummary.fieldType = FieldType.Boolean;
        showProfileSummary.setPrefix("BOOLEAN");
        showProfileSummary.sqlType = SqlType.Bool;
        showProfileSummary.nullable = false;
        showProfileSummary.indexed = false;
        showProfileSummary.readOnly = true;
        showProfileSummary.indexed = false;
        addColumn(this.showProfileSummary);

        showProfileGroups = new Column();
        showProfileGroups.name = "show_profile_groups";
        showProfileGroups.title = "show_profile_groups";
        showProfileGroups.setComment("Show_profile_groups");
        showProfileGroups.fieldType = FieldType.Boolean;
        showProfileGroups.setPrefix("BOOLEAN");
        showProfileGroups.sqlType = SqlType.Bool;
        showProfileGroups.nullable = false;
        showProfileGroups.indexed = false;
        showProfileGroups.readOnly = true;
        showProfileGroups.indexed = false;
        addColumn(this.showProfileGroups);

        showProfileKnowledge = new Column();
        showProfileKnowledge.name = "show_profile_knowledge";
        showProfileKnowledge.title = "show_profile_knowledge";
        showProfileKnowledge.setComment("Show_profile_knowledge");
        showProfileKnowledge.fieldType = FieldType.Boolean;
        showProfileKnowledge.setPrefix("BOOLEAN");
        showProfileKnowledge.sqlType = SqlType.Bool;
        showProfileKnowledge.nullable = false;
        showProfileKnowledge.indexed = false;
        showProfileKnowledge.readOnly = true;
        showProfileKnowledge.indexed = false;
        addColumn(this.showProfileKnowledge);

        showProfileLevel = new Column();
        showProfileLevel.name = "show_profile_level";
        showProfileLevel.title = "show_profile_level";
        showProfileLevel.setComment("Show_profile_level");
        showProfileLevel.fieldType = FieldType.Boolean;
        showProfileLevel.setPrefix("BOOLEAN");
        showProfileLevel.sqlType = SqlType.Bool;
        showProfileLevel.nullable = false;
        showProfileLevel.indexed = false;
        showProfileLevel.readOnly = true;
        showProfileLevel.indexed = false;
        addColumn(this.showProfileLevel);

        showProfileChallenges = new Column();
        showProfileChallenges.name = "show_profile_challenges";
        showProfileChallenges.title = "show_profile_challenges";
        showProfileChallenges.setComment("Show_profile_challenges");
        showProfileChallenges.fieldType = FieldType.Boolean;
        showProfileChallenges.setPrefix("BOOLEAN");
        showProfileChallenges.sqlType = SqlType.Bool;
        showProfileChallenges.nullable = false;
        showProfileChallenges.indexed = false;
        showProfileChallenges.readOnly = true;
        showProfileChallenges.indexed = false;
        addColumn(this.showProfileChallenges);

        showProfileRankings = new Column();
        showProfileRankings.name = "show_profile_rankings";
        showProfileRankings.title = "show_profile_rankings";
        showProfileRankings.setComment("Show_profile_rankings");
        showProfileRankings.fieldType = FieldType.Boolean;
        showProfileRankings.setPrefix("BOOLEAN");
        showProfileRankings.sqlType = SqlType.Bool;
        showProfileRankings.nullable = false;
        showProfileRankings.indexed = false;
        showProfileRankings.readOnly = true;
        showProfileRankings.indexed = false;
        addColumn(this.showProfileRankings);

        // status is a single Char, and findAllBy filters on it.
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
        addColumn(this.status);

        // The three user columns share fieldType PKInteger with SQL Integer storage.
        userCreated = new Column();
        userCreated.name = "useralta";
        userCreated.title = "useralta";
        userCreated.setComment("Usuario alta");
        userCreated.fieldType = FieldType.PKInteger;
        userCreated.setPrefix("USER_ALTA");
        userCreated.sqlType = SqlType.Integer;
        userCreated.nullable = false;
        userCreated.indexed = false;
        userCreated.readOnly = true;
        userCreated.indexed = false;
        addColumn(this.userCreated);

        userModified = new Column();
        userModified.name = "usermod";
        userModified.title = "usermod";
        userModified.setComment("Usuario modificaci\u00f3n");
        userModified.fieldType = FieldType.PKInteger;
        userModified.setPrefix("USER_MOD");
        userModified.sqlType = SqlType.Integer;
        userModified.nullable = false;
        userModified.indexed = false;
        userModified.readOnly = true;
        userModified.indexed = false;
        addColumn(this.userModified);

        userDeleted = new Column();
        userDeleted.name = "userbaja";
        userDeleted.title = "userbaja";
        userDeleted.setComment("Usuario baja");
        userDeleted.fieldType = FieldType.PKInteger;
        userDeleted.setPrefix("USER_BAJA");
        userDeleted.sqlType = SqlType.Integer;
        userDeleted.nullable = false;
        userDeleted.indexed = false;
        userDeleted.readOnly = true;
        userDeleted.indexed = false;
        addColumn(this.userDeleted);

        // The three dates are stored as plain SQL Integer values.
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
        addColumn(this.creationDate);

        this.modificationDate = new Column();
        this.modificationDate.name = "fechamod";
        this.modificationDate.title = "fechamod";
        this.modificationDate.setComment("Fecha modificaci\u00f3n");
        this.modificationDate.fieldType = FieldType.Integer;
        this.modificationDate.setPrefix("MODIFICATION_DATE");
        this.modificationDate.sqlType = SqlType.Integer;
        this.modificationDate.nullable = false;
        this.modificationDate.indexed = false;
        this.modificationDate.readOnly = true;
        this.modificationDate.indexed = false;
        addColumn(this.modificationDate);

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
        addColumn(this.deletionDate);

        // The record version is stored in a column named sin_version.
        this.syncVersion = new Column();
        this.syncVersion.name = "sin_version";
        this.syncVersion.title = "sin_version";
        this.syncVersion.setComment("Versi\u00f3n registro");
        this.syncVersion.fieldType = FieldType.Integer;
        this.syncVersion.setPrefix("VERSION");
        this.syncVersion.sqlType = SqlType.Integer;
        this.syncVersion.nullable = false;
        this.syncVersion.indexed = false;
        this.syncVersion.readOnly = true;
        this.syncVersion.indexed = false;
        addColumn(this.syncVersion);

        // These role assignments map to the audit columns as written: the default, modification and
        // owner roles use the three dates, and the owner table role uses status. Code that reads
        // modificationColumn or ownerColumn gets these date columns, not idColumn.
        defaultColumn = this.creationDate;
        modificationColumn = this.modificationDate;
        ownerColumn = this.deletionDate;
        // findAllBy builds its deletion filter from ownerTable.name, so changing this role changes
        // which column is compared with 'D'.
        ownerTable = this.status;

        // The profile screen reads the same columns under these names.
        showEmail = showOpponentEmailColumn;
        // Each alias is the same Column object as the original, so a change made through one is
        // seen through the other.
        showPhone = showOpponentPhone;
        showSummary = showProfileSummary;
        showLevel = showProfileLevel;
        showChallenges = showProfileChallenges;
        showRankings = showProfileRankings;
        showGroups = showProfileGroups;
    }

    @Override
    public void defineRelations() {
        // Builds the "world" relation as many-to-one with no cascade, from SessionHolder.instance
        // to ChatState.instance. Both static instances are read when this runs, so they must
        // already be set.
        worldRelation = new Relation();
        worldRelation.sourceTable = SessionHolder.instance;
        worldRelation.targetTable = ChatState.instance;
        worldRelation.relationName = "world";
        worldRelation.targetTableName = "world";
        worldRelation.kind = RelationType.ManyToOne;
        worldRelation.cascadeType = CascadeType.CascadeTypeNoAction;

        // database must be a SchemaRegistry, or the cast throws ClassCastException. The target
        // column is its shareTable's idColumn.
        Column col2 = ((SchemaRegistry) database).shareTable.idColumn;
        worldRelation.targetColumns.add(col2);

        // idColumn must already be set by defineColumns, or a null column is added as the source.
        Column col3 = idColumn;
        worldRelation.sourceColumns.add(col3);
        addRelation(worldRelation);

    }

    @Override
    public DbRecord createEntity(Cursor cursor, String s) {
        OpponentProfileSettings record;
        // Same as readRow, except that s is passed to hasKey and fillFields instead of null; a
        // rejected cursor yields null.
        if (!this.hasKey(cursor, s)) {
            record = null;
        } else {
            record = this.newRecord();
            this.fillFields(record, cursor, s);
        }
        return record;
    }
}
