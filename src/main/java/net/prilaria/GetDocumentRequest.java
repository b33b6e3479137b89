/*
 * Builds a GET for one user document by formatting the document id into the endpoint path
 * template.
 */
package net.prilaria;

import app.api.base.ApiEndpoints;
import app.api.base.ApiRequest;

public class GetDocumentRequest extends ApiRequest{

    public GetDocumentRequest(long documentId){
        super();
        this.url ="GET_USER_DOCUMENT";
        this.method = "GET";
        // cacheable is not cleared here, so its inherited setting applies.
        this.path = String.format(ApiEndpoints.GET_USER_DOCUMENT_PATH, documentId);

    }
}
