/*
 * Answer that carries the challenge Game decoded by ChallengeGameParser.
 */
package app.challenge;

import app.api.base.ServiceResponse;

import app.play.model.Game;

public class ChallengeGameResponse extends ServiceResponse {

    public Game game;
}
