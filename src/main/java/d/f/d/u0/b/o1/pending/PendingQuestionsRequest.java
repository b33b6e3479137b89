/*
 * Builds a POST request for pending questions of one category, sending the world token and the
 * category id.
 */
package d.f.d.u0.b.o1.pending;

import app.api.base.ApiEndpoints;
import app.api.base.ApiRequest;

public class PendingQuestionsRequest extends ApiRequest {

    public PendingQuestionsRequest(String worldToken, long categoryId, int limit) {
        super();
        url = "PENDING_QUESTIONS";
        method = "POST";
        path = ApiEndpoints.PENDING_QUESTIONS;
        cacheable = false;
        addBody("world_token", (Object) worldToken);
        addBody("category_id", categoryId);
        // Integer.MIN_VALUE means no limit was given, so the limit field is left out of the body.
        if(limit != Integer.MIN_VALUE) {
            addBody("limit", limit);
        }
    }
}
