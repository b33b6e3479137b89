/*
 * Decodes a category list response into a CategoryListResult, filling its colored items from the
 * "categories" array. Common fields are set by parseResponse before the array is read.
 */
package app.api.categories;

import common.util.AppUtils;

import app.model2.ColoredItem;
import app.api.base.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryListParser extends ResponseParser {
    @Override
    public Object decode(String json) {
        CategoryListResult result = new CategoryListResult();
        super.parseResponse(json, result);
        // With no parsed body, the result goes back exactly as parseResponse left it.
        if (this.json != null) {
            JSONArray categoriesJson = this.json.optJSONArray("categories");
            this.json.toString();
            if (categoriesJson != null) {
                List<ColoredItem> categories = new ArrayList<>();
                AppUtils.fillColoredItems((List) categories, categoriesJson);
                result.setCategories(categories);
            } else {
                // A body without a "categories" array counts as a failure even though it parsed.
                result.success = false;
            }
        }

        return result;
    }
}
