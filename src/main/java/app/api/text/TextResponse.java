/*
 * Carries one text value alongside the shared service response fields.
 */
package app.api.text;

import app.api.base.ServiceResponse;

public class TextResponse extends ServiceResponse {
    public String text;
}
