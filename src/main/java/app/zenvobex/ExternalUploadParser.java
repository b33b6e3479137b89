/*
 * Decodes an upload response, copying dataJson's result string into ExternalUploadResult after
 * parseResponse runs.
 */
package app.zenvobex;

import app.api.base.ResponseParser;

public class ExternalUploadParser extends ResponseParser {

    @Override
    public Object decode(String response) {
        ExternalUploadResult result = new ExternalUploadResult();
        parseResponse(response, result);
        result.result = dataJson.optString("result");

        return result;
    }
}
