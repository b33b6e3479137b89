/*
 * Callback for a chosen folder tile. Implementers provide onFolderChanged, and onFolderSelected
 * forwards both arguments to it unchanged.
 */
package app.document.view.folder;

import app.model2.Folder;

/**
 * Told when a folder tile of the folder grid is chosen; color is the tile colour the child
 * folder screen takes.
 */
public interface FolderListener {

    void onFolderChanged(Folder folder, int color);

    /** The grid's click listener reports the choice under this name. */
    default void onFolderSelected(Folder folder, int color) {
        onFolderChanged(folder, color);
    }
}
