/*
 * Builds a checkbox form item from field JSON: the numeric id becomes the string key (id 12 gives
 * "12"), required sets enabled, sort_order sets count.
 */
package app.model2;

import org.json.JSONObject;

import app.prisario.form.FieldType;

public class CheckboxField extends SelectableItem {

    public String text;

    public CheckboxField(JSONObject fieldJson) {
        key = Long.toString(fieldJson.optLong("id"));
        enabled = fieldJson.optBoolean("required");
        count = fieldJson.optInt("sort_order");
        text = fieldJson.optString("text");
        payload = FieldType.CHECKBOX;
    }

}
