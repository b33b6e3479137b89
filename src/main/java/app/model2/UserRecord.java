/*
 * Base for records whose table is a DocumentAuthorTable. Its parcel creator rebuilds WorldInfo
 * objects. The constructor binds each record to PrimaryContextHolder.instance and keeps the typed
 * table in columns.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import app.db.DbRecord;

public abstract class UserRecord extends DbRecord {

    public static final Parcelable.Creator<WorldInfo> CREATOR =
            new Parcelable.Creator() {
                @Override
                public WorldInfo createFromParcel(Parcel in) {
                    final WorldInfo obj = new WorldInfo();
                    obj.readFromParcel(in);
                    return obj;
                }

                @Override
                public WorldInfo[] newArray(int size) {
                    return new WorldInfo[size];
                }
            };

    public DocumentAuthorTable columns;

    public UserRecord() {
        super(PrimaryContextHolder.instance);
        // The cast throws ClassCastException if table is not a DocumentAuthorTable.
        columns = (DocumentAuthorTable) table;
    }

    public Long getOwnerId() {
        // The stored value must be a Long, or the cast throws.
        return (Long) columnValues.get(columns.userWorldIdColumn);
    }
}
