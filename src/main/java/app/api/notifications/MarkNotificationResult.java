/*
 * Adds no fields, so the outcome is carried only by the ServiceResponse base fields.
 */
package app.api.notifications;

import app.api.base.ServiceResponse;

public class MarkNotificationResult extends ServiceResponse {
}
