/*
 * Abstract record bound to the table held in TagTable.instance, viewed through the schema field as
 * a BackgroundImageTable. setId writes a key wrapped in a RecordId into the shared column map and
 * resets a related value, while CREATOR rebuilds AnswerRecord objects from a Parcel.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

import app.db.Column;
import app.db.DbRecord;
import app.db.RecordId;

public abstract class QuestionBase extends DbRecord {
    public static final Parcelable.Creator<AnswerRecord> CREATOR = new Parcelable.Creator<AnswerRecord>() {
        @Override
        public AnswerRecord createFromParcel(Parcel in) {
            AnswerRecord record = new AnswerRecord();
            record.readFromParcel(in);
            return record;
        }

        @Override
        public AnswerRecord[] newArray(int size) {
            return new AnswerRecord[size];
        }
    };
    public BackgroundImageTable schema;

    public QuestionBase() {
        super(TagTable.instance);
        // The cast requires the table passed to super to be a BackgroundImageTable, otherwise
        // construction throws ClassCastException.
        this.schema = ((BackgroundImageTable)this.table);
    }

    /**
     * A null value stores a null key; the related value under backgroundLink is reset to null in
     * both cases.
     */
    public void setId(Long value) {
        Object id;
        HashMap<Column, Object> values = this.columnValues;
        BackgroundImageTable currentSchema = this.schema;
        if(value == null) {
            id = null;
        }
        else {
            id = new RecordId(value, DatabaseContext.instance);
        }

        values.put(currentSchema.themeBackgroundIdField, id);
        this.relatedValues.put(this.schema.backgroundLink, null);
    }
}
