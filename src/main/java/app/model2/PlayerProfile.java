/*
 * Builds a player record from a game JSON object, copying points, name, last_name and username
 * into columnValues; the no-argument constructor leaves them unset.
 */
package app.model2;

import org.json.JSONObject;

import app.db.Column;
import common.util.AppUtils;

public class PlayerProfile extends ParcelableGameRecord {

    public PlayerProfile(JSONObject jGame) {
        if (jGame == null) {
            AppUtils.logNullArgument(PlayerProfile.class);
            // A null object is logged, then rejected, since throw null raises a
            // NullPointerException.
            throw null;
        }
        Column aField;
        Object dsValue;
        aField = playerTable.pointsColumn;
        // Missing keys do not fail: optInt gives 0 and optString an empty string.
        dsValue = jGame.optInt("points");
        columnValues.put(aField, dsValue);
        aField = playerTable.nameColumn;
        dsValue = jGame.optString("name");
        columnValues.put(aField, dsValue);
        aField = playerTable.lastNameColumn;
        dsValue = jGame.optString("last_name");
        columnValues.put(aField, dsValue);
        aField = playerTable.usernameColumn;
        dsValue = jGame.optString("username");
        columnValues.put(aField, dsValue);
    }

    public PlayerProfile() {

    }

}
