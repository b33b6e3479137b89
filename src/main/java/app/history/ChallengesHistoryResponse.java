/*
 * Holds the list filled by ChallengesHistoryParser, or null when none arrived.
 */
package app.history;

import app.api.base.ServiceResponse;
import app.model2.ChatNotifier;

import java.util.List;

public class ChallengesHistoryResponse extends ServiceResponse {
    public List<ChatNotifier> challenges;
}
