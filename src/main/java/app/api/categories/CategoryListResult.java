/*
 * Holds the colored category items built by the category parsers, alongside the shared response
 * fields.
 */
package app.api.categories;

import app.model2.ColoredItem;
import app.api.base.ServiceResponse;

import java.util.List;

public class CategoryListResult extends ServiceResponse {
    public List<ColoredItem> categories;

    public void setCategories(List<ColoredItem> list) {
        categories = list;
    }
}
