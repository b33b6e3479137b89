package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import app.db.DbRecord;

import java.util.Date;

/**
 * Record bound to ChatHub's table; its creator builds QuizResult2 instances.
 */
public abstract class StatsRecord extends DbRecord {

    public DocumentGameTable documentGameTable;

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
        documentGameTable = (DocumentGameTable) table;
    }

    public void setValue(Double value) {
        // The value is stored as a Double; getValue casts it back from the same column.
        columnValues.put(documentGameTable.qualification, value);
    }

    public Long getCountLong() {
        return (Long) columnValues.get(documentGameTable.answeredCorrectly);
    }

    /**
     * The cast requires the stored end date to be a java.util.Date.
     */
    public Date getDate() {
        return (Date) columnValues.get(documentGameTable.endDate);
    }

    public Double getValue() {
        return (Double) columnValues.get(documentGameTable.qualification);
    }

    public Long getTotalLong() {
        return (Long) columnValues.get(documentGameTable.totalPoints);
    }

}
