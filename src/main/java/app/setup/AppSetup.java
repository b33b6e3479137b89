package app.setup;

import app.api.base.ServiceResponse;
import app.model2.ColorSettings;
import app.model2.Settings;

import java.util.HashMap;

/**
 * Result of the setup call; any field may stay null when parsing fails part way.
 */
public class AppSetup extends ServiceResponse {

    public String worldToken;
    public Settings world;
    public ColorSettings theme;
    public String loginUsername;
    public String loginEmail;
    public boolean hasPreferredLanguage;
    public HashMap<String, String> userCountries;
}
