/*
 * A base record for rows of the table held in ContactsStore.instance, seen through its
 * GameQuestionCategoryTable columns. Each of the two setters writes a RecordId into a key column
 * and resets that relation's cached record. getOwnGameParent turns the category key back into a
 * ColoredItem. When the cached record is missing or stale, it loads the record through
 * AppContextHolder3.instance and caches it.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import app.db.DbRecord;
import app.db.RecordId;

/**
 * Record bound to ContactsStore.instance, so that table must exist before any instance is
 * constructed.
 */
public abstract class ParentLinkedRecord extends DbRecord {
    public GameQuestionCategoryTable schema;

    public ParentLinkedRecord() {
        super(ContactsStore.instance);
        // The cast throws ClassCastException unless ContactsStore.instance is a
        // GameQuestionCategoryTable.
        schema = (GameQuestionCategoryTable)table;
    }

    /**
     * Passing null clears the key. In both cases the cached related record is reset to null.
     */
    public void setDocumentParentId(Long id) {
        columnValues.put(schema.gameIdColumn, id == null ? null : new RecordId(id, LatestRecordHolder.instance));
        relatedValues.put(schema.gameRelation, null);
    }

    public void setOwnGameParentId(Long id) {
        columnValues.put(schema.questionCategoryIdColumn, id == null ? null : new RecordId(id, ChatService.instance));
        relatedValues.put(schema.categoryRelation, null);
    }

    /**
     * The stored key comes first; with no key, the id of the cached related record is used. A
     * cached parent whose id matches is returned as it is. A mismatched one is dropped, and the
     * record is loaded by id and cached. The method returns null when no id can be found.
     */
    public ColoredItem getOwnGameParent() {
        ColoredItem parent = (ColoredItem)getRelated(schema.categoryRelation);
        RecordId id = (RecordId)columnValues.get(schema.questionCategoryIdColumn);
        Long entityId;
        if (id == null) {
            ColoredItem related = (ColoredItem)getRelated(schema.categoryRelation);
            entityId = related != null ? related.getRecordId() : null;
        } else {
            entityId = id.getEntityId();
        }
        if (parent != null) {
            if (parent.getRecordId().equals(entityId))
                return parent;
            relatedValues.put(schema.categoryRelation, null);
        }
        if (entityId != null) {
            ColoredItem loaded = (ColoredItem)AppContextHolder3.instance.findEntity(entityId);
            relatedValues.put(schema.categoryRelation, loaded);
            return loaded;
        }
        return null;
    }

    /**
     * Rebuilds a FilterEntity from a parcel through readFromParcel.
     */
    public static final Parcelable.Creator<FilterEntity> CREATOR = new Parcelable.Creator() {
        @Override
        public FilterEntity createFromParcel(Parcel in) {
            FilterEntity result = new FilterEntity();
            result.readFromParcel(in);
            return result;
        }

        @Override
        public FilterEntity[] newArray(int size) {
            return new FilterEntity[size];
        }
    };

}
