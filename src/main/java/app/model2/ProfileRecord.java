/*
 * Abstract record over the table in RootHolder.instance that reads points and a Long from the
 * sort-order column through BetTable columns. CREATOR rebuilds a RankingSettings from a Parcel.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import app.db.DbRecord;

public abstract class ProfileRecord extends DbRecord {

    public BetTable columns = (BetTable) table;

    public ProfileRecord() {
        super(RootHolder.instance);
    }

    public Integer getPoints() {
        return (Integer) columnValues.get(columns.pointsColumn);
    }

    public Long getTimestamp() {
        // The timestamp is the Long stored in the sort-order column; it is null when unset.
        return (Long) columnValues.get(columns.sortOrderColumn);
    }

    public static final Parcelable.Creator<RankingSettings> CREATOR
            = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            RankingSettings record = new RankingSettings();
            record.readFromParcel(source);

            return record;
        }

        @Override
        public Object[] newArray(int size) {
            return new RankingSettings[size];
        }
    };
}
