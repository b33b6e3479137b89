/*
 * Builds the GET request for one item's comments. The id is formatted into the endpoint path, and
 * the limit and offset values are both optional.
 */
package app.api.comments;

import app.api.base.ApiEndpoints;
import app.api.base.ApiRequest;

public class CommentsRequest extends ApiRequest {
    public CommentsRequest(long commentId, int offset, int limit) {
        this.url = "COMMENTS";
        this.method = "GET";
        this.path = String.format(ApiEndpoints.COMMENTS_FOR_ITEM, Long.valueOf(commentId));
        // Integer.MIN_VALUE means the value is not given
        if (limit != Integer.MIN_VALUE) {
            addParam("limit", Integer.toString(limit));
        }
        // offset goes into the body through addBody, while limit goes through addParam.
        if (offset != Integer.MIN_VALUE) {
            addBody("offset", Integer.toString(offset));
        }
    }
}
