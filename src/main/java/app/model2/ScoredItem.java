/*
 * A ranking record over RankingTable, bound to SettingsScreen.current, that reads the points,
 * subtitle and title columns; parcels rebuild PointsSettings instances.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import app.db.DbRecord;

public abstract class ScoredItem extends DbRecord {

    public RankingTable rankingTable;
    /** The ranking table and the value map under the names the profile's ranking rows read. */
    public RankingTable key;
    /**
     * Set by its field initializer after the super constructor runs, so it refers to the same map
     * object as columnValues.
     */
    public java.util.HashMap<app.db.Column, Object> positions = columnValues;

    public static final Parcelable.Creator<PointsSettings> CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            DbRecord element = new PointsSettings();
            element.readFromParcel(source);
            return element;
        }

        @Override
        public Object[] newArray(int size) {
            return new PointsSettings[size];
        }
    };

    public ScoredItem() {
        super(SettingsScreen.current);
        rankingTable = (RankingTable) table;
        // key is the same table as rankingTable, so either name reaches the same columns.
        key = rankingTable;
    }

    public Float getWeight() {
        return (Float) columnValues.get(rankingTable.pointsColumn);
    }

    public String getLabel() {
        return (String) columnValues.get(rankingTable.subtitleColumn);
    }


    /** The ranking's value for the user (points). */
    public Float getValue() {
        // Same value as getWeight: the points column cast to Float.
        return getWeight();
    }

    /** The ranking's name (title). */
    public String getRankName() {
        return (String) columnValues.get(rankingTable.titleColumn);
    }
}
