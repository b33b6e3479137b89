/*
 * Builds an uncached POST for pending challenges. The world token goes in the path, and no body
 * fields are added.
 */
package app.pending;

import app.api.base.ApiEndpoints;
import app.api.base.ApiRequest;

public class ChallengesPendingRequest extends ApiRequest {

    public ChallengesPendingRequest(String worldToken) {
        this.url = "CHALLENGES_PENDING";
        this.method = "POST";
        this.path = ApiEndpoints.CHALLENGES_PENDING_PATH + worldToken;
        cacheable = false;
    }

}
