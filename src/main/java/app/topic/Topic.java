/*
 * Topic model filled from a JSON object through opt getters, so missing keys become 0 or empty
 * strings rather than exceptions.
 */
package app.topic;

import org.json.JSONObject;

/**
 * Type: topic
 * {
 * id, icon, name, color, progress, sort_order
 * }
 */
public
class Topic {

    public long id;

    public String icon;

    public String name;

    public String color;

    public float progress;

    public Topic(JSONObject object) {
        // optInt reads the id as an int before it is widened to long.
        id = object.optInt("id");
        icon = object.optString("icon");
        name = object.optString("name");
        color = object.optString("color");
        // A missing progress becomes NaN, since optDouble defaults to NaN.
        progress = (float) object.optDouble("progress");
        object.optInt("sort_order");
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public float getProgress() {
        return progress;
    }
}
