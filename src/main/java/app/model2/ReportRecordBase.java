/*
 * Abstract record bound to ListScreen.current whose parcels rebuild ReportRecord instances.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import app.db.DbRecord;

public abstract class ReportRecordBase extends DbRecord {

    /**
     * Each parcel is read into a new ReportRecord through readFromParcel.
     */
    public static final Parcelable.Creator<ReportRecord> CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            DbRecord element = new ReportRecord();
            element.readFromParcel(source);
            return element;
        }

        @Override
        public Object[] newArray(int size) {
            return new ReportRecord[size];
        }
    };

    public ReportRecordBase() {
        super(ListScreen.current);
        // Construction throws ClassCastException if the bound table is not a UserAchievementTable.
        UserAchievementTable userAchievementTable = (UserAchievementTable) table;
    }

}
