/*
 * Each new CacheState sets itself as instance, themeTable and DEFAULT; the latest built replaces
 * earlier ones.
 */
package app.model2;

public class CacheState extends ThemeTable {

    public static CacheState instance;
    public static CacheState themeTable;
    public static CacheState DEFAULT;

    public CacheState() {
    	instance = this;
    	themeTable = this;
    	DEFAULT = this;
    }
}
