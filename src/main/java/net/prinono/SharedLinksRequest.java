/*
 * Builds a GET for one page of a document's share links, with the world token, document id, page
 * and a constant 100 segment in the path; page 2 of document 42 ends in /42/2/100.
 */
package net.prinono;

import app.api.base.ApiEndpoints;
import app.api.base.ApiRequest;
import app.session.SessionManager;

public class SharedLinksRequest extends ApiRequest {

    public SharedLinksRequest(int page, long documentId){
        super();
        this.url = "GET_SHARED_DOCUMENT_LINKS";
        this.method = "GET";
        this.path = ApiEndpoints.SHARED_DOCUMENT_LINKS_PATH + "/" +
                SessionManager.getInstance().getWorldToken() +
                "/" + documentId +
                "/" + page +
                "/100";
    }

}
