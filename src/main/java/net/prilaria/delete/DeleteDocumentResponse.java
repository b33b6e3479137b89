/*
 * Adds no fields; a document delete reports only the inherited response state.
 */
package net.prilaria.delete;

import app.api.base.ServiceResponse;

public class DeleteDocumentResponse extends ServiceResponse {
}
