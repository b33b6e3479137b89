/*
 * Builds uncached POSTs to the new-challenge endpoint in two forms. One names an existing game id,
 * and the other challenges a user with a question count and an optional category. Both send the
 * given world token in the body.
 */
package net.zalvara;

import app.api.base.ApiEndpoints;
import app.api.base.ApiRequest;

public class NewChallengeRequest extends ApiRequest {

    public NewChallengeRequest(String worldToken, long gameId) {
        super();
        this.url = "NEW_CHALLENGE";
        this.method = "POST";
        this.path = ApiEndpoints.NEW_CHALLENGE_PATH;
        cacheable = false;

        addBody("world_token", worldToken);
        addBody("game_id", gameId);
    }

    /**
     * Passing Long.MIN_VALUE as categoryId leaves category_id out of the body.
     */
    public NewChallengeRequest(String worldToken, long challengeUserId,int questionCount, long categoryId) {
        super();
        this.url = "NEW_CHALLENGE";
        this.method = "POST";
        this.path = ApiEndpoints.NEW_CHALLENGE_PATH;
        cacheable = false;

        addBody("world_token", worldToken);
        if (categoryId != Long.MIN_VALUE)
            addBody("category_id", categoryId);
        addBody("challenge_user_id", challengeUserId);
        // questionCount is sent under the bet_stars key.
        addBody("bet_stars", questionCount);
    }
}
