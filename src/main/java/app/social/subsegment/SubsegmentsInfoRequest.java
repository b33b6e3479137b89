/*
 * Builds a GET request that is never cached, for one topic's subsegments. The search text is sent
 * as the "search" parameter.
 */
package app.social.subsegment;

import app.api.base.ApiEndpoints;
import app.api.base.ApiRequest;
import app.session.SessionManager;

@SuppressWarnings({"UnusedDeclaration"})
public class SubsegmentsInfoRequest extends ApiRequest
{
    // ---- Constructors ---------------------------------------------------------------------------------------------------------------------------------

    public SubsegmentsInfoRequest(long topicId, String search)
    {
        this.url = "SUBSEGMENTS_INFO";
        this.method = "GET";
        addParam("search", search);
        // The path takes the world token the session holds at construction time, then the topic
        // id.
        this.path = String.format(ApiEndpoints.SUBSEGMENTS_INFO, SessionManager.getInstance().getWorldToken(), topicId);
        this.cacheable = false;
    }
}
