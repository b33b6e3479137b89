/*
 * Decodes the user's categories into the shared CategoryListResult, reading the "categories_user"
 * array instead of "categories". Common fields come first from parseResponse.
 */
package app.api.categoriesuser;

import common.util.AppUtils;

import app.model2.ColoredItem;
import app.api.base.ResponseParser;
import app.api.categories.CategoryListResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoriesUserParser extends ResponseParser {
    @Override
    public Object decode(String json) {
        CategoryListResult result = new CategoryListResult();
        super.parseResponse(json, result);
        // If the body did not parse, nothing more is set and the result keeps its base fields.
        if (this.json != null) {
            JSONArray categoriesJson = this.json.optJSONArray("categories_user");
            this.json.toString();
            if (categoriesJson != null) {
                List<ColoredItem> categories = new ArrayList<>();
                AppUtils.fillColoredItems((List) categories, categoriesJson);
                result.setCategories(categories);
            } else {
                // A parsed body that lacks "categories_user" is reported as unsuccessful.
                result.success = false;
            }
        }

        return result;
    }
}
