package app.setup;

import app.api.base.ServiceResponse;
import app.model2.ColorSettings;
import app.model2.QuizSession;

import java.util.HashMap;

/**
 * Result of the setup call; any field may stay null when parsing fails part way.
 */
public class AppSetup extends ServiceResponse {

    public String worldToken;
    public QuizSession world;
    public ColorSettings theme;
    public String loginUsername;
    public String loginEmail;
    public boolean hasPreferredLanguage;
    public HashMap<String, String> userCountries;
    /** The world again, under the name RegistryActivity reads it by. */
    public QuizSession session;
    /** Set when the stored data must be wiped before this setup is saved; no answer field sets it. */
    public boolean purge;
}
