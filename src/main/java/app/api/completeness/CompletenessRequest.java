/*
 * Builds an uncached POST to the completeness endpoint that carries the given world token in the
 * body.
 */
package app.api.completeness;

import app.api.base.ApiEndpoints;
import app.api.base.ApiRequest;

public class CompletenessRequest extends ApiRequest {
    public CompletenessRequest(String worldToken) {
        this.url = "COMPLETENESS";
        this.method = "POST";
        this.path = ApiEndpoints.COMPLETENESS;
        addBody("world_token", worldToken);
        this.cacheable = false;
    }
}
