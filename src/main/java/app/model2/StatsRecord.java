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
    /** The same table, under the name the poll detail screen reads it by. */
    public DocumentGameTable keys;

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
        keys = schema;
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

    /** When the game was finished (its end date). */
    public Date getFinishDate() {
        return getDate();
    }

    public Double getValue() {
        return (Double) columnValues.get(schema.qualification);
    }

    /**
     * The game's points (total_points).
     */
    public Long getScore() {
        return getTotalLong();
    }

    public Long getTotalLong() {
        return (Long) columnValues.get(schema.totalPoints);
    }

    /** The time the game took, as text; QuizResult2 is the only record of this kind. */
    public String getLastTime() {
        return ((QuizResult2) this).getDurationText();
    }
}
