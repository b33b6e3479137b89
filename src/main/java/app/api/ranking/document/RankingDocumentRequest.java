/*
 * Builds a GET for a document's ranking, formatting the endpoint template with the document id and
 * the fixed value 10.
 */
package app.api.ranking.document;

import app.api.base.ApiEndpoints;
import app.api.base.ApiRequest;

public class RankingDocumentRequest extends ApiRequest {
    public RankingDocumentRequest(long documentId) {
        url = "RANKING_DOCUMENT_GAME";
        method = "GET";
        path = String.format(ApiEndpoints.URL_RANKING_DOCUMENT_GAME, documentId, 10);
        cacheable = false;
    }
}
