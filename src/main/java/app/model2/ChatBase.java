/*
 * Abstract database record bound to the shared WorldLocaleTableImpl table. Its Parcelable creator
 * rebuilds ExtraRecord2 objects from a parcel by making an empty one and letting readFromParcel
 * restore it.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import app.db.DbRecord;

public abstract class ChatBase extends DbRecord {

    public ChatBase() {
        super(WorldLocaleTableImpl.instance);
        WorldLocaleTable schema = (WorldLocaleTable)this.table;
    }

    public static final Parcelable.Creator<ExtraRecord2> CREATOR = new Parcelable.Creator() {
        public ExtraRecord2 createFromParcel(Parcel in) {
            ExtraRecord2 res = new ExtraRecord2();
            res.readFromParcel(in);
            return res;
        }

        public ExtraRecord2[] newArray(int size) {
            return new ExtraRecord2[size];
        }
    };

}
