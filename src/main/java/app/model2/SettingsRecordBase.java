package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import app.db.DbRecord;

public abstract class SettingsRecordBase extends DbRecord {

    /**
     * Parcels are always rebuilt as the concrete SettingsRecord.
     */
    public static final Parcelable.Creator<SettingsRecord> CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel parcel) {
            DbRecord record = new SettingsRecord();
            record.readFromParcel(parcel);
            return record;
        }

        @Override
        public Object[] newArray(int size) {
            return new SettingsRecord[size];
        }
    };
    
	public WorldProfileTable table2;
	
	/**
     * Constructor.
     */
    public SettingsRecordBase() {
        super(SessionHolder.DEFAULT);
        // table is assumed to be a WorldProfileTable; any other type fails here on the cast.
        table2 = (WorldProfileTable)table;
    }

}
