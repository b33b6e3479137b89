/*
 * Builds a record from a JSON object by copying ten attributes into columnValues, each keyed by a
 * column from the inherited columns object. The no-argument constructor leaves every column unset.
 */
package app.model2;

import org.json.JSONObject;

import common.util.AppUtils;

public class Banner extends AvatarRecord {

    public Banner (JSONObject $attributes) {
        super();
        // A null object is reported through AppUtils.throwNullArgument; the following throw null
        // ends the constructor with a NullPointerException if that call returns.
        if ($attributes == null) {
            AppUtils.throwNullArgument(Banner.class);
            throw null;
        }
        // Campos
        Integer $order = $attributes.optInt("order");
        // optInt, optString and optBoolean never fail on a missing key: an absent order gives 0,
        // an absent title gives an empty string and an absent resize gives false, so every column
        // is always written.
        columnValues.put(columns.sortOrderColumn, $order);
        String $multimedia = $attributes.optString("multimedia");
        columnValues.put(columns.multimediaColumn, $multimedia);
        String $multimediaBackground = $attributes.optString("multimedia_background");
        columnValues.put(columns.multimediaBackgroundColumn, $multimediaBackground);
        String $backgroundColor = $attributes.optString("background_color");
        columnValues.put(columns.backgroundColorColumn, $backgroundColor);
        String $textColor = $attributes.optString("text_color");
        columnValues.put(columns.textColorColumn, $textColor);
        Integer $backgroundType = $attributes.optInt("background_type");
        columnValues.put(columns.backgroundTypeColumn, $backgroundType);
        String $title = $attributes.optString("title");
        columnValues.put(columns.titleColumn, $title);
        String $description = $attributes.optString("description");
        columnValues.put(columns.screenDescriptionColumn, $description);
        Boolean $resize = $attributes.optBoolean("resize");
        columnValues.put(columns.resizeColumn, $resize);
        Integer $type = $attributes.optInt("type");
        columnValues.put(columns.typeColumn, $type);
    }

    public Banner () {
        super();
    }

}
