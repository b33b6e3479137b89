/*
 * Builds a settings record for one world from a JSON object. It stores the world id, a RecordId
 * key built with ChatState.instance, and ten boolean visibility flags. Each flag is read with
 * optBoolean, so a missing key falls back to the default given. markIfKeyed and then saveDefault
 * run only after every value is in place.
 */
package app.model2;

import app.db.RecordId;
import common.util.AppUtils;
import org.json.JSONObject;

public class OpponentProfileSettings extends SettingsRecordBase {

    public OpponentProfileSettings(JSONObject val, Long worldId) {
        // A null val never returns normally: if the check call does not throw, throw null raises a
        // NullPointerException.
        if (val == null) {
            AppUtils.checkNotNullParameter(OpponentProfileSettings.class);
            throw null;
        }

        columnValues.put(table2.idColumn, worldId == null ? null :
                new RecordId(worldId, ChatState.instance));
        relatedValues.put(table2.worldRelation, null);
        columnValues.put(table2.worldIdColumn, worldId.intValue());

        columnValues.put(table2.showOpponentProfileColumn, val.optBoolean("show_opponent_profile", false));

        // The email and name flags are stored inverted
        columnValues.put(table2.showOpponentEmailColumn, !val.optBoolean("show_opponent_email", false));

        // Example: when show_opponent_name is absent, the default false is negated and true is
        // stored; an explicit true stores false.
        columnValues.put(table2.showOpponentName, !val.optBoolean("show_opponent_name", false));

        columnValues.put(table2.showOpponentPhone, val.optBoolean("show_opponent_phone", false));

        // From here on, every flag defaults to true when its key is missing.
        columnValues.put(table2.showProfileSummary, val.optBoolean("show_profile_summary", true));

        columnValues.put(table2.showProfileLevel, val.optBoolean("show_profile_level", true));

        columnValues.put(table2.showProfileChallenges, val.optBoolean("show_profile_challenges", true));

        columnValues.put(table2.showProfileGroups, val.optBoolean("show_profile_groups", true));

        columnValues.put(table2.showProfileKnowledge, val.optBoolean("show_profile_knowledge", true));

        columnValues.put(table2.showProfileRankings, val.optBoolean("show_profile_rankings", true));

        markIfKeyed();
        saveDefault();
    }

    /**
     * Adds no values of its own.
     */
    public OpponentProfileSettings() {
    }
}
