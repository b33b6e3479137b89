package app.model2;

/**
 * Each construction overwrites the static instance with the newest object.
 */
public class WorldLocaleTableImpl extends WorldLocaleTable {
    public static WorldLocaleTableImpl instance;

    public WorldLocaleTableImpl() {
        instance = this;
    }
}
