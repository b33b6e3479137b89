/*
 * Holds the assessment answer: the number of tries and whether the game is completed.
 */
package app.assessment;

import app.api.base.ServiceResponse;

public class AssessmentInfo extends ServiceResponse {

    public int tries;
    public boolean gameCompleted;
}
