package app.model2;

import org.json.JSONObject;

import common.util.AppUtils;
import common.list.ListItem;

public class UserProfile extends LevelEntry implements ListItem {
    public int index;
    public String categoryTitle;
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

    /** Whether the user gets notifications (email_notifications), sent back by UPDATE_USER. */
    public Boolean getWebNotifications() {
        return (Boolean) columnValues.get(userTable.emailNotificationsColumn);
    }
}
