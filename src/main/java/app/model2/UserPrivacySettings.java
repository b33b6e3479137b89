/*
 * Builds a privacy settings record from a JSON object: it sets the key and seven visibility flags,
 * each with its own default, then calls markIfKeyed and saveDefault. Afterwards it collects the id
 * of each object in visible_categories and writes them to shared preferences as one
 * comma-separated string.
 */
package app.model2;

import android.content.SharedPreferences;

import app.core2.QuizPreferences;
import app.db.Column;
import app.db.RecordId;
import common.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserPrivacySettings extends SettingsEntity {
    public UserPrivacySettings() {
        super();
    }

    public UserPrivacySettings(JSONObject json, Long settingsId) {
        super();
        if(json == null) {
            AppUtils.reportNullParameter(UserPrivacySettings.class);
            // throw null raises a NullPointerException once the null parameter has been reported.
            throw null;
        }

        HashMap<Column, Object> values = this.columnValues;
        UserPrivacySettings settings = this;
        // A null settingsId stores a null key; the related value under worldRelation is reset
        // either way.
        values.put(settings.schema.idColumn, settingsId == null ? null : new RecordId(settingsId, ChatState.instance));
        settings.relatedValues.put(settings.schema.worldRelation, null);
        // Missing keys default to false for name, last name, email and phone, and to true for
        // rank, points and level.
        this.columnValues.put(this.schema.nameVisibleColumn, json.optBoolean("is_name_visible", false));
        this.columnValues.put(this.schema.lastNameVisibleColumn, json.optBoolean("is_last_name_visible", false));
        this.columnValues.put(this.schema.emailVisibleColumn, json.optBoolean("is_email_visible", false));
        this.columnValues.put(this.schema.phoneVisibleColumn, json.optBoolean("is_phone_visible", false));
        this.columnValues.put(this.schema.rankVisibleColumn, json.optBoolean("is_rank_visible", true));
        this.columnValues.put(this.schema.pointsVisibleColumn, json.optBoolean("is_points_visible", true));
        this.columnValues.put(this.schema.levelVisibleColumn, json.optBoolean("is_level_visible", true));
        // markIfKeyed and saveDefault run after every column value is set and before the category
        // list is parsed.
        settings.markIfKeyed();
        this.saveDefault();
        JSONArray categories = json.optJSONArray("visible_categories");
        ArrayList categoryIds = new ArrayList();
        if(categories != null && categories.length() > 0) {
            int index;
            for(index = 0; index < categories.length(); ++index) {
                try {
                    JSONObject category = categories.getJSONObject(index);
                    if(category == null) {
                        continue;
                    }

                    // optInt gives 0 when an object has no id; an element that is not an object
                    // throws JSONException, which is printed and skipped.
                    categoryIds.add(Integer.valueOf(category.optInt("id")));
                }
                catch(JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Store the visible category ids as a comma-separated list
        SharedPreferences.Editor editor = QuizPreferences.getInstance().prefs.edit();
        StringBuilder builder = new StringBuilder();
        int position = 0;
        // For ids 3 and 5 this builds "3,5"; an absent or empty array stores an empty string,
        // replacing any earlier list.
        while(position < categoryIds.size()) {
            builder.append(String.valueOf(categoryIds.get(position)));
            if(position < categoryIds.size() - 1) {
                builder.append(",");
            }

            ++position;
        }

        editor.putString("KEY_USER_PRIVACY_VISIBLE_CATEGORIES", builder.toString());
        // commit writes the preference synchronously.
        editor.commit();
    }
}
