package app.model2;

/**
 * Each construction overwrites the static instance with the newest object.
 */
public class ShortcutLinkTableImpl extends ShortcutLinkTable {
    public static ShortcutLinkTableImpl instance;

    public ShortcutLinkTableImpl() {
        instance = this;
    }
}
