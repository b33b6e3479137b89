package app.model2;

import android.os.Parcel;
import android.os.Parcelable;
import app.db.DbRecord;
import app.db.RecordId;

/**
 * Record base bound to the table held in the superclass field table, viewed as DocumentQuestionCategoryTable
 * through fields.
 */
abstract public class AchievementRecordBase extends DbRecord
{
  public DocumentQuestionCategoryTable fields;
  /**
   * Parcel creator builds AchievementRecord instances and restores their state through
   * readFromParcel.
   */
  public static final Parcelable.Creator<DefaultRecordSet> CREATOR = 
			new Parcelable.Creator() {
        
    @Override
    public Object createFromParcel(Parcel source)
    {
      DbRecord obj = new DefaultRecordSet();
      obj.readFromParcel(source);
      return obj;
    }
           
    @Override
    public Object[] newArray(int size)
    {
      return new DefaultRecordSet [size];
    }
    };

  public AchievementRecordBase() {
    super(AccountSettings.accountSettingsInstance);
    // The cast throws ClassCastException if the table passed to the superclass is not a
    // DocumentQuestionCategoryTable.
    fields = (DocumentQuestionCategoryTable)table;
  }

  public void setDocumentId(Long id)
  {
    // A null id clears the column; otherwise the id is wrapped with the table it refers to.
    RecordId ref = id == null ? null : new RecordId(id, DocumentSettings.documentSettingsInstance);
    columnValues.put(fields.documentIdColumn, ref);
    // Clearing the cached related entity forces the next lookup to match the new id.
    relatedValues.put(fields.documentRelation, null);    
  }

  public void setCategoryId(Long id)
  {
    RecordId ref = id == null ? null : new RecordId(id, ChatService.instance);
    columnValues.put(fields.questionCategoryIdColumn, ref);
    relatedValues.put(fields.questionCategoryRelation, null);    
  }

  public ColoredItem getQuestionCategory()
  {
    // get related entity
    ColoredItem entity = (ColoredItem)getRelated(fields.questionCategoryRelation);
    // The id comes from the stored column value, falling back to the cached related entity when
    // the column is unset.
    RecordId recordId = (RecordId)columnValues.get(fields.questionCategoryIdColumn);
    Long id;
    if (recordId == null)
    {
      ColoredItem related = (ColoredItem)getRelated(fields.questionCategoryRelation);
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
      relatedValues.put(fields.questionCategoryRelation, null);    
    }
    // A null id returns null without a database lookup.
    if (id != null)
    {
      // Get related entity from database
      entity = (ColoredItem)ChatService.instance.findEntity(id);
      // Set result in relations
      relatedValues.put(fields.questionCategoryRelation, entity);    
      return entity;
    }
    return null;
  }

}
