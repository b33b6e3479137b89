/*
 * Result of a document ranking request: a position value plus the ranked player entries.
 */
package app.api.ranking.document;

import app.api.base.ServiceResponse;
import app.model2.PlayerProfile;

import java.util.ArrayList;

public class RankingDocumentResponse extends ServiceResponse {
    public int position;
    public ArrayList<PlayerProfile> entries;
}
