/*
 * Abstract record over the table held in ScoreStore.instance that reads help-screen fields from
 * the inherited columnValues map, using that table's columns cast to WorldHelpScreenTableSchema.
 * Each getter returns null when its column is unset. The static CREATOR rebuilds a Banner from a
 * Parcel, so parcelled records come back as that subclass.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import app.db.DbRecord;

public abstract class AvatarRecord extends DbRecord {

    /**
     * Initialised after the super constructor returns, so it casts whatever table that constructor
     * stored; a table of another type fails here with ClassCastException.
     */
    public WorldHelpScreenTableSchema columns = (WorldHelpScreenTableSchema) table;

    public AvatarRecord() {
        // ScoreStore.instance is read at the moment of construction, so the store must already be
        // built before any record is made.
        super(ScoreStore.instance);
    }

    /**
     * Each getter maps to the column shown (the help screen's fields). Returns null when unset.
     */
    public Integer getMediaType() {
        return (Integer) columnValues.get(columns.typeColumn);
    }

    public Boolean isAutoPlay() {
        return (Boolean) columnValues.get(columns.resizeColumn);
    }

    public Integer getBackgroundType() {
        return (Integer) columnValues.get(columns.backgroundTypeColumn);
    }

    public String getMediaUrl() {
        return (String) columnValues.get(columns.multimediaColumn);
    }

    public String getBackgroundUrl() {
        return (String) columnValues.get(columns.multimediaBackgroundColumn);
    }

    public String getDescription() {
        return (String) columnValues.get(columns.screenDescriptionColumn);
    }

    public String getTitle() {
        return (String) columnValues.get(columns.titleColumn);
    }

    public Integer getIdValue() {
        return (Integer) columnValues.get(columns.sortOrderColumn);
    }

    /** The background picture of a background of type 5 (the multimedia_background url). */
    public String getImageUrl() {
        return (String) columnValues.get(columns.multimediaBackgroundColumn);
    }

    public String getTextColor() {
        return (String) columnValues.get(columns.textColorColumn);
    }

    public String getTitleBackgroundColor() {
        return (String) columnValues.get(columns.backgroundColorColumn);
    }

    public static final Parcelable.Creator<Banner> CREATOR
            = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            // Builds an empty Banner and lets readFromParcel fill its values.
            Banner record = new Banner();
            record.readFromParcel(source);
            return record;
        }

        @Override
        public Object[] newArray(int size) {
            return new Banner[size];
        }
    };
}
