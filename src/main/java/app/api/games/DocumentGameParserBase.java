/*
 * Reads the parts that every document answer shares, the user profile and the document id, into
 * the response object the subclass supplies. Subclasses call parseDocument first and then read
 * their own keys from the same json field.
 */
package app.api.games;

import common.util.AppUtils;

import app.api.base.ResponseParser;
import app.model2.UserProfile;

import org.json.JSONObject;

public abstract class DocumentGameParserBase extends ResponseParser<Object> {

    public DocumentResponse parseDocument(String response) {
        // getResponse() is called several times here, so the subclass must return the same
        // instance on each call.
        super.parseResponse(response, getResponse());
        if (json != null) {
            JSONObject item = json.optJSONObject("user");
            if (item != null) {
                UserProfile profile = new UserProfile();
                AppUtils.populate(profile, item);
                getResponse().user = profile;
            } else {
                // A missing user only clears success; the document id is still read.
                getResponse().success = false;
            }

            getResponse().setDocumentId(json.optLong("document_id"));
        } else {
            getResponse().success = false;
        }
        return getResponse();
    }

    public abstract DocumentResponse getResponse();
}
