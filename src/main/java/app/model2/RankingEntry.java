/*
 * Abstract record on the table in ProfileHolder.instance, viewed as an AnswerTable; its accessors
 * store and read values under that table's columns, and CREATOR rebuilds Question objects from a
 * Parcel.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import app.db.DbRecord;

public abstract class RankingEntry extends DbRecord {
    public static final Parcelable.Creator<Question> CREATOR = new Parcelable.Creator<Question>() {
        public Question createFromParcel(Parcel source) {
            Question entity = new Question();
            entity.readFromParcel(source);
            return entity;
        }
        public Question[] newArray(int s) {
            return new Question[s];
        }
    };

    public AnswerTable columns;

    /**
     * Each accessor uses a column with a different name from its own: points goes to
     * assessmentPoints, position to answerType, category to points, creation date to questionId
     * and modification date to responseTime. The getters read those same columns back.
     */
    public void setPoints(Float value) {
        this.values.put(columns.assessmentPoints, value);
    }

    public void setPosition(Integer value) {
        this.values.put(columns.answerType, value);
    }

    public void setCategory(Integer value) {
        this.values.put(columns.points, value);
    }

    public void setCreationDate(Long value) {
        this.values.put(columns.questionId, value);
    }

    public void setModificationDate(Long value) {
        this.values.put(columns.responseTime, value);
    }

    /**
     * Each getter's cast throws ClassCastException if a value of another type was stored under
     * that column.
     */
    public Integer getPosition() {
        return (Integer) this.values.get(columns.answerType);
    }

    public Integer getCategory() {
        return (Integer) this.values.get(columns.points);
    }

    public Long getCreationDate() {
        return (Long) this.values.get(columns.questionId);
    }

    public Long getModificationDate() {
        return (Long) this.values.get(columns.responseTime);
    }

    public RankingEntry() {
        super(ProfileHolder.instance);
        columns = (AnswerTable) table;
    }
}
