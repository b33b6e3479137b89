package app.model2;

import app.prisario.entries.EntryFieldType;

/**
 * Plain holder for a selectable entry with count and enabled flag.
 */
public class SelectableItem {
    public int count;
    public boolean enabled;
    public String key;
    public String label;
    public EntryFieldType payload;

    public int getCount() {
        return this.count;
    }
}
