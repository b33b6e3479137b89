/*
 * Builds a dashboard tile from a JSON object by copying each setting into the inherited values map
 * under a TileKey key, and derives a parsed colour from the stored canvas colour. Required keys
 * are read with get calls and make the constructor fail when they are absent or of the wrong type,
 * while optional keys fall back to defaults. Any failure, checked JSON errors included, is
 * rethrown unchanged through sneakyThrow.
 */
package app.model2;

import common.util.AppUtils;
import org.json.JSONObject;

public class DashboardTile extends DashboardTileBase {

    public DashboardTile(JSONObject obj) {
        try {
            // A null object is reported first, then "throw null" raises a NullPointerException,
            // which the catch below rethrows.
            if (obj == null) {
                AppUtils.reportNullArgument(DashboardTile.class);
                throw null;
            }

            // icon_type, show_more_info, tile_background_opacity, show_lines and
            // show_background_image are required: their get calls throw JSONException when the key
            // is missing.
            Integer iconType = obj.getInt("icon_type");
            values.put(TileKey.iconTypeColumn, iconType);
            // A missing optional string is stored as an empty string, and a missing
            // background_image_size is stored as 0.
            String iconTint = obj.optString("icon_tint");
            values.put(TileKey.iconTintColumn, iconTint);
            Boolean showMoreInfo = obj.getBoolean("show_more_info");
            values.put(TileKey.showMoreInfoColumn, showMoreInfo);
            // The JSON double is narrowed to float before it is stored.
            Float tileBackgroundOpacity = (float) obj.getDouble("tile_background_opacity");
            values.put(TileKey.tileBackgroundOpacity, tileBackgroundOpacity);
            Boolean showLines = obj.getBoolean("show_lines");
            values.put(TileKey.showLines, showLines);
            Boolean showBackgroundImage = obj.getBoolean("show_background_image");
            values.put(TileKey.showBackgroundImage, showBackgroundImage);
            String backgroundImage = obj.optString("background_image");
            values.put(TileKey.backgroundImage, backgroundImage);
            Integer backgroundImageSize = obj.optInt("background_image_size");
            values.put(TileKey.backgroundImageSize, backgroundImageSize);
            // These optional flags default to true when absent, except parent_color_veil, which
            // defaults to false.
            Boolean showTileBackground = obj.optBoolean("show_tile_background", true);
            values.put(TileKey.showTileBackground, showTileBackground);
            Boolean tileIsParentColor = obj.optBoolean("tile_is_parent_color", true);
            values.put(TileKey.tileIsParentColor, tileIsParentColor);
            Boolean parentColorVeil = obj.optBoolean("parent_color_veil", false);
            values.put(TileKey.parentColorVeil, parentColorVeil);
            Boolean showTitle = obj.optBoolean("show_title", true);
            values.put(TileKey.showTitle, showTitle);
            String canvasColor = obj.optString("canvas_color");
            values.put(TileKey.canvasColor, canvasColor);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public DashboardTile() {
    }

    /** The tile's canvas colour value, null when the tile has none (as the media screen checks it). */
    public String getNickname() {
        return getCanvasColor();
    }

    /** The tile colour the media screen tints its background with. */
    public int pathKey() {
        return getTileColor();
    }

    public int getTileColor() {
        String fillWith = "#ffffff";
        // The stored colour is expected without a leading "#". For example, "336699" becomes
        // "#336699", while a null or empty value leaves white, "#ffffff".
        if(getCanvasColor() != null && !getCanvasColor().equals("")){
            fillWith = "#" + getCanvasColor();
        }

        return AppUtils.parseColor(fillWith);
    }

    // Rethrows checked exceptions (such as JSON errors) without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased, so the original Throwable propagates as it is. The
        // RuntimeException return type only lets callers write "throw sneakyThrow(t)".
        throw (T) thrown;
    }
}
