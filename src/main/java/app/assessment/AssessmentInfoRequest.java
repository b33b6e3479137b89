/*
 * Builds an uncached POST request for the assessment state.
 */
package app.assessment;

import app.api.base.ApiEndpoints;
import app.api.base.ApiRequest;
import app.session.SessionManager;

public class AssessmentInfoRequest extends ApiRequest {

    /**
     * Requests the assessment state of the current world.
     */
    public AssessmentInfoRequest() {
        super();
        url = "ASSESSMENT_INFO";
        method = "POST";
        // The world token is read once, when the request is built, so a later change of token does
        // not affect this request.
        addBody("world_token", (Object) SessionManager.getInstance().getWorldToken());
        path = ApiEndpoints.assessmentInfo;
        cacheable = false;
    }
}
