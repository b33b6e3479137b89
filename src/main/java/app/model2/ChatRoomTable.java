/*
 * Describes the chat_room table for the app.db layer. The constructor sets the table name, a
 * starting id and a read-write sync mode. defineColumns builds and registers each Column, then
 * points the table's role fields and three alias fields at some of them. defineRelations links
 * this table's id to columns of two other tables, and the readRow and createEntity overrides turn
 * a cursor row into a ChatChannel only when the row carries a key. defineRelations reads id, so
 * defineColumns must have run first, and it casts database to SchemaRegistry.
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

/**
 * Tabla de definicion
 */
public abstract class ChatRoomTable extends Table {
    /**
     * Primary key column, and the one column that both relations name as their target.
     */
    public Column id;
    public Column type;
    public Column userPointer;
    public Column otherUserPointer;
    public Column totalUnreadMessages;
    public Column icon;
    public Column color;
    public Column title;
    public Column writeEnabled;
    /** The chat list's names: both read pointers and the chat icon url. */
    public Column myReadPointer, otherReadPointer, url;
    // Campos de auditoria de dominio
    public Column status;
    /**
     * Audit columns: their Java names differ from the stored names, for example userCreated is
     * stored as useralta and version as sin_version.
     */
    public Column userCreated;
    public Column userModified;
    public Column userDeleted;
    public Column creationDate;
    public Column modificationDate;
    public Column deletionDate;
    public Column version;

    // Constructor, seteamos el nombre y el nombre base de las secuencias.
    public ChatRoomTable() {
        // Table-level settings: the id counter is seeded at 19, the stored name is chat_room, and
        // caching is read-write through SyncMode.
        this.lastId = 19L;
                this.tableName = "chat_room";
        cacheRef = SyncMode.TableSyncModeReadWrite;
    }

    /**
     * Builds each column in turn and registers it with addColumn, in this order: id, type, the two
     * user pointers, the unread count, icon, color, title, write_enabled, then the eight audit
     * columns. Each block fills name, title, comment, field type, prefix and SQL type before
     * addColumn is called.
     */
    @Override
    public void defineColumns() {
        // Id del dominio
        id = new Column();
        id.name = "id";
        id.title = "oid";
        id.setComment("Oid");
        id.fieldType = FieldType.PKInteger;
        id.setPrefix("PKINT");
        id.sqlType = SqlType.Integer;
        // id is the only column with nullable true and readOnly false; every other column below is
        // non-null and read-only.
        id.nullable = true;
        id.readOnly = false;
        id.indexed = true;
        this.addColumn(id);
        type = new Column();
        type.name = "type";
        type.title = "type";
        type.setComment("Type");
        type.fieldType = FieldType.Integer;
        type.setPrefix("INTEGER");
        type.sqlType = SqlType.Integer;
        type.nullable = false;
        type.indexed = false;
        type.readOnly = true;
        type.indexed = false;
        this.addColumn(type);
        // -------------------------------------- attributes --------------------------------------------------------
                userPointer = new Column();
        userPointer.name = "user_pointer";
        userPointer.title = "user_pointer";
        userPointer.setComment("User_pointer");
        // The pointer columns pair FieldType.Long with SqlType.Integer, so the long value is
        // stored in an integer SQL column.
        userPointer.fieldType = FieldType.Long;
        userPointer.setPrefix("LONG");
        userPointer.sqlType = SqlType.Integer;
        userPointer.nullable = false;
        userPointer.indexed = false;
        userPointer.readOnly = true;
        userPointer.indexed = false;
        this.addColumn(userPointer);
        // -------------------------------------- attributes --------------------------------------------------------
                otherUserPointer = new Column();
        otherUserPointer.name = "other_user_pointer";
        otherUserPointer.title = "other_user_pointer";
        otherUserPointer.setComment("Other_user_pointer");
        otherUserPointer.fieldType = FieldType.Long;
        otherUserPointer.setPrefix("LONG");
        otherUserPointer.sqlType = SqlType.Integer;
        otherUserPointer.nullable = false;
        otherUserPointer.indexed = false;
        otherUserPointer.readOnly = true;
        otherUserPointer.indexed = false;
        this.addColumn(otherUserPointer);
        // -------------------------------------- attributes --------------------------------------------------------
                totalUnreadMessages = new Column();
        totalUnreadMessages.name = "total_unread_messages";
        totalUnreadMessages.title = "total_unread_messages";
        totalUnreadMessages.setComment("Total_unread_messages");
        totalUnreadMessages.fieldType = FieldType.Integer;
        totalUnreadMessages.setPrefix("INTEGER");
        totalUnreadMessages.sqlType = SqlType.Integer;
        totalUnreadMessages.nullable = false;
        totalUnreadMessages.indexed = false;
        totalUnreadMessages.readOnly = true;
        totalUnreadMessages.indexed = false;
        this.addColumn(totalUnreadMessages);
        // -------------------------------------- attributes --------------------------------------------------------
                icon = new Column();
        // icon, color and title share sequence 22 and write_enabled gets 23; columns without a
        // sequence line keep the value Column gives them.
        icon.sequence = 22L;
        icon.name = "icon";
        icon.title = "icon";
        icon.setComment("Icon");
        icon.fieldType = FieldType.Varchar;
        icon.setPrefix("VARCHAR");
        icon.sqlType = SqlType.Varchar;
        icon.nullable = false;
        icon.indexed = false;
        icon.readOnly = true;
        icon.indexed = false;
        this.addColumn(icon);
        // -------------------------------------- attributes --------------------------------------------------------
                color = new Column();
        color.sequence = 22L;
        color.name = "color";
        color.title = "color";
        color.setComment("Color");
        color.fieldType = FieldType.Varchar;
        color.setPrefix("VARCHAR");
        color.sqlType = SqlType.Varchar;
        color.nullable = false;
        color.indexed = false;
        color.readOnly = true;
        color.indexed = false;
        this.addColumn(color);
        // -------------------------------------- attributes --------------------------------------------------------
                title = new Column();
        title.sequence = 22L;
        title.name = "title";
        title.title = "title";
        title.setComment("Title");
        title.fieldType = FieldType.Varchar;
        title.setPrefix("VARCHAR");
        title.sqlType = SqlType.Varchar;
        title.nullable = false;
        title.indexed = false;
        title.readOnly = true;
        title.indexed = false;
        this.addColumn(title);
        // -------------------------------------- attributes --------------------------------------------------------
                writeEnabled = new Column();
        writeEnabled.sequence = 23L;
        writeEnabled.name = "write_enabled";
        writeEnabled.title = "write_enabled";
        writeEnabled.setComment("Write_enabled");
        writeEnabled.fieldType = FieldType.Boolean;
        writeEnabled.setPrefix("BOOLEAN");
        // The boolean field is stored with SqlType.Bool.
        writeEnabled.sqlType = SqlType.Bool;
        writeEnabled.nullable = false;
        writeEnabled.indexed = false;
        writeEnabled.readOnly = true;
        writeEnabled.indexed = false;
        this.addColumn(writeEnabled);
        // auditoria de dominio
        status = new Column();
        status.name = "status";
        status.title = "status";
        status.setComment("Estado registro");
        // status is the only Char column; defineColumns later also assigns it to ownerTable.
        status.fieldType = FieldType.Char;
        status.setPrefix("STATUS");
        status.sqlType = SqlType.Char;
        status.nullable = false;
        status.indexed = false;
        status.readOnly = true;
        status.indexed = false;
        this.addColumn(status);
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
        this.addColumn(userCreated);
        userModified = new Column();
        userModified.name = "usermod";
        userModified.title = "usermod";
        userModified.setComment("Usuario modificación");
        userModified.fieldType = FieldType.PKInteger;
        userModified.setPrefix("USER_MOD");
        userModified.sqlType = SqlType.Integer;
        userModified.nullable = false;
        userModified.indexed = false;
        userModified.readOnly = true;
        userModified.indexed = false;
        this.addColumn(userModified);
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
        this.addColumn(userDeleted);
        creationDate = new Column();
        creationDate.name = "fechaalta";
        creationDate.title = "fechaalta";
        creationDate.setComment("Fecha alta");
        // The three date columns are declared FieldType.Integer with an Integer SQL type, so dates
        // are kept as numbers, not as text.
        creationDate.fieldType = FieldType.Integer;
        creationDate.setPrefix("CREATION_DATE");
        creationDate.sqlType = SqlType.Integer;
        creationDate.nullable = false;
        creationDate.indexed = false;
        creationDate.readOnly = true;
        creationDate.indexed = false;
        this.addColumn(creationDate);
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
        this.addColumn(modificationDate);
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
        this.addColumn(deletionDate);
        version = new Column();
        // The stored name is sin_version while the Java field is version.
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
        this.addColumn(version);

        // These four roles point at the audit columns, not at id; code that uses modificationColumn or
        // ownerColumn works on these columns.
        defaultColumn = creationDate;
        modificationColumn = modificationDate;
        ownerColumn = deletionDate;
        ownerTable = status;
        // The three alias fields are set only here, so they stay null until defineColumns has run.
        // myReadPointer and otherReadPointer are the same objects as userPointer and
        // otherUserPointer, and url is icon.
        myReadPointer = userPointer;
        otherReadPointer = otherUserPointer;
        url = icon;
    }

    // Definicion de Relaciones
        public Relation chatMessagesRelation;
    public Relation chatUsersRelation;
    public Relation chatUsers;

    /**
     * Builds two one-to-many relations with CascadeTypeNoAction. Each names this table's id as the
     * target column and chatroom_parent as the target table name. Each source column comes from a
     * table held by the SchemaRegistry that database is cast to, so a database of any other type
     * throws ClassCastException here.
     */
    @Override
    public void defineRelations() {
                chatMessagesRelation = new Relation();
        // Source and target tables come from static holders, not from this instance, so the
        // relation stores whatever those holders contain at this moment, including null if they
        // are not yet set.
        chatMessagesRelation.sourceTable = AppContextHolder.instance;
        chatMessagesRelation.targetTable = HomeScreen.current;
        chatMessagesRelation.relationName = "chat_messages";
        chatMessagesRelation.targetTableName = "chatroom_parent";
        chatMessagesRelation.kind = RelationType.OneToMany;
        chatMessagesRelation.cascadeType = CascadeType.CascadeTypeNoAction;
        chatMessagesRelation.targetColumns.add(id);
        // Messages join on the score table's roomId column.
        chatMessagesRelation.sourceColumns.add(((SchemaRegistry) database).scoreTable.roomId);
        addRelation(chatMessagesRelation);

                chatUsersRelation = new Relation();
        chatUsersRelation.sourceTable = RankingManager.instance;
        chatUsersRelation.targetTable = HomeScreen.current;
        chatUsersRelation.relationName = "chat_users";
        chatUsersRelation.targetTableName = "chatroom_parent";
        chatUsersRelation.kind = RelationType.OneToMany;
        chatUsersRelation.cascadeType = CascadeType.CascadeTypeNoAction;
        chatUsersRelation.targetColumns.add(id);
        // Users join on the profile table's idColumn.
        chatUsersRelation.sourceColumns.add(((SchemaRegistry) database).profileTable.idColumn);
        addRelation(chatUsersRelation);
        chatUsers = chatUsersRelation;


    }

    /**
     * Passes null as the prefix to hasKey and fillFields, where createEntity(Cursor, String)
     * passes its own prefix.
     */
    @Override
    public DbRecord readRow(Cursor cur) {
        DbRecord $entity = null;
        // The record is built only when hasKey returns true for the row; otherwise null is
        // returned.
        if (hasKey(cur, null)) {
            $entity = createEntity();
            fillFields($entity, cur, null);
        }
        return $entity;
    }

    /**
     * Returns null when hasKey finds no key under prefix; otherwise it creates a ChatChannel
     * through createEntity() and fills it with fillFields using the same prefix.
     */
    @Override
    public DbRecord createEntity(Cursor cur, String prefix) {
        DbRecord $entity = null;
        if (hasKey(cur, prefix)) {
            $entity = createEntity();
            fillFields($entity, cur, prefix);
        }
        return $entity;
    }

    /**
     * Narrows the return type to ChatChannel; both cursor readers create their records here.
     */
    public ChatChannel createEntity() {
        return new ChatChannel();
    }

}
