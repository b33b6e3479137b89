/*
 * Abstract record over the table in SessionHolder2.instance that reads four numeric fields from
 * columnValues through that table's columns; each is null when unset. CREATOR rebuilds a
 * QuizResult from a Parcel.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import app.db.DbRecord;

public abstract class MediaRecord extends DbRecord {

    /**
     * Runs after the super constructor, so it casts the table that constructor was given.
     */
    public DocumentationGameResumeTable columns = (DocumentationGameResumeTable) table;

    public MediaRecord() {
        super(SessionHolder2.instance);
    }

    public Long getWidthValue() {
        return (Long) columnValues.get(columns.correctAnswersColumn);
    }

    public Long getHeightValue() {
        return (Long) columnValues.get(columns.incorrectAnswersColumn);
    }


    public Double getRatioValue() {
        return (Double) columnValues.get(columns.qualificationColumn);
    }

    public Long getIdValue() {
        return (Long) columnValues.get(columns.totalPointsColumn);
    }


    public static final Parcelable.Creator<QuizResult> CREATOR
            = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            // Fills a fresh QuizResult from the parcel.
            QuizResult record = new QuizResult();
            record.readFromParcel(source);

            return record;
        }

        @Override
        public Object[] newArray(int size) {
            return new QuizResult[size];
        }
    };


}
