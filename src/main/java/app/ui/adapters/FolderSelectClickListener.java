/*
 * Reports a folder tap to the adapter's FolderListener with a key. The key is the adapter's
 * spacing when the tile's USE_SPACING flag is true, otherwise the folder's pathKey. With a null
 * tile the pathKey is used, and with no listener the tap does nothing.
 */
package app.ui.adapters;

import android.view.View;

import app.model2.DashboardTile;
import app.model2.Folder;

public class FolderSelectClickListener implements View.OnClickListener {
        public final FolderAdapter adapter;
        public final DashboardTile tile;
        public final Folder folder;

        public FolderSelectClickListener(FolderAdapter adapter, DashboardTile tile, Folder folder) {
            this.adapter = adapter;
            this.tile = tile;
            this.folder = folder;
        }

        @Override
        public void onClick(View v) {
            // USE_SPACING must hold a Boolean, since it is unboxed.
            int key = tile != null && (Boolean) tile.values.get(tile.fields.USE_SPACING) ? adapter.spacing : folder.pathKey();
            if (adapter.clickHandler != null) adapter.clickHandler.onFolderSelected(folder, key);
        }
    }
