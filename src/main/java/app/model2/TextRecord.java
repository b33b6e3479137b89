/*
 * Abstract record over the table in PrimaryTable.instance, with LevelTable columns, that keeps its
 * fields as columnValues entries. The title shares the color column and the subtitle the icon
 * column, so setColor and setIcon are aliases of setTitle and setSubtitle. CREATOR rebuilds a
 * HashtagItem from a Parcel.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

import app.db.Column;
import app.db.DbRecord;
import app.db.RecordId;

public abstract class TextRecord extends DbRecord {

    public LevelTable columns = (LevelTable) table;

    public TextRecord() {
        super(PrimaryTable.instance);
    }

    public void setIdValue(Long value) {

        HashMap<Column, Object> map = columnValues;
        LevelTable levelTable = columns;
        // A null value stores null; otherwise the id is wrapped in a RecordId tied to the level
        // table, which getIdValue unwraps.
        RecordId recordId = value == null ? null : new RecordId(value, levelTable);
        map.put(columns.oidColumn, recordId);
    }

    public Float getScore() {
        // The score is the Float in the progress column; it is null when unset.
        return (Float) columnValues.get(columns.progressColumn);
    }

    public void setTitle(String title) {
        columnValues.put(columns.colorColumn, title);
    }

    public String getTitle() {
        return (String) columnValues.get(columns.colorColumn);
    }

    public void setSubtitle(String subtitle) {
        columnValues.put(columns.iconColumn, subtitle);
    }

    public String getSubtitle() {
        return (String) columnValues.get(columns.iconColumn);
    }

    public void setColor(String color) {
        // After setColor with some string, getTitle returns that same string.
        setTitle(color);
    }

    public void setIcon(String icon) {
        setSubtitle(icon);
    }

    public void setPosition(Integer value) {
        columnValues.put(columns.levelRankColumn, value);
    }

    public Integer getPosition() {
        return (Integer) columnValues.get(columns.levelRankColumn);
    }

    public String getKind() {
        // The kind is read from the name column.
        return (String) columnValues.get(columns.nameColumn);
    }

    public Long getIdValue() {
        // Returns null when no RecordId is stored.
        RecordId id = (RecordId) columnValues.get(columns.oidColumn);
        if (id == null) {
            return null;
        } else {
            return id.getEntityId();
        }
    }

    public static final Parcelable.Creator<HashtagItem> CREATOR
            = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            HashtagItem record = new HashtagItem();
            record.readFromParcel(source);
            return record;
        }

        @Override
        public Object[] newArray(int size){
            return new HashtagItem[size];
        }
    };
}
