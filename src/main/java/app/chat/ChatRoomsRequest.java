/*
 * Builds the GET request for the current world's chat rooms.
 */
package app.chat;

import app.api.base.ApiEndpoints;
import app.api.base.ApiRequest;
import app.session.SessionManager;

public class ChatRoomsRequest extends ApiRequest {

    public ChatRoomsRequest() {
        url = "CHAT_ROOMS";
        method = "GET";
        // The world token is appended directly to the base URL and is also sent again as the
        // world_token body field.
        path = ApiEndpoints.CHAT_ROOMS_URL + SessionManager.getInstance().getWorldToken();
        cacheable = false;
        addBody("world_token", (Object) SessionManager.getInstance().getWorldToken());
    }
}
