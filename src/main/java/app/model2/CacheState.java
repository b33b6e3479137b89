package app.model2;

public class CacheState extends ThemeTable {

    /**
     * Holds the most recently constructed instance.
     */
    public static CacheState instance;

    public CacheState() {
    	instance = this;
    }
}
