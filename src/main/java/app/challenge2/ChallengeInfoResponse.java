/*
 * Holds the Game filled by ChallengeInfoParser, or null when none was parsed.
 */
package app.challenge2;

import app.api.base.ServiceResponse;
import app.play.model.Game;

public class ChallengeInfoResponse extends ServiceResponse {
    public Game game;
}
