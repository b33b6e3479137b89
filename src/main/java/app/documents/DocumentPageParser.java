/*
 * Decodes a document page response into a DocumentPage, filling document, next and previous from
 * keys of the same names; an absent key leaves its field null.
 */
package app.documents;

import app.api.base.ResponseParser;
import app.model2.Content;

import org.json.JSONObject;

public class DocumentPageParser extends ResponseParser {

    @Override
    public Object decode(String response) {
        DocumentPage result = new DocumentPage();
        parseResponse(response, result);

        try {
            if (json != null) {
                JSONObject doc = json.optJSONObject("document");
                if (doc != null) {
                    // One try covers all three keys, so if this constructor throws, next and
                    // previous stay null and success becomes false.
                    result.document = new Content(doc, false);
                }

                JSONObject next = json.optJSONObject("next");
                if (next != null) {
                    result.next = new Content(next);
                }

                JSONObject prev = json.optJSONObject("previous");
                if (prev != null) {
                    result.previous = new Content(prev);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.success = false;
        }

        return result;
    }
}
