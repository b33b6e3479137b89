/*
 * Base record bound to the table in ProfileSettings.profileSettingsInstance. Its Parcelable
 * creator rebuilds ProfileLevelRecord objects: createFromParcel makes an empty record and lets
 * readFromParcel fill it from the parcel, and newArray returns typed arrays.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import app.db.DbRecord;

public abstract class ParcelableEntity extends DbRecord {
    public static final Parcelable.Creator<ProfileLevelRecord> CREATOR = new Parcelable.Creator<ProfileLevelRecord>() {
        @Override
        public ProfileLevelRecord createFromParcel(Parcel source) {
            ProfileLevelRecord entity = new ProfileLevelRecord();
            entity.readFromParcel(source);
            return entity;
        }

        @Override
        public ProfileLevelRecord[] newArray(int size) {
            return new ProfileLevelRecord[size];
        }
    };

    public ParcelableEntity() {
        super(ProfileSettings.profileSettingsInstance);
        GameUserTableBase table = (GameUserTableBase) this.table;
    }
}
