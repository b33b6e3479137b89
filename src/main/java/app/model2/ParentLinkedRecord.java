package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import app.db.DbRecord;
import app.db.RecordId;

/**
 * Record bound to ParentLinkTable.instance, so that table must exist before any instance is
 * constructed.
 */
public abstract class ParentLinkedRecord extends DbRecord {
    public ParentLinkSchema schema;

    public ParentLinkedRecord() {
        super(ParentLinkTable.instance);
        schema = (ParentLinkSchema)table;
    }

    /**
     * Passing null clears the link; the cached related object is always dropped so the next read
     * reloads it.
     */
    public void setDocumentParentId(Long id) {
        columnValues.put(schema.documentParentIdColumn, id == null ? null : new RecordId(id, DocumentParentTable.instance));
        relatedValues.put(schema.documentParentRelation, null);
    }

    public void setOwnGameParentId(Long id) {
        columnValues.put(schema.ownGameParentIdColumn, id == null ? null : new RecordId(id, DocumentOwnGameTable.instance));
        relatedValues.put(schema.ownGameParentRelation, null);
    }

    /**
     * Resolves the parent from the stored id, or from the cached relation when no id is set, and
     * reloads when the cache disagrees with the id.
     */
    public OwnGameParent getOwnGameParent() {
        OwnGameParent parent = (OwnGameParent)getRelated(schema.ownGameParentRelation);
        RecordId id = (RecordId)columnValues.get(schema.ownGameParentIdColumn);
        Long entityId;
        if (id == null) {
            OwnGameParent related = (OwnGameParent)getRelated(schema.ownGameParentRelation);
            entityId = related != null ? related.getRecordId() : null;
        } else {
            entityId = id.getEntityId();
        }
        if (parent != null) {
            // A cached parent is kept only when its id equals the resolved entity id; a mismatch
            // clears the cache.
            if (parent.getRecordId().equals(entityId))
                return parent;
            relatedValues.put(schema.ownGameParentRelation, null);
        }
        if (entityId != null) {
            // The loaded result is cached even when findEntity returns null.
            OwnGameParent loaded = (OwnGameParent)DocumentOwnGameTable.instance.findEntity(entityId);
            relatedValues.put(schema.ownGameParentRelation, loaded);
            return loaded;
        }
        return null;
    }

    /**
     * Rebuilds a ParentLink from a parcel through readFromParcel.
     */
    public static final Parcelable.Creator<ParentLink> CREATOR = new Parcelable.Creator() {
        @Override
        public ParentLink createFromParcel(Parcel in) {
            ParentLink result = new ParentLink();
            result.readFromParcel(in);
            return result;
        }

        @Override
        public ParentLink[] newArray(int size) {
            return new ParentLink[size];
        }
    };

}
