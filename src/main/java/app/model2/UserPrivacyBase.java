/*
 * Abstract record bound to the table held in SessionContext.instance, viewed through schema as a
 * WorldTabTable. Every accessor reads or writes the shared columnValues map under one schema
 * column and casts the stored value, returning null when nothing is stored; getId and setId
 * convert between Long and RecordId. CREATOR rebuilds AnswerItem objects from a Parcel.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import app.db.Column;
import app.db.DbRecord;
import app.db.RecordId;

import java.util.HashMap;

public abstract class UserPrivacyBase extends DbRecord {
    public static final Parcelable.Creator<AnswerItem> CREATOR = new Parcelable.Creator<AnswerItem>() {
        @Override
        public AnswerItem createFromParcel(Parcel in) {
            AnswerItem record = new AnswerItem();
            record.readFromParcel(in);
            return record;
        }

        @Override
        public AnswerItem[] newArray(int size) {
            return new AnswerItem[size];
        }
    };
    public WorldTabTable schema;

    public UserPrivacyBase() {
        super(SessionContext.instance);
        // The cast requires the table given to super to be a WorldTabTable.
        this.schema = ((WorldTabTable)this.table);
    }

    /**
     * Wraps a non-null id in a RecordId tied to this schema; null clears the key.
     */
    public void setId(Long value) {
        Object id;
        HashMap<Column, Object> values = this.columnValues;
        WorldTabTable currentSchema = this.schema;
        if(value == null) {
            id = null;
        }
        else {
            id = new RecordId(value, currentSchema);
        }

        values.put(currentSchema.idField, id);
    }

    /**
     * Reads the folderTabId column; a value of another type stored there makes the cast throw
     * ClassCastException.
     */
    public Long getModificationDate() {
        return (Long)this.columnValues.get(this.schema.folderTabId);
    }

    public String getTitle() {
        return (String)this.columnValues.get(this.schema.nameField);
    }

    /**
     * Unwraps the RecordId stored under idField, returning null when no key is set.
     */
    public Long getId() {
        Long result = null;
        RecordId id = (RecordId)this.columnValues.get(this.schema.idField);
        if(id != null) {
            result = id.getEntityId();
        }

        return result;
    }

    public Boolean getRankVisible() {
        return (Boolean)this.columnValues.get(this.schema.showsSubTitle);
    }

    public Integer getLevel() {
        return (Integer)this.columnValues.get(this.schema.sort);
    }

    public Integer getLastName() {
        return (Integer)this.columnValues.get(this.schema.typeField);
    }

    public Long getDeletionDate() {
        return (Long)this.columnValues.get(this.schema.worldTabId);
    }
}
