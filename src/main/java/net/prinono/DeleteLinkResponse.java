/*
 * Adds no fields; a link delete reports only the inherited response state.
 */
package net.prinono;

import app.api.base.ServiceResponse;

public class DeleteLinkResponse extends ServiceResponse {
}
