/*
 * content is null when parseResponse produced no JSON.
 */
package app.api.content;

import app.api.base.ServiceResponse;
import app.model2.LinkPreview;

public class ContentResult extends ServiceResponse {
    public LinkPreview content;
}
