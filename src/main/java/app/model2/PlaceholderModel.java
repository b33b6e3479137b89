/*
 * Empty class whose only constructor just calls the Object constructor.
 */
package app.model2;

public class PlaceholderModel {
    public PlaceholderModel() {
        super();
    }
}
