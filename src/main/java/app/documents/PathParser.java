/*
 * Decodes a path response into PathData by building a DocumentPath from the path object; an absent
 * object leaves path null without failing.
 */
package app.documents;

import app.api.base.ResponseParser;
import app.model2.DocumentPath;

import org.json.JSONObject;

public class PathParser extends ResponseParser {

    @Override
    public Object decode(String response) {
        PathData result = new PathData();
        parseResponse(response, result);

        if (json != null) {
            JSONObject path = json.optJSONObject("path");
            if (path != null) {
                try {
                    result.path = new DocumentPath(path);
                } catch (Exception e) {
                    // Only a failing DocumentPath constructor marks the result unsuccessful.
                    e.printStackTrace();
                    result.success = false;
                }
            }
        }

        return result;
    }
}
