/*
 * Exposes a record's id as a plain Long by unwrapping the RecordId stored under schema.idColumn,
 * or null when none is stored. schema is the table cast to ThemeBackgroundSchema after the
 * DbRecord constructor runs, and CREATOR rebuilds parcelled records as GroupSettings.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import app.db.DbRecord;
import app.db.RecordId;

public abstract class VisualModeLink extends DbRecord {
	public ThemeBackgroundSchema schema;
	
	public Long getParentId() {
		RecordId id = (RecordId) columnValues.get(schema.idColumn);
		return id == null ? null : id.getEntityId();
	}
	
	public VisualModeLink() {
		super(DatabaseContext.instance);
		schema = (ThemeBackgroundSchema) table;
	}
	
	public static final Parcelable.Creator<GroupSettings> CREATOR = new Parcelable.Creator() {
		@Override
		public DbRecord createFromParcel(Parcel in) {
			DbRecord result = new GroupSettings();
			result.readFromParcel(in);
			return result;
		}
		
		@Override
		public DbRecord[] newArray(int size) {
			return new GroupSettings[size];
		}
	};
	
}
