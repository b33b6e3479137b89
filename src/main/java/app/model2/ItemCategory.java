/*
 * Subclass of WildcardTable; each construction overwrites the static instance with itself.
 */
package app.model2;

public class ItemCategory extends WildcardTable {

    public static ItemCategory instance;

    public ItemCategory() {
        instance = this;
    }
}
