/*
 * Builds a GET request that is never cached, whose path is the POLL_STATISTICS pattern filled with
 * a message id and an answer id.
 */
package app.social.poll;

import app.api.base.ApiEndpoints;
import app.api.base.ApiRequest;

public class PollStatisticsRequest extends ApiRequest
{
    // ---- Constructors ---------------------------------------------------------------------------------------------------------------------------------

    public PollStatisticsRequest(long msgId, long answerId)
    {
        this.url = "GET_POLL_STATISTICS";
        this.method = "GET";
        // The message id fills the first format slot and the answer id the second, so swapping the
        // arguments changes the path.
        this.path = String.format(ApiEndpoints.POLL_STATISTICS, msgId, answerId);
        this.cacheable = false;
    }
}
