/*
 * Answer carrying the user profile decoded by ProfileParser.
 */
package app.profile;

import app.api.base.ServiceResponse;
import app.model2.UserProfile;

public class Profile extends ServiceResponse {

    public UserProfile user;
}
