/*
 * Record type over DatabaseHolder.instance whose table is seen as WorldAvatarTable. The CREATOR
 * rebuilds ChatOrder objects, the type ContentEntity.addAvatar collects, by filling an empty one
 * from the parcel.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import app.db.DbRecord;

/**
 * Row over DatabaseHolder.instance. getAvatarUrl reads the icon column, and getOrder reads the sort
 * column.
 */
public abstract class NamedEntity extends DbRecord
{
	public static final Parcelable.Creator<ChatOrder> CREATOR = new Parcelable.Creator()
	{
		@Override
		public ChatOrder createFromParcel(Parcel entry)
		{
			ChatOrder entity = new ChatOrder();
			entity.readFromParcel(entry);
			return entity;
		}


		@Override
		public ChatOrder[] newArray(int count)
		{
			return new ChatOrder[count];
		}
	};
	public WorldAvatarTable schema;

	public NamedEntity()
	{
		super(DatabaseHolder.instance);
		// Throws ClassCastException if the inherited table is not a WorldAvatarTable.
		schema = (WorldAvatarTable) table;
	}


	public String getAvatarUrl()
	{
		return (String) columnValues.get(schema.iconColumn);
	}


	/**
	 * Gives an Integer or null; a value of another type in the column throws ClassCastException.
	 */
	public Integer getOrder()
	{
		return (Integer) columnValues.get(schema.sortColumn);
	}

}
