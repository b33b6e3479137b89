/*
 * Carries the Banner pages decoded by HelpScreensParser for the help screens.
 */
package app.api.help;

import app.model2.Banner;
import app.api.base.ServiceResponse;

import java.util.List;

public class HelpScreensResult extends ServiceResponse {
    public List<Banner> helpScreens;
}
