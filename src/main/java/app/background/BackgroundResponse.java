/*
 * Answer carrying the default token read by BackgroundParser.
 */
package app.background;

import app.api.base.ServiceResponse;

public class BackgroundResponse extends ServiceResponse {

    public String defaultToken;
}
