package app.login2;

import app.api.base.ServiceResponse;
import app.model2.ColorSettings;
import app.model2.QuizSession;
import app.model2.UserProfile;

/**
 * Fields stay null when their JSON object was absent; success is then false.
 */
public class LoginResult extends ServiceResponse {
    public ColorSettings theme;
    public QuizSession world;
    public UserProfile user;
    public boolean hasPreferredLanguage;
}
