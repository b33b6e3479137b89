/*
 * Builds a GET for a paged, optionally filtered list of users tied to an item, where listType
 * picks the endpoint.
 */
package app.api.users;

import app.api.base.ApiEndpoints;
import app.api.base.ApiRequest;

public class UserListRequest extends ApiRequest {
    public UserListRequest(int listType, long id, int from, int size, String searchText) {
        url = "USER_LIST_DOC";

        // Types 1 to 4 select the watch, like, donate and learn lists under the same request name,
        // and type 5 also renames it; any other value leaves path unassigned here.
        switch(listType) {
            case 1:
                path = String.format(ApiEndpoints.URL_USER_LIST_WATCH, id);
                break;

            case 2:
                path = String.format(ApiEndpoints.URL_USER_LIST_LIKE, id);
                break;

            case 3:
                path = String.format(ApiEndpoints.URL_USER_LIST_DONATE, id);
                break;

            case 4:
                path = String.format(ApiEndpoints.URL_USER_LIST_LEARN, id);
                break;

            case 5:
                url = "USER_LIST_LIKE_COMMENT";
                path = String.format(ApiEndpoints.URL_USER_LIST_LIKE_COMMENT, id);
                break;
        }

        addParam("from", Integer.toString(from));
        addParam("size", Integer.toString(size));

        // search_text is sent only when non-empty; for listType 2, id 42, from 0, size 20 and ""
        // the request uses the like endpoint with just from=0 and size=20.
        if (!searchText.equals(""))
            addParam("search_text", searchText);

        method = "GET";
        cacheable = false;
    }
}
