/*
 * Carries the DocumentSource built from a document reply, or null when no JSON was parsed.
 */
package net.prilaria;

import app.api.base.ServiceResponse;
import app.model2.DocumentSource;

public class DocumentResponse extends ServiceResponse {
    public DocumentSource document;

}
