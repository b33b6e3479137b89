/*
 * Base record whose parcel creator rebuilds OpponentProfileSettings, and whose constructor exposes
 * the inherited table as a WorldProfileTable under two names.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import app.db.DbRecord;

public abstract class SettingsRecordBase extends DbRecord {

    /**
     * Raw Creator: createFromParcel makes an empty OpponentProfileSettings, then fills it with
     * readFromParcel.
     */
    public static final Parcelable.Creator<OpponentProfileSettings> CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel parcel) {
            DbRecord record = new OpponentProfileSettings();
            record.readFromParcel(parcel);
            return record;
        }

        @Override
        public Object[] newArray(int size) {
            return new OpponentProfileSettings[size];
        }
    };
    
	public WorldProfileTable table2;
	/** The same table, under the name the profile screen reads. */
	public WorldProfileTable schema;
	
	/**
     * Constructor.
     */
    public SettingsRecordBase() {
        super(SessionHolder.DEFAULT);
        // Runs after super(...), so table is read as the superclass left it; the cast fails unless
        // table is a WorldProfileTable.
        table2 = (WorldProfileTable)table;
        schema = table2;
    }

}
