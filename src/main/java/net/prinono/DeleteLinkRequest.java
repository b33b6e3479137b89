/*
 * Builds a POST that deletes one share link: the link id is appended to the path and the given
 * world token is sent in the body.
 */
package net.prinono;

import app.api.base.ApiEndpoints;
import app.api.base.ApiRequest;

public class DeleteLinkRequest extends ApiRequest {

    public DeleteLinkRequest(long linkId, String worldToken){
        super();
        this.url = "DELETE_LINK";
        this.method = "POST";
        addBody("world_token", worldToken);
        this.path = ApiEndpoints.DELETE_LINK_PATH + "/" + linkId;
    }

}
