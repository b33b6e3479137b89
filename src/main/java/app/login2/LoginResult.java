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
    /** The world again, under the name RegistryActivity reads it by. */
    public QuizSession session;
    /** Set when the stored data must be wiped before this login's data is saved; no answer field sets it. */
    public boolean purge;
}
