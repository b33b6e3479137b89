/*
 * Defines an abstract record base whose static Parcelable creator rebuilds parcelled records as
 * DefaultGameRecord instances, and whose constructor binds each record to SearchScreen.current.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;
import app.db.DbRecord;

public abstract class BaseGameRecord extends DbRecord {

    public static final Parcelable.Creator<DefaultGameRecord> CREATOR = new Parcelable.Creator() {
        public DefaultGameRecord createFromParcel(Parcel in) {
            DefaultGameRecord record = new DefaultGameRecord();
            // The parcel must be read in the same order the record wrote it.
            record.readFromParcel(in);
            return record;
        }

        public DefaultGameRecord[] newArray(int size) {
            return new DefaultGameRecord[size];
        }
    };

    /**
     * The base record constructor
     */
    public BaseGameRecord() {
        super(SearchScreen.current);
        // The cast throws ClassCastException if the bound table is not a RankingInfoTable.
        RankingInfoTable table = (RankingInfoTable) super.table;
    }

}
