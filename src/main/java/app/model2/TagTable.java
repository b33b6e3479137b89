/*
 * BackgroundImageTable subclass that keeps its latest constructed instance in instance.
 */
package app.model2;

public class TagTable extends BackgroundImageTable {

    public static TagTable instance;

    public TagTable() {
        instance = this;
    }

}
