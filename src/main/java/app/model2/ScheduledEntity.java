/*
 * Abstract record bound at construction to the table in RankingHolder.instance and read through
 * schema, its FeedTable cast. The label comes from the comment-text column and the creation time
 * from the date column. CREATOR rebuilds FeedRecord instances from a Parcel.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import app.db.DbRecord;

public abstract class ScheduledEntity extends DbRecord{

    public FeedTable schema;

    public ScheduledEntity() {
        super(RankingHolder.instance);
        schema = (FeedTable) table;
    }

    public String getLabel() {
        return (String) columnValues.get(schema.commentTextColumn);
    }

    public Date getCreatedAt() {
        return (Date) columnValues.get(schema.dateColumn);
    }

    public static final Parcelable.Creator<FeedRecord> CREATOR = new Parcelable.Creator() {
        public FeedRecord createFromParcel(Parcel in) {
                FeedRecord entity = new FeedRecord();
                entity.readFromParcel(in);
                return entity;
        }

        public FeedRecord[] newArray(int size) {
                return new FeedRecord[size];
        }
    };
}
