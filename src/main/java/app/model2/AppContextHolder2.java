/*
 * Subclass of FolderVisualModeTable; each construction overwrites the static instance with itself.
 */
package app.model2;

public class AppContextHolder2 extends FolderVisualModeTable {

    public static AppContextHolder2 instance;

    public AppContextHolder2() {
        instance = this;
    }

}
