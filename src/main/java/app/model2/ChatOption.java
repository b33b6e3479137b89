/*
 * Abstract record over the ProfileScreen.current table, kept cast as a DocumentationShareTimeTable
 * in schema. Each getter casts one stored column value: the count comes from the days column, and
 * the id is unwrapped from a RecordId. The creator rebuilds ChatSettings objects from a parcel
 * through readFromParcel.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import app.db.DbRecord;
import app.db.RecordId;

public abstract class ChatOption extends DbRecord {
    public DocumentationShareTimeTable schema;

    public ChatOption() {
        super(ProfileScreen.current);
        schema = (DocumentationShareTimeTable)this.table;
    }

    public static final Parcelable.Creator<ChatSettings> CREATOR = new Parcelable.Creator() {
        public ChatSettings createFromParcel(Parcel in) {
            ChatSettings res = new ChatSettings();
            res.readFromParcel(in);
            return res;
        }

        public ChatSettings[] newArray(int size) {
            return new ChatSettings[size];
        }
    };

    public Integer getCount() {
        return (Integer)columnValues.get(schema.daysColumn);
    }

    /**
     * Returns null when no RecordId is stored under idColumn; otherwise it returns the entity id
     * inside it.
     */
    public Long getId() {
        RecordId val = (RecordId)columnValues.get(schema.idColumn);
        if (val == null)
            return null;
        return val.getEntityId();
    }

    /**
     * Returns the string stored under the table's sizeColumn.
     */
    public String getTitle() {
        return (String)columnValues.get(schema.sizeColumn);
    }

    /**
     * Returns the string stored under the table's titleColumn.
     */
    public String getDescription() {
        return (String)columnValues.get(schema.titleColumn);
    }

}
