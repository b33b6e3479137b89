/*
 * Settings record bound to the table held by ActiveTabHolder.instance. It exposes the
 * level-visible flag and a Parcelable creator that rebuilds UserPrivacySettings instances.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import app.db.DbRecord;

public abstract class SettingsEntity extends DbRecord {

    /**
     * Instantiates a new settings entity.
     */
// Default constructor
    public SettingsEntity() {
        super(ActiveTabHolder.instance);
    }

    public java.lang.Boolean isLevelVisible() {
        return (java.lang.Boolean) columnValues.get(schema.levelVisibleColumn);
    }

    /**
     * The cast runs after super() returns, so it uses the table set up for
     * ActiveTabHolder.instance.
     */
    public WorldPrivacyConfig schema = (WorldPrivacyConfig) table;

    /**
     * Unparcels into a UserPrivacySettings through readFromParcel.
     */
    public static final Parcelable.Creator<UserPrivacySettings> CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            DbRecord $x = new UserPrivacySettings();
            $x.readFromParcel(source);
            return $x;
        }

        @Override
        public Object[] newArray(int size) {
            return new UserPrivacySettings[size];
        }
    };
}
