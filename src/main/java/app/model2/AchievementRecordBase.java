package app.model2;

import android.os.Parcel;
import android.os.Parcelable;
import app.db.DbRecord;
import app.db.RecordId;

/**
 * Record base bound to the table held in the superclass field table, viewed as IconLinksTable
 * through table8.
 */
abstract public class AchievementRecordBase extends DbRecord
{
  public IconLinksTable table8;
  /**
   * Parcel creator builds AchievementRecord instances and restores their state through
   * readFromParcel.
   */
  public static final Parcelable.Creator<AchievementRecord> CREATOR = 
			new Parcelable.Creator() {
        
    @Override
    public Object createFromParcel(Parcel source)
    {
      DbRecord obj = new AchievementRecord();
      obj.readFromParcel(source);
      return obj;
    }
           
    @Override
    public Object[] newArray(int size)
    {
      return new AchievementRecord [size];
    }
    };

  public AchievementRecordBase() {
    super(AccountSettings.accountSettingsInstance);
    // The cast throws ClassCastException if the table passed to the superclass is not an
    // IconLinksTable.
    table8 = (IconLinksTable)table;
  }

  public void setIcon(Long id)
  {
    // A null id clears the column; otherwise the id is wrapped with the table it refers to.
    RecordId ref = id == null ? null : new RecordId(id, DocumentSettings.documentSettingsInstance);
    columnValues.put(table8.iconColumn, ref);
    // Clearing the cached related entity forces the next lookup to match the new id.
    relatedValues.put(table8.iconRelation, null);    
  }

  public void setIconLocalPath(Long id)
  {
    RecordId ref = id == null ? null : new RecordId(id, ChatService.instance);
    columnValues.put(table8.iconLocalPathColumn, ref);
    relatedValues.put(table8.iconLocalPathRelation, null);    
  }

  public ColoredItem getIconLocalFile()
  {
    // get related entity
    ColoredItem entity = (ColoredItem)getRelated(table8.iconLocalPathRelation);
    // The id comes from the stored column value, falling back to the cached related entity when
    // the column is unset.
    RecordId recordId = (RecordId)columnValues.get(table8.iconLocalPathColumn);
    Long id;
    if (recordId == null)
    {
      ColoredItem related = (ColoredItem)getRelated(table8.iconLocalPathRelation);
      id = related == null ? null : related.getRecordId();
    }
    else
      id = recordId.getEntityId();
    if (entity != null)
    {
      // A cached entity is returned only while its id still matches the column value.
      if (entity.getRecordId().equals(id))
        return entity;
      // Set to null related, that is outdated
      relatedValues.put(table8.iconLocalPathRelation, null);    
    }
    // A null id returns null without a database lookup.
    if (id != null)
    {
      // Get related entity from database
      entity = (ColoredItem)ChatService.instance.findEntity(id);
      // Set result in relations
      relatedValues.put(table8.iconLocalPathRelation, entity);    
      return entity;
    }
    return null;
  }

}
