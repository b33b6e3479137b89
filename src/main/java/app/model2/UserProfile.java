package app.model2;

import org.json.JSONObject;

import common.util.AppUtils;
import common.list.ListItem;
import com.linkedin.android.spyglass.mentions.Mentionable;

public class UserProfile extends LevelEntry implements ListItem, Mentionable {
    public int index;
    public String categoryTitle;
    /** The user table, under the name the friends list's swipe menu reads the columns by. */
    public UserTable keys = userTable;
    /**
     * The step counters start as zero rather than null, so readers never have to unbox null.
     */
    public UserProfile() {
        Integer zero = 0;
        setCurrentStep(zero);
        setMaxSteps(zero);
        setStepCount(zero);
    }

    /**
     * JSON keys map to setters under other names, for example "email" goes to setDescription and
     * "last_name" goes to setTitle. Missing keys give 0, false or "" through the opt* calls.
     */
    public UserProfile(JSONObject itemObject) {
        if (itemObject != null) {
            setGroupId(Long.valueOf(itemObject.optLong("id")));
            setDate(Long.valueOf(itemObject.optLong("user_world_id")));
            setIcon(itemObject.optString("icon"));
            setTag(itemObject.optString("username"));
            setLabel(itemObject.optString("name"));
            setIconName(itemObject.optString("phone"));
            setDescription(itemObject.optString("email"));
            setEnabled(Boolean.valueOf(itemObject.optBoolean("following")));
            setRank(Integer.valueOf(itemObject.optInt("followers")));
            setTitle(itemObject.optString("last_name"));
            setPosition(Integer.valueOf(itemObject.optInt("rank")));
            city = itemObject.optString("city", null);
            country = itemObject.optString("country", null);
            JSONObject category = itemObject.optJSONObject("category_item");
            if (category != null) {
                categoryTitle = category.optString("title");
            }
            // The level uses the profile's own group id, so setGroupId must run before this.
            HashtagItem level = new HashtagItem();
            level.setId(getGroupId());
            level.setIcon(itemObject.optString("level_icon"));
            level.setColor(itemObject.optString("level_color"));
            setLevel(level);

            return;
        }
        // A null argument is reported and then throws a NullPointerException, because throw null
        // raises one.
        AppUtils.reportNullArgument(UserProfile.class);
        throw null;
    }

    public Integer getRank2() {
        // A missing rank2 value reads as 0.
        return (Integer) columnValues.get(UserFields.rankColumn) == null ? 0 : ((Integer) columnValues.get(UserFields.rankColumn)).intValue();
    }

    public Boolean isFollowing() {
        // A null following value is treated as false.
        return (Boolean) columnValues.get(UserFields.followingColumn) != null && (Boolean) columnValues.get(UserFields.followingColumn);
    }

    public String getUsername() {
        if (!AppUtils.isEmpty((String) columnValues.get(UserFields.usernameColumn))) {
            return (String) columnValues.get(UserFields.usernameColumn);
        }
        return "";
    }

    public DeleteMode getDeleteMode() {
        return DeleteMode.FULL_DELETE;
    }

    /** The user's role (role); GameAvailability and QuizSession.isValid treat role 4000 apart. No role reads as 0. */
    public int getMode() {
        Integer role = getScore();
        return role == null ? 0 : role;
    }

    public int getStatusCode() {
        return getMode();
    }

    public String getFullName() {
        // Joins description and title with a space and trims the result. If both are empty the
        // result is "" and getDisplayName falls back to the tag.
        return String.format("%s %s", AppUtils.isEmpty(getDescription()) ? "" : getDescription(), !AppUtils.isEmpty(getTitle()) ? getTitle() : "").trim();
    }

    public String getDisplayName() {
        return !AppUtils.isEmpty(getFullName()) ? getFullName() : getTag();
    }

    // The account fields under the names the login, registration and welcome screens use.

    public Long getUserId() {
        return getId();
    }

    /** The user's id in this world (user_world_id). */
    public Long getUserWorldId() {
        return (Long) columnValues.get(userTable.userWorldIdColumn);
    }

    public Long getWorldUserId() {
        return getUserWorldId();
    }

    public Long getProfileId() {
        return getUserWorldId();
    }

    /** The user's level record, saved after the user. */
    public HashtagItem getDetails() {
        return getLevel();
    }

    public HashtagItem getProfile() {
        return getLevel();
    }

    public HashtagItem getAccount() {
        return getLevel();
    }

    public String getNickname() {
        return (String) columnValues.get(userTable.usernameColumn);
    }

    public void setNickname(String value) {
        columnValues.put(userTable.usernameColumn, value);
    }

    public void setUsername(String value) {
        setNickname(value);
    }

    public void setLogin(String value) {
        columnValues.put(userTable.loginUsernameColumn, value);
    }

    public void setLoginUsername(String value) {
        setLogin(value);
    }

    public String getPassword() {
        return (String) columnValues.get(userTable.passwordColumn);
    }

    public void setPassword(String value) {
        columnValues.put(userTable.passwordColumn, value);
    }

    public String getFirstName() {
        return (String) columnValues.get(userTable.nameColumn);
    }

    public void setName(String value) {
        columnValues.put(userTable.nameColumn, value);
    }

    public String getEmail() {
        return (String) columnValues.get(userTable.emailColumn);
    }

    public void setEmail(String value) {
        columnValues.put(userTable.emailColumn, value);
    }

    public String getLastName() {
        return (String) columnValues.get(userTable.lastNameColumn);
    }

    public void setLastName(String value) {
        columnValues.put(userTable.lastNameColumn, value);
    }

    public String getPhone() {
        return (String) columnValues.get(userTable.phoneColumn);
    }

    public String getTelephone() {
        return getPhone();
    }

    public void setTelephone(String value) {
        columnValues.put(userTable.phoneColumn, value);
    }

    public String getAvatarUrl() {
        return (String) columnValues.get(userTable.iconColumn);
    }

    /** The user's language (language), the one translations are asked in. */
    public String getLanguageCode() {
        return (String) columnValues.get(userTable.languageColumn);
    }

    /** Unread chat messages from this friend, counted by the friends list. */
    public int sortOrder;

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    /** Challenges won (num_challenges_won). */
    public Integer getWins() {
        return (Integer) columnValues.get(userTable.numChallengesWonColumn);
    }

    /** Challenges lost (num_challenges_lost). */
    public Integer getLosses() {
        return (Integer) columnValues.get(userTable.numChallengesLostColumn);
    }

    /** The user's place in the ranking (rank). */
    public Integer getRanking() {
        return (Integer) columnValues.get(userTable.rankColumn);
    }

    public Integer getPoints() {
        return (Integer) columnValues.get(userTable.pointsColumn);
    }

    public Boolean isConnected() {
        return (Boolean) columnValues.get(userTable.connectedColumn);
    }

    public String getAvatar() {
        return getAvatarUrl();
    }

    public String getSurname() {
        return getLastName();
    }

    /** The user's id in this world (user_world_id), the one chats address. */
    public Long getWorldId() {
        return getUserWorldId();
    }

    public void setFollowing(Boolean following) {
        columnValues.put(userTable.followingColumn, following);
    }

    /** Whether the user gets notifications (email_notifications), sent back by UPDATE_USER. */
    public Boolean getWebNotifications() {
        return (Boolean) columnValues.get(userTable.emailNotificationsColumn);
    }

    /** The user's place as the server sends it (city, country), shown under the chat title. */
    public String city, country;

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public void setWorldId(Long worldId) {
        columnValues.put(userTable.userWorldIdColumn, worldId);
    }

    // Spyglass mention of this user in the comment fields (insertMention): its id and its name.

    @Override
    public int getSuggestibleId() {
        Long id = getId() != null ? getId() : getGroupId();
        return id == null ? 0 : id.intValue();
    }

    @Override
    public String getSuggestiblePrimaryText() {
        String name = String.format("%s %s", AppUtils.isEmpty(getFirstName()) ? "" : getFirstName(), AppUtils.isEmpty(getLastName()) ? "" : getLastName()).trim();
        return !AppUtils.isEmpty(name) ? name : getDisplayName();
    }

    @Override
    public String getTextForDisplayMode(Mentionable.MentionDisplayMode mode) {
        switch (mode) {
            case FULL:
                return getSuggestiblePrimaryText();
            case PARTIAL:
                return !AppUtils.isEmpty(getFirstName()) ? getFirstName() : getSuggestiblePrimaryText();
            default:
                return "";
        }
    }

    @Override
    public Mentionable.MentionDeleteStyle getDeleteStyle() {
        return Mentionable.MentionDeleteStyle.valueOf(getDeleteMode().name());
    }

    /** The question totals under the names the question screens use. */
    public void setQuestionPoints(int value) {
        setStepCount(value);
    }

    public void setQuestionsAdded(int value) {
        setCurrentStep(value);
    }

    public void setQuestionReviews(int value) {
        setMaxSteps(value);
    }

    /** Tells the open screens (PlayFragment) that the stored user changed. */
    public void notifyUpdated() {
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(app.ui.addquestion.TranslatedActivity.instance2)
                .sendBroadcast(new android.content.Intent("BROADCAST_REFRESH_USER_DATA"));
    }

    /** The phone the friends list's call action dials (phone). */
    public String getNote() {
        return getPhone();
    }

    /** The email the friends list's mail action writes to (email). */
    public String getStatus() {
        return getEmail();
    }

    /** Whether the current user follows this user (following). */
    public Boolean isFriend() {
        return isFollowing();
    }

    /** The user table under the name the chat list sets a new user's id by. */
    public UserTable table = userTable;

    /** Chat assistants (is_chat_assistant) answer the support chats. */
    public boolean isSupportAgent() {
        Boolean assistant = (Boolean) columnValues.get(userTable.isChatAssistantColumn);
        return assistant != null && assistant;
    }

    public boolean isModerator() {
        return isSupportAgent();
    }

    public String getImageUrl() {
        return getAvatarUrl();
    }

    public Boolean getFollowing() {
        return isFollowing();
    }

    /** Followers of the user (followers). */
    public Integer getFollowerCount() {
        return (Integer) columnValues.get(userTable.followersColumn);
    }

    public void setFollowerCount(Integer value) {
        columnValues.put(userTable.followersColumn, value);
    }

    /** Challenges tied (num_challenges_even). */
    public Integer getTies() {
        return (Integer) columnValues.get(userTable.numChallengesEvenColumn);
    }

    public HashtagItem getLevelEntry() {
        return getLevel();
    }

    public boolean isEmailNotificationsEnabled() {
        return Boolean.TRUE.equals(getWebNotifications());
    }

    public void setPhone(String value) {
        setTelephone(value);
    }

    /** An email is required when the world validates accounts by email (auto_register_validation). */
    public boolean isEmailRequired() {
        QuizSession world = QuizSession.getCurrent();
        return world != null && Boolean.TRUE.equals(world.columnValues.get(world.schema.autoRegisterValidationColumn));
    }

    public void setLevelItem(HashtagItem level) {
        setLevel(level);
    }
}
