package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import app.db.DbRecord;

public abstract class AvatarRecord extends DbRecord {

    /**
     * The cast requires ScoreStore.instance to be a WorldHelpScreenTableSchema table.
     */
    public WorldHelpScreenTableSchema columns = (WorldHelpScreenTableSchema) table;

    public AvatarRecord() {
        super(ScoreStore.instance);
    }

    /**
     * Each getter maps to the column shown; the names do not match the columns read, so go by the
     * column, not the getter name. Returns null when unset.
     */
    public Integer getVersion() {
        return (Integer) columnValues.get(columns.typeColumn);
    }

    public Boolean getStatus() {
        return (Boolean) columnValues.get(columns.resizeColumn);
    }

    public Integer getSortValue() {
        return (Integer) columnValues.get(columns.backgroundTypeColumn);
    }

    public String getUserAlta() {
        return (String) columnValues.get(columns.multimediaColumn);
    }

    public String getUserMod() {
        return (String) columnValues.get(columns.multimediaBackgroundColumn);
    }

    public String getIconValue() {
        return (String) columnValues.get(columns.screenDescriptionColumn);
    }

    public String getIcon() {
        return (String) columnValues.get(columns.titleColumn);
    }

    public Integer getIdValue() {
        return (Integer) columnValues.get(columns.sortOrderColumn);
    }

    /**
     * Parcel creator for Banner.
     */
    public static final Parcelable.Creator<Banner> CREATOR
            = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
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
