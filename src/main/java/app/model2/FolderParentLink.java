/*
 * Keeps a record's folder and parent links as RecordId column values and caches the loaded folder
 * object under the folder relation. Each setter writes its id and clears the matching cached
 * relation, and getFolder reuses the cached folder only while its id matches the stored one,
 * otherwise loading it through AppContextHolder3.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import app.db.DbRecord;
import app.db.RecordId;

public abstract class FolderParentLink extends DbRecord {
	public QuestionQuestionCategoryBase schema;
	
	/**
	 * A null folderId stores a null id, and clearing the cached relation makes the next getFolder
	 * reload instead of returning the old folder.
	 */
	public void setFolderId(Long folderId) {
		columnValues.put(schema.questionCategoryIdColumn, (folderId == null ? null : new RecordId(folderId, DocumentOwnGameTable.instance)));
		relatedValues.put(schema.questionCategoryRelation, null);
	}
	
	public void setParentId(Long documentId) {
		columnValues.put(schema.questionIdColumn, (documentId == null ? null : new RecordId(documentId, MessagesStore.instance)));
		relatedValues.put(schema.questionRelation, null);
	}
	
	public ColoredItem getFolder() {
		ColoredItem result = (ColoredItem) getRelated(schema.questionCategoryRelation);
		RecordId id = (RecordId) columnValues.get(schema.questionCategoryIdColumn);
		Long folderId;
		// With no stored id, the cached folder's own id is used, so a cached folder is then
		// returned as is; a mismatch drops the cache before reloading.
		if (id == null) {
			ColoredItem related = (ColoredItem) getRelated(schema.questionCategoryRelation);
			folderId = related == null ? null : related.getId();
		} else
			folderId = id.getEntityId();
		if (result != null) {
			if (folderId == null ? result.getId() == null : folderId.equals(result.getId()))
				return result;
			else
				relatedValues.put(schema.questionCategoryRelation, null);
		}
		if (folderId != null) {
			result = (ColoredItem) AppContextHolder3.instance.findEntity(folderId);
			relatedValues.put(schema.questionCategoryRelation, result);
			return result;
		} else
			return null;
	}
	
	public FolderParentLink() {
		super(SessionHolder4.instance);
		// The cast runs after the DbRecord constructor has set table, and fails with a
		// ClassCastException unless that table is a QuestionQuestionCategoryBase.
		schema = (QuestionQuestionCategoryBase) table;
	}
	
	public static final Parcelable.Creator<FallbackRecord> CREATOR = new Parcelable.Creator() {
		@Override
		public DbRecord createFromParcel(Parcel in) {
			DbRecord result = new FallbackRecord();
			result.readFromParcel(in);
			return result;
		}
		
		@Override
		public DbRecord[] newArray(int size) {
			return new FallbackRecord[size];
		}
	};
	
}
