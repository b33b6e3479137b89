/*
 * translationVersion is 0 when the response carries no version.
 */
package app.api.translations;

import app.api.base.ServiceResponse;

public class TranslationsResult extends ServiceResponse {
    public long translationVersion;
}
