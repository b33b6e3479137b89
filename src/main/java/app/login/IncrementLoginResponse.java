/*
 * Declares no fields, so only base ServiceResponse state is reported.
 */
package app.login;

import app.api.base.ServiceResponse;

public class IncrementLoginResponse extends ServiceResponse {
}
