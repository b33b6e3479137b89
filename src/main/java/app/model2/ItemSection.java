/*
 * Builds a section from a server JSON object. Its id, title, icon, bullet colour, order and header
 * flags go into columns. Each element of items becomes a Content, marked as shared (as passed) and
 * as displayed, and is added to the cached document list, which is then sorted by order. All five
 * flags start false, and only a header's left and right parts can set them; a missing header also
 * closes the section. Any failure, including checked JSON errors, is rethrown unchanged through
 * sneakyThrow.
 */
package app.model2;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

import common.util.AppUtils;

public class ItemSection extends SectionRecord {

    /**
     * The last parsed item with isOutstanding set; it stays null when there is none.
     */
    public Content firstItem;

    /**
     * Starts open; the JSON constructor closes a section whose object has no header.
     */
    public boolean open = true;

    /** The section table under the name the documents list uses. */
    public SectionTableSchema table = (SectionTableSchema) super.table;

    public ItemSection() {
        setHasAccordion(false);
        setHasContentsCounter(false);
        setHasProgressBar(false);
        setHasViewAll(false);
        setHasCompletion(false);
    }

    public ItemSection(JSONObject object, boolean shared) {
        try {
            if (object != null) {
                String id = object.optString("id");
                columnValues.put(columns.sectionIdColumn, id);

                JSONObject header = object.optJSONObject("header");

                setHasAccordion(false);
                setHasContentsCounter(false);
                setHasProgressBar(false);
                setHasViewAll(false);
                setHasCompletion(false);

                if (header != null) {
                    String title = header.optString("title");
                    columnValues.put(columns.titleColumn, title);

                    JSONObject left = header.optJSONObject("left");
                    if (left != null) {
                        String background = left.optString("icon");
                        columnValues.put(columns.iconColumn, background);

                        String bulletColor = left.optString("bullet_color");
                        columnValues.put(columns.bulletColorColumn, bulletColor);

                        setHasCompletion(left.optBoolean("has_completion", false));
                    }

                    JSONObject right = header.optJSONObject("right");
                    if (right != null) {
                        setHasAccordion(right.optBoolean("has_accordion", false));
                        // has_progress_bar goes to setHasContentsCounter, which writes the
                        // progress-bar column, and has_contents_counter goes to setHasProgressBar,
                        // which writes the contents-counter column, so each JSON flag lands in the
                        // column of its own name.
                        setHasContentsCounter(right.optBoolean("has_progress_bar",
                                false));
                        setHasProgressBar(right.optBoolean(
                                "has_contents_counter", false));
                        setHasViewAll(right.optBoolean("has_view_all", false));
                    }
                } else {
                    open = false;
                }

                Integer order = object.optInt("order");
                columnValues.put(columns.sortOrderColumn, order);

                JSONArray items = object.optJSONArray("items");

                if (items != null) {
                    int len = items.length();
                    for (int i = 0; i < len; i++) {
                        Content item = new Content(items.getJSONObject(i));
                        item.isShared = shared;
                        item.isDisplayed = true;
                        if (item.isOutstanding) {
                            firstItem = item;
                        }
                        // With no id set, the first addItem gets a fresh list from getItems and
                        // caches it; later items join that same list.
                        addItem(item);
                    }
                }

                // Sorts the cached list in place, so later getItems and getDocuments calls return
                // the items in order.
                Collections.sort(getItems(), new ItemOrderComparator(this));
            } else {
                AppUtils.throwParameterIsNull(ItemSection.class);
                // If throwParameterIsNull returns normally, throw null raises a
                // NullPointerException instead.
                throw null;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public void setOpen(boolean value) {
        open = value;
    }

    public int countCompleted() {
        int completed = 0;
        ArrayList<Content> items = getItems();
        for (Content item : items) {
            completed += item.isUnlocked() ? 1 : 0;
        }
        return completed;
    }

    // Rethrows any exception, including checked JSON ones, unchanged and without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable propagates as it is; the return type
        // only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

    /** The section's documents (the live list of getItems). */
    public ArrayList<Content> getDocuments() {
        return getItems();
    }
}
