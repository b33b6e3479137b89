package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import app.db.DbRecord;

import java.util.Date;

/**
 * Record bound to ChatHub's table; its creator builds QuizResult2 instances.
 */
public abstract class StatsRecord extends DbRecord {

    public DocumentGameTable schema;

    public static final Parcelable.Creator<QuizResult2> CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            DbRecord element = new QuizResult2();
            element.readFromParcel(source);
            return element;
        }

        @Override
        public Object[] newArray(int size) {
            return new QuizResult2[size];
        }
    };

    public StatsRecord() {
        super(ChatHub.instance);
        schema = (DocumentGameTable) table;
    }

    public void setValue(Double value) {
        // The value is stored as a Double; getValue casts it back from the same column.
        columnValues.put(schema.qualification, value);
    }

    public Long getCountLong() {
        return (Long) columnValues.get(schema.answeredCorrectly);
    }

    /**
     * The cast requires the stored end date to be a java.util.Date.
     */
    public Date getDate() {
        return (Date) columnValues.get(schema.endDate);
    }

    public Double getValue() {
        return (Double) columnValues.get(schema.qualification);
    }

    public Double getScore() {
        return getValue();
    }

    public Long getTotalLong() {
        return (Long) columnValues.get(schema.totalPoints);
    }

}
