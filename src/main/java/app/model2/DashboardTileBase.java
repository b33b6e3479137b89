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
