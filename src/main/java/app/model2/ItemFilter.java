/*
 * Holds a filter's visibility and label, plus an optional enabled flag and integer bounds that
 * stay null until set.
 */
package app.model2;

public class ItemFilter {
    public boolean visible;
    public String label;
    public Boolean enabled;
    public Integer minValue;
    public Integer maxValue;

    public ItemFilter(boolean visible, String label) {
        this.visible = visible;
        this.label = label;
    }
}
