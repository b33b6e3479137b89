/*
 * An abstract DbRecord bound to SessionTable.instance that keeps its table as a RankingGameTable;
 * the static CREATOR rebuilds PlayerProfile objects from a Parcel.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import app.db.DbRecord;

/**
 * Base record that exposes a Parcelable creator for PlayerProfile.
 */
public abstract class ParcelableGameRecord extends DbRecord {
	@SuppressWarnings("unused")
	public ParcelableGameRecord() {
		super(SessionTable.instance);
		// The cast throws ClassCastException unless the record's table is a RankingGameTable.
		playerTable=(RankingGameTable)table;
	}
	public RankingGameTable playerTable;
	// Creator interface.
	@SuppressWarnings("unchecked")
	public final static Parcelable.Creator<PlayerProfile> CREATOR = new Parcelable.Creator() {

		@Override
		public Object[] newArray(int size) {
			return new PlayerProfile[size];
		}

		@Override
		public Object createFromParcel(Parcel source) {
			// Each parcel yields a fresh PlayerProfile filled by readFromParcel.
			DbRecord dst = new PlayerProfile();
			dst.readFromParcel(source);
			return dst;
		}
	};

}
