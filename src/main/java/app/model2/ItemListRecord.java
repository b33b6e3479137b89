package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import app.db.DbRecord;
import app.db.RecordId;

public abstract class ItemListRecord extends DbRecord {
	/**
	 * The field initializer runs after the super call, so table is already OwnTestTable.instance
	 * when it is cast.
	 */
	public DocumentOwnTestTable ownTestTable = (DocumentOwnTestTable) table;

	/**
	 * Creates a new record of the own-test table.
	 */
	public ItemListRecord() {
		super(OwnTestTable.instance);
	}

	/**
	 * Añade un item
	 * @param item Elemento
	 */
	public void addItem(DocumentGame item) {
		// The related list is created the first time it is needed and registered, so later calls
		// add to the same list.
		ArrayList list = getRelatedList(ownTestTable.gamesRelation);
		if (list == null) {
			list = new ArrayList();
			relatedValues.put(ownTestTable.gamesRelation, list);
		}
		list.add(item);
		// The list is written back as a value only in transactional mode.
		if (this.transactional) putValue("games", list);
	}

	/**
	 * Recupera la lista items
	 * @return lista items
	 */
	public ArrayList<DocumentGame> getItems() {
		ArrayList list = getRelatedList(ownTestTable.gamesRelation);
		if (list == null) {
			if (getGroupId() != null) {
				// Transactional mode is turned off during the lookup so that loading is not
				// recorded as a change, and then it is restored.
				boolean tx = this.transactional;
				this.transactional = false;

				DocumentGameTable tab;
				tab = GameTable.instance;

				// Loaded lists are cached in relatedValues, while with no group id a new empty
				// list is returned each time and is not cached.
				list = tab.findActiveByColumn(tab.idColumn, getGroupId());
				relatedValues.put(ownTestTable.gamesRelation, list);
				this.transactional = tx;
			} else {
				list = new ArrayList();
			}
		}
		return list;
	}

	/** 
	 * Recupera el level.
	 * @return level 
	 */
	public Integer getLevel(){
		return (Integer) values.get(ownTestTable.levelColumn);
	}

	/** 
	 * Recupera la score.
	 * @return score 
	 */
	public Double getScore(){
		return (Double) values.get(ownTestTable.scoreColumn);
	}

	/**
	 * Recupera ownerId
	 * @return ownerId
	 */
	public Integer getOwnerId(){
		return (Integer) values.get(ownTestTable.ownerIdColumn);
	}

	/**
	 * Recupera groupId
	 * @return groupId
	 */
	public Long getGroupId() {
	    RecordId grId = (RecordId) values.get(ownTestTable.oidColumn);
	    // Without its own oid, the group id falls back to the parent document's author id, and
	    // null when there is no parent.
	    if (grId==null) {
			Document parent = (Document) getRelated(ownTestTable.parentRelation3);
			if (parent!=null) {
				return parent.getAuthorId();
			} else {
				return null;
			}
		} else {
		    return grId.getEntityId();
		}
	} 

	/**
	 * Recupera position
	 * @return position
	 */
	public Integer getPosition(){
		return (Integer) values.get(ownTestTable.positionColumn);
	}

	/**
	 * Factoria de objeto {@link android.os.Parcelable}.
	 */
	public static final Parcelable.Creator<Score> CREATOR = new Parcelable.Creator() {
		public Score createFromParcel(Parcel source) {
			Score record = new Score();
			record.readRecord(source);
			return record;
		}

		public Score[] newArray(int size) {
			return new Score[size];
		}
	};
}
