/*
 * The default methods map a folder screen's events (back arrow, tile chosen, pull to refresh) onto
 * handleBack, navigateToFolder and refreshDocumentation, so implementers write only the abstract
 * methods.
 */
package app.client.main.document.navigation;

import app.model2.Folder;

/**
 * Moves through the documentation folders: opens a folder on top of the current one, goes back,
 * and sets whether the user may edit.
 */
public interface FolderNavigator {

    /**
     * A Boolean, so null can be passed; what null means is left to the implementation.
     */
    void setCanEdit(Boolean canEdit);

    /**
     * onFolderChanged passes parentColor along unchanged.
     */
    void navigateToFolder(Folder folder, int parentColor);

    void handleBack(boolean pop);

    /** Reloads the documentation from the server (offline: refreshes the views only). */
    void refreshDocumentation();

    /** Back key: pops one folder level; false when the root is shown. */
    boolean onBackPressed();

    /** The list mode (plain or advanced) was switched in one folder screen. */
    void onListModeChanged(Boolean advancedMode);

    /** A folder screen's back arrow. */
    default void goBack(boolean pop) {
        handleBack(pop);
    }

    /** A folder tile was chosen in a folder screen. */
    default void onFolderChanged(Folder folder, int parentColor) {
        navigateToFolder(folder, parentColor);
    }

    /** Pull to refresh in a folder screen. */
    default void refresh() {
        refreshDocumentation();
    }
}
