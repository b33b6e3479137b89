/*
 * An abstract DbRecord bound to SecondaryTable.instance, whose static CREATOR rebuilds TokenRecord
 * objects from a Parcel through readFromParcel.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import app.db.DbRecord;

/**
 * Base record that exposes a Parcelable creator for TokenRecord.
 */
public abstract class ParcelableDocumentRecord extends DbRecord {
	@SuppressWarnings("unused")
	public ParcelableDocumentRecord() {
		super(SecondaryTable.instance);
		// The cast throws ClassCastException unless the record's table is a UserPointTable.
		UserPointTable definition=(UserPointTable)table;
	}
	// Creator interface.
	@SuppressWarnings("unchecked")
	public final static Parcelable.Creator<TokenRecord> CREATOR = new Parcelable.Creator() {

		@Override
		public Object[] newArray(int size) {
			return new TokenRecord[size];
		}

		@Override
		public Object createFromParcel(Parcel source) {
			// Each parcel yields a fresh TokenRecord that reads its own fields.
			DbRecord dst = new TokenRecord();
			dst.readFromParcel(source);
			return dst;
		}
	};

}
