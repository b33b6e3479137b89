/*
 * Abstract record on the table in ServiceHolder.instance, viewed as an IndividualGameResumeTable;
 * its getters read that table's column values, and CREATOR rebuilds ColorModel objects from a
 * Parcel.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import app.db.DbRecord;

public abstract class RankingStats extends DbRecord {
    public static final Parcelable.Creator<ColorModel> CREATOR = new Parcelable.Creator<ColorModel>() {
        public ColorModel createFromParcel(Parcel source) {
            ColorModel entity = new ColorModel();
            entity.readFromParcel(source);
            return entity;
        }
        public ColorModel[] newArray(int s) {
            return new ColorModel[s];
        }
    };

    public IndividualGameResumeTable settings;
    /** The same table under the name the parsers read the columns by. */
    public IndividualGameResumeTable keys;

    /**
     * Rank reads the correct-answers column, points reads the incorrect-answers column and total
     * reads the points column.
     */
    public Integer getRank() {
        return (Integer) this.values.get(settings.correctAnswersColumn);
    }

    public Integer getPoints() {
        return (Integer) this.values.get(settings.incorrectAnswersColumn);
    }

    public Integer getTotal() {
        return (Integer) this.values.get(settings.pointsColumn);
    }

    public RankingStats() {
        super(ServiceHolder.instance);
        // Both fields end up holding the same table object; the cast throws ClassCastException for
        // any other table type.
        settings = (IndividualGameResumeTable) table;
        keys = settings;
    }
}
