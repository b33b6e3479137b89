/*
 * Builds an uncached POST for one page of photos within a topic, sending the session world token,
 * the topic id and the page in the body.
 */
package app.zenvobex;

import app.api.base.ApiEndpoints;
import app.api.base.ApiRequest;
import app.session.SessionManager;

public class ExternalTopicPhotosRequest extends ApiRequest {

    public ExternalTopicPhotosRequest(String topicId, int page) {
        url = "GET_EXTERNAL_ASSET_TOPICS_PHOTOS";
        method = "POST";
        path = ApiEndpoints.externalTopicPhotosUrl;
        addBody("world_token", SessionManager.getInstance().getWorldToken());
        addBody("topic_id", topicId);
        addBody("page", page);
        cacheable = false;
    }
}
