/*
 * Describes the chat_message table for the record layer. defineColumns builds sixteen columns and
 * points the table's role fields at them, then defineRelations links room_id to a chatroom table,
 * and the read methods turn cursor rows into ChatMessage objects. defineRelations reads the roomId
 * field and findBy reads ownerTable, so both depend on defineColumns having run first; otherwise
 * they would read null fields. findBy is the one query here: it selects rows by any column while
 * skipping those whose status is 'D'.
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

public abstract class ChatMessageTable extends Table {
    public Column id;

    public Column type;

    public Column userId;

    public Column roomId;

    public Column sendDate;

    public Column receiveDate;
    /**
     * These are aliases, not separate columns: defineColumns points them at the sendDate and
     * receiveDate Column objects and never passes them to addColumn.
     */
    public Column sentDate, readDate;

    public Column payload;

    public Column content;

    public Column status;

    public Column createdBy;

    public Column modifiedBy;

    public Column deletedBy;

    public Column createdDate;

    public Column modifiedDate;

    public Column deletedDate;

    public Column version;

    /**
     * ManyToOne link from a message to its chatroom. It is built in defineRelations and read by
     * ChatMessageBase.getResolvedId through getRelated.
     */
    public Relation chatroomParent;

    public ChatMessageTable() {
        lastId = 19L;
        // findBy substitutes tableName into its FROM clause.
        tableName = "chat_message";
        cacheRef = SyncMode.TableSyncModeReadWrite;
    }

    @Override
    public DbRecord createEntity(Cursor cursor, String prefix) {
        // An entity is built only when hasKey is true; otherwise null comes back.
        ChatMessage obj = hasKey(cursor, prefix) ? newEntity() : null;
        // The prefix given to hasKey is passed on to fillFields, so both read the same column
        // names.
        if (obj != null)
            fillFields(obj, cursor, prefix);
        return obj;
    }

    /**
     * The one place where the concrete record type is chosen for createEntity.
     */
    public ChatMessage newEntity() {
        return new ChatMessage();
    }

    /**
     * Returns every row whose uidColumn equals filter and whose status is not 'D', in
     * orderClause() order. A query with no matches gives an empty list, and any exception while
     * reading gives null.
     */
    public ArrayList<ChatMessage> findBy(Column uidColumn, Object filter) {

        // For findBy(roomId, 7L) the text becomes SELECT * FROM chat_message WHERE room_id = ? AND
        // status != 'D' followed by orderClause(), with "7" bound to the placeholder. Only the
        // filter value is bound; the names and 'D' are formatted straight into the text.
        String query = String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", tableName,
                uidColumn.name, ownerTable.name, "D", orderClause());
        ArrayList<ChatMessage> res = new ArrayList<>();
        // The filter is bound as its toString() text, so a Long 7 is sent as "7". A null filter
        // throws NullPointerException here, before the query runs.
        String[] filterArgs = new String[]{filter.toString()};
        Cursor cursor = database.rawQueryArgs(query, filterArgs);
        try {
            while (cursor.moveToNext()) {
                res.add(readRow(cursor));
            }
            return res;
        } catch (Exception e) {
            // A failure part-way through drops the rows already read. The caller gets null rather
            // than a partial list, so it must check for null.
            return null;
        } finally {
            // The finally block closes the cursor on both the normal path and the null-returning
            // path.
            if (cursor != null)
                cursor.close();
        }
    }

    @Override
    public ChatMessage readRow(Cursor cursor) {
        // Follows createEntity: a row is read only when hasKey is true.
        if (!hasKey(cursor, null)) return null;
        ChatMessage obj = new ChatMessage();
        // A null prefix reads the table's plain column names, matching the hasKey check above.
        fillFields(obj, cursor, null);
        return obj;
    }

    /**
     * Each Column is filled in completely before addColumn registers it. The public field keeps
     * the same object, so findBy and defineRelations can later refer to it by name.
     */
    @Override
    public void defineColumns() {
        // Definición de columnas
        // @field id - The ID of the message
        id = new Column();
        id.name = "id";
        id.title = "oid";
        id.setComment("Oid");
        id.fieldType = FieldType.PKInteger;
        id.setPrefix("PKINT");
        id.sqlType = SqlType.Integer;
        // The id is the only column here that is nullable and writable; every other column below
        // is declared non-nullable and read-only.
        id.nullable = true;
        id.readOnly = false;
        id.indexed = true;
        addColumn(id);

        // @field type - The type of the message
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
        addColumn(type);

        // @field user_id - The ID of user sent
        userId = new Column();
        userId.name = "user_id";
        userId.title = "user_id";
        userId.setComment("User_id");
        userId.fieldType = FieldType.Long;
        userId.setPrefix("LONG");
        userId.sqlType = SqlType.Integer;
        userId.nullable = false;
        userId.indexed = false;
        userId.readOnly = true;
        userId.indexed = false;
        addColumn(userId);

        // @field room_id - The ID of room
        roomId = new Column();
        roomId.name = "room_id";
        roomId.title = "room_id";
        roomId.setComment("Room_id");
        roomId.fieldType = FieldType.Long;
        roomId.setPrefix("LONG");
        roomId.sqlType = SqlType.Integer;
        roomId.nullable = false;
        roomId.indexed = false;
        roomId.readOnly = true;
        roomId.indexed = false;
        addColumn(roomId);

        // @field send_date - The date the message was sent
        sendDate = new Column();
        sendDate.name = "send_date";
        sendDate.title = "send_date";
        sendDate.setComment("Send_date");
        sendDate.fieldType = FieldType.DateTime;
        sendDate.setPrefix("DATETIME");
        // The send and receive dates are typed DateTime for the record but declared as SQL
        // integers; ChatMessageBase.getSendDate casts the stored value to Date.
        sendDate.sqlType = SqlType.Integer;
        sendDate.nullable = false;
        sendDate.indexed = false;
        sendDate.readOnly = true;
        sendDate.indexed = false;
        addColumn(sendDate);

        // @field receive_date - The date the message was received
        receiveDate = new Column();
        receiveDate.name = "receive_date";
        receiveDate.title = "receive_date";
        receiveDate.setComment("Receive_date");
        receiveDate.fieldType = FieldType.DateTime;
        receiveDate.setPrefix("DATETIME");
        receiveDate.sqlType = SqlType.Integer;
        receiveDate.nullable = false;
        receiveDate.indexed = false;
        receiveDate.readOnly = true;
        receiveDate.indexed = false;
        addColumn(receiveDate);

        // @field payload - Payload of the message
        payload = new Column();
        payload.name = "payload";
        payload.title = "payload";
        payload.setComment("Payload");
        payload.fieldType = FieldType.Varchar;
        payload.setPrefix("VARCHAR");
        payload.sqlType = SqlType.Varchar;
        payload.nullable = false;
        payload.indexed = false;
        payload.readOnly = true;
        payload.indexed = false;
        addColumn(payload);

        // @field content - Text of the message
        content = new Column();
        content.name = "content";
        content.title = "content";
        content.setComment("Content");
        content.fieldType = FieldType.Varchar;
        content.setPrefix("VARCHAR");
        content.sqlType = SqlType.Varchar;
        content.nullable = false;
        content.indexed = false;
        content.readOnly = true;
        content.indexed = false;
        addColumn(content);

        // @field status - Estado registro
        status = new Column();
        status.name = "status";
        status.title = "status";
        status.setComment("Estado registro");
        // status is the single-character column whose value 'D' makes findBy skip a row.
        status.fieldType = FieldType.Char;
        status.setPrefix("STATUS");
        status.sqlType = SqlType.Char;
        status.nullable = false;
        status.indexed = false;
        status.readOnly = true;
        status.indexed = false;
        addColumn(status);

        // @field useralta - Usuario alta
        createdBy = new Column();
        createdBy.name = "useralta";
        createdBy.title = "useralta";
        createdBy.setComment("Usuario alta");
        // The three user columns use the PKInteger field type, the same as id.
        createdBy.fieldType = FieldType.PKInteger;
        createdBy.setPrefix("USER_ALTA");
        createdBy.sqlType = SqlType.Integer;
        createdBy.nullable = false;
        createdBy.indexed = false;
        createdBy.readOnly = true;
        createdBy.indexed = false;
        addColumn(createdBy);

        // @field usermod - Usuario modificación
        modifiedBy = new Column();
        modifiedBy.name = "usermod";
        modifiedBy.title = "usermod";
        modifiedBy.setComment("Usuario modificación");
        modifiedBy.fieldType = FieldType.PKInteger;
        modifiedBy.setPrefix("USER_MOD");
        modifiedBy.sqlType = SqlType.Integer;
        modifiedBy.nullable = false;
        modifiedBy.indexed = false;
        modifiedBy.readOnly = true;
        modifiedBy.indexed = false;
        addColumn(modifiedBy);

        // @field userbaja - Usuario baja
        deletedBy = new Column();
        deletedBy.name = "userbaja";
        deletedBy.title = "userbaja";
        deletedBy.setComment("Usuario baja");
        deletedBy.fieldType = FieldType.PKInteger;
        deletedBy.setPrefix("USER_BAJA");
        deletedBy.sqlType = SqlType.Integer;
        deletedBy.nullable = false;
        deletedBy.indexed = false;
        deletedBy.readOnly = true;
        deletedBy.indexed = false;
        addColumn(deletedBy);

        // @field fechaalta - Fecha alta
        createdDate = new Column();
        createdDate.name = "fechaalta";
        createdDate.title = "fechaalta";
        createdDate.setComment("Fecha alta");
        // Unlike send_date and receive_date, the audit dates are declared as plain Integer fields.
        createdDate.fieldType = FieldType.Integer;
        createdDate.setPrefix("CREATION_DATE");
        createdDate.sqlType = SqlType.Integer;
        createdDate.nullable = false;
        createdDate.indexed = false;
        createdDate.readOnly = true;
        createdDate.indexed = false;
        addColumn(createdDate);

        // @field fechamod - Fecha modificación
        modifiedDate = new Column();
        modifiedDate.name = "fechamod";
        modifiedDate.title = "fechamod";
        modifiedDate.setComment("Fecha modificación");
        modifiedDate.fieldType = FieldType.Integer;
        modifiedDate.setPrefix("MODIFICATION_DATE");
        modifiedDate.sqlType = SqlType.Integer;
        modifiedDate.nullable = false;
        modifiedDate.indexed = false;
        modifiedDate.readOnly = true;
        modifiedDate.indexed = false;
        addColumn(modifiedDate);

        // @field fechabaja - Fecha baja
        deletedDate = new Column();
        deletedDate.name = "fechabaja";
        deletedDate.title = "fechabaja";
        deletedDate.setComment("Fecha baja");
        deletedDate.fieldType = FieldType.Integer;
        deletedDate.setPrefix("DELETION_DATE");
        deletedDate.sqlType = SqlType.Integer;
        deletedDate.nullable = false;
        deletedDate.indexed = false;
        deletedDate.readOnly = true;
        deletedDate.indexed = false;
        addColumn(deletedDate);

        // @field sin_version - Versión registro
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

        // The role fields point at audit columns: default is fechaalta, modificationColumn fechamod,
        // owner fechabaja, owner table status. findBy filters on ownerTable, so changing that
        // assignment changes which rows it hides.
        defaultColumn = createdDate;
        modificationColumn = modifiedDate;
        ownerColumn = deletedDate;
        ownerTable = status;
        // The chat screen's names for the send and read dates.
        sentDate = sendDate;
        readDate = receiveDate;
    }

    @Override
    public void defineRelations() {

        // Creando el boceto de relación
        chatroomParent = new Relation();
        // The source is AppContextHolder.instance, the same table ChatMessageBase records are
        // bound to, and the target is HomeScreen.current. Both are read at the moment
        // defineRelations runs.
        chatroomParent.sourceTable = AppContextHolder.instance;
        chatroomParent.targetTable = HomeScreen.current;
        chatroomParent.relationName = "chatroom_parent";
        chatroomParent.targetTableName = "chatroom_parent";
        // Many messages point at one chatroom, and the relation is declared with
        // CascadeTypeNoAction.
        chatroomParent.kind = RelationType.ManyToOne;
        chatroomParent.cascadeType = CascadeType.CascadeTypeNoAction;

        // Añadir columnas fk
        Column targetFk = ((SchemaRegistry) database).linkPreviewTable.id;
        chatroomParent.targetColumns.add(targetFk);
        // room_id is the foreign key matched against the chatroom id, as in the chatroom's
        // chat_messages relation; getResolvedId falls back to this relation.
        Column sourceFk = roomId;
        chatroomParent.sourceColumns.add(sourceFk);
        // The relation is registered only after both key lists are filled, so it is complete when
        // added.
        addRelation(chatroomParent);

    }
}
