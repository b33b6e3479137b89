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
	public DocumentOwnTestTable listTable = ownTestTable;

	/**
	 * Creates a new record of the own-test table.
	 */
	public ItemListRecord() {
		super(MainInstanceHolder.instance);
	}

	/** The result of the last try is added to the test's games, so its best try and its latest both stand. */
	public void setResult(QuizResult2 result) {
		addItem(result);
	}

	/**
	 * Añade un item
	 * @param item Elemento
	 */
	public void addItem(QuizResult2 item) {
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
	public ArrayList<QuizResult2> getItems() {
		ArrayList list = getRelatedList(ownTestTable.gamesRelation);
		if (list == null) {
			if (getGroupId() != null) {
				// Transactional mode is turned off during the lookup so that loading is not
				// recorded as a change, and then it is restored.
				boolean tx = this.transactional;
				this.transactional = false;

				DocumentGameTable tab;
				tab = ChatHub.instance;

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
		return (Integer) values.get(ownTestTable.numQuestionsColumn);
	}

	/** 
	 * Recupera la score.
	 * @return score 
	 */
	public Double getScore(){
		return (Double) values.get(ownTestTable.minimumQualificationColumn);
	}

	/**
	 * Recupera ownerId
	 * @return ownerId
	 */
	public Integer getOwnerId(){
		return (Integer) values.get(ownTestTable.maximumTriesColumn);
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
			Content parent = (Content) getRelated(ownTestTable.parentRelation3);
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
		return (Integer) values.get(ownTestTable.triesColumn);
	}

	/**
	 * Tries already used.
	 */
	public Integer getCurrent(){
		return getPosition();
	}

	/**
	 * Tries allowed.
	 */
	public Integer getTotal(){
		return getOwnerId();
	}

	/**
	 * Highest mark a game can reach: one point per question.
	 */
	public double getMaximum(){
		return getLevel() == null ? 0 : getLevel().doubleValue();
	}

	/**
	 * Factoria de objeto {@link android.os.Parcelable}.
	 */
	public static final Parcelable.Creator<GameList> CREATOR = new Parcelable.Creator() {
		public GameList createFromParcel(Parcel source) {
			GameList record = new GameList();
			record.readRecord(source);
			return record;
		}

		public GameList[] newArray(int size) {
			return new GameList[size];
		}
	};
}
