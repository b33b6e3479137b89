/*
 * Abstract record bound to ChallengeSettings.challengeSettingsInstance whose parcels rebuild
 * GenericRecordSet instances.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import app.db.DbRecord;

public abstract class RankingCategoryBase extends DbRecord {

    /**
     * Each parcel is read into a new GenericRecordSet through readFromParcel.
     */
    public static final Parcelable.Creator<GenericRecordSet> CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            DbRecord element = new GenericRecordSet();
            element.readFromParcel(source);
            return element;
        }

        @Override
        public Object[] newArray(int size) {
            return new GenericRecordSet[size];
        }
    };

    public RankingCategoryBase() {
        super(ChallengeSettings.challengeSettingsInstance);
        // Construction throws ClassCastException if the bound table is not a RankingCategoryTable.
        RankingCategoryTable rankingCategoryTable = (RankingCategoryTable) table;
    }

}
