/*
 * user is null when the response has no user object.
 */
package app.api.user;

import app.api.base.ServiceResponse;
import app.model2.UserProfile;

public class UserResult extends ServiceResponse {
    public UserProfile user;
}
