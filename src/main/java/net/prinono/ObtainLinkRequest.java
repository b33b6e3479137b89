/*
 * Builds an uncached POST that creates a share link for a document, sending the link name and the
 * number of valid days in the body.
 */
package net.prinono;

import app.api.base.ApiEndpoints;
import app.api.base.ApiRequest;
import app.session.SessionManager;

public class ObtainLinkRequest extends ApiRequest {

    /**
     * multipleDocumentId is optional; when it is null, the path ends at the world token.
     */
    public ObtainLinkRequest(long documentId, String name, int daysValid, Long multipleDocumentId){

        super();
        this.url = "OBTAIN_LINK";
        this.method = "POST";
        addBody("name", name);
        addBody("days", daysValid);
        StringBuilder pathBuilder = new StringBuilder();
        // The path runs endpoint, document id, session world token, then the optional extra id;
        // for example, document 42 with extra id 7 gives endpoint/42/token/7.
        pathBuilder
                .append(ApiEndpoints.OBTAIN_LINK_PATH).append("/")
                .append(documentId).append("/") // document_id
                .append(SessionManager.getInstance().getWorldToken());
        if(multipleDocumentId != null){
            pathBuilder.append("/").append(multipleDocumentId);
        }
        this.path = pathBuilder.toString();
        cacheable = false;
    }
}
