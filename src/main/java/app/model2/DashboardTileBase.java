package app.model2;

import android.os.Parcel;
import android.os.Parcelable;

import app.db.DbRecord;

/**
 * Base record for dashboard tile appearance settings, backed by the FolderVisualModeTable
 * registered as AppContextHolder2.instance.
 */
abstract public class DashboardTileBase extends DbRecord {


    public FolderVisualModeTable TileKey;
    public DashboardTileBase() {
        super(AppContextHolder2.instance);
        // The cast fails if the holder's table is not a FolderVisualModeTable.
        TileKey =(FolderVisualModeTable) table;
        fields = TileKey;
        schema = TileKey;
    }

    /** The tile table under the name the documents screen reads it by. */
    public FolderVisualModeTable schema;

    /** The tile table under the name the folder list reads it by. */
    public FolderVisualModeTable fields;

    /** The tile's colour (canvas_color); empty when the tile keeps the default. */
    public String getTileValue() {
        return getCanvasColor();
    }

    /** How the folder row shows its icon (icon_type): 1 icon, 2 round image, 3 fitted icon, 4 text only. */
    public Integer getLayoutType() {
        return getIconType();
    }

    public boolean hasBackground() {
        return Boolean.TRUE.equals(getShowBackgroundImage());
    }

    public String getBackgroundUrl() {
        return getBackgroundImage();
    }

    /** Whether the tile takes its colour from the parent page (tile_is_parent_color). */
    public boolean isHighlighted() {
        return Boolean.TRUE.equals(getTileIsParentColor());
    }

    /** Whether the tile shows its background colour (show_tile_background). */
    public boolean isEditable() {
        return Boolean.TRUE.equals(getShowTileBackground());
    }

    /** Whether the parent colour is veiled (parent_color_veil). */
    public boolean isHidden() {
        return Boolean.TRUE.equals(getParentColorVeil());
    }

    /** The opacity of the tile's tint (tile_background_opacity). */
    public float getTintAmount() {
        return getTileBackgroundOpacity() != null ? getTileBackgroundOpacity() : 1f;
    }

    /**
     * Every getter returns null for an unset column and casts to the stored type.
     */
    public Float getTileBackgroundOpacity() {
        return (Float) columnValues.get(TileKey.tileBackgroundOpacity);
    }

    public Boolean getTileIsParentColor() {
        return (Boolean) columnValues.get(TileKey.tileIsParentColor);
    }

    public String getBackgroundImage() {
        return (String) columnValues.get(TileKey.backgroundImage);
    }

    public Integer getBackgroundImageSize() {
        return (Integer) columnValues.get(TileKey.backgroundImageSize);
    }
    /**
     * The background image, which is what a tile downloads.
     */
    public String getName() {
        return getBackgroundImage();
    }

    public Integer getIconSize() {
        return getBackgroundImageSize();
    }

    public String getCanvasColor() {
        return (String) columnValues.get(TileKey.canvasColor);
    }

    public String getIconTint() {
        return (String) columnValues.get(TileKey.iconTintColumn);
    }

    public Integer getIconType() {
        return (Integer) columnValues.get(TileKey.iconTypeColumn);
    }

    public Boolean getParentColorVeil() {
        return (Boolean) columnValues.get(TileKey.parentColorVeil);
    }

    public Boolean getShowBackgroundImage() {
        return (Boolean) columnValues.get(TileKey.showBackgroundImage);
    }

    /** The list background behind the documents: the canvas colour as "#rrggbb", white when unset. */
    public String getBackgroundColor() {
        return getCanvasColor() != null && !getCanvasColor().equals("") ? "#" + getCanvasColor() : "#ffffff";
    }

    /** The opacity of the colour laid over the background image (tile_background_opacity). */
    public Float getAlpha() {
        return getTintAmount();
    }

    /** The colour of the header texts and icons (icon_tint, without '#'). */
    public String getTextColorValue() {
        return getIconTint();
    }

    public String getTextColorCode() {
        return getTextColorValue();
    }

    public int getTextColor() {
        return common.util.AppUtils.parseColor("#" + getIconTint());
    }

    public Boolean getShowTileBackground() {
    return (Boolean) columnValues.get(TileKey.showTileBackground);
}
    /**
     * Parcel creator that rebuilds DashboardTile records through readFromParcel.
     */
    public static final Parcelable.Creator<DashboardTile> CREATOR = new Parcelable.Creator() {

        public DashboardTile createFromParcel(Parcel parcel) {
            DashboardTile tile = new DashboardTile();
            tile.readFromParcel(parcel);
            return tile;
        }

        public DashboardTile[] newArray(int n) {
            return new DashboardTile[n];
        }

    };

}
