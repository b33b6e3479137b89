/*
 * Builds a POST request that starts an individual game, sending the session's world token and,
 * optionally, a category id.
 */
package d.f.d.u0.b.game;

import app.api.base.ApiEndpoints;
import app.api.base.ApiRequest;
import app.session.SessionManager;

public class NewIndividualGameRequest extends ApiRequest {
    public NewIndividualGameRequest(long categoryId) {
        super();
        url = "NEW_INDIVIDUAL";
        method = "POST";
        path = ApiEndpoints.NEW_INDIVIDUAL_GAME;
        cacheable = false;
        addBody("world_token", (Object) SessionManager.getInstance().getWorldToken());
        // Long.MIN_VALUE is the sentinel for no category; in that case category_id is left out of
        // the body.
        if(categoryId != Long.MIN_VALUE) {
            addBody("category_id", categoryId);
        }
    }
}
