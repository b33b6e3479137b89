/*
 * Carries the icons version reported by the server, 0 when absent.
 */
package app.api.icons;

import app.api.base.ServiceResponse;

public class IconsResult extends ServiceResponse {
    public long iconsVersion;
}
