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
     * cast to ManagerBase. SharedInstance.instance must be a ManagerBase, or construction
     * fails.
     */
    public ManagerBase schema=(ManagerBase) table;
    public GameRecord2() {
        super(SharedInstance.instance);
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
        return (Long) columnValues.get(schema.creationDateColumn);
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

    /**
     * The site that serves the link, such as "playerjs" for embedded players.
     */
    public String getProvider() {
        return getSite();
    }

    /**
     * The address the embedded player opens.
     */
    public String getPlayerUrl() {
        return getUrl();
    }

    /**
     * The link's type (media): "summary" for a summary card, as the screens test it.
     */
    public String getType() {
        return getMedia();
    }

    /**
     * The kind of card the link is shown as ("summary" when the page asks for it).
     */
    public String getIconType() {
        return getMedia();
    }

    /** The link's preview image (thumbnail). */
    public String getImageUrl() {
        return getThumbnail();
    }

    /** The site's icon (favicon), shown beside the site name. */
    public String getIconUrl() {
        return (String) columnValues.get(schema.faviconColumn);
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
