/*
 * Carries the document URL read from the reply, or null when no JSON was parsed.
 */
package net.zallario;

import app.api.base.ServiceResponse;

public class DocumentUrlResponse extends ServiceResponse {
    public String url;
}
