/*
 * Abstract record bound to the table in ItemCategory.instance; its CREATOR turns a Parcel back
 * into a WildcardRecord by building an empty one and calling readFromParcel.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import app.db.DbRecord;

public abstract class RankingBaseParcelable extends DbRecord {
    public static final Parcelable.Creator<WildcardRecord> CREATOR = new Parcelable.Creator<WildcardRecord>() {
        public WildcardRecord createFromParcel(Parcel source) {
            WildcardRecord entity = new WildcardRecord();
            entity.readFromParcel(source);
            return entity;
        }
        public WildcardRecord[] newArray(int s) {
            return new WildcardRecord[s];
        }
    };

    public RankingBaseParcelable() {
        super(ItemCategory.instance);
        // The cast throws ClassCastException when the record's table is not a WildcardTable.
        WildcardTable cols = (WildcardTable) table;
    }
}
