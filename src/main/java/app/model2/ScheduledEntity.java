package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import app.db.DbRecord;

/**
 * Feed record over FeedTable, exposing its label and creation date.
 */
public abstract class ScheduledEntity extends DbRecord{

    public FeedTable table7;

    public ScheduledEntity() {
        super(RankingHolder.instance);
        // The cast assumes RankingHolder.instance is a FeedTable.
        table7 = (FeedTable) table;
    }

    public String getLabel() {
        return (String) columnValues.get(table7.commentTextColumn);
    }

    public Date getCreatedAt() {
        return (Date) columnValues.get(table7.dateColumn);
    }

    /**
     * Parcel restore always produces an ActivityItem.
     */
    public static final Parcelable.Creator<ActivityItem> CREATOR = new Parcelable.Creator() {
        public ActivityItem createFromParcel(Parcel in) {
                ActivityItem entity = new ActivityItem();
                entity.readFromParcel(in);
                return entity;
        }

        public ActivityItem[] newArray(int size) {
                return new ActivityItem[size];
        }
    };
}
