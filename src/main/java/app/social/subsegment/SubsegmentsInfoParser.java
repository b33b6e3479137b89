/*
 * Turns a response string into a SubsegmentsInfoResponse. The base parser fills the shared
 * response fields first. Then each object in the "result" array of dataJson becomes a
 * ChatCounterEntry, filled field by field through AppUtils.fillFromJson. The collected entries are
 * stored as the response's subsegments.
 */
package app.social.subsegment;

import common.util.AppUtils;

import app.api.base.ResponseParser;
import app.model2.ChatCounter;
import app.quiz.core.model.ChatCounterEntry;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"UnusedDeclaration", "NullableProblems"})
public class SubsegmentsInfoParser extends ResponseParser
{
    // ---- Methods --------------------------------------------------------------------------------------------------------------------------------------

    @Override
    public Object decode(String response)
    {
        SubsegmentsInfoResponse result = new SubsegmentsInfoResponse();
        super.parseResponse(response, result);

        // Parse from result
        JSONArray resultArray = dataJson.optJSONArray("result");
        // With no "result" array, subsegments keeps its default of null rather than an empty list,
        // so callers must handle null.
        if (resultArray != null)
        {
            // Items
            ArrayList<ChatCounter> items = new ArrayList<>();
            for (int index = 0; index < resultArray.length(); index++)
            {
                // An entry that fails to parse is printed and skipped, so the list can end shorter
                // than the array while the rest still load.
                try
                {
                    JSONObject itemJson = resultArray.getJSONObject(index);
                    if (itemJson != null)
                    {
                        ChatCounterEntry item = new ChatCounterEntry();
                        AppUtils.fillFromJson(item, itemJson);
                        items.add(item);
                    }
                }
                catch (JSONException jsonException)
                {
                    jsonException.printStackTrace();
                }
            }
            result.subsegments = items;
        }

        return result;
    }
}
