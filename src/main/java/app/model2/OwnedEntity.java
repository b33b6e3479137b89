/*
 * Record type over AppContext.instance, read through DifficultyTable, with getters for three of
 * its columns. The CREATOR rebuilds ListItemCategory objects, the type ContentEntity.getOptionList
 * returns.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import app.db.DbRecord;
import app.db.RecordId;

public abstract class OwnedEntity extends DbRecord
{
	public static final Parcelable.Creator<ListItemCategory> CREATOR = new Parcelable.Creator()
	{
		@Override
		public ListItemCategory createFromParcel(Parcel entry)
		{
			ListItemCategory entity = new ListItemCategory();
			entity.readFromParcel(entry);
			return entity;
		}


		@Override
		public ListItemCategory[] newArray(int count)
		{
			return new ListItemCategory[count];
		}
	};
	public DifficultyTable schema;

	public OwnedEntity()
	{
		super(AppContext.instance);
		schema = (DifficultyTable) table;
	}


	public Long getOwnerId()
	{
		// A plain Long read of the completionTime column, unlike getParentId, which unwraps a
		// RecordId.
		return (Long) columnValues.get(schema.completionTime);
	}


	/**
	 * Returns the entity id inside the RecordId in worldId, or null when unset.
	 * ContentEntity.getOptionList matches a worldId column against its own id.
	 */
	public Long getParentId()
	{
		RecordId value = (RecordId) columnValues.get(schema.worldId);
		if (value == null)
		{
			return null;
		}
		return value.getEntityId();
	}


	public Long getSortOrder()
	{
		return (Long) columnValues.get(schema.points);
	}

}
