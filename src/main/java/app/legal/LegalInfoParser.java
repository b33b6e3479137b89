/*
 * Decodes the "legal_info" object of a reply into a MessageRecord and attaches it to a
 * LegalInfoResponse. Title, subtitle and body are copied into the record.
 */
package app.legal;

import app.api.base.ResponseParser;
import app.model2.MessageRecord;
import common.util.AppUtils;

import org.json.JSONObject;

public class LegalInfoParser extends ResponseParser {

    public LegalInfoParser() {
    }

    @Override
    public Object decode(String response) {
        LegalInfoResponse serviceResponse = new LegalInfoResponse();
        super.parseResponse(response, serviceResponse);
        if (json != null) {
            JSONObject jsonLegalInfo = json.optJSONObject("legal_info");
            if (jsonLegalInfo != null) {
                MessageRecord msg = new MessageRecord();
                msg.setTitle(jsonLegalInfo.optString("title"));
                String str = jsonLegalInfo.optString("sub_title");
                // The subtitle has no setter here, so it is written straight into the record's
                // values map under its subtitle key.
                msg.values.put(msg.keys.subtitle, str);
                // The body is read with AppUtils.getString, whereas title and subtitle use
                // optString, which does not throw on an absent key.
                msg.setBody(AppUtils.getString(jsonLegalInfo, "body"));
                serviceResponse.legalInfo = msg;
            } else {
                // Under a non-null json, a missing "legal_info" object marks the response failed.
                serviceResponse.setSuccess(false);
            }
        }
        return serviceResponse;
    }
}
