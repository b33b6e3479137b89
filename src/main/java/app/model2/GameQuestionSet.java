/*
 * A game record over the GameDao table that keeps an in-memory list of question category links and
 * a cached list of questions. addQuestion appends links. getQuestions builds the question list
 * from those links, or otherwise from a database join on the record's id, and caches it.
 * setCategoryId and getCurrentCategory keep the opponent id column and its cached profile in
 * agreement. Parcels rebuild ChatNotifier instances.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import app.db.Column;
import app.db.DbRecord;
import app.db.RecordId;
import app.db.query.QueryBuilder;

import java.util.ArrayList;

public abstract class GameQuestionSet extends DbRecord {

    /**
     * The bound table, cast once in the constructor; construction throws ClassCastException if
     * that table is not a GameDao.
     */
    public GameDao gameDao;
    /**
     * Cached result of getQuestions, null until it builds one. addQuestion does not reset it, so
     * links added after the first call do not appear.
     */
    public ArrayList<ColoredItem> questions;

    public static final Parcelable.Creator<ChatNotifier> CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            DbRecord element = new ChatNotifier();
            element.readFromParcel(source);
            return element;
        }

        @Override
        public Object[] newArray(int size) {
            return new ChatNotifier[size];
        }
    };

    public GameQuestionSet() {
        super(LatestRecordHolder.instance);
        gameDao = (GameDao) table;
    }

    /**
     * Creates the link list in relatedValues on first use, so later calls append to the same list.
     * In transactional mode the whole list is also passed to putValue under
     * gameQuestionCategories.
     */
    public void addQuestion(FilterEntity questionFilter) {
        ArrayList<FilterEntity> filterList = (ArrayList<FilterEntity>) getRelatedList(gameDao.gameQuestionCategoriesRelation);
        if (filterList == null) {
            filterList = new ArrayList<>();
            relatedValues.put(gameDao.gameQuestionCategoriesRelation, filterList);
        }
        filterList.add(questionFilter);
        if (transactional) {
            putValue("gameQuestionCategories", filterList);
        }
    }

    /**
     * Stores the id as a RecordId tied to RankingManager.instance, or null, and clears the cached
     * opponent so getCurrentCategory reloads it.
     */
    public void setCategoryId(Long id) {
        Column aField = gameDao.opponentIdColumn;
        Object dsValue = id == null ? null : new RecordId(id, RankingManager.instance);
        columnValues.put(aField, dsValue);
        relatedValues.put(gameDao.opponentRelation, null);
    }

    /**
     * Returns the opponent profile, reloading it when the cache disagrees with the id column.
     * Example: a column id of 7 with a cached profile of group id 9 drops the cache, then
     * findById(7) loads and caches the new profile. With the column unset, the id comes from the
     * cached profile, which is returned unchanged.
     */
    public UserProfile getCurrentCategory() {
        UserProfile profile = (UserProfile) getRelated(gameDao.opponentRelation);
        RecordId rid = (RecordId) columnValues.get(gameDao.opponentIdColumn);
        Long id = rid == null ? ((profile = (UserProfile) getRelated(gameDao.opponentRelation)) == null ? null : profile.getGroupId())
                : rid.getEntityId();
        if ((profile != null) && !profile.getGroupId().equals(id)) {
            profile = null;
            relatedValues.put(gameDao.opponentRelation, null);
        }
        if ((profile == null) && (id != null)) {
            profile = (UserProfile) RankingManager.instance.findById(id);
            relatedValues.put(gameDao.opponentRelation, profile);
        }
        return profile;
    }

    public ArrayList<ColoredItem> getQuestions() {
        if (questions == null) {
            ArrayList<FilterEntity> filterList = (ArrayList<FilterEntity>) getRelatedList(gameDao.gameQuestionCategoriesRelation);
            if (filterList == null) {
                // With no in-memory links the list is loaded from the database, but only once the
                // record has an id; otherwise questions stays null and null is returned.
                if (getOwnerId() != null) {
                    boolean saveTransactional = transactional;
                    transactional = false;
                    ArrayList<ColoredItem> found;
                    if (getOwnerId() != null) {
                        // Load the linked items from the database, filtered by this record's owner id
                        SchemaRegistry schema = (SchemaRegistry) table.database;
                        QuestionCategoryTable itemTable = schema.documentTable;
                        GameQuestionCategoryTable linkTable = schema.messageTable;
                        QueryBuilder builder = new QueryBuilder(itemTable);
                        builder.join(itemTable.gamesRelation);
                        // Only items joined through gamesRelation to a link row whose game id
                        // equals this record's id are returned.
                        builder.whereEquals(linkTable.gameIdColumn, getOwnerId());
                        found = itemTable.queryAll(builder);
                    } else {
                        found = null;
                    }
                    questions = found;
                    transactional = saveTransactional;
                }
            } else {
                questions = new ArrayList<>();
                // Links whose getOwnGameParent is null are skipped.
                for (FilterEntity questionCategory2 : filterList) {
                    if (questionCategory2.getOwnGameParent() != null) {
                        questions.add(questionCategory2.getOwnGameParent());
                    }
                }
            }
        }
        return questions;
    }

    public void setFlag(Boolean value) {
        columnValues.put(gameDao.checkedResumeColumn, value);
    }

    public Integer getOrder() {
        return (Integer) columnValues.get(gameDao.betPointsColumn);
    }

    public Integer getTimeLimit() {
        return (Integer) columnValues.get(gameDao.betPointsResultColumn);
    }

    public Integer getTypeId() {
        return (Integer) columnValues.get(gameDao.betStarsColumn);
    }

    public Long getSetId() {
        return (Long) columnValues.get(gameDao.creatorIdColumn);
    }

    public Integer getCount() {
        return (Integer) columnValues.get(gameDao.gameResultColumn);
    }

    public Long getOwnerId() {
        Column aField = gameDao.idColumn;
        RecordId rid = (RecordId) columnValues.get(aField);
        return rid == null ? null : rid.getEntityId();
    }

}
