/*
 * Decodes the chart-token answer into a ChartTokenResult, taking the token only when the base
 * parse marked the call successful.
 */
package app.chart;

import app.api.base.ResponseParser;

public class ChartTokenParser extends ResponseParser {
    @Override
    public Object decode(String rawResult) {
        ChartTokenResult result = new ChartTokenResult();
        super.parseResponse(rawResult, result);
        if (result.success) {
            // optString gives an empty string, not null, when the key is absent.
            result.token = dataJson.optString("token");
        }
        return result;
    }
}
