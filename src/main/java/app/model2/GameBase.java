/*
 * Base record for a game whose rounds are kept as a related list under gamesRelation: added one at
 * a time, replaced by a single result, or loaded lazily from ChatHub by game id. When the
 * transactional flag is on, writes to that list also go to putValue under "games"; the lazy load
 * turns the flag off so filling the cache is not recorded as a change. Parcel support rebuilds
 * GameSession objects.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import app.db.DbRecord;
import app.db.RecordId;

public abstract class GameBase extends DbRecord {

    /**
     * The record's table seen as DocumentOwnGameTable, giving typed access to the columns and
     * relations read below.
     */
    public DocumentOwnGameTable gameBinding;

    public GameBase() {
        super(AppContextHolder3.instance);
        gameBinding = (DocumentOwnGameTable) table;
    }

    /**
     * Unparcels by building an empty GameSession and letting readFromParcel fill it.
     */
    public static final Parcelable.Creator<GameSession> CREATOR =
            new Parcelable.Creator() {
                @Override
                public GameSession createFromParcel(Parcel in) {
                    GameSession result = new GameSession();
                    result.readFromParcel(in);
                    return result;
                }

                @Override
                public GameSession[] newArray(int size) {
                    return new GameSession[size];
                }
            };

    public void addRound(QuizResult2 round) {
        @SuppressWarnings("unchecked")
        ArrayList<QuizResult2> list = (ArrayList<QuizResult2>) getRelatedList(this.gameBinding.gamesRelation);
        // The list is created on first use and put in relatedValues, so later calls append to the
        // same list.
        if (list == null) {
            list = new ArrayList<QuizResult2>();
            this.relatedValues.put(this.gameBinding.gamesRelation, list);
        }
        list.add(round);
        if (transactional) {
            putValue("games", list);
        }
    }

    /** The result of the last play replaces the rounds (the list screens keep only the latest). */
    public void setResult(QuizResult2 result) {
        ArrayList<QuizResult2> list = new ArrayList<QuizResult2>();
        list.add(result);
        this.relatedValues.put(this.gameBinding.gamesRelation, list);
        if (transactional) {
            putValue("games", list);
        }
    }

    public ArrayList<QuizResult2> getRounds() {
        @SuppressWarnings("unchecked")
        ArrayList<QuizResult2> result = (ArrayList<QuizResult2>) getRelatedList(this.gameBinding.gamesRelation);
        if (result == null && getGameId() != null) {
            // Saving and restoring the flag keeps the lookup from being recorded as a pending
            // change.
            boolean wasTransactional = this.transactional;
            this.transactional = false;
            result = ChatHub.instance.findActiveByColumn(ChatHub.instance.idColumn, getGameId());
            this.relatedValues.put(this.gameBinding.gamesRelation, result);
            this.transactional = wasTransactional;
        } else if (result == null) {
            result = new ArrayList<QuizResult2>();
        }
        return result;
    }

    public String getTitle (){
        return (String)columnValues.get(gameBinding.gameModeColumn);
    }

    public String getDescription (){
        return (String)columnValues.get(gameBinding.mediaTypeColumn);
    }

    public Integer getScore (){
        return (Integer) columnValues.get(gameBinding.numQuestionsColumn);
    }

    /**
     * When the id column is null, this falls back to the parent relation's author id, or -1 (no
     * id, as DocumentPath.getGameItemId gives without a game).
     */
    public int getItemId() {
        // intValue keeps the low 32 bits, so an id above Integer.MAX_VALUE wraps.
        Long id = getGameId();
        return id != null ? id.intValue() : -1;
    }

    public Long getGameId() {
        RecordId id = (RecordId)columnValues.get(this.gameBinding.idColumn);
        // Example: with no id column value but a parent Content whose author id is 12, the game id
        // is 12.
        if (id == null){
            Content parentRelation = (Content) getRelated(gameBinding.parentRelation2);
            if (parentRelation != null)return parentRelation.getAuthorId();
            else return null;
        }   else
            return id.getEntityId();
    }

    public Integer getCategoryId (){
        return (Integer)columnValues.get(gameBinding.questionPointsColumn);
    }

    public Integer getStatus (){
        return (Integer)columnValues.get(gameBinding.userRankingColumn);
    }

}
