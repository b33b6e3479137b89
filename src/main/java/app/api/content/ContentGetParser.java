/*
 * Wraps the whole parsed response object in a LinkPreview. When parseResponse leaves json null,
 * content stays null and the result carries only the base fields.
 */
package app.api.content;

import app.api.base.ResponseParser;
import app.model2.LinkPreview;

import org.json.JSONObject;

public class ContentGetParser extends ResponseParser {
    @Override
    public Object decode(String response) {
        ContentResult contentResult = new ContentResult();
        super.parseResponse(response, contentResult);
        JSONObject responseJson = this.json;
        if (responseJson != null) {
            contentResult.content = new LinkPreview(responseJson);
        }
        return contentResult;
    }
}
