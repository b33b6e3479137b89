/*
 * Shortcut record bound to the table held by ShortcutLinkTableImpl.instance. It has url, name and
 * type setters and url and name getters over columnValues, plus a Parcelable creator for
 * ShortcutItem.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import app.db.DbRecord;

public abstract class ShareLinkEntity extends DbRecord {

    /**
     * Instantiates a new share link entity.
     */
// Default constructor
    public ShareLinkEntity() {
        super(ShortcutLinkTableImpl.instance);
    }

    public void setUrl(java.lang.String url) {
        columnValues.put(schema.resourceColumn, url);
    }

    public void setName(java.lang.String name) {
        columnValues.put(schema.shortcutTabIdColumn, name);
    }

    public void setType(java.lang.String type) {
        columnValues.put(schema.subTypeColumn, type);
    }

    public java.lang.String getUrl() {
        return (java.lang.String) columnValues.get(schema.resourceColumn);
    }

    public java.lang.String getName() {
        return (java.lang.String) columnValues.get(schema.subTypeColumn);
    }

    /**
     * Initialized after super() returns; every accessor takes its columns from this cast table.
     */
    public ShortcutLinkTable schema = (ShortcutLinkTable) table;

    /**
     * Unparcels into a ShortcutItem via readFromParcel; newArray makes ShortcutItem arrays.
     */
    public static final Parcelable.Creator<ShortcutItem> CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            DbRecord $x = new ShortcutItem();
            $x.readFromParcel(source);
            return $x;
        }

        @Override
        public Object[] newArray(int size) {
            return new ShortcutItem[size];
        }
    };
}
