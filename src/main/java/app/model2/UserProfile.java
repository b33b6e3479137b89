package app.model2;

import org.json.JSONObject;

import common.util.AppUtils;
import sync.entity.DeletableEntity;

public class UserProfile extends LevelEntry implements DeletableEntity {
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
        return (Integer) columnValues.get(UserFields.rank2Column) == null ? 0 : ((Integer) columnValues.get(UserFields.rank2Column)).intValue();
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

    public String getFullName() {
        // Joins description and title with a space and trims the result. If both are empty the
        // result is "" and getDisplayName falls back to the tag.
        return String.format("%s %s", AppUtils.isEmpty(getDescription()) ? "" : getDescription(), !AppUtils.isEmpty(getTitle()) ? getTitle() : "").trim();
    }

    public String getDisplayName() {
        return !AppUtils.isEmpty(getFullName()) ? getFullName() : getTag();
    }
}
