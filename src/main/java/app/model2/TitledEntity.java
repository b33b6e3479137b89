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
	/** The same table under the name the parsers read the columns by. */
	public LegalInfoTable keys;

	public TitledEntity()
	{
		super(DefaultInstance.instance);
		schema = (LegalInfoTable) table;
		keys = schema;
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

	/** The body goes in the sub_title column, the one the title and subtitle accessors leave free. */
	public void setBody(String value)
	{
		columnValues.put(schema.subTitle, value);
	}

	public String getBody()
	{
		return (String) columnValues.get(schema.subTitle);
	}

}
