/*
 * Extends DocumentOwnTestTable; each construction overwrites the static instance field with
 * itself.
 */
package app.model2;

public class MainInstanceHolder extends DocumentOwnTestTable {
    public static MainInstanceHolder instance;

    public MainInstanceHolder() {
        MainInstanceHolder.instance = this;
    }
}
