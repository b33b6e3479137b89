/*
 * Abstract record on the CurrentSession.instance table, kept cast as a PathTable in schema. Each
 * getter casts the value of one column, and getMode delegates to getPosition, so both return the
 * mode column's value. The creator rebuilds DocumentPath objects from a parcel by making an empty
 * one and calling readFromParcel.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import app.db.DbRecord;
import java.util.Date;

public abstract class ChatRecord extends DbRecord {
    public PathTable schema;

    public ChatRecord() {
        super(CurrentSession.instance);
        schema = (PathTable)table;
    }

    /**
     * Returns the path id column's value cast to String.
     */
    public String getCode() {
        return (String)columnValues.get(schema.pathIdColumn);
    }

    public Integer getMode() {
        return getPosition();
    }

    public Integer getRank() {
        return (Integer)columnValues.get(schema.blockerDaysIntervalColumn);
    }

    public Date getStartDate() {
        return (Date)columnValues.get(schema.blockerStartsDateColumn);
    }

    public Integer getScore() {
        return (Integer)columnValues.get(schema.blockerTypeColumn);
    }

    public Integer getTotal() {
        return (Integer)columnValues.get(schema.coverColumn);
    }

    public Date getEndDate() {
        return (Date)columnValues.get(schema.etaColumn);
    }

    public String getName() {
        return (String)columnValues.get(schema.indexTitleColumn);
    }

    /**
     * Returns null when no mode is stored, so callers that unbox the result to int would throw
     * NullPointerException.
     */
    public Integer getPosition() {
        return (Integer)columnValues.get(schema.modeColumn);
    }

    public String getDescription() {
        return (String)columnValues.get(schema.outstandingTitleColumn);
    }

    public static final Parcelable.Creator<DocumentPath> CREATOR = new Parcelable.Creator() {
        public DocumentPath createFromParcel(Parcel in) {
            DocumentPath res = new DocumentPath();
            res.readFromParcel(in);
            return res;
        }

        public DocumentPath[] newArray(int size) {
            return new DocumentPath[size];
        }
    };

}
