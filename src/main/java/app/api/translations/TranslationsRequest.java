/*
 * Builds an uncached POST whose path joins the translations endpoint, world token, known version
 * and session user's language code with slashes. For example, token abc, version 3 and code en
 * give endpoint/abc/3/en. The token is also sent in the body.
 */
package app.api.translations;

import app.api.base.ApiEndpoints;
import app.api.base.ApiRequest;
import app.session.SessionManager;

public class TranslationsRequest extends ApiRequest {
    public TranslationsRequest(String worldToken, long version) {
        this.url = "TRANSLATIONS";
        this.method = "POST";
        this.path = ApiEndpoints.TRANSLATIONS + "/" + worldToken + "/" + version + "/" + SessionManager.getInstance().getUser().getLanguageCode();
        this.cacheable = false;
        addBody("world_token", worldToken);
    }
}
