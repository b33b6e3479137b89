package app.model2;

import org.json.JSONObject;

import common.util.AppUtils;

public class WorldInfo extends UserRecord {

    /**
     * Fields missing from the JSON fall back to optString/optLong defaults, an empty string or 0,
     * not null.
     */
    public WorldInfo(JSONObject data) {
        if (data != null) {
            String name = data.optString("name");
            columnValues.put(columns.nameColumn, name);

            Long id = data.optLong("id");
            columnValues.put(columns.idColumn, id);
            // The author's user in the world (the server names it by its id where it sends no user_world_id).
            columnValues.put(columns.userWorldIdColumn, data.optLong("user_world_id", id));

            String image = data.optString("image");
            columnValues.put(columns.imageColumn, image);
        } else {
            AppUtils.throwParameterIsNull(WorldInfo.class);
            // Only reached if the helper returns; it guarantees construction never finishes with
            // null data.
            throw null;
        }
    }

    public WorldInfo() {
    }
}
