/*
 * Abstract record bound to the table in ExamHolder.instance; its CREATOR rebuilds DefaultBase
 * records from a Parcel by creating an empty one and reading its fields back.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import app.db.DbRecord;

public abstract class ExtraRecord extends DbRecord {
    public static final Parcelable.Creator<DefaultBase> CREATOR = new Parcelable.Creator<DefaultBase>() {
        public DefaultBase createFromParcel(Parcel source) {
            DefaultBase entity = new DefaultBase();
            entity.readFromParcel(source);
            return entity;
        }

        public DefaultBase[] newArray(int s) {
            return new DefaultBase[s];
        }
    };

    public ExtraRecord() {
        super(ExamHolder.instance);
        // The cast throws ClassCastException when the record's table is not a RankingUserTable.
        RankingUserTable cols = (RankingUserTable) table;
    }
}
