/*
 * Abstract record over the ProfileStore.instance table whose getters each cast one stored column
 * value. The constructor casts the record's table to SharedDocLinkTable and keeps it as schema,
 * which every getter reads its columns through. The Parcelable creator rebuilds ShareLink objects
 * by making an empty one and calling readFromParcel.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import app.db.DbRecord;
import app.db.RecordId;
import java.util.Date;

public abstract class ChatLink extends DbRecord {
    public SharedDocLinkTable schema;

    public ChatLink() {
        super(ProfileStore.instance);
        schema = (SharedDocLinkTable)this.table;
    }

    public static final Parcelable.Creator<ShareLink> CREATOR = new Parcelable.Creator() {
        public ShareLink createFromParcel(Parcel in) {
            ShareLink res = new ShareLink();
            res.readFromParcel(in);
            return res;
        }

        public ShareLink[] newArray(int size) {
            return new ShareLink[size];
        }
    };

    /**
     * Returns null when the oid column holds no RecordId; otherwise it returns the entity id
     * carried inside that RecordId.
     */
    public Long getParentId() {
        RecordId val = (RecordId)columnValues.get(schema.oidColumn);
        if (val == null)
            return null;
        return val.getEntityId();
    }

    /**
     * Reads the Date stored under the share-link expiration column.
     */
    public Date getCreatedDate() {
        return (Date)columnValues.get(schema.shareLinkExpirationColumn);
    }

    public String getLabel() {
        return (String)columnValues.get(schema.shareLinkNameColumn);
    }

}
