/*
 * Database record bound to QuizAppHolder.instance that keeps a list of QuizResult2 games under the
 * gamesRelation of its DocumentOwnPollTable. addGame appends to that list, setResult replaces it
 * with one entry, and getGames loads it lazily from ChatHub.instance by owner id. The owner id
 * comes from the record's id column or, failing that, from the parent Content's author. When
 * transactional is set, list changes are also recorded under "games" through putValue.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import app.db.DbRecord;
import app.db.RecordId;

public abstract class GameRecord extends DbRecord {

    public DocumentOwnPollTable settings;

    public GameRecord() {
        super(QuizAppHolder.instance);
        // Every relation and column lookup below goes through settings, so the table must be a
        // DocumentOwnPollTable or construction fails with ClassCastException.
        settings = (DocumentOwnPollTable) table;
    }

    public void addGame(QuizResult2 challenge) {
        ArrayList<QuizResult2> challenges = getRelatedList(settings.gamesRelation);
        // The list is created and stored on first add so later calls append to the same stored
        // list.
        if( challenges==null ) {
            challenges = new ArrayList<>();
            relatedValues.put(settings.gamesRelation, challenges);
        }
        challenges.add(challenge);
        // Only in transactional mode is the change also recorded under "games".
        if( transactional ) {
            putValue("games", challenges);
        }
    }

    /** The result of the last answer replaces the stored games (the list screens keep only the latest). */
    public void setResult(QuizResult2 result) {
        ArrayList<QuizResult2> list = new ArrayList<QuizResult2>();
        list.add(result);
        relatedValues.put(settings.gamesRelation, list);
        if (transactional) {
            putValue("games", list);
        }
    }

    public ArrayList<QuizResult2> getGames() {
        ArrayList<QuizResult2> challenges = getRelatedList(settings.gamesRelation);
        if( challenges==null ) {
            if( getOwnerId()!=null ) {
                // The transactional flag is switched off for the load and restored to its earlier
                // value afterward.
                boolean prevTransaction = transactional;
                transactional = false;
                DocumentGameTable gameTable = ChatHub.instance;
                challenges = gameTable.findActiveByColumn(gameTable.idColumn, getOwnerId());
                relatedValues.put(settings.gamesRelation, challenges);
                transactional = prevTransaction;
            }
            else {
                // With no owner id there is nothing to query; this empty list is not cached, so a
                // later call queries again once an owner id exists.
                challenges = new ArrayList<>();
            }
        }
        return challenges;
    }

    public String getTitle() {
        return (String) columnValues.get(settings.gratitudeLabelColumn);
    }

    public Long getOwnerId() {
        // A RecordId in idColumn gives the owner id directly; without one the parent Content's
        // author id is used, or null when there is no parent.
        RecordId id = (RecordId) columnValues.get(settings.idColumn);
        if( id==null ) {
            Content parent = (Content) getRelated(settings.documentParentRelation);
            if( parent!=null ) {
                return parent.getAuthorId();
            }
            return null;
        }
        else {
            return id.getEntityId();
        }
    }

    public static final Parcelable.Creator<PollConfig> CREATOR = new Parcelable.Creator() {
        @Override
        public PollConfig createFromParcel(Parcel source) {
            PollConfig record = new PollConfig();
            record.readFromParcel(source);
            return record;
        }

        @Override
        public PollConfig[] newArray(int size) {
            return new PollConfig[size];
        }
    };
}
