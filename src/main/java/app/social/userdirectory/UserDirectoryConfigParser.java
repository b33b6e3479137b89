/*
 * Decodes a user-directory configuration response by walking result, then
 * user_directory_configuration, then visible_category_filters, and turning each filter object into
 * a ChatCounterEntry. A comma-separated list of category ids stored in QuizPreferences can narrow
 * which entries are kept. When no value is stored, every parsed entry is kept.
 */
package app.social.userdirectory;

import common.util.AppUtils;

import app.api.base.ResponseParser;
import app.core2.QuizPreferences;
import app.model2.ChatCounter;
import app.quiz.core.model.ChatCounterEntry;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("NullableProblems")
public class UserDirectoryConfigParser extends ResponseParser
{

    @Override
    public Object decode(String response)
    {
        UserDirectoryConfigResponse ret = new UserDirectoryConfigResponse();
        super.parseResponse(response, ret);

        // Parse data
        JSONObject resultJson = dataJson.optJSONObject("result");
        // Each level of the path is optional: a missing object at any step leaves the array null.
        JSONObject configJson = resultJson != null ? resultJson.optJSONObject("user_directory_configuration") : null;
        JSONArray resultArray = configJson != null ? configJson.optJSONArray("visible_category_filters") : null;
        // A missing or empty array leaves directoryItems null instead of an empty list.
        if (resultArray != null && resultArray.length() > 0)
        {
            ArrayList<ChatCounter> directoryItems = new ArrayList<>();

            ArrayList<Integer> keepCategories = null;
            String visibleCategoriesList = QuizPreferences.getInstance().getString("KEY_USER_PRIVACY_VISIBLE_CATEGORIES");
            // A null preference disables filtering, while an empty string gives an empty keep list
            // that drops every entry. For example, "3,,7" keeps only categories 3 and 7, because
            // empty pieces are skipped.
            if (visibleCategoriesList != null)
            {
                keepCategories = new ArrayList<>();
                if (visibleCategoriesList.length() > 0)
                {
                    for (String item : visibleCategoriesList.split(","))
                    {
                        if (item.length() != 0)
                        {
                            keepCategories.add(Integer.parseInt(item));
                        }
                    }
                }
            }

            for (int index = 0; index < resultArray.length(); index++)
            {
                // A filter entry that fails to parse is printed and skipped without stopping the
                // rest of the loop.
                try
                {
                    JSONObject itemJson = resultArray.getJSONObject(index);
                    if (itemJson != null)
                    {
                        ChatCounterEntry item = new ChatCounterEntry();
                        AppUtils.fillFromJson(item, itemJson);
                        // When a list is stored, only entries whose category id appears in it are kept.
                        if (keepCategories == null || keepCategories.contains(item.categoryId))
                        {
                            directoryItems.add(item);
                        }
                    }
                }
                catch (JSONException jsonException)
                {
                    jsonException.printStackTrace();
                }
            }

            ret.directoryItems = directoryItems;
        }
        return ret;
    }
}
