package app.client.main.document.navigation;

import app.model2.Folder;

/**
 * Moves through the documentation folders: opens a folder on top of the current one, goes back,
 * and sets whether the user may edit.
 */
public interface FolderNavigator {

    void setCanEdit(Boolean canEdit);

    void navigateToFolder(Folder folder, int parentColor);

    void handleBack(boolean pop);
}
