/*
 * Holds the result string decoded from an upload response.
 */
package app.zenvobex;

import app.api.base.ServiceResponse;

public class ExternalUploadResult extends ServiceResponse {

    public String result;
}
