/*
 * Parcelable holder of a label and a timestamp, which CREATOR rebuilds through the Parcel
 * constructor.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

public class ItemRef implements Parcelable
{
	public static final Parcelable.Creator<ItemRef> CREATOR = new Parcelable.Creator()
	{
		@Override
		public ItemRef createFromParcel(Parcel entry)
		{
			return new ItemRef(entry);
		}


		@Override
		public ItemRef[] newArray(int count)
		{
			return new ItemRef[count];
		}
	};
	public String label;
	public long timestamp;


	public ItemRef()
	{

	}


	@Override
	public int describeContents()
	{
		return 0;
	}


	public long getTimestamp()
	{
		return timestamp;
	}


	@Override
	public void writeToParcel(Parcel entry, int flags)
	{
		// Writes label and then timestamp. The Parcel constructor reads them in that same order,
		// and changing one without the other mixes up the fields.
		entry.writeString(this.label);
		entry.writeLong(this.timestamp);
	}


	public ItemRef(Parcel entry)
	{
		this.label = entry.readString();
		this.timestamp = entry.readLong();
	}
}
