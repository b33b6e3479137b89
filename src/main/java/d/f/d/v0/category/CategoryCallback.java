/*
 * Reports a chosen category item, or onEmpty with no item.
 */
package d.f.d.v0.category;

import app.model2.ColoredItem;

public interface CategoryCallback {
    void onCategorySelected(ColoredItem gameParent);

    void onEmpty();
}
