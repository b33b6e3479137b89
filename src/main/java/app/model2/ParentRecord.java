/*
 * A record base tied to the single ChatService.instance table, which is cast to
 * QuestionCategoryTable. It stores and reads its values in the inherited columnValues, keyed by
 * that table's Column objects. setRecordId wraps ids in RecordId, and getRecordId unwraps them
 * with getEntityId. The static CREATOR rebuilds ColoredItem objects from a Parcel.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import app.db.DbRecord;
import app.db.RecordId;

/**
 * Record base that binds to ChatService.instance (question_category); the field initializer runs after the
 * super call, so table is already set when it is cast.
 */
public abstract class ParentRecord extends DbRecord {

	/**
	 * Cast fails at construction with ClassCastException if the bound table is not a QuestionCategoryTable.
	 */
	public QuestionCategoryTable columns = (QuestionCategoryTable) table;

	/**
	 * Every ParentRecord shares the one ChatService.instance table, so the Column keys used by the
	 * accessors below are the same objects for all instances.
	 */
	public ParentRecord() {
		super(ChatService.instance);
	}

	public void setName(String value) {
		columnValues.put(columns.nameColumn, value);
	}

	public void setDescription(String value) {
		columnValues.put(columns.darkColorColumn, value);
	}

	public void setTitle(String value) {
		columnValues.put(columns.iconColumn, value);
	}

	public void setUrl(String value) {
		columnValues.put(columns.imageColumn, value);
	}

	/**
	 * A null id is stored as null, and any other id is wrapped in a RecordId bound to the columns
	 * table. getRecordId turns a stored null back into null.
	 */
	public void setRecordId(Long value) {
		columnValues.put(columns.idColumn, (value == null) ? null : new RecordId(value, columns));
	}

	public String getName() {
		return (String) columnValues.get(columns.nameColumn);
	}

	public String getTitle() {
		return (String) columnValues.get(columns.iconColumn);
	}

	public String getBody() {
		return (String) columnValues.get(columns.iconListColumn);
	}

	public String getUrl() {
		return (String) columnValues.get(columns.imageColumn);
	}

	public Long getRecordId() {
		RecordId rid = (RecordId) columnValues.get(columns.idColumn);
		return (rid == null) ? null : rid.getEntityId();
	}

	/**
	 * The getters cast the stored value, so a value of another type under one of these columns
	 * throws ClassCastException at the call.
	 */
	public Integer getCount() {
		return (Integer) columnValues.get(columns.totalAnswersColumn);
	}

	public Float getRating() {
		return (Float) columnValues.get(columns.correctRatioProgressColumn);
	}

	public Integer getLevel() {
		return (Integer) columnValues.get(columns.sortOrderColumn);
	}

	/**
	 * Android unparcels through a public static CREATOR field. This one builds a ColoredItem with
	 * its no-argument constructor, lets readFromParcel fill it, and newArray only allocates the
	 * typed array.
	 */
	public static final Parcelable.Creator<ColoredItem> CREATOR = new Parcelable.Creator<ColoredItem>() {
		@Override
		public ColoredItem createFromParcel(Parcel in) {
			ColoredItem p = new ColoredItem();
			p.readFromParcel(in);
			return p;
		}

		@Override
		public ColoredItem[] newArray(int size) {
			return new ColoredItem[size];
		}
	};
}
