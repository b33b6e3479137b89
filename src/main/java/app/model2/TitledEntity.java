package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import app.db.DbRecord;

/**
 * Row over DefaultInstance.instance. The title accessors read and write the body column, and the
 * subtitle accessors use the title column, so a reader of the raw columns sees them under those
 * names.
 */
public abstract class TitledEntity extends DbRecord
{
	/**
	 * This creator produces MessageRecord objects.
	 */
	public static final Parcelable.Creator<MessageRecord> CREATOR = new Parcelable.Creator()
	{
		@Override
		public MessageRecord createFromParcel(Parcel entry)
		{
			MessageRecord entity = new MessageRecord();
			entity.readFromParcel(entry);
			return entity;
		}


		@Override
		public MessageRecord[] newArray(int count)
		{
			return new MessageRecord[count];
		}
	};
	public LegalInfoTable schema;

	public TitledEntity()
	{
		super(DefaultInstance.instance);
		schema = (LegalInfoTable) table;
	}

	
	public void setTitle(String value)
	{
		columnValues.put(schema.body, value);
	}
	
	
	public void setSubtitle(String value)
	{
		columnValues.put(schema.title, value);
	}
	

	public String getTitle()
	{
		return (String) columnValues.get(schema.body);
	}


	public String getSubtitle()
	{
		return (String) columnValues.get(schema.title);
	}

}
