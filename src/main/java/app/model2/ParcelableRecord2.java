/*
 * Base record whose inherited table is cast to AchievementTableBase, so that the getters can read
 * its icon, name and text columns. CREATOR restores a parcel as a new KnowledgeSettings filled by
 * readFromParcel.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import app.db.DbRecord;

public abstract class ParcelableRecord2 extends DbRecord {
	
	public static final Parcelable.Creator<KnowledgeSettings> CREATOR = new Parcelable.Creator() {
		
		@Override
		public Object createFromParcel(final Parcel parcel) {
			final DbRecord record = new KnowledgeSettings();
			record.readFromParcel(parcel);
			return record;
		}
		
		@Override
		public Object[] newArray(final int size) {
			return new KnowledgeSettings[size];
		}
		
	};
	
	
	public AchievementTableBase schema;
	
	public ParcelableRecord2() {
		super(ConfigHolder.instance);
		// The cast throws ClassCastException if the table is not an AchievementTableBase.
		schema = (AchievementTableBase) table;
	}
	
	public String getImageName(){
		return (String) values.get(schema.iconColumn);
	}
	
	public String getName(){
		return (String) values.get(schema.nameColumn);
	}
	
	public String getDescription(){
		return (String) values.get(schema.textColumn);
	}
	
}
