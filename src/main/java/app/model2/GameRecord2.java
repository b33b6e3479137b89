package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import app.db.DbRecord;

/**
 * Registro base de la vista previa de un enlace
 */
abstract public class GameRecord2 extends DbRecord {
    /**
     * Field initializers run after the super constructor, so table is already set when schema is
     * cast to ArticleTable. LinkPreviewTable.instance must be an ArticleTable, or construction
     * fails.
     */
    public ArticleTable schema=(ArticleTable) table;
    public GameRecord2() {
        super(LinkPreviewTable.instance);
    }

    /**
     * The getters return null when the column has no value, and the casts assume the stored types
     * match.
     */
    public String getTitle() {
        return (String) columnValues.get(schema.titleColumn);
    }
    public String getUrl() {
        return (String) columnValues.get(schema.urlColumn);
    }

    public void setMedia(String thumb) {
        columnValues.put(schema.mediaColumn,thumb);
    }

    public String getDescription() {
        return (String) columnValues.get(schema.descriptionColumn);
    }

    public Long getCreationDate() {
        return (Long) columnValues.get(schema.creationDate);
    }

    public String getHtml() {
        return (String) columnValues.get(schema.htmlColumn);
    }

    public String getHtmlCard() {
        return (String) columnValues.get(schema.htmlCardColumn);
    }

    public String getLogo() {
        return (String) columnValues.get(schema.logoColumn);
    }

    public String getMedia() {
        return (String) columnValues.get(schema.mediaColumn);
    }

    public String getSite() {
        return (String) columnValues.get(schema.siteColumn);
    }

    public String getThumbnail() {
        return (String) columnValues.get(schema.thumbnailColumn);
    }

    /**
     * Parcel creator that rebuilds LinkPreview records through readFromParcel.
     */
    public static final Parcelable.Creator<LinkPreview> CREATOR = new Parcelable.Creator() {

        public LinkPreview createFromParcel(Parcel parcel) {
            LinkPreview preview = new LinkPreview();
            preview.readFromParcel(parcel);
            return preview;
        }

        public LinkPreview[] newArray(int n) {
            return new LinkPreview[n];
        }
    };

}
