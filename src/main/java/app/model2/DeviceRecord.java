/*
 * Abstract database record bound to SessionState.instance, whose Parcelable CREATOR rebuilds
 * GameEntity objects by filling a fresh instance through readFromParcel.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import app.db.DbRecord;

public abstract class DeviceRecord extends DbRecord {

    public DeviceRecord() {
        super(SessionState.instance);
        // The cast throws ClassCastException unless the record's table is a RankingGroupTable.
        RankingGroupTable table = (RankingGroupTable) this.table;
    }

    public static final Parcelable.Creator<GameEntity> CREATOR = new Parcelable.Creator() {
        @Override
        public GameEntity createFromParcel(Parcel source) {
            GameEntity record = new GameEntity();
            record.readFromParcel(source);
            return record;
        }

        @Override
        public GameEntity[] newArray(int size) {
            return new GameEntity[size];
        }
    };
}
