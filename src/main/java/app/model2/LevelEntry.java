/*
 * A user record over UserTable, bound to RankingManager.instance, with typed accessors over its
 * column values. The level and chatroom parent relations are cached in relatedValues. Setters that
 * change an id column clear the matching cache, and getLevel and getGroupId reload or fall back to
 * the related record as needed. Most other members read or write one column each, and parcels
 * rebuild UserProfile instances.
 */
package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import app.db.Column;
import app.db.DbRecord;
import app.db.RecordId;

public abstract class LevelEntry extends DbRecord {

    /**
     * userTable, UserFields and schema all refer to the same bound table. The last two are set by
     * field initializers, which run after the super constructor sets table.
     */
    public UserTable userTable;
    public UserTable UserFields = (UserTable) table;
    /** The user table under the name the profile screen reads the columns by. */
    public UserTable schema = (UserTable) table;

    public static final Parcelable.Creator<UserProfile> CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            DbRecord element = new UserProfile();
            element.readFromParcel(source);
            return element;
        }

        @Override
        public Object[] newArray(int size) {
            return new UserProfile[size];
        }
    };

    public LevelEntry() {
        super(RankingManager.instance);
        userTable = (UserTable) table;
    }

    /**
     * Returns the level, reloading it when the cached one disagrees with levelIdColumn. Example: a
     * column id of 3 with a cached level of id 4 drops the cache and caches
     * PrimaryTable.instance.findById(3). With the column unset, the id is taken from the cached
     * level, so that level is returned unchanged. A null id on both sides counts as a match.
     */
    public HashtagItem getLevel() {
        HashtagItem level = (HashtagItem) getRelated(userTable.levelRelation);
        RecordId rid = (RecordId) columnValues.get(userTable.levelIdColumn);
        Long id = rid == null ? ((level = (HashtagItem) getRelated(userTable.levelRelation)) == null ? null : level.getId())
                : rid.getEntityId();
        if ((level != null) && !(id == null ? level.getId() == null : id.equals(level.getId()))) {
            level = null;
            relatedValues.put(userTable.levelRelation, null);
        }
        if ((level == null) && (id != null)) {
            level = (HashtagItem) PrimaryTable.instance.findById(id);
            relatedValues.put(userTable.levelRelation, level);
        }
        return level;
    }

    /**
     * setLevelId runs first because it clears the cached level. Storing the level after that keeps
     * it cached; the reverse order would lose it.
     */
    public void setLevel(HashtagItem level) {
        setLevelId(level == null ? null : level.getId());
        if (transactional) {
            putValue("level", level);
        }
        relatedValues.put(userTable.levelRelation, level);
    }

    public void setLevelId(Long id) {
        Column aField = userTable.levelIdColumn;
        // A null id stores null; otherwise the id is wrapped in a RecordId tied to
        // PrimaryTable.instance.
        Object dsValue = id == null ? null : new RecordId(id, PrimaryTable.instance);
        columnValues.put(aField, dsValue);
        relatedValues.put(userTable.levelRelation, null);
    }

    /**
     * Writes the record's own id column as a RecordId tied to HomeScreen.current, and clears the
     * cached chatroom parent.
     */
    public void setGroupId(Long id) {
        Column aField = userTable.idColumn;
        Object dsValue = id == null ? null : new RecordId(id, HomeScreen.current);
        columnValues.put(aField, dsValue);
        relatedValues.put(userTable.chatroomParentRelation, null);
    }

    /**
     * When the id column is unset, falls back to the chat id of the related chatroom parent, or
     * null when there is none.
     */
    public Long getGroupId() {
        Column aField = userTable.idColumn;
        RecordId rid = (RecordId) columnValues.get(aField);
        if (rid == null) {
            ChatChannel channel = (ChatChannel) getRelated(userTable.chatroomParentRelation);
            return channel == null ? null : channel.getChatId();
        }
        return rid.getEntityId();
    }

    /**
     * These accessors each read or write one column, with no relation cache involved. Getters cast
     * the stored value to their declared type and give null when it is unset.
     */
    public String getTitle() {
        return (String) columnValues.get(userTable.lastNameColumn);
    }

    public String getDescription() {
        return (String) columnValues.get(userTable.nameColumn);
    }

    public Integer getStepCount() {
        return (Integer) columnValues.get(userTable.numChallengesEvenColumn);
    }

    public Integer getMaxSteps() {
        return (Integer) columnValues.get(userTable.numChallengesLostColumn);
    }

    public Integer getCurrentStep() {
        return (Integer) columnValues.get(userTable.numChallengesWonColumn);
    }

    public String getUrl() {
        return (String) columnValues.get(userTable.passwordColumn);
    }

    public String getIcon() {
        return (String) columnValues.get(userTable.iconColumn);
    }

    public Integer getRank() {
        return (Integer) columnValues.get(userTable.pointsColumn);
    }

    public Integer getPosition() {
        return (Integer) columnValues.get(userTable.rankColumn);
    }

    public Integer getScore() {
        return (Integer) columnValues.get(userTable.roleColumn);
    }

    public Long getDate() {
        return (Long) columnValues.get(userTable.userWorldIdColumn);
    }

    public String getTag() {
        return (String) columnValues.get(userTable.usernameColumn);
    }

    public void setEnabled(Boolean value) {
        columnValues.put(userTable.followingColumn, value);
    }

    public void setRank(Integer value) {
        columnValues.put(userTable.followersColumn, value);
    }

    public void setPosition(Integer value) {
        columnValues.put(userTable.rankColumn, value);
    }

    public void setDescription(String value) {
        columnValues.put(userTable.emailColumn, value);
    }

    public void setStepCount(Integer value) {
        columnValues.put(userTable.totalQuestionPointsColumn, value);
    }

    public void setIcon(String value) {
        columnValues.put(userTable.iconColumn, value);
    }

    public void setMaxSteps(Integer value) {
        columnValues.put(userTable.totalQuestionReviewsColumn, value);
    }

    public void setTitle(String value) {
        columnValues.put(userTable.lastNameColumn, value);
    }

    public void setCurrentStep(Integer value) {
        columnValues.put(userTable.totalQuestionsAddedColumn, value);
    }

    public void setSecret(String value) {
        columnValues.put(userTable.loginUsernameColumn, value);
    }

    public void setLabel(String value) {
        columnValues.put(userTable.nameColumn, value);
    }

    public void setUrl(String value) {
        columnValues.put(userTable.passwordColumn, value);
    }

    public void setDate(Long value) {
        columnValues.put(userTable.userWorldIdColumn, value);
    }

    public void setIconName(String value) {
        columnValues.put(userTable.phoneColumn, value);
    }

    public void setTag(String value) {
        columnValues.put(userTable.usernameColumn, value);
    }

    public Integer getTotal() {
        return (Integer) columnValues.get(userTable.acceptedVersionPrivacyPolicyColumn);
    }

    public Integer getMinimum() {
        return (Integer) columnValues.get(userTable.acceptedVersionUsePolicyColumn);
    }

    public Float getRatio() {
        return (Float) columnValues.get(userTable.completedPercentageColumn);
    }

    public Boolean isVisible() {
        return (Boolean) columnValues.get(userTable.connectedColumn);
    }

    /**
     * Reads the same name column as getDescription, which setLabel writes.
     */
    public String getName() {
        return (String) columnValues.get(userTable.nameColumn);
    }

    public Boolean isLocked() {
        return (Boolean) columnValues.get(userTable.emailNotificationsColumn);
    }

    /**
     * Reads the same icon column as getIcon.
     */
    public String getKey2() {
        return (String) columnValues.get(userTable.iconColumn);
    }

    public Boolean isHidden() {
        return (Boolean) columnValues.get(userTable.isChatAssistantColumn);
    }

}
