package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import app.db.DbRecord;
import app.db.RecordId;

/**
 * Record base that binds to DocumentOwnGameTable.instance; the field initializer runs after the
 * super call, so table is already set when it is cast.
 */
public abstract class ParentRecord extends DbRecord {

	/**
	 * Cast fails at construction with ClassCastException if the bound table is not a FeedColumns.
	 */
	public FeedColumns columns = (FeedColumns) table;

	public ParentRecord() {
		super(DocumentOwnGameTable.instance);
	}

	public void setName(String value) {
		columnValues.put(columns.nameColumn, value);
	}

	public void setDescription(String value) {
		columnValues.put(columns.descriptionColumn, value);
	}

	public void setTitle(String value) {
		columnValues.put(columns.titleColumn, value);
	}

	public void setUrl(String value) {
		columnValues.put(columns.urlColumn, value);
	}

	/**
	 * A null id clears the value; otherwise it is wrapped with the column set so getRecordId can
	 * unwrap it.
	 */
	public void setRecordId(Long value) {
		columnValues.put(columns.recordIdColumn, (value == null) ? null : new RecordId(value, columns));
	}

	public String getName() {
		return (String) columnValues.get(columns.nameColumn);
	}

	public String getTitle() {
		return (String) columnValues.get(columns.titleColumn);
	}

	public String getBody() {
		return (String) columnValues.get(columns.bodyColumn);
	}

	public String getUrl() {
		return (String) columnValues.get(columns.urlColumn);
	}

	public Long getRecordId() {
		RecordId rid = (RecordId) columnValues.get(columns.recordIdColumn);
		// Returns null when no id was stored.
		return (rid == null) ? null : rid.getEntityId();
	}

	public Integer getCount() {
		return (Integer) columnValues.get(columns.countColumn);
	}

	public Float getRating() {
		return (Float) columnValues.get(columns.ratingColumn);
	}

	public Integer getLevel() {
		return (Integer) columnValues.get(columns.levelColumn);
	}

	/**
	 * Parcel creator builds an empty OwnGameParent and lets readFromParcel fill it.
	 */
	public static final Parcelable.Creator<OwnGameParent> CREATOR = new Parcelable.Creator<OwnGameParent>() {
		@Override
		public OwnGameParent createFromParcel(Parcel in) {
			OwnGameParent p = new OwnGameParent();
			p.readFromParcel(in);
			return p;
		}

		@Override
		public OwnGameParent[] newArray(int size) {
			return new OwnGameParent[size];
		}
	};
}
