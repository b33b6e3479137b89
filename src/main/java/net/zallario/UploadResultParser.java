/*
 * Decodes an upload reply: awarded_points is read with optInt, so a missing value leaves zero, and
 * the same top-level object is passed to DocumentSource. When json is null, both fields keep their
 * defaults.
 */
package net.zallario;

import app.api.base.ResponseParser;
import app.model2.DocumentSource;

import org.json.JSONObject;

public class UploadResultParser extends ResponseParser {

    @Override
    public Object decode(String jsonString) {
        UploadResponse response = new UploadResponse();
        super.parseResponse(jsonString, response);

        if(json != null){
            response.awardedPoints = json.optInt("awarded_points");
            response.document = new DocumentSource(json);
        }
        return response;
    }
}
