package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import app.db.DbRecord;
import app.db.RecordId;

import java.util.ArrayList;

/**
 *  Entidad que representa a una imagen de un tema LMS
 */
public abstract class ImageBase extends DbRecord {

    public ImageBase() {
        super(SessionState2.instance);
        fields=(GalleryImageTable)table;
    }

    public GalleryImageTable fields;
    public GalleryImageTable columns = (GalleryImageTable) table;


    public String getSource() {
        String file=(String)this.columnValues.get(this.fields.fileColumn);
        return file;
    }


    /**
     * Loads lazily, keyed by getDocumentId, and caches the result with transactional off. An empty
     * list is returned without caching when there is no document id.
     */
    /** The links of this block (a gallery image or content block). */
    public ArrayList<ShortcutItem> getLinks() {
        return getShortcuts();
    }

    public ArrayList<ShortcutItem> getShortcuts() {
        ArrayList<ShortcutItem> v =  (ArrayList)getRelatedList( this.fields.hasShortcutRelation );
        if (v==null) {  // no está en caché de objetos
            Long authorId=getDocumentId();
            if( authorId!=null ) {
                boolean prevTransactional=transactional;
                transactional=false;
                v =  ShortcutLinkTableImpl.instance.findByColumn( ShortcutLinkTableImpl.instance.idColumn, authorId );
                relatedValues.put( this.fields.hasShortcutRelation, v);
                transactional=prevTransactional;
            }
            else {
                v = new ArrayList<ShortcutItem>();
            }
        }
        return v;

    }

    /**
     * Uses the document id column when it is set. Otherwise it takes getFolderParentId from the
     * cached Content, and returns null if none is cached.
     */
    public Long getDocumentId() {
        RecordId id = (RecordId)this.columnValues.get( this.fields.idColumn );
        Content obj;
        if( id==null ) {
            // The cached related object must be a Content, or the cast throws.
            obj = (Content)getRelated( this.fields.galleryFromDocumentRelation );
            if( obj==null ) {
                return null;
            }
            else {
                return obj.getFolderParentId();
            }
        }
        else {
            return id.getEntityId();
        }
    }

    public Long getWidth() {
        return (Long)this.columnValues.get(this.fields.widthColumn);
    }

    public Long getHeight() {
        return (Long)this.columnValues.get(this.fields.heightColumn);
    }

    public Integer getOrder() {
        return (Integer)this.columnValues.get(this.fields.sortOrderColumn);
    }

    /** The image's size in bytes, as the downloader sums it. */
    public Long getParentId() {
        return getSize();
    }

    public Long getSize() {
        return (Long)this.columnValues.get(this.fields.sizeColumn);
    }


    public static final Parcelable.Creator<PhotoItem> CREATOR
            = new Parcelable.Creator<PhotoItem>() {
        @Override
        public PhotoItem createFromParcel(Parcel in) {
            PhotoItem instance =  new PhotoItem();
            instance.readFromParcel(in);
            return instance;
        }

        @Override
        public PhotoItem[] newArray(int size) {
            return new PhotoItem[size];
        }
    };

}
