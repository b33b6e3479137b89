/*
 * Holds the list filled by ChallengesPendingParser, or null when none arrived.
 */
package app.pending;

import app.api.base.ServiceResponse;
import app.model2.ChatNotifier;

import java.util.List;

public class ChallengesPendingResponse extends ServiceResponse {
    public List<ChatNotifier> challenges;
}
