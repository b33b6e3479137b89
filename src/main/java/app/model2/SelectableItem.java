/*
 * Mutable holder of a key, label, count, enabled flag and form field type.
 */
package app.model2;

import app.prisario.form.FieldType;

public class SelectableItem {
    public int count;
    public boolean enabled;
    public String key;
    public String label;
    public FieldType payload;

    public int getCount() {
        return this.count;
    }
}
