/*
 * Parsed challenge game: its id, the opponent's points, the questions and wildcard counts, with
 * MIN_VALUE defaults marking numbers that were not read.
 */
package net.zalvara;

import app.api.base.ServiceResponse;
import app.model2.QuizQuestion;

import java.util.List;
import java.util.Map;

public class ChallengeResponse extends ServiceResponse {

    public long gameId = Long.MIN_VALUE;

    public int opponentPoints = Integer.MIN_VALUE;

    public List<QuizQuestion> questions;

    public Map<String,Integer> wildcards;
}
