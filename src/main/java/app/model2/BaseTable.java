package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import app.db.DbRecord;

public abstract class BaseTable extends DbRecord {

	/** The token table, whose columns the saved worlds' list reads. */
	public UserTokenTable columns;

	/** 
	 * Creates a new record of the token table. 
	 */
	public BaseTable() {
		// The record is bound to the shared TokenTable instance, so that instance must exist
		// before any record is built.
		super(SessionHolder3.currentSession);
		
		columns = (UserTokenTable) this.table;
	}

	/**
	 * Factoria de objeto {@link android.os.Parcelable}.
	 */
	public static final Parcelable.Creator<TokenRecord> CREATOR = new Parcelable.Creator() {
		public TokenRecord createFromParcel(Parcel source) {
			TokenRecord record = new TokenRecord();
			record.readRecord(source);
			return record;
		}

		public TokenRecord[] newArray(int size) {
			return new TokenRecord[size];
		}
	};
}
